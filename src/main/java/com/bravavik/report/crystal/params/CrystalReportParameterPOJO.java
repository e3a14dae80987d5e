/*
 * Holds one report parameter as filled by readParameter: its name, description, data type,
 * optional default and the report's total parameter count. main reads the name, description, type
 * and default to build its insert statement.
 */
package com.bravavik.report.crystal.params;

import com.bravavik.report.standard.domain.DataTypeEnum;

public class CrystalReportParameterPOJO {

	private String parameterName;
	private String parameterDescription;
	/**
	 * readParameter leaves reportName and parameterIndex unset, so they stay null and 0 unless
	 * another caller sets them.
	 */
	private String reportName;
	private int parameterIndex;
	/**
	 * Null when the report gives no default or when its first default is a range value.
	 */
	private String paramDefaultValue;
	private DataTypeEnum type;
	private int totalParameterCount;
	

	public String getParameterName() {
		return parameterName;
	}
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public int getParameterIndex() {
		return parameterIndex;
	}
	public void setParameterIndex(int parameterIndex) {
		this.parameterIndex = parameterIndex;
	}
	public String getParamDefaultValue() {
		return paramDefaultValue;
	}
	public void setParamDefaultValue(String paramDefaultValue) {
		this.paramDefaultValue = paramDefaultValue;
	}
	public DataTypeEnum getType() {
		return type;
	}
	public void setType(DataTypeEnum type) {
		this.type = type;
	}
	public String getParameterDescription() {
		return parameterDescription;
	}
	public void setParameterDescription(String parameterDescription) {
		this.parameterDescription = parameterDescription;
	}
	public int getTotalParameterCount() {
		return totalParameterCount;
	}
	public void setTotalParameterCount(int totalParameterCount) {
		this.totalParameterCount = totalParameterCount;
	}
	
	

}
