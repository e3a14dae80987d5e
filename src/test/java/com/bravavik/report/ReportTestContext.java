package com.bravavik.report;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * The program's own Spring context on a new, empty stand-in database, loaded with test data.
 */
public class ReportTestContext {

	private static int databases;

	public static ClassPathXmlApplicationContext create(String... dataScripts) throws Exception {
		System.setProperty("report.db.url", "jdbc:oracle-standin:mem:test" + (++databases));
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		Connection conn = context.getBean(DataSource.class).getConnection();
		try {
			for (String script : dataScripts) {
				ScriptUtils.executeSqlScript(conn, new ClassPathResource(script));
			}
		} finally {
			conn.close();
		}
		return context;
	}
}
