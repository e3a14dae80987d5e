package com.bravavik.report.flex.domain;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One Global Settings tab parameter (a master setting) of a flex report template, with the values
 * it may take and the value chosen. Serializable without a declared serialVersionUID.
 */
public class FlexGlobalSettingsParamDTO implements Serializable {

	private String labelName;
	private String displayLabelName;
	private String lookup;
	private String parameterName;
	private String currentValue;
	private String fieldName;
	private String fieldType;
	private Long flags;
	private Long masterSettingObjectId;
	private String setTo;
	private Long helpId;
	private Long orderIndex;

	/**
	 * True for user defined report fields; udrType is then "ENCOUNTER" or "CHARGEITEM".
	 */
	private boolean udr;
	private String udrType;

	/**
	 * Key to description, filled in place by the DAO and kept in insertion order. Never null.
	 */
	private Map<String, String> listOfValues = new LinkedHashMap<String, String>();

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getDisplayLabelName() {
		return displayLabelName;
	}

	public void setDisplayLabelName(String displayLabelName) {
		this.displayLabelName = displayLabelName;
	}

	public String getLookup() {
		return lookup;
	}

	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public Long getFlags() {
		return flags;
	}

	public void setFlags(Long flags) {
		this.flags = flags;
	}

	public Long getMasterSettingObjectId() {
		return masterSettingObjectId;
	}

	public void setMasterSettingObjectId(Long masterSettingObjectId) {
		this.masterSettingObjectId = masterSettingObjectId;
	}

	public String getSetTo() {
		return setTo;
	}

	public void setSetTo(String setTo) {
		this.setTo = setTo;
	}

	public Long getHelpId() {
		return helpId;
	}

	public void setHelpId(Long helpId) {
		this.helpId = helpId;
	}

	public Long getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Long orderIndex) {
		this.orderIndex = orderIndex;
	}

	public boolean isUdr() {
		return udr;
	}

	public void setUdr(boolean udr) {
		this.udr = udr;
	}

	public String getUdrType() {
		return udrType;
	}

	public void setUdrType(String udrType) {
		this.udrType = udrType;
	}

	public Map<String, String> getListOfValues() {
		return listOfValues;
	}

}
