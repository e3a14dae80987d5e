/*
 * Holds the parts of an SQL UPDATE statement: a table name plus lists of assignment and condition
 * strings. These are filled through the add methods or setters, then joined into statement text by
 * asString.
 */
package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encapsulates an SQL update statement.
 */
public class SQLUpdateString extends RGReportGenerator {

	/** table name */
	private String tableName;
	/** set clause */
	private List<String> setClause;
	/** where clause */
	private List<String> whereClause;

	public SQLUpdateString() {
		super();
		// Both lists start empty, so the add methods work without calling a setter first.
		this.setClause = new ArrayList<String>();
		this.whereClause = new ArrayList<String>();
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<String> getSetClause() {
		return setClause;
	}

	public void setSetClause(List<String> setClause) {
		this.setClause = setClause;
	}

	public List<String> getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(List<String> whereClause) {
		this.whereClause = whereClause;
	}

	public void addToSetClause(String strAssignment) {
		this.setClause.add(strAssignment);
	}

	public void addToWhereClause(String strCondition) {
		this.whereClause.add(strCondition);
	}

	/** Return whether or not there are any set clauses. */
	public boolean setClauseIsEmpty() {
		if (this.setClause.isEmpty()) {
			return true;
		} else {
			return false;
		}

	}

	/** Return this SQL update statement as a string. */
	public String asString() {
		String asString;

		// The constructor does not set tableName, so it must be set before this call; otherwise
		// the text reads "UPDATE null".
		asString = "UPDATE " + this.tableName;

		// SET is written even when setClause is empty, so callers can check setClauseIsEmpty
		// first.
		asString += CR_LF + " SET ";
		asString += CR_LF + TAB + buildCommaString(this.setClause);

		// Without any condition, no WHERE section is written and the statement updates every row
		// of the table.
		if (this.whereClause.size() > 0) {
			asString += CR_LF + " WHERE ";
			asString += CR_LF + TAB + buildString(this.whereClause, " AND ");
		}

		return asString;
	}

}
