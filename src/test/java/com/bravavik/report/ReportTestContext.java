package com.bravavik.report;

import java.sql.Connection;
import java.sql.DriverManager;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * The program's own Spring context on a new stand-in database that already holds the report
 * tables and the test data when the context starts, as a database in use does.
 */
public class ReportTestContext {

	private static int databases;

	public static ClassPathXmlApplicationContext create(String... dataScripts) throws Exception {
		String url = "jdbc:oracle-standin:mem:test" + (++databases);
		System.setProperty("report.db.url", url);
		Class.forName("standin.oracle.OracleStandInDriver");
		Connection conn = DriverManager.getConnection(url, "report", "report");
		try {
			ScriptUtils.executeSqlScript(conn, new ClassPathResource("schema.sql"));
			for (String script : dataScripts) {
				ScriptUtils.executeSqlScript(conn, new ClassPathResource(script));
			}
		} finally {
			conn.close();
		}
		return new ClassPathXmlApplicationContext("applicationContext.xml");
	}
}
