/*
 * Saves a Struts upload to disk under either a temporary or a permanent base directory, inside an
 * optional subfolder named from the current date, and reports what was saved in a FileInfo. The
 * base directories and the folder pattern must be set through the setters before store is called.
 * store then picks the base, builds the subfolder with getAttachFolder, takes a name no existing
 * file uses from getFileName, copies the bytes and discards the upload's cached data.
 */
package com.solsalor.fw.util.file;

import com.solsalor.util.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.upload.FormFile;

public class FileAttachManager {
	
	/**
	 * Selectors for store's attachDirType argument; any value other than these two also selects
	 * attachDir.
	 */
	public static final int ATTACH_TEMP_DIR_TYPE = 1;
	public static final int ATTACH_REAL_DIR_TYPE = 2;

	private Log log = LogFactory.getLog(FileAttachManager.class);
	private String attachDir;
	private String attachTempDir;
	/**
	 * Date pattern for the per-upload subfolder; an empty or null value puts files straight into
	 * the base directory.
	 */
	private String attachFolderType;

	public String getAttachDir() {
		return attachDir;
	}

	public String getAttachTempDir() {
		return attachTempDir;
	}

	public void setAttachDir(String dir) {
		attachDir = dir;
	}

	public void setAttachTempDir(String tempDir) {
		attachTempDir = tempDir;
	}

	/**
	 * Returns null and writes nothing when the upload has no name, the chosen base is empty or the
	 * size is zero. FileInfo.path holds only the subfolder, not the base.
	 */
	public FileInfo store(FormFile file, int attachDirType) throws FileNotFoundException, IOException{
		FileInfo fileInfo = null;
		String savedFileName = null;
		String fileAttachDir = null;		
		String attachFolder = null;
		
		switch(attachDirType) {
			case ATTACH_TEMP_DIR_TYPE:
				fileAttachDir = getAttachTempDir();
				break;
			case ATTACH_REAL_DIR_TYPE:
				fileAttachDir = getAttachDir();
				break;
			default:
				fileAttachDir = getAttachDir();
		}
		
		if (log.isDebugEnabled()) {
			log.debug(" Found file to process. Resuming...");
		}

		if (StringUtils.isNotEmpty(file.getFileName()) && StringUtils.isNotEmpty(fileAttachDir) && file.getFileSize() > 0) {
			try {
				InputStream stream = file.getInputStream(); // here's where we
				// actually get the file's data

				// setup the target directory
				attachFolder = getAttachFolder();
				// With no folder pattern attachFolder is empty, so the path ends in a bare slash;
				// for example, base "/up" gives "/up/".
				String fileDirPath = fileAttachDir + "/" + attachFolder;
				Utils.makeDirectories(fileDirPath);

				savedFileName = getFileName(fileDirPath);
				OutputStream bos = new FileOutputStream(fileDirPath + "/" + savedFileName);

				int bytesRead = 0;
				byte[] buffer = new byte[4096];

				while ((bytesRead = stream.read(buffer, 0, 4096)) != -1) {
					bos.write(buffer, 0, bytesRead);
				}

				fileInfo = new FileInfo();
				fileInfo.setFileName(file.getFileName());
				fileInfo.setSavedFileName(savedFileName);
				fileInfo.setSize(file.getFileSize());	
				fileInfo.setPath(attachFolder);

				bos.close();
				stream.close();
			} catch (FileNotFoundException fnfe) {
				if (log.isErrorEnabled()) {
					log.error(" Could not find resource to upload", fnfe);
				}
				throw fnfe;
			} catch (IOException ioe) {
				if (log.isErrorEnabled()) {
					log.error(" Error uploading resource", ioe);
				}
				throw ioe;
			} finally {
				// we're done with the file, discard cached data and temp file, if
				// any
				if (file != null) {
					// Runs on success and on failure, so the upload's cached data is dropped
					// either way.
					file.destroy();
				}
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug(" No data given to upload. Resuming...");
			}
		}

		return fileInfo;
	}
	
	// Builds a file name that does not yet exist in the given directory
	private String getFileName(String dir) 
	{
		File currentPath = new File(dir);
		String[] fileList = null;
		Random random = new Random(System.currentTimeMillis());
		FileNameFilter fileNameFilter = new FileNameFilter();
		StringBuffer sb = null;
		// The name is the current millisecond count, then a random long (which may be negative and
		// add a '-'), then ".upl". The loop repeats while a listing of dir still finds that exact
		// name.
		do{
			sb = new StringBuffer();
			sb.append(String.valueOf(System.currentTimeMillis()));
			sb.append(String.valueOf(random.nextLong()));
			sb.append(".upl");
			fileNameFilter.setFileName(sb.toString());
			fileList = currentPath.list(fileNameFilter);
		}while(fileList.length > 0);
		
		return sb.toString();
	}
	
	public String getAttachFolder() {
		String folderType;

		if (StringUtils.isNotEmpty(attachFolderType)) {
			folderType = DateUtil.getDateAsString(new Date(), attachFolderType);
		} else {
			folderType = "";
		}

		return folderType;
	}

	public String getAttachFolderType() {
		return attachFolderType;
	}

	public void setAttachFolderType(String folderType) {
		attachFolderType = folderType;
	}
}
