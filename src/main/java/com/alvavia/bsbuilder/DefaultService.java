/*
 * Serves database-builder requests. run reads the service_id input variable and sends each request
 * to one handler. Handlers either manage service XML and JSP files under servicePath, read JDBC
 * metadata, run SQL, or generate a JSP page from a saved service definition. Most handlers take
 * their arguments from row 0 of the input dataset named "input", add an output dataset named
 * "output", and report status through setResultMessage. SQL text may hold :name placeholders,
 * which bindedStatement and its static twins turn into JDBC parameters filled from input variables
 * or dataset columns. Each database handler opens its own DriverManager connection for the call.
 */
package com.alvavia.bsbuilder;

import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.PlatformData;
import com.alvavia.platform.data.Variant;
import com.alvavia.platform.util.PlatformHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Fields read here but not declared here come from BizService or its ancestors: servicePath,
 * driver, connectionString, dbUser, dbPass, input, output and the JSP template strings.
 */
public class DefaultService extends BizService {

	/**
	 * Entry point for one request. It parses the request, dispatches on service_id, then builds
	 * the response from whatever the handler put into the output.
	 */
	@Override
	protected void run(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		setCharset("utf-8");

		// Must run before the getInput* calls below, since they read the data this step produces.
		processRequest(req);

		// request data parsing 출력
		System.out.println("INPUT = [" + getInputPlatformData().toString() + "]");

		String serviceId = null;
		// The service id comes from a platform variable, not from a dataset.
		Variant var = getInputVariable("service_id"); // service id
		try {
			if (var != null) {
				serviceId = var.toString();

				// Ids are matched case-insensitively, so "DBM_SVC_SAVE_SVC" and "dbm_svc_save_svc"
				// pick the same handler. An id that matches none of these branches sets no result
				// message here.
				if (serviceId.compareToIgnoreCase("dbm_svc_save_svc") == 0) {
					saveService();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_load_svc") == 0) {
					loadService();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_get_svclist") == 0) {
					serviceList();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_get_tablelist") == 0) {
					tableList();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_get_idxlist") == 0) {
					indexList();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_get_collist") == 0) {
					columnList();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_exec_sql") == 0) {
					executeSql();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_exec_dataset") == 0) {
					executeDataset();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_delete_svc") == 0) {
					deleteService();
				} else if (serviceId.compareToIgnoreCase("dbm_svc_compile") == 0) {
					serviceCompile();
				}
			} else {
				// This branch is reached only when the service_id variable is absent, not when its
				// value is unknown.
				setResultMessage(-200, "Not exist serviece id.");
			}
		} catch (SQLException e) {
			// Only SQLException from the database handlers reaches this point and maps to -500.
			// The handlers turn their own expected failures into -100 before returning.
			setResultMessage(-500, "DB error.");
			e.printStackTrace();
		}

		// response data 생성
		processResponse(res);

		// response data 출력
		System.out.println("OUTPUT = [" + getOutputPlatformData().toString() + "]");

		// Drops this object's references to the request data once the response has been built.
		input = null;
		output = null;
	}

