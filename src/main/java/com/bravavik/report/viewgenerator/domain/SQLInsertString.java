package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates an SQL insert statement whose rows come from a select statement.
 */
public class SQLInsertString extends RGReportGenerator {

	/** table name */
	private String tableName;
	/** columns to fill, in the order of the select list */
	private List<String> columns;
	/** select statement giving the rows */
	private SQLSelectString selectStatement;

	public SQLInsertString() {
		super();
		this.columns = new ArrayList<String>();
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void addColumn(String strColumn) {
		this.columns.add(strColumn);
	}

	public void setSelectStatement(SQLSelectString selectStatement) {
		this.selectStatement = selectStatement;
	}

	/** Return this SQL insert statement as a string. */
	public String asString() {
		String asString;

		asString = "INSERT INTO " + this.tableName;

		// buildCommaString takes the first entry out of the list it is given, so it gets a copy.
		asString += CR_LF + TAB + "(" + buildCommaString(new ArrayList<String>(this.columns)) + ")";

		asString += CR_LF + this.selectStatement.asString();

		return asString;
	}

}
