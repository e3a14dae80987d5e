package standin.oracle;

import java.lang.reflect.InvocationHandler;
import java.math.BigDecimal;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * STAND-IN for the Oracle database and its JDBC driver, which cannot be had here.
 *
 * A JDBC driver for URLs "jdbc:oracle-standin:&lt;H2 database&gt;" (e.g.
 * "jdbc:oracle-standin:file:./data/report" or "jdbc:oracle-standin:mem:test") that hands every
 * call on to an H2 database in Oracle mode. H2 already does sequences (x.nextval), dual, rownum,
 * NVL, DECODE, TO_CHAR and '' as NULL; for every statement sent through prepareStatement,
 * prepareCall, Statement.execute* and addBatch, this driver bridges only what H2 lacks:
 * - ":1, :2 ..." bind markers become "?";
 * - INNER and OUTER, which Oracle takes as plain names (e.g. table aliases), are quoted as names
 *   unless a JOIN follows;
 * - Oracle's outer-join marker "(+)" becomes ANSI LEFT JOIN (see {@link OuterJoinRewriter});
 * - TO_NUMBER(text) is added to the database as a function;
 * - PreparedStatement.executeQuery() on an INSERT, UPDATE, DELETE or MERGE runs it and returns
 *   an empty result set, as Oracle's driver does.
 */
public class OracleStandInDriver implements Driver {

	public static final String PREFIX = "jdbc:oracle-standin:";
	private static final Set<String> SQL_METHODS = new HashSet<String>(Arrays.asList("prepareStatement",
			"prepareCall", "execute", "executeQuery", "executeUpdate", "executeLargeUpdate", "addBatch"));
	private static final String H2_SETTINGS = ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;DB_CLOSE_DELAY=-1";

	static {
		try {
			DriverManager.registerDriver(new OracleStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection h2 = new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()) + H2_SETTINGS, info);
		Statement statement = h2.createStatement();
		statement.execute("CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR \"" + OracleStandInDriver.class.getName() + ".toNumber\"");
		statement.close();
		return (Connection) wrap(Connection.class, h2, null);
	}

	/** Oracle's TO_NUMBER(text), which H2 lacks. */
	public static BigDecimal toNumber(String text) {
		return text == null ? null : new BigDecimal(text.trim());
	}

	/** Turns Oracle SQL into SQL that H2 runs: bind markers, INNER/OUTER names and outer joins. */
	static String translate(String sql) {
		if (sql == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(sql.length());
		boolean inQuote = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				inQuote = !inQuote;
			}
			if (!inQuote && c == ':' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1))) {
				while (i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1))) {
					i++;
				}
				out.append('?');
			} else if (!inQuote && Character.isLetter(c) && (i == 0 || !isWordPart(sql.charAt(i - 1)))) {
				int end = i;
				while (end < sql.length() && isWordPart(sql.charAt(end))) {
					end++;
				}
				String word = sql.substring(i, end);
				if ((word.equalsIgnoreCase("INNER") || word.equalsIgnoreCase("OUTER"))
						&& !sql.substring(end).trim().toUpperCase().startsWith("JOIN")) {
					out.append('"').append(word.toUpperCase()).append('"');
				} else {
					out.append(word);
				}
				i = end - 1;
			} else {
				out.append(c);
			}
		}
		return OuterJoinRewriter.rewrite(out.toString());
	}

	private static boolean isWordPart(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
	}

	private static boolean isDml(String sql) {
		String head = sql.trim().toUpperCase();
		return head.startsWith("INSERT") || head.startsWith("UPDATE") || head.startsWith("DELETE")
				|| head.startsWith("MERGE");
	}

	/**
	 * Wraps a connection or statement of H2 so that the SQL it is given is translated first.
	 * sql is the (translated) text of a prepared statement, null otherwise.
	 */
	private static Object wrap(Class<?> type, final Object target, final String sql) {
		return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String name = method.getName();
						Class<?>[] types = method.getParameterTypes();
						if (types.length > 0 && types[0] == String.class && SQL_METHODS.contains(name)) {
							args[0] = translate((String) args[0]);
						}
						if (sql != null && name.equals("executeQuery") && types.length == 0 && isDml(sql)) {
							((PreparedStatement) target).executeUpdate();
							Connection conn = ((Statement) target).getConnection();
							return conn.createStatement().executeQuery("SELECT 1 FROM dual WHERE 1 = 0");
						}
						Object result;
						try {
							result = method.invoke(target, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if (name.equals("prepareCall")) {
							return wrap(CallableStatement.class, result, (String) args[0]);
						}
						if (name.equals("prepareStatement")) {
							return wrap(PreparedStatement.class, result, (String) args[0]);
						}
						if (name.equals("createStatement")) {
							return wrap(Statement.class, result, null);
						}
						return result;
					}
				});
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