	/**
	 * Turns SQL containing :name tokens into a PreparedStatement. Each token becomes a "?" and is
	 * bound in order, taken from a matching variable or else from column name of dataset dsname at
	 * the given row. Returns null if conn, data or sql is null.
	 */
	protected PreparedStatement bindedStatement(Connection conn, PlatformData data, String sql, String dsname, int row)
			throws SQLException {
		if (conn == null || data == null || sql == null) {
			return null;
		}

		LinkedList paramList = new LinkedList();
		// The SQL is split into lines, then into space-separated words. Each line is rebuilt word
		// by word with a trailing space, then ended with "\r\n", so the original spacing is not
		// kept.
		StringTokenizer ltoken = new StringTokenizer(sql, "\n");
		StringTokenizer ctoken = null;

		String paramId = null;
		Variant param = null;
		String queryString = new String();
		while (ltoken.hasMoreTokens()) {
			ctoken = new StringTokenizer(ltoken.nextToken().trim(), " ");
			while (ctoken.hasMoreTokens()) {
				paramId = ctoken.nextToken().trim();
				// Only a word that starts with ':' is a placeholder. A colon in the middle of a
				// word is copied through unchanged.
				if (paramId.charAt(0) == ':') {
					param = null;
					paramId = paramId.substring(1);
					queryString += "? ";

					// One trailing '(', ')' or ',' is moved after the "?" and cut from the name.
					// For example, ":id," yields "? ," with the name "id", and ":a)" yields "? )"
					// with the name "a".
					switch (paramId.charAt(paramId.length() - 1)) {
					case '(':
					case ')':
					case ',':
						queryString += paramId.charAt(paramId.length() - 1);
						paramId = paramId.substring(0, paramId.length() - 1);
						break;
					default:
						break;
					}

					// Variables are searched first, ignoring case. The loop does not stop at a
					// match, so if two ids differ only in case, the last one the iterator gives
					// wins.
					Iterator iter = data.getVariableList().getMapIter();
					while (iter.hasNext()) {
						Map.Entry pairs = (Map.Entry) iter.next();
						String varId = (String) pairs.getKey();
						if (varId.compareToIgnoreCase(paramId) == 0) {
							param = (Variant) pairs.getValue();
						}
					}

					// Falls back to a column of the named dataset at the requested row only when
					// no variable matched, so a variable shadows a column of the same name.
					if (param == null) {
						Dataset dsTemp = data.getDatasetList().getDataset(dsname);
						if (dsTemp != null) {
							for (int idx = 0; idx < dsTemp.getColumnCount(); idx++) {
								String colId = dsTemp.getColumnID(idx);
								if (colId.compareToIgnoreCase(paramId) == 0) {
									param = dsTemp.getColumn(row, colId);
								}
							}
						} else {
							param = null;
						}
					}

					if (param != null) {
						paramList.add(param);
					} else {
						// A placeholder that finds no value still takes its position as an empty
						// Variant. That keeps parameter indexes aligned, and the value is bound as
						// SQL NULL below.
						paramList.add(new Variant());
					}
				} else {
					queryString += (paramId + " ");
				}
			}
			queryString += "\r\n";
		}

		PreparedStatement stmt = conn.prepareStatement(queryString);
		// JDBC parameter indexes start at 1, hence i + 1. The bind method is picked from the
		// Variant's stored type.
		for (int i = 0; i < paramList.size(); i++) {
			Variant var = (Variant) paramList.get(i);
			switch (var.getType()) {
			case Variant.VT_EMPTY:
				stmt.setNull(i + 1, Types.NULL);
				break;
			case Variant.VT_INT:
				if (var.getType() != Variant.VT_INT) {
					var.convertToType(Variant.VT_INT);
				}
				stmt.setInt(i + 1, var.getInteger());
				break;
			case Variant.VT_DOUBLE:
				if (var.getType() != Variant.VT_DOUBLE) {
					var.convertToType(Variant.VT_DOUBLE);
				}
				stmt.setDouble(i + 1, var.getDouble());
				break;
			case Variant.VT_CURRENCY:
				if (var.getType() != Variant.VT_CURRENCY) {
					var.convertToType(Variant.VT_CURRENCY);
				}
				stmt.setDouble(i + 1, var.getCurrency().doubleValue());
				break;
			case Variant.VT_DATE:
				if (var.getType() != Variant.VT_DATE) {
					var.convertToType(Variant.VT_DATE);
				}
				// The Variant's date is carried over as milliseconds into a java.sql.Date.
				stmt.setDate(i + 1, new Date(var.getDate().getTime()));
				break;
			case Variant.VT_STRING:
				if (var.getType() != Variant.VT_STRING) {
					var.convertToType(Variant.VT_STRING);
				}
				stmt.setString(i + 1, var.getString());
				break;
			case Variant.VT_BINARY:
				if (var.getType() != Variant.VT_BINARY) {
					var.convertToType(Variant.VT_BINARY);
				}
				stmt.setBytes(i + 1, var.getBinary());
				break;
			case Variant.VT_OBJECT:
				if (var.getType() != Variant.VT_OBJECT) {
					var.convertToType(Variant.VT_OBJECT);
				}
				stmt.setObject(i + 1, var.getObject());
				break;
			default:
				// Any type not listed above is bound as the string form of the value.
				stmt.setString(i + 1, var.toString());
				break;
			}
		}
		return stmt;
	}

	/**
	 * Writes the "value" text of input row 0 to servicePath/<name>.xml, replacing any existing
	 * file with that name. The name is given without the .xml extension.
	 */
	protected void saveService() {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		String filename = dsIn.getColumnAsString(0, "name"); // file name
		String xmlvalue = dsIn.getColumnAsString(0, "value"); // xml value

		if (filename == null || xmlvalue == null) {
			setResultMessage(-100, "Not exist file name or xml value");
			return;
		}
		// Rejects names that carry a path, so the file always lands directly in servicePath.
		if (!isServiceName(filename)) {
			setResultMessage(-100, "Invalid file name [ " + filename + " ]");
			return;
		}

		String filepath = servicePath + "/" + filename + ".xml";

		// column type setting
		Dataset dsOut = new Dataset();
		// The empty output dataset is added before the write, so it is present whether the write
		// succeeds or not.
		addOutputDataset("output", dsOut);

		try {
			FileWriter fWriter = new FileWriter(filepath);
			fWriter.write(xmlvalue);

			fWriter.close();

			setResultMessage(0, "Save service [ " + filename + " ]");
		} catch (FileNotFoundException fnfe) {
			setResultMessage(-100, fnfe.getMessage());
		} catch (Exception ex) {
			setResultMessage(-100, ex.getMessage());
		}
	}

