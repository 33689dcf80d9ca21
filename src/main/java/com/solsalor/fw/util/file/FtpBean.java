/*
 * FTP client subclass that handles connecting, logging in, choosing the transfer type and moving
 * single files. A constructor records host and port and fills the list of extensions sent as
 * ASCII. ftplogin connects, checks the reply, logs in and applies the chosen data-connection mode.
 * transfer, or get and put, then copy one file between a local path and a remote name, and logout
 * ends the session and closes the socket. setConnectionMode may be called before or after login,
 * since transfer re-applies the mode when it differs from the client's current one.
 */
package com.solsalor.fw.util.file;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A simple class demonstrating the use of the org.apache.commons.net FTPClient
 * class. Run with no arguments to see usage.
 * 
 */
public class FtpBean extends FTPClient {
	/**
	 * Direction values for transfer's txMode; any value other than TX_MODE is treated as a
	 * download.
	 */
	public static int RX_MODE = 0; // download
	public static int TX_MODE = 1; // upload

	/**
	 * Passed as txFileType to pick ASCII or binary from the file's extension.
	 */
	public static int AUTO_FILE_TYPE = -1;

	// ftp login
	private String server = "";
	private int port = 21;
	private int connection_mode = FTPClient.PASSIVE_LOCAL_DATA_CONNECTION_MODE; // 2
	// list
	private List asciiList = new ArrayList();

	/**
	 * Constructor
	 */
	public FtpBean() {
		// Passes the field's own initial value, so this instance starts with an empty host until
		// setServer is called.
		setInit(server, 21);
	}

	/**
	 * Constructor
	 */
	public FtpBean(String server) {
		setInit(server, 21);
	}

	/**
	 * Constructor
	 */
	public FtpBean(String server, int port) {
		setInit(server, port);
	}

