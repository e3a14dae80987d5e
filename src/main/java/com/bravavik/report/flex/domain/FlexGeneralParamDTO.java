/*
 * Carries one parameter's settings as plain mutable properties with no checks: each object field
 * starts null and setEachGroup starts false until a setter runs, while listOfValues is created
 * with the object. The value map has no setter, so callers change its entries through the getter
 * instead of replacing it.
 */
package com.bravavik.report.flex.domain;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One General tab parameter of a flex report template, with the values it may take and the value
 * chosen. Serializable without a declared serialVersionUID.
 */
public class FlexGeneralParamDTO implements Serializable {

	private Long rptGeneralObjectId;
	private String labelName;
	private String formulaDestination;
	/**
	 * Primitive, so an object never given a value reports false rather than null.
	 */
	private boolean setEachGroup;
	private String setTo;
	/**
	 * Like the other Long ids here, this stays null until set, so callers that unbox it must check
	 * first.
	 */
	private Long helpId;
	private String functionType;
	private Long rptDictionaryId;
	private String defaultSelection;
	private String currentValue;
	private String fieldName;
	private String fieldType;

	/**
	 * Key to description, filled in place by the DAO and kept in insertion order. Never null.
	 */
	private Map<String, String> listOfValues = new LinkedHashMap<String, String>();

	public Long getRptGeneralObjectId() {
		return rptGeneralObjectId;
	}

	public void setRptGeneralObjectId(Long rptGeneralObjectId) {
		this.rptGeneralObjectId = rptGeneralObjectId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getFormulaDestination() {
		return formulaDestination;
	}

	public void setFormulaDestination(String formulaDestination) {
		this.formulaDestination = formulaDestination;
	}

	public boolean isSetEachGroup() {
		return setEachGroup;
	}

	public void setSetEachGroup(boolean setEachGroup) {
		this.setEachGroup = setEachGroup;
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

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public Long getRptDictionaryId() {
		return rptDictionaryId;
	}

	public void setRptDictionaryId(Long rptDictionaryId) {
		this.rptDictionaryId = rptDictionaryId;
	}

	public String getDefaultSelection() {
		return defaultSelection;
	}

	public void setDefaultSelection(String defaultSelection) {
		this.defaultSelection = defaultSelection;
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

	/**
	 * Returns the map itself, not a copy: entries a caller puts or removes change this object, and
	 * iteration yields them in the order they were first put, so re-putting a key keeps its place.
	 */
	public Map<String, String> getListOfValues() {
		return listOfValues;
	}

}
