/*
 * Holds one filterable field's description together with its three selection holders. The holders
 * are created with the object and never replaced, so callers add selections through the getters.
 * The populated flag here is separate from each holder's own flag and changes only through
 * setPopulated. Identity rests only on objectId, so items can serve in sets and as map keys by
 * that id.
 */
package com.bravavik.report.flex.domain;

import java.io.Serializable;

/**
 * One Select tab item of a flex report: a report dictionary field the report rows can be filtered
 * on, with the selections made through the all, match and value tools. Two items are equal when
 * they have the same dictionary object id. Serializable without a declared serialVersionUID.
 */
public class FlexSelectParamDTO implements Serializable {

	/**
	 * The only field that equals and hashCode read. If it changes while the item sits in a HashSet
	 * or HashMap, the item stays filed under its old hash and is no longer found.
	 */
	private Long objectId;
	private String parentName;
	private String keyName;
	private String aliasName;
	private String fieldName;
	private String description;
	private String lookup;
	private String fieldType;
	private String reportType;
	private String pickListOrderBy;
	private boolean cbField;
	private boolean allowNullSelection;
	private boolean isRequiredForExists;

	/**
	 * True once selections are saved for this item.
	 */
	private Boolean populated = Boolean.FALSE;

	/**
	 * The three tools' selections, each empty until its addSelection is called.
	 */
	private FlexSelectSelectionAllDTO itemSelections = new FlexSelectSelectionAllDTO();
	private FlexSelectSelectionMatchDTO matchSelections = new FlexSelectSelectionMatchDTO();
	private FlexSelectSelectionExceptionDTO valueSelections = new FlexSelectSelectionExceptionDTO();

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLookup() {
		return lookup;
	}

	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getPickListOrderBy() {
		return pickListOrderBy;
	}

	public void setPickListOrderBy(String pickListOrderBy) {
		this.pickListOrderBy = pickListOrderBy;
	}

	public boolean isCbField() {
		return cbField;
	}

	public void setCbField(boolean cbField) {
		this.cbField = cbField;
	}

	public boolean getAllowNullSelection() {
		return allowNullSelection;
	}

	public void setAllowNullSelection(boolean allowNullSelection) {
		this.allowNullSelection = allowNullSelection;
	}

	/**
	 * Named with get and the full field name, so bean introspection sees a property called
	 * isRequiredForExists rather than requiredForExists.
	 */
	public boolean getIsRequiredForExists() {
		return isRequiredForExists;
	}

	public void setIsRequiredForExists(boolean isRequiredForExists) {
		this.isRequiredForExists = isRequiredForExists;
	}

	/**
	 * Boxed, so setPopulated(null) is accepted, and unboxing the result then throws
	 * NullPointerException. Otherwise the field starts as FALSE.
	 */
	public Boolean getPopulated() {
		return populated;
	}

	public void setPopulated(Boolean populated) {
		this.populated = populated;
	}

	public FlexSelectSelectionAllDTO getItemSelections() {
		return itemSelections;
	}

	public FlexSelectSelectionMatchDTO getMatchSelections() {
		return matchSelections;
	}

	public FlexSelectSelectionExceptionDTO getValueSelections() {
		return valueSelections;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof also admits subclasses and rejects null, so comparing with null returns
		// false.
		if (!(obj instanceof FlexSelectParamDTO)) {
			return false;
		}
		Long otherId = ((FlexSelectParamDTO) obj).objectId;
		// Two items with null ids are equal; otherwise the ids are compared by value. For example,
		// ids 42 and 42 are equal even when every other field differs.
		return objectId == null ? otherId == null : objectId.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Matches equals: a null id hashes to 0, the same as an id of 0, and id 42 hashes to 42
		// because Long.hashCode folds the high and low halves together.
		return objectId == null ? 0 : objectId.hashCode();
	}

}
