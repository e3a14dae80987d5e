package com.bravavik.report.viewgenerator.domain;

/**
 * A table of the HCM database, or a parenthesised inline view, as it stands in a FROM clause
 * under its alias.
 */
public class HCMDatabaseTable {

	private String name;
	private String alias;

	public HCMDatabaseTable(String strName, String strAlias) {
		name = strName;
		alias = strAlias;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * The FROM clause text: the name followed by the alias, e.g. "ENCOUNTER E" or
	 * "(SELECT ... ) V".
	 */
	public String getNameWithAlias() {
		return name + " " + alias;
	}
}
