package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates an SQL delete statement.
 */
public class SQLDeleteString extends RGReportGenerator {

	/** table name, optionally followed by an alias */
	private String tableName;
	/** where clause */
	private List<String> whereClause;

	public SQLDeleteString() {
		super();
		this.whereClause = new ArrayList<String>();
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void addToWhereClause(String strCondition) {
		this.whereClause.add(strCondition);
	}

	/** Return this SQL delete statement as a string. */
	public String asString() {
		String asString;

		asString = "DELETE FROM " + this.tableName;

		// With no conditions no WHERE is written, so the statement deletes every row of the table.
		if (this.whereClause.size() > 0) {
			asString += CR_LF + " WHERE ";
			// buildString takes the first entry out of the list it is given, so it gets a copy.
			asString += CR_LF + TAB + buildString(new ArrayList<String>(this.whereClause), " AND ");
		}

		return asString;
	}

}