	/**
	 * Reads servicePath/<name>.xml in full and returns its bytes in the "value" column of a single
	 * output row.
	 */
	protected void loadService() {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		String filename = dsIn.getColumnAsString(0, "name"); // file name
		if (filename == null) {
			setResultMessage(-100, "Not exist filename");
			return;
		}
		if (!isServiceName(filename)) {
			setResultMessage(-100, "Invalid file name [ " + filename + " ]");
			return;
		}

		String filepath = servicePath + "/" + filename + ".xml";

		// column type setting
		Dataset dsOut = new Dataset();
		addOutputDataset("output", dsOut);
		dsOut.addColumn("value", (short) 9, 1024); // column value

		try {
			File servicefile = new File(filepath);
			FileInputStream fistream = new FileInputStream(servicefile);
			// The buffer is presized to the file length, cast to int.
			ByteArrayOutputStream baostream = new ByteArrayOutputStream((int) servicefile.length());

			byte[] buf = new byte[8192];
			int tsz = 0;
			int rsz = 0;
			// Reads in 8 KB chunks until the byte count reaches the file length or read reports no
			// more data. A file that shrinks while being read therefore ends the loop early
			// instead of spinning.
			while (tsz < servicefile.length()) {
				rsz = fistream.read(buf);
				if (rsz <= 0) {
					break;
				}
				baostream.write(buf, 0, rsz);
				tsz += rsz;
			}
			fistream.close();

			int row = dsOut.appendRow();
			dsOut.setColumn(row, "value", baostream.toByteArray());

			setResultMessage(0, "Load service [ " + filename + " ]");
		} catch (FileNotFoundException fnfe) {
			setResultMessage(-100, fnfe.getMessage());
		} catch (Exception ex) {
			setResultMessage(-100, ex.getMessage());
		}
	}

	/**
	 * 서비스 파일명이 servicePath 폴더 안의 파일 하나만 가리키는지 확인한다.
	 */
	protected boolean isServiceName(String name) {
		return new File(name).getName().equals(name);
	}

	/**
	 * Lists the regular files in servicePath whose names end in ".xml". Names are returned with
	 * the extension, while load, save and delete expect them without it.
	 */
	protected void serviceList() {
		// column type setting
		Dataset dsOut = new Dataset();
		addOutputDataset("output", dsOut);
		dsOut.addColumn("name", (short) 1, 100);

		try {
			File tmpDir = new File(servicePath);
			// listFiles returns null when servicePath is not a readable directory. The resulting
			// exception is caught below and reported as -100.
			File[] file = tmpDir.listFiles();
			for (int i = 0; i < file.length; i++) {
				if (file[i].isFile() && file[i].getName().endsWith(".xml")) {
					int row = dsOut.appendRow();
					dsOut.setColumn(row, "name", file[i].getName());
				}
			}

			setResultMessage(0, "Success [ Service list ]");
		} catch (Exception ex) {
			setResultMessage(-100, ex.getMessage());
		}
	}

