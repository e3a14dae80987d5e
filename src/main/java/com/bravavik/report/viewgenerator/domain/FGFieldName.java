/*
 * Plain mutable holder for four strings that name a description field and its table and a sort
 * field and its table; nothing here validates, links or derives them.
 */
package com.bravavik.report.viewgenerator.domain;

public class FGFieldName {
	private String descField;
	private String descTable;
	private String sortField;
	private String sortTable;
	/**
	 * Leaves all four names null until their setters run.
	 */
	public FGFieldName() {}
	//getters and setters
	public String getDescField() {
		return descField;
	}
	public void setDescField(String descField) {
		this.descField = descField;
	}
	public String getDescTable() {
		return descTable;
	}
	public void setDescTable(String descTable) {
		this.descTable = descTable;
	}
	public String getSortField() {
		return sortField;
	}
	public void setSortField(String sortField) {
		this.sortField = sortField;
	}
	public String getSortTable() {
		return sortTable;
	}
	public void setSortTable(String sortTable) {
		this.sortTable = sortTable;
	}
	//end of getters and setters
}
