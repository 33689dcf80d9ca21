/*
 * STAND-IN: 리포트 관리자(RecordSet)의 프로시저가 쓰던 Oracle 서버의 커서 OUT 파라미터
 * (oracle.jdbc.OracleTypes.CURSOR) 대신, 같은 H2 데이터베이스 위에서 동작하는 작은 JDBC 드라이버다.
 * URL jdbc:h2cursor:XXX 는 jdbc:h2:XXX 로 접속하고, 접속과 CallableStatement 를 Proxy 로 감싼다.
 * - CallableStatement 의 파라미터 설정과 registerOutParameter 는 실행할 때까지 모아 둔다.
 * - 커서로 등록된 파라미터가 있으면 프로시저(ResultSet 을 돌려주는 H2 Java 함수 alias)를 IN 파라미터만으로
 *   실행하고, 커서 파라미터는 그 ResultSet 으로 읽힌다. 다른 OUT 파라미터 n 은 프로시저가 남긴
 *   H2 세션 변수 @OUTn 으로 읽힌다 (프로시저가 남기지 않았으면 NULL).
 * - 커서가 없으면 모든 호출을 H2 에 그대로 넘긴다.
 */
package oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleTypes;

/**
 * 커서 OUT 파라미터를 H2 에서 흉내내는 드라이버 (Oracle 서버 대체)
 */
public class H2CursorDriver implements Driver {
	/** 이 드라이버의 URL 접두어. 뒤는 H2 의 URL (jdbc:h2: 다음) 이다. */
	public static final String PREFIX = "jdbc:h2cursor:";

	static {
		try {
			DriverManager.registerDriver(new H2CursorDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		final Connection con = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length()), info);
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Connection.class},
			new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
					if (m.getName().equals("prepareCall"))
						return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {CallableStatement.class},
							new CallHandler(con, m, args));
					return call(con, m, args);
				}
			});
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	static Object call(Object target, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * prepareCall 이 돌려주는 CallableStatement
	 */
	static class CallHandler implements InvocationHandler {
		private static final Pattern CALL = Pattern.compile("call\\s+([\\w.$]+)", Pattern.CASE_INSENSITIVE);

		private final Connection con;
		private final Method prepare;
		private final Object[] prepareArgs;
		/** 실행 전까지 모아 둔 파라미터 설정과 OUT 등록 ({Method, args}) */
		private final List calls = new ArrayList();
		/** OUT 파라미터 번호 */
		private final Set outs = new HashSet();
		/** 커서 OUT 파라미터 번호 (0 이면 없음) */
		private Integer cursor = Integer.valueOf(0);
		private CallableStatement target;
		private ResultSet cursorRs;

		CallHandler(Connection con, Method prepare, Object[] prepareArgs) {
			this.con = con;
			this.prepare = prepare;
			this.prepareArgs = prepareArgs;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String name = m.getName();
			boolean register = name.equals("registerOutParameter");
			if (target == null && (register || name.startsWith("set")) && args != null && args.length >= 2
					&& args[0] instanceof Integer) {
				if (register) {
					outs.add(args[0]);
					if (((Integer) args[1]).intValue() == OracleTypes.CURSOR)
						cursor = (Integer) args[0];
				}
				calls.add(new Object[] {m, args});
				return null;
			}
			if (cursor.intValue() == 0) {
				if (target == null) {
					target = (CallableStatement) call(con, prepare, prepareArgs);
					for (Iterator it = calls.iterator(); it.hasNext();) {
						Object[] c = (Object[]) it.next();
						call(target, (Method) c[0], (Object[]) c[1]);
					}
				}
				return call(target, m, args);
			}
			if (name.equals("execute") || name.equals("executeQuery")) {
				runProcedure();
				return name.equals("execute") ? (Object) Boolean.FALSE : cursorRs;
			}
			if (target == null && name.equals("close"))
				return null;
			if (args != null && args.length == 1 && name.startsWith("get") && outs.contains(args[0]))
				return args[0].equals(cursor) ? cursorRs : outValue(m, args);
			// 프로시저의 결과는 커서 파라미터로만 나온다
			if (name.equals("getResultSet"))
				return null;
			if (name.equals("getMoreResults"))
				return Boolean.FALSE;
			return call(target, m, args);
		}

		/** IN 파라미터만으로 프로시저를 실행한다 */
		private void runProcedure() throws Throwable {
			Matcher procedure = CALL.matcher((String) prepareArgs[0]);
			if (!procedure.find())
				throw new SQLException("프로시저 호출이 아닙니다: " + prepareArgs[0]);
			// 원래 번호 -> IN 파라미터만의 번호
			Map in = new TreeMap();
			for (Iterator it = calls.iterator(); it.hasNext();) {
				Object[] c = (Object[]) it.next();
				Object index = ((Object[]) c[1])[0];
				if (!outs.contains(index))
					in.put(index, null);
			}
			StringBuffer sql = new StringBuffer("CALL ").append(procedure.group(1)).append('(');
			int n = 0;
			for (Iterator it = in.keySet().iterator(); it.hasNext();) {
				in.put(it.next(), Integer.valueOf(++n));
				sql.append(n > 1 ? ", ?" : "?");
			}
			target = con.prepareCall(sql.append(')').toString());
			for (Iterator it = calls.iterator(); it.hasNext();) {
				Object[] c = (Object[]) it.next();
				Object[] args = ((Object[]) c[1]).clone();
				if (in.containsKey(args[0])) {
					args[0] = in.get(args[0]);
					call(target, (Method) c[0], args);
				}
			}
			cursorRs = target.executeQuery();
		}

		/** 프로시저가 세션 변수 @OUTn 에 남긴 값 */
		private Object outValue(Method m, Object[] args) throws Throwable {
			Statement st = con.createStatement();
			try {
				ResultSet rs = st.executeQuery("SELECT @OUT" + args[0]);
				rs.next();
				return call(rs, ResultSet.class.getMethod(m.getName(), m.getParameterTypes()), new Object[] {Integer.valueOf(1)});
			} finally {
				st.close();
			}
		}
	}
}