	/**
	 * Returns the name and type of each object the driver reports as a "TABLE". The input dataset
	 * must exist, but none of its values are read.
	 */
	protected void tableList() throws SQLException {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		Connection dbConnect = null;
		try {
			Class.forName(driver);
			// A failure inside getConnection is an SQLException, which propagates to run and
			// becomes -500.
			dbConnect = DriverManager.getConnection(connectionString, dbUser, dbPass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// For each warning on the new connection, the SQLState and then the message are passed to
		// setResultMessage with the same error code. The success or failure message set later
		// comes after them.
		SQLWarning warn = dbConnect.getWarnings();
		if (warn != null) {
			while (warn != null) {
				setResultMessage(warn.getErrorCode(), warn.getSQLState());
				setResultMessage(warn.getErrorCode(), warn.getMessage());
				warn = warn.getNextWarning();
			}
		}

		// column type setting
		Dataset dsOut = new Dataset();
		addOutputDataset("output", dsOut);
		dsOut.addColumn("TABLE_NAME", (short) 1, 100); // column table name
		dsOut.addColumn("TABLE_TYPE", (short) 1, 100); // column table type

		try {
			DatabaseMetaData dbMetadata = dbConnect.getMetaData();
			String[] type = { "TABLE" };
			// Null catalog, schema and name pattern place no limit on those parts, so only the
			// type filter applies.
			ResultSet resultSet = dbMetadata.getTables(null, null, null, type);
			while (resultSet.next()) {
				int row = dsOut.appendRow();
				dsOut.setColumn(row, "TABLE_NAME", resultSet.getString("TABLE_NAME"));
				dsOut.setColumn(row, "TABLE_TYPE", resultSet.getString("TABLE_TYPE"));
			}

			setResultMessage(0, "Success [ Table list ]");

			resultSet.close();
		} catch (SQLException SqlEx) {
			setResultMessage(-100, SqlEx.getMessage());
			// The connection is closed before the early return on error, matching the close on the
			// normal path.
			dbConnect.close();
			return;
		}

		dbConnect.close();
	}

	/**
	 * Lists the indexes on table TBLNAME, one output row per indexed column, so a two-column index
	 * gives two rows with the same INDEX_NAME.
	 */
	protected void indexList() throws SQLException {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		String tablename = dsIn.getColumnAsString(0, "TBLNAME"); // table name
		if (tablename == null) {
			setResultMessage(-100, "Not exist table name");
			return;
		}

		Connection dbConnect = null;
		try {
			Class.forName(driver);
			dbConnect = DriverManager.getConnection(connectionString, dbUser, dbPass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		SQLWarning warn = dbConnect.getWarnings();
		if (warn != null) {
			while (warn != null) {
				setResultMessage(warn.getErrorCode(), warn.getSQLState());
				setResultMessage(warn.getErrorCode(), warn.getMessage());
				warn = warn.getNextWarning();
			}
		}

		// column type setting
		Dataset dsOut = new Dataset();
		addOutputDataset("output", dsOut);
		dsOut.addColumn("INDEX_NAME", (short) 1, 32); // column index name
		dsOut.addColumn("COL_NAME", (short) 1, 32); // column column name

		try {
			DatabaseMetaData dbMetadata = dbConnect.getMetaData();
			// unique=true limits the result to unique indexes, and approximate=true lets the
			// driver return cached statistics.
			ResultSet resultSet = dbMetadata.getIndexInfo(null, null, tablename, true, true);
			while (resultSet.next()) {
				int row = dsOut.appendRow();
				dsOut.setColumn(row, "INDEX_NAME", resultSet.getString("INDEX_NAME"));
				dsOut.setColumn(row, "COL_NAME", resultSet.getString("COLUMN_NAME"));
			}

			resultSet.close();

			setResultMessage(0, "Success [ Get index list ]");
		} catch (SQLException SqlEx) {
			setResultMessage(-100, SqlEx.getMessage());
			dbConnect.close();
			return;
		}

		dbConnect.close();
	}

	/**
	 * Returns name, type name, size and IS_NULLABLE for each column of table TBLNAME. All four are
	 * stored as strings.
	 */
	protected void columnList() throws SQLException {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		String tablename = dsIn.getColumnAsString(0, "TBLNAME"); // table name
		if (tablename == null) {
			setResultMessage(-100, "Not exist table name");
			return;
		}

		Connection dbConnect = null;
		try {
			Class.forName(driver);
			dbConnect = DriverManager.getConnection(connectionString, dbUser, dbPass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		SQLWarning warn = dbConnect.getWarnings();
		if (warn != null) {
			while (warn != null) {
				setResultMessage(warn.getErrorCode(), warn.getSQLState());
				setResultMessage(warn.getErrorCode(), warn.getMessage());
				warn = warn.getNextWarning();
			}
		}

		// column type setting
		Dataset dsOut = new Dataset();
		addOutputDataset("output", dsOut);
		dsOut.addColumn("COL_NAME", (short) 1, 32); // column column name
		dsOut.addColumn("COL_TYPE", (short) 1, 32); // column column type
		dsOut.addColumn("COL_SIZE", (short) 1, 10); // column column size
		dsOut.addColumn("NULLABLE", (short) 1, 10); // column nullable

		try {
			DatabaseMetaData dbMeatadata = dbConnect.getMetaData();
			// The table name is passed as a JDBC name pattern, so '%' and '_' in it act as
			// wildcards.
			ResultSet resultSet = dbMeatadata.getColumns(null, null, tablename, null);

			while (resultSet.next()) {
				int row = dsOut.appendRow();
				dsOut.setColumn(row, "COL_NAME", resultSet.getString("COLUMN_NAME"));
				dsOut.setColumn(row, "COL_TYPE", resultSet.getString("TYPE_NAME"));
				dsOut.setColumn(row, "COL_SIZE", resultSet.getString("COLUMN_SIZE"));
				dsOut.setColumn(row, "NULLABLE", resultSet.getString("IS_NULLABLE"));
			}

			resultSet.close();

			setResultMessage(0, "Success [ Get column list ]");
		} catch (Exception ex) {
			setResultMessage(-100, ex.getMessage());
			dbConnect.close();
			return;
		}

		dbConnect.close();
	}

	/**
	 * Runs SQLSTMT from input row 0. A statement starting with "select" returns its rows in
	 * "output". Anything else runs as an update and is committed. Placeholders are bound from
	 * variables or from row 0 of "input".
	 */
	protected void executeSql() throws SQLException {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		String sql = dsIn.getColumnAsString(0, "SQLSTMT"); // sql statement
		if (sql == null) {
			setResultMessage(-100, "Not exist sql statement");
			return;
		}
		sql.trim();

		Connection dbConnect = null;
		try {
			Class.forName(driver);
			dbConnect = DriverManager.getConnection(connectionString, dbUser, dbPass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		SQLWarning warn = dbConnect.getWarnings();
		if (warn != null) {
			while (warn != null) {
				setResultMessage(warn.getErrorCode(), warn.getSQLState());
				setResultMessage(warn.getErrorCode(), warn.getMessage());
				warn = warn.getNextWarning();
			}
		}

		// Only the first word decides the path, ignoring case. "SELECT * FROM t" is read as a
		// query, while "WITH x AS (...) SELECT ..." takes the update path. Empty SQL leaves
		// bUpdate false.
		boolean bUpdate = false;
		StringTokenizer token = new StringTokenizer(sql.trim());
		if (token.hasMoreTokens()) {
			String tmp = token.nextToken();

			if (tmp.compareToIgnoreCase("select") == 0) {
				// execute query
				bUpdate = false;
			} else {
				// execute update
				bUpdate = true;
			}
		}

		// column type setting
		Dataset dsOut = new Dataset();
		addOutputDataset("output", dsOut);

		PreparedStatement preStatement = null;
		try {
			preStatement = bindedStatement(dbConnect, input, sql, "input", 0);

			ResultSet resultSet = null;
			if (!bUpdate) {
				resultSet = preStatement.executeQuery();
				ResultSetMetaData metaData = resultSet.getMetaData();

				int cntCol = metaData.getColumnCount();
				for (int i = 1; i <= cntCol; i++) {
					// Output columns take the result set's column names, each with type 1 and size
					// 100. Every value is copied below as a string.
					dsOut.addColumn(metaData.getColumnName(i), (short) 1, 100);
				}

				while (resultSet.next()) {
					int row = 0;
					int newRow = 0;
					int oldRow = 0;
					// oldRow starts at 0 for each result row, so the first column sees getRow()
					// greater than 0 and appends one dataset row. The remaining columns of that
					// result row then fill the same dataset row.
					for (int j = 1; j <= cntCol; j++) {
						newRow = resultSet.getRow();
						if (oldRow < newRow) {
							row = dsOut.appendRow();
						}
						dsOut.setColumn(row, metaData.getColumnName(j), resultSet.getString(j));

						oldRow = newRow;
					}
				}
				resultSet.close();
			} else {
				preStatement.executeUpdate();
				dbConnect.commit();
			}

			setResultMessage(0, "Success [ Execute sql ]");
		} catch (SQLException SqlEx) {
			setResultMessage(-100, SqlEx.getMessage());
			dbConnect.close();
			SqlEx.printStackTrace();
			return;
		}

		dbConnect.close();
	}

	protected String getBindedSql(String sql, String dsname, int row) {
		return null;
	}

	/**
	 * Runs SQLSTMT from input row 0 once for every row of "input". Each run binds that row's
	 * columns, unless a variable of the same name takes precedence. All runs are committed
	 * together as one transaction.
	 */
	protected void executeDataset() throws SQLException {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		String sql = dsIn.getColumnAsString(0, "SQLSTMT"); // sql statement
		if (sql == null) {
			setResultMessage(-100, "Not exist sql statement");
			return;
		}

		Connection dbConnect = null;
		try {
			Class.forName(driver);
			dbConnect = DriverManager.getConnection(connectionString, dbUser, dbPass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// input 의 행마다 sql 을 실행하고 한 트랜잭션으로 commit 한다
		dbConnect.setAutoCommit(false);
		try {
			for (int row = 0; row < dsIn.getRowCount(); row++) {
				PreparedStatement preStatement = bindedStatement(dbConnect, input, sql, "input", row);
				preStatement.executeUpdate();
				preStatement.close();
			}
			dbConnect.commit();

			setResultMessage(0, "Success [ Execute dataset ]");
		} catch (SQLException SqlEx) {
			dbConnect.rollback();
			setResultMessage(-100, SqlEx.getMessage());
			SqlEx.printStackTrace();
		}

		dbConnect.close();
	}

	/**
	 * Deletes servicePath/<name>.xml, then servicePath/<name>.jsp.
	 */
	protected void deleteService() {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		String filename = dsIn.getColumnAsString(0, "name"); // file name
		if (filename == null) {
			setResultMessage(-100, "Not exist file name");
			return;
		}
		if (!isServiceName(filename)) {
			setResultMessage(-100, "Invalid file name [ " + filename + " ]");
			return;
		}

		// column type setting
		Dataset dsOut = new Dataset();
		addOutputDataset("output", dsOut);

		String filepath = servicePath + "/" + filename + ".xml";
		try {
			File deleteFile = new File(filepath);
			// File.delete reports failure by returning false rather than throwing, so the success
			// message is set even when the file did not exist.
			deleteFile.delete();

			setResultMessage(0, "Delete service [ " + filename + " ]");
		} catch (Exception ex) {
			setResultMessage(-100, ex.getMessage());
			return;
		}

		filepath = servicePath + "/" + filename + ".jsp";
		try {
			File deleteFile = new File(filepath);
			deleteFile.delete();

			setResultMessage(0, "Delete service [ " + filename + " ]");
		} catch (Exception ex) {
			setResultMessage(-100, ex.getMessage());
			return;
		}
	}

	/**
	 * Checks SERVICENAME and classname from input row 0, then builds the JSP for that service with
	 * createService.
	 */
	protected void serviceCompile() {
		Dataset dsIn = getInputDataset("input");
		if (dsIn == null) {
			setResultMessage(-100, "Not exist input dataset.");
			return;
		}

		String servicename = dsIn.getColumnAsString(0, "SERVICENAME"); // service name
		if (servicename == null) {
			setResultMessage(-100, "Not exist file name.");
			return;
		}
		if (!isServiceName(servicename)) {
			setResultMessage(-100, "Invalid file name [ " + servicename + " ]");
			return;
		}

		String classname = dsIn.getColumnAsString(0, "classname"); // class name
		if (classname == null) {
			setResultMessage(-100, "Not exist class name.");
			return;
		}

		// classname here controls only whether the generated page reads the input dataset. The
		// template body is chosen from the class name stored inside the service XML.
		createService(classname, servicename);
	}

	/**
	 * Parses servicePath/<servicename>.xml into a ServiceInfo, then writes
	 * servicePath/<servicename>.jsp in this order: imports, variable declarations, empty bodies
	 * for unused functions, the service's own source, "%>", platform setup, variable assignments,
	 * extra output datasets, the class-specific template, and the response code.
	 */
	protected void createService(String classname, String servicename) {
		String servicefile = servicename + ".xml";
		String jspfile = servicename + ".jsp";

		ServiceInfo svcInfo = null;
		try {
			// Parse failures are only printed, which leaves svcInfo null for the code below.
			svcInfo = ServiceInfo.parse(new File(servicePath + PlatformHelper.separator + servicefile));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String source = null;
		int count = 0;

		source = page_import;

		count = svcInfo.getServiceVariableCount();
		ServiceVariable variable = null;
		String variableid = null;
		String variabletype = null;

		source += "\n// .................... Variables\n";
		for (int i = 0; i < count; i++) {
			variable = svcInfo.getServiceVariable(i);
			if (variable != null) {
				variableid = variable.getId();

				variabletype = variable.getType();
				if (variableid != null) {
					// A variable of type "Sql" (any case) is declared as a String holding SQL
					// text. Every other variable is declared as a Variant.
					if (variabletype != null && variabletype.compareToIgnoreCase("Sql") == 0) {
						source += "String " + variableid + " = null;\n";
					} else {
						source += "Variant " + variableid + " = null;\n";
					}
				}
			}
		}
		source += "\n";

		count = svcInfo.getServiceFunctionCount();
		ServiceFunction function = null;
		source += "// .................... Not Using Event Function\n";

		for (int i = 0; i < count; i++) {
			function = svcInfo.getServiceFunction(i);
			// Only functions whose state is "RES_NOT_FUNC" get an empty body. Their id is written
			// straight after "void ", so it must already carry the parameter list.
			if (function != null && function.getState().compareToIgnoreCase("RES_NOT_FUNC") == 0) {
				source += "void " + function.getId() + "\n";
				source += "{\n";
				source += "}\n";
			}
		}
		source += "\n";
		source += "// .................... Using Event Function\n";

		// write source
		if (svcInfo.getSource() != null) {
			source += svcInfo.getSource();
			source += "\n";
		}
		// Closes the declaration block opened by the imported header text, so the platform and
		// template text after it lands in the page body.
		source += "%>\n";
		source += platform_data;

		// add platform data
		if (classname.compareToIgnoreCase("Free") != 0) {
			source += "\n\n";
			source += "	/** input dataset **/\n";
			source += "	Dataset dsIn = in_data.getDatasetList().getDataset(\"input\");";
		}

		source += "\n\n	";
		source += output_dataset;

		source += "\n\n	";
		source += db_connect;
		source += "\n\n	";
		source += sql_warning;
		source += "\n\n";

		// set service variable
		String type = null;

		count = svcInfo.getServiceVariableCount();

		for (int i = 0; i < count; i++) {
			variable = svcInfo.getServiceVariable(i);
			if (variable != null) {
				variableid = variable.getId();
				type = variable.getType();
				if (variableid != null) {
					if (type != null && type.compareToIgnoreCase("Sql") == 0) {
						if (variable.getValue() != null) {
							// Each line of an Sql variable becomes its own string statement with a
							// literal \r\n appended. For example, id q with value "SELECT a\nFROM
							// t" yields q = "SELECT a\r\n"; then q += "FROM t\r\n";.
							StringTokenizer token = new StringTokenizer(variable.getValue().getString(), "\n");

							if (token.hasMoreTokens()) {
								source += ("	" + variableid + "  = \"" + token.nextToken() + "\\r\\n\";\n");
							}
							while (token.hasMoreTokens()) {
								source += ("	" + variableid + " += \"" + token.nextToken() + "\\r\\n\";\n");
							}
						}
						source += "\n";
					} else {
						// Non-Sql variables are read at request time from the incoming variable
						// list under their own id.
						source += ("	" + variableid + " = in_data.getVariableList().getValue(\"" + variableid
								+ "\");\n");
					}
				}
			}
		}

		String szInput = null;
		String szOutput = null;
		ServiceDataset dsSvc = null;

		count = svcInfo.getServiceDatasetCount();

		for (int i = 0; i < count; i++) {
			ServiceDataset svcDs = svcInfo.getServiceDataset(i);

			// Reserved datasets are skipped, and every other declared dataset is added to out_data
			// empty.
			if (!svcDs.isReserved()) {
				source += ("out_data.getDatasetList().addDataset(\"" + svcDs.getId() + "\", new Dataset());\n");
			}
		}

		source += "\n	";
		// The class name is matched ignoring case. A name matching none of the five templates adds
		// no template text, and the page goes straight to sending the response.
		if (svcInfo.getClassName().compareToIgnoreCase("SimpleSelect") == 0) {
			source += simple_select;
		} else if (svcInfo.getClassName().compareToIgnoreCase("Select") == 0) {
			source += select;
		} else if (svcInfo.getClassName().compareToIgnoreCase("SimpleTransaction") == 0) {
			source += simple_transaction;
		} else if (svcInfo.getClassName().compareToIgnoreCase("Transaction") == 0) {
			source += transaction;
		} else if (svcInfo.getClassName().compareToIgnoreCase("Free") == 0) {
			source += free;
		}

		source += "\n\n";
		source += "	/** RESPONSE **/\n";
		source += "	PlatformResponse platformRes = new PlatformResponse(response, platformReq);\n";
		source += "	platformRes.sendData(out_data);\n";
		source += "%>";

		try {
			File jspsrc = new File(servicePath + PlatformHelper.separator + jspfile);
			FileWriter writer = new FileWriter(jspsrc);

			writer.write(source);
			writer.flush();
			writer.close();

			// "OK" is set only after the JSP is written. Write failures are printed and leave the
			// result message unset here.
			setResultMessage(0, "OK");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same placeholder rewriting and binding as bindedStatement, but as a static method,
	 * so it can be called without a service instance. A placeholder whose name ends in some other
	 * character keeps that character in its name.
	 */
	public static PreparedStatement createStatement(Connection conn, PlatformData data, String sql, String dsname,
			int row) throws SQLException {
		if (conn == null || data == null || sql == null) {
			return null;
		}

		LinkedList paramList = new LinkedList();
		StringTokenizer ltoken = new StringTokenizer(sql, "\n");
		StringTokenizer ctoken = null;

		String paramId = null;
		Variant param = null;
		String queryString = new String();
		while (ltoken.hasMoreTokens()) {
			ctoken = new StringTokenizer(ltoken.nextToken().trim(), " ");
			while (ctoken.hasMoreTokens()) {
				paramId = ctoken.nextToken().trim();
				if (paramId.charAt(0) == ':') {
					param = null;
					paramId = paramId.substring(1);
					queryString += "? ";

					switch (paramId.charAt(paramId.length() - 1)) {
					case '(':
					case ')':
					case ',':
						queryString += paramId.charAt(paramId.length() - 1);
						paramId = paramId.substring(0, paramId.length() - 1);
						break;
					}

					Iterator iter = data.getVariableList().getMapIter();
					while (iter.hasNext()) {
						Map.Entry pairs = (Map.Entry) iter.next();
						String varId = (String) pairs.getKey();
						if (varId.compareToIgnoreCase(paramId) == 0) {
							param = (Variant) pairs.getValue();
						}
					}

					if (param == null) {
						Dataset dsTemp = data.getDatasetList().getDataset(dsname);
						if (dsTemp != null) {
							for (int idx = 0; idx < dsTemp.getColumnCount(); idx++) {
								String colId = dsTemp.getColumnID(idx);
								if (colId.compareToIgnoreCase(paramId) == 0) {
									param = dsTemp.getColumn(row, colId);
								}
							}
						} else {
							param = null;
						}
					}

					if (param != null) {
						paramList.add(param);
					} else {
						paramList.add(new Variant());
					}
				} else {
					queryString += (paramId + " ");
				}
			}
			queryString += "\r\n";
		}

		PreparedStatement stmt = conn.prepareStatement(queryString);
		for (int i = 0; i < paramList.size(); i++) {
			Variant var = (Variant) paramList.get(i);
			switch (var.getType()) {
			case Variant.VT_EMPTY:
				stmt.setNull(i + 1, Types.NULL);
				break;
			case Variant.VT_INT:
				if (var.getType() != Variant.VT_INT) {
					var.convertToType(Variant.VT_INT);
				}
				stmt.setInt(i + 1, var.getInteger());
				break;
			case Variant.VT_DOUBLE:
				if (var.getType() != Variant.VT_DOUBLE) {
					var.convertToType(Variant.VT_DOUBLE);
				}
				stmt.setDouble(i + 1, var.getDouble());
				break;
			case Variant.VT_CURRENCY:
				if (var.getType() != Variant.VT_CURRENCY) {
					var.convertToType(Variant.VT_CURRENCY);
				}
				stmt.setDouble(i + 1, var.getCurrency().doubleValue());
				break;
			case Variant.VT_DATE:
				if (var.getType() != Variant.VT_DATE) {
					var.convertToType(Variant.VT_DATE);
				}
				stmt.setDate(i + 1, new Date(var.getDate().getTime()));
				break;
			case Variant.VT_STRING:
				if (var.getType() != Variant.VT_STRING) {
					var.convertToType(Variant.VT_STRING);
				}
				stmt.setString(i + 1, var.getString());
				break;
			case Variant.VT_BINARY:
				if (var.getType() != Variant.VT_BINARY) {
					var.convertToType(Variant.VT_BINARY);
				}
				stmt.setBytes(i + 1, var.getBinary());
				break;
			case Variant.VT_OBJECT:
				if (var.getType() != Variant.VT_OBJECT) {
					var.convertToType(Variant.VT_OBJECT);
				}
				stmt.setObject(i + 1, var.getObject());
				break;
			default:
				stmt.setString(i + 1, var.toString());
				break;
			}
		}

		return stmt;
	}

	/**
	 * Repeats createStatement's parsing and binding line for line, so a change made to one method
	 * is not carried over to the other.
	 */
	public static PreparedStatement createStatementFromOrg(Connection conn, PlatformData data, String sql,
			String dsname, int row) throws SQLException {
		if (conn == null || data == null || sql == null) {
			return null;
		}

		LinkedList paramList = new LinkedList();
		StringTokenizer ltoken = new StringTokenizer(sql, "\n");
		StringTokenizer ctoken = null;

		String paramId = null;
		Variant param = null;
		String queryString = new String();
		while (ltoken.hasMoreTokens()) {
			ctoken = new StringTokenizer(ltoken.nextToken().trim(), " ");
			while (ctoken.hasMoreTokens()) {
				paramId = ctoken.nextToken().trim();
				if (paramId.charAt(0) == ':') {
					param = null;
					paramId = paramId.substring(1);
					queryString += "? ";

					switch (paramId.charAt(paramId.length() - 1)) {
					case '(':
					case ')':
					case ',':
						queryString += paramId.charAt(paramId.length() - 1);
						paramId = paramId.substring(0, paramId.length() - 1);
						break;
					}

					Iterator iter = data.getVariableList().getMapIter();
					while (iter.hasNext()) {
						Map.Entry pairs = (Map.Entry) iter.next();
						String varId = (String) pairs.getKey();
						if (varId.compareToIgnoreCase(paramId) == 0) {
							param = (Variant) pairs.getValue();
						}
					}

					if (param == null) {
						Dataset dsTemp = data.getDatasetList().getDataset(dsname);
						if (dsTemp != null) {
							for (int idx = 0; idx < dsTemp.getColumnCount(); idx++) {
								String colId = dsTemp.getColumnID(idx);
								if (colId.compareToIgnoreCase(paramId) == 0) {
									param = dsTemp.getColumn(row, colId);
								}
							}
						} else {
							param = null;
						}
					}

					if (param != null) {
						paramList.add(param);
					} else {
						paramList.add(new Variant());
					}
				} else {
					queryString += (paramId + " ");
				}
			}
			queryString += "\r\n";
		}

		PreparedStatement stmt = conn.prepareStatement(queryString);
		for (int i = 0; i < paramList.size(); i++) {
			Variant var = (Variant) paramList.get(i);
			switch (var.getType()) {
			case Variant.VT_EMPTY:
				stmt.setNull(i + 1, Types.NULL);
				break;
			case Variant.VT_INT:
				if (var.getType() != Variant.VT_INT) {
					var.convertToType(Variant.VT_INT);
				}
				stmt.setInt(i + 1, var.getInteger());
				break;
			case Variant.VT_DOUBLE:
				if (var.getType() != Variant.VT_DOUBLE) {
					var.convertToType(Variant.VT_DOUBLE);
				}
				stmt.setDouble(i + 1, var.getDouble());
				break;
			case Variant.VT_CURRENCY:
				if (var.getType() != Variant.VT_CURRENCY) {
					var.convertToType(Variant.VT_CURRENCY);
				}
				stmt.setDouble(i + 1, var.getCurrency().doubleValue());
				break;
			case Variant.VT_DATE:
				if (var.getType() != Variant.VT_DATE) {
					var.convertToType(Variant.VT_DATE);
				}
				stmt.setDate(i + 1, new Date(var.getDate().getTime()));
				break;
			case Variant.VT_STRING:
				if (var.getType() != Variant.VT_STRING) {
					var.convertToType(Variant.VT_STRING);
				}
				stmt.setString(i + 1, var.getString());
				break;
			case Variant.VT_BINARY:
				if (var.getType() != Variant.VT_BINARY) {
					var.convertToType(Variant.VT_BINARY);
				}
				stmt.setBytes(i + 1, var.getBinary());
				break;
			case Variant.VT_OBJECT:
				if (var.getType() != Variant.VT_OBJECT) {
					var.convertToType(Variant.VT_OBJECT);
				}
				stmt.setObject(i + 1, var.getObject());
				break;
			default:
				stmt.setString(i + 1, var.toString());
				break;
			}
		}

		return stmt;
	}

	/**
	 * Gives a row's status, preferring a "_RowStatus_" column value. It falls back to the
	 * dataset's own row status only when that column yields null. Returns null for a null dataset.
	 */
	public static String getInputRowStatus(Dataset dsIn, int row) {
		String status = null;
		if (dsIn == null) {
			return null;
		}

		status = dsIn.getColumnAsString(row, "_RowStatus_");
		if (status == null) {
			status = dsIn.getRowStatus(row);
		}

		return status;
	}
}
