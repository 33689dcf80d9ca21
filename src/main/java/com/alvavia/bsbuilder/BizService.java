/*
 * Provides a servlet base class that reads platform data from an HTTP request, lets a subclass
 * build result data, and writes it back in a stream format matched to the request. processRequest
 * parses the request into input and sets the charset, platform version and stream method;
 * processResponse reads those same fields to build the PlatformResponse, so it has to run after
 * processRequest. Between the two, the output helpers create the output PlatformData on first use.
 * init copies JDBC and other settings from servlet init parameters and registers the JDBC driver.
 * Because per-request data lives in instance fields, requests are handled one at a time.
 */
package com.alvavia.bsbuilder;

import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.PlatformData;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.data.Variant;
import com.alvavia.platform.util.Codepage;

import java.io.IOException;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 이 추상 클래스는 모든 서비스 클래스들이 상속 받아야 하는 클래스이다.
 * 입력데이터를 처리하여 결과데이터를 구성하기 위해 필요한 메소드들을 제공한다. 그리고 플랫폼과 연동을
 * 위한 데이터 전송을 수행하는 {@link BizService#processRequest} 메소드와 {@link BizService#processResponse} 메소드
 * 그리고 lifecycle 메소드가 {@link BizService#service} 메소드를 구현한다.
 * 따라서 서비스 클래스는 이 추상클래스를 상속 받아 비지니스 로직에 대한 처리를 구현하고, lifecycle 메소드는 
 * 두 가지 메소드를 반드시 순차적으로 호출해주어야 한다.
 */
public abstract class BizService extends HttpServlet {  
	/**
	 * Only these four values are accepted by setStreamMethod. processResponse turns each one into
	 * the code passed to PlatformResponse.
	 */
	public static final int STREAM_METHOD_XML = 0;
	public static final int STREAM_METHOD_RAW = 1;
	public static final int STREAM_METHOD_ZLIB = 2;
	public static final int STREAM_METHOD_LZSS = 3;
	
	/**
	 * Per-request state shared by every call on this servlet instance. processRequest fills
	 * platformReq and input and resets output, and processResponse creates platformRes.
	 */
	protected PlatformRequest platformReq;
	protected PlatformResponse platformRes;
	protected PlatformData input;
	protected PlatformData output;
	
	/**
	 * Starts as the platform default, but processRequest replaces it with the request's charset.
	 * Output data created after that point uses the request's charset.
	 */
	protected String charset = Codepage.getDefaultCharset();
	protected int streamMethod = STREAM_METHOD_XML;
	protected short platformVersion = PlatformResponse.DEFAULT_VERSION;
	
    /**
     * Copied from servlet init parameters in init. Each one stays null when its parameter is not
     * configured.
     */
    protected String servicePath;
    protected String driver;
    protected String connectionString;
    protected String dbUser;
    protected String dbPass;
    protected String catalog;
    protected String schema;
    protected String page_import;
    protected String platform_data;
    protected String output_dataset;
    protected String sql_warning;
    protected String simple_select;
    protected String select;
    protected String simple_transaction;
    protected String transaction;
    protected String free;
    protected String db_connect;
	
	protected void setInputPlatformData(PlatformData platformData) {
		input = platformData;
	}
	
	protected PlatformData getInputPlatformData() {
		return input;
	}
	
	protected void setOutputPlatformData(PlatformData platformData) {
		output = platformData;
	}
	
	protected PlatformData getOutputPlatformData() {
		return output;
	}
	
	protected void setCharset(String charset) {
		// A name the platform does not support is ignored, so the previous charset stays in
		// effect.
		if (Codepage.isSupportedCharset(charset)) {
			this.charset = charset;
		}
	}
	
	protected String getCharset() {
		return charset;
	}
	
	protected void setStreamMethod(int streamMethod) {
		switch (streamMethod) {
			case STREAM_METHOD_XML:
			case STREAM_METHOD_RAW:
			case STREAM_METHOD_ZLIB:
			case STREAM_METHOD_LZSS:
				this.streamMethod = streamMethod;
				break;
			// An unknown value such as 7 resets the method to XML rather than keeping the earlier
			// setting.
			default:
				this.streamMethod = STREAM_METHOD_XML;
		}
	}
	
	protected int getStreamMethod() {
		return streamMethod;
	}	
	
	protected VariableList getInputVariableList() {
		// Returns null before any request has been read, so every input getter built on it also
		// returns null instead of throwing.
		if (input == null) 
			return null;
	    return input.getVariableList();
	}
	
	protected Variant getInputVariable(String id) {
		VariableList vl = getInputVariableList();
		if (vl == null)
			return null;
		return vl.getValue(id);
	}
	
    protected DatasetList getInputDatasetList() {
        if (input == null)
            return null;
        return input.getDatasetList();
    }	
	
	protected Dataset getInputDataset(String id) {
		DatasetList dl = getInputDatasetList();
		if (dl == null)
			return null;
		return dl.getDataset(id);
	}
	
	protected VariableList getOutputVariableList() {
		if (output == null)
			return null;
		return output.getVariableList();
	}
	
	protected void setOutputVariableList(VariableList vl)
	{
		// Creates output on demand with the current charset, so the output helpers can be called
		// in any order.
		if (output == null)
			output = new PlatformData(charset);
		output.setVariableList(vl);
	}
	
	protected DatasetList getOutputDatasetList() {
		if (output == null)
			return null;
		return output.getDatasetList();
	}	
	
	protected void setOutputDatasetList(DatasetList dl)
	{
		if (output == null)
			output = new PlatformData(charset);
		output.setDatasetList(dl);
	}
	
	protected Variant getOutputVariable(String id) {
		VariableList vl = getOutputVariableList();
		if (vl == null)
			return null;
		return vl.getValue(id);
	}
	
	protected void addOutputVariable(String id, Variant var) {
		if (output == null)
			output = new PlatformData(charset);
		output.getVariableList().addVariable(id, var);
	}
	
	protected Dataset getOutputDataset(String id) {
		DatasetList dl = getOutputDatasetList();
		if (dl == null)
			return null;
		return dl.getDataset(id);
	}
	
	protected void addOutputDataset(String id, Dataset ds) {
		if (output == null)
			output = new PlatformData(charset);
		output.getDatasetList().addDataset(id, ds);
	}
	
	/**
	 * Reports the outcome as two output variables, ErrorCode and ErrorMsg, creating output first
	 * if needed.
	 */
	protected void setResultMessage(int code, String message) {
		if (output == null)
			output = new PlatformData(charset);
		output.getVariableList().addVariable("ErrorCode", code);
		output.getVariableList().addVariable("ErrorMsg", message);
	}
	
	protected void processRequest(HttpServletRequest req)
		throws ServletException, IOException
	{
		// Reads and parses the request body using the current charset. Input is then taken from
		// the parsed request.
		platformReq = new PlatformRequest(req, charset);
		platformReq.receiveData();
		input = platformReq.getPlatformData();
		output = null; // 이전 요청의 결과를 다시 보내지 않는다.
		// 요청의 압축 방식에 맞춰 응답 스트림 방식을 정한다.
		switch (platformReq.getCompressMethod()) {
			// Codes 1 and 2 select LZSS and ZLIB, while 3 or any other code selects XML. For
			// example, code 0 gives XML, so RAW is never chosen here. A subclass that wants RAW
			// has to call setStreamMethod after this method returns.
			case 1:
				setStreamMethod(STREAM_METHOD_LZSS);
				break;
			case 2:
				setStreamMethod(STREAM_METHOD_ZLIB);
				break;
			case 3:
				setStreamMethod(STREAM_METHOD_XML);
				break;
			default:
				setStreamMethod(STREAM_METHOD_XML);
		}
		platformVersion = platformReq.getPlatformVersion();
		// Assigned last and taken as is from the request. Output created during run and the
		// response built later both use this charset.
		charset = platformReq.getCharset();
	}
	
	protected void processResponse(HttpServletResponse res)
		throws ServletException, IOException
	{
		// 스트림 방식에 따라 응답 컨텐츠 형식을 정한다.
		switch (streamMethod) {
			case STREAM_METHOD_XML:
				platformRes = new PlatformResponse(res, 3, platformVersion, charset);
				break;
			case STREAM_METHOD_RAW:
				// RAW uses the same code as ZLIB but switches compression off.
				platformRes = new PlatformResponse(res, 2, platformVersion, charset);
				platformRes.disableCompress();
				break;
			case STREAM_METHOD_ZLIB:
				platformRes = new PlatformResponse(res, 2, platformVersion, charset);
				break;
			case STREAM_METHOD_LZSS:
				platformRes = new PlatformResponse(res, 1, platformVersion, charset);
				break;
			default:
				platformRes = new PlatformResponse(res, 3, platformVersion, charset);
				break;
		}

		// When run added nothing, an empty PlatformData is sent instead of null.
		if (output == null)
		{
			output = new PlatformData(charset);
		}
		
		platformRes.sendData(output);
	}
	
	/**
	 * Handles the whole request in the subclass. It is called from the synchronized service
	 * method, so it never runs concurrently on one instance.
	 */
	protected abstract void run(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException;

	public void init(ServletConfig config) throws ServletException {
        // Missing parameters leave their fields null. The config object is read directly because
        // super.init is only called at the end.
        servicePath = config.getInitParameter("servicePath");

        /**
         * 데이터베이스 접속을 위해 필요한 JDBC 드라이버를 로딩하기 위한 클래스명을 입력한다.
         * 예를 들어 오라클 드라이버: oracle.jdbc.driver.OracleDriver 을 입력한다.
         */
        driver = config.getInitParameter("driver");
        
        /**
         * 데이터베이스 접속을 위한 URL 을 지정한다. 
         * 예를 들어 오라클 데이터베이스는 jdbc:oracle:thin:@서버주소:포트번호:SID 와 같이 타입:접속방법:서버주소:포트번호:SID 형식으로 지정한다. 
         */
        connectionString = config.getInitParameter("connectionString");

        /**
         * 데이터베이스 접속에 필요한 사용자 이름을 지정한다.
         */
        dbUser = config.getInitParameter("dbUser");

        /**
         * dbUser 설정에 따른 접속사용자의 패스워드를 지정한다.
         */
        dbPass = config.getInitParameter("dbPass");

        /**
         * 데이터베이스 접속시 기본적으로 사용할 카탈로그를 지정한다.
         */
        catalog = config.getInitParameter("catalog");

        /**
         * 데이터베이스 접속시 기본적으로 사용할 스키마를 지정한다.
         */
        schema = config.getInitParameter("schema");

        page_import = config.getInitParameter("page_import");

        platform_data = config.getInitParameter("platform_data");

        output_dataset = config.getInitParameter("output_dataset");

        sql_warning = config.getInitParameter("sql_warning");

        simple_select = config.getInitParameter("simple_select");

        select = config.getInitParameter("select");

        simple_transaction = config.getInitParameter("simple_transaction");

        transaction = config.getInitParameter("transaction");

        free = config.getInitParameter("free");

        db_connect = config.getInitParameter("db_connect");
		
        // The named class is loaded, instantiated and registered with DriverManager. Any failure
        // is only printed, and initialisation continues.
        if (driver != null) {
			try {
				DriverManager.registerDriver((Driver)Class.forName(driver).newInstance());
			}
			catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			catch (InstantiationException e) {
				e.printStackTrace();
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Stores the config so getServletConfig and getInitParameter work in subclasses.
		super.init(config);
	}
	
	// 요청 데이터를 인스턴스 필드에 두므로 요청을 하나씩 처리한다.
	protected synchronized void service(HttpServletRequest req, HttpServletResponse res) 
		throws ServletException, IOException 
	{
		// Overriding this method bypasses HttpServlet's dispatch to doGet and doPost, so every
		// HTTP method ends up in run.
		run(req, res);
	}

	public void service(ServletRequest req, ServletResponse res)
		throws ServletException, IOException 
	{
		// A request that is not an HTTP request fails this cast with ClassCastException.
		service((HttpServletRequest)req, (HttpServletResponse)res);
	}	
}
