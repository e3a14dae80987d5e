package com.bravavik.report.standard.domain;

/**
 * One choice of a combo or list parameter: its code, its description, and whether the code is
 * shown in front of the description.
 */
public class ParamAvailableValue {

	private String code;
	private String description;
	private boolean prependCodeToDescription;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isPrependCodeToDescription() {
		return prependCodeToDescription;
	}

	public void setPrependCodeToDescription(boolean prependCodeToDescription) {
		this.prependCodeToDescription = prependCodeToDescription;
	}

	@Override
	public String toString() {
		return code + " " + description;
	}
}