	/**
	 * 초기화
	 */
	private void setInit(String server, int port) {
		this.server = server;
		this.port = port;

		// Extensions are matched case-sensitively against the text after the last dot, so "TXT" is
		// sent as binary.
		asciiList = new ArrayList();
		asciiList.add("txt");
		asciiList.add("html");
		asciiList.add("htm");
		asciiList.add("asp");
		asciiList.add("jsp");
		asciiList.add("cms");
		asciiList.add("xml");
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getServer() {
		return server;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	/**
	 * FTP 로그인한다
	 * 
	 * @Param username
	 * @Param password
	 */
	public void ftplogin(String username, String password) throws FtpBeanException {
		// connect
		try {
			connect(server, port);
			trace("Connected to " + server + ".");
			// A successful connect call does not mean the server accepted; a reply that is not a
			// positive completion closes the socket and fails login.
			int reply = getReplyCode();

			// connect() 이후 항상 getReply() 응답값을 검사하라
			if (!FTPReply.isPositiveCompletion(reply)) {
				disconnect();
				trace("FTP server refused connection.");
				throw new FtpBeanException("FTP server refused connection.");
			}
		} catch (IOException e) {
			// Disconnect errors are ignored so that the original connection failure is what the
			// caller sees.
			if (isConnected()) {
				try {
					disconnect();
				} catch (IOException f) {
					// do nothing
				}
			}
			e.printStackTrace();
			trace("Could not connect to server.");
			throw new FtpBeanException("Could not connect to server.");
		}

		try {
			// login을 위한 userid를 필요로 한다
			if (login(username, password)) {
				// The data-connection mode is applied only after a successful login.
				setDataConnectionMode();
				trace("login, sucess to " + server + ".");
				return;
			} else {
				throw new FtpBeanException("로그인에 실패했습니다. ID/PW를 확인하십시오.");
			}
		} catch (IOException ioe) {
			throw new FtpBeanException("로그인에 실패했습니다. " + ioe.getMessage());
		}
	}

	/**
	 * ftp client 연결모드를 설정 connection_mode= 0 : active local 1 : active remote 2 :
	 * passive local 3 : passive remote
	 * 
	 * @param mode
	 */
	public void setConnectionMode(int mode) {
		connection_mode = mode;
	}

	private void setDataConnectionMode() throws IOException {
		if (connection_mode == FTPClient.PASSIVE_LOCAL_DATA_CONNECTION_MODE) {
			enterLocalPassiveMode();
		} else if (connection_mode == FTPClient.ACTIVE_LOCAL_DATA_CONNECTION_MODE) {
			enterLocalActiveMode();
		} else if (connection_mode == FTPClient.PASSIVE_REMOTE_DATA_CONNECTION_MODE) {
			enterRemotePassiveMode();
		} else {
			// Covers ACTIVE_REMOTE and any other value, using the host's resolved address and this
			// bean's port field.
			enterRemoteActiveMode(InetAddress.getByName(server), getPort());
		}
	}

	/**
	 * 파일을 전송한다 ex)transfer(TX_MODE, AUTO_FILE_TYPE, "remote.text", "c:\\local.text")
	 * 
	 * @Param txMode
	 * @Param txFileType
	 * @Param remote
	 * @Param local
	 */
	public boolean transfer(int txMode, int txFileType, String remote, String local) throws FtpBeanException {
		boolean result = false;
		String fileTypeName = null;

		try {
			trace("Remote system is " + getSystemName());
			// An explicit type leaves fileTypeName null, so the later trace line starts with
			// "null".
			if (txFileType != -1) {
				setFileType(txFileType);
			} else {
				// For uploads the remote name decides the type, and for downloads the local one.
				// For example, "remote.text" yields "text", which is not in the list, so the
				// transfer is binary; a name without a dot is compared whole.
				String filename = txMode == TX_MODE ? remote : local;
				String ext = filename.substring(filename.lastIndexOf('.') + 1);
				if (asciiList.contains(ext)) {
					setFileType(FTP.ASCII_FILE_TYPE);
					fileTypeName = "ascii";
				} else {
					setFileType(FTP.BINARY_FILE_TYPE);
					fileTypeName = "binary";
				}
			}

			// Re-applies the mode if it changed since login, for example after setConnectionMode.
			if (connection_mode != getDataConnectionMode()) {
				setDataConnectionMode();
			}

			if (txMode == TX_MODE) {
				InputStream input = new FileInputStream(local);
				result = storeFile(remote, input); // 파일전송
				input.close();

			} else {
				// The local file is created or overwritten before retrieveFile runs; the boolean
				// from storeFile or retrieveFile is what transfer returns.
				OutputStream output = new FileOutputStream(local);
				result = retrieveFile(remote, output); // 파일 다운로드
				output.close();
			}
			trace(fileTypeName + " Transfer result(" + result + "). local / remote : " + local + (txMode == TX_MODE ? " => " : " <= ") + remote);
		} catch (FTPConnectionClosedException e) {
			trace("Server closed connection.");
			e.printStackTrace();
			throw new FtpBeanException("Server closed connection.");
		} catch (IOException e) {
			e.printStackTrace();
			throw new FtpBeanException("Could not connect to server.");
		}
		return result;
	}

	/**
	 * 서버에서 파일을 전송하여 로컬로 다운로드한다
	 * 
	 * @Param remote 서버 filename
	 * @Param local 로컬 filename
	 */
	public boolean get(String remote, String local) throws FtpBeanException {
		return transfer(RX_MODE, AUTO_FILE_TYPE, remote, local);
	}

	/**
	 * 로컬에서 파일을 전송하여 서버로 업로드한다
	 * 
	 * @Param remote 서버 filename
	 * @Param local 로컬 filename
	 */
	public boolean put(String remote, String local) throws FtpBeanException {
		return transfer(TX_MODE, AUTO_FILE_TYPE, remote, local);
	}

	/**
	 * 연결되어 있으면 disconnect() 후 logout() 한다
	 */
	@Override
	public boolean logout() {
		// super.logout sends QUIT, the socket is then closed, and any exception turns the result
		// into false.
		try {
			boolean result = super.logout();
			if (isConnected())
				disconnect();
			return result;
		} catch (Exception e) {
			return false;
		}
	}

	// 현재 원격 디렉토리의 파일명을 출력
	private void listPrint() {
		try {
			String[] names = listNames("./");
			for (int i = 0; names != null && i < names.length; i++) {
				trace(names[i]);
			}
		} catch (Exception e) {
		}
	}

	private void trace(String message) {
		System.out.println("$FtpClient :: " + message);
	}

	/**
	 * ftp 테스트 main() org.apache.commons.net org.apache.commons.net.ftp 컨넥션 모드는 중요하다 특정
	 * 방화벽 설정에서 passive remote ot active remote 연결이 안될 수 있다
	 * 
	 * @Param args
	 */
	public static void main(String[] args) {
		String USAGE = "Usage: FtpBean [-s] [-b] <hostname> <username> <password> <remote file> <local file>\n" + "\n" + "Default behavior is to download a file and use ASCII transfer mode.\n" + "\t-s store file on server (upload)\n" + "\t-b use binary transfer mode\n";
		int base = 0;
		boolean storeFile = false, binaryTransfer = false;

		// Leading options come first, and parsing stops at the first argument not starting with -s
		// or -b. For example, "-s -b host u p r l" leaves base at 2 with five positional
		// arguments.
		for (base = 0; base < args.length; base++) {
			if (args[base].startsWith("-s")) {
				storeFile = true;
			} else if (args[base].startsWith("-b")) {
				binaryTransfer = true;
			} else {
				break;
			}
		}

		if (args.length - base != 5) {
			System.err.println(USAGE);
			System.exit(1);
		}

		String server = args[base++];
		String id = args[base++];
		String pw = args[base++];
		String remote = args[base++];
		String local = args[base];

		int txmode = storeFile ? TX_MODE : RX_MODE;
		// Without -b the type is ASCII, never AUTO_FILE_TYPE, so the extension list is not
		// consulted here.
		int fileType = binaryTransfer ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE;

		FtpBean ftp = new FtpBean(server);

		try {
			ftp.ftplogin(id, pw);

			String ee = "";

			ee = URLEncoder.encode(ee, "utf-8");
			ee = new String(ee.getBytes("8859_1"), "utf-8");

			if (txmode == TX_MODE) {
				System.out.println("rrrrrrrrrrrrrrrr");
			}
			ftp.transfer(txmode, fileType, remote, local);

			ftp.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
