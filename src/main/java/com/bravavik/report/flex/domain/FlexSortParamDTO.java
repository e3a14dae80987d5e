package com.bravavik.report.flex.domain;

import java.io.Serializable;

/**
 * One Sort tab item of a flex report: a report dictionary field that the report can be grouped
 * and sorted by, with its display, rank and limit settings. Two items are equal when they have the
 * same dictionary object id. Serializable without a declared serialVersionUID.
 */
public class FlexSortParamDTO implements Serializable {

	/**
	 * How a group is shown, read back with valueOf from the stored DisplayMethod column: code
	 * only, name only, or code and name.
	 */
	public enum DisplayMethod {
		CD, NM, CDNM
	}

	/**
	 * The column a group is ordered by when it is not ranked, read back with valueOf from the
	 * upper-cased stored OrderNoRank column ("Code" or "Name").
	 */
	public enum OrderByColumn {
		CODE, NAME
	}

	/**
	 * Group order: a stored GroupOrder of "A" is ASC and anything else DESC. The text is what
	 * getOrder returns.
	 */
	public enum GroupOrder {
		ASC("Ascending"), DESC("Descending");

		private final String text;

		private GroupOrder(String text) {
			this.text = text;
		}
	}

	/**
	 * Which groups a limit keeps. The text is the stored LimitTo text and what getLinitToStr
	 * returns; the report generator compares it ignoring case.
	 */
	public enum LimitTo {
		NONE("none"),
		TOP("Top"),
		BOTTOM("Bottom"),
		EXCLUDE_TOP_AND_BOTTOM("Exclude Top and Bottom"),
		GREATER_THAN_OR_EQUAL_TO("Greater than or equal to"),
		LESS_THAN_OR_EQUAL_TO("Less than or equal to"),
		BETWEEN_AND_EXCLUDING("Between and excluding");

		private final String text;

		private LimitTo(String text) {
			this.text = text;
		}

		/**
		 * Returns the constant whose text matches the stored text, ignoring case, or null.
		 */
		public static LimitTo get(String text) {
			for (LimitTo limitTo : values()) {
				if (limitTo.text.equalsIgnoreCase(text)) {
					return limitTo;
				}
			}
			return null;
		}
	}

	private Long objectId;
	private String parentName;
	private String keyName;
	private String aliasName;
	private String fieldName;
	private String description;
	private String fieldType;
	private String reportType;
	private String pickListOrderBy;
	private boolean cbField;
	private Boolean useConsolidateCodeSetting = Boolean.FALSE;

	/**
	 * The group level, 1 being the outermost. Unset (null) until read from the template or the
	 * saved instance.
	 */
	private Integer orderBy;
	private Boolean selected = Boolean.FALSE;

	/**
	 * The key name of an item the template marks as selected, else empty.
	 */
	private String defaultSortKeyName = "";

	private DisplayMethod displayMethod;
	private GroupOrder columnOrder;
	private OrderByColumn orderNoRank;
	private boolean subTotal;
	private boolean visible;
	private boolean pageBreak;

	private Boolean rankExists = Boolean.FALSE;
	private String rankBy;

	private Boolean limitExists = Boolean.FALSE;
	private String limitBy;
	private LimitTo limitTo = LimitTo.NONE;
	private double limitLowerValue;
	private double limitUpperValue;
	private Boolean limitIsPercent = Boolean.FALSE;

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

	public Boolean getUseConsolidateCodeSetting() {
		return useConsolidateCodeSetting;
	}

	public void setUseConsolidateCodeSetting(Boolean useConsolidateCodeSetting) {
		this.useConsolidateCodeSetting = useConsolidateCodeSetting;
	}

	public Integer getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Integer orderBy) {
		this.orderBy = orderBy;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public String getDefaultSortKeyName() {
		return defaultSortKeyName;
	}

	public void setDefaultSortKeyName(String defaultSortKeyName) {
		this.defaultSortKeyName = defaultSortKeyName;
	}

	public DisplayMethod getDisplayMethod() {
		return displayMethod;
	}

	public void setDisplayMethod(DisplayMethod displayMethod) {
		this.displayMethod = displayMethod;
	}

	public boolean shouldDisplayCodeOnly() {
		return displayMethod == DisplayMethod.CD;
	}

	public boolean shouldDisplayNameOnly() {
		return displayMethod == DisplayMethod.NM;
	}

	public boolean shouldDisplayCodeAndName() {
		return displayMethod == DisplayMethod.CDNM;
	}

	public GroupOrder getColumnOrder() {
		return columnOrder;
	}

	public void setColumnOrder(GroupOrder columnOrder) {
		this.columnOrder = columnOrder;
	}

	/**
	 * The group order as text, "Ascending" or "Descending", or null while unset.
	 */
	public String getOrder() {
		return columnOrder == null ? null : columnOrder.text;
	}

	/**
	 * Sets the group order from its text; a text that is neither "Ascending" nor "Descending"
	 * leaves it unset.
	 */
	public void setOrder(String order) {
		columnOrder = null;
		for (GroupOrder groupOrder : GroupOrder.values()) {
			if (groupOrder.text.equals(order)) {
				columnOrder = groupOrder;
			}
		}
	}

	public OrderByColumn getOrderNoRank() {
		return orderNoRank;
	}

	public void setOrderNoRank(OrderByColumn orderNoRank) {
		this.orderNoRank = orderNoRank;
	}

	public boolean shouldOrderByCode() {
		return orderNoRank == OrderByColumn.CODE;
	}

	public boolean isSubTotal() {
		return subTotal;
	}

	public void setSubTotal(boolean subTotal) {
		this.subTotal = subTotal;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isPageBreak() {
		return pageBreak;
	}

	public void setPageBreak(boolean pageBreak) {
		this.pageBreak = pageBreak;
	}

	public Boolean getRankExists() {
		return rankExists;
	}

	public void setRankExists(Boolean rankExists) {
		this.rankExists = rankExists;
	}

	public String getRankBy() {
		return rankBy;
	}

	public void setRankBy(String rankBy) {
		this.rankBy = rankBy;
	}

	public Boolean getLimitExists() {
		return limitExists;
	}

	public void setLimitExists(Boolean limitExists) {
		this.limitExists = limitExists;
	}

	public String getLimitBy() {
		return limitBy;
	}

	public void setLimitBy(String limitBy) {
		this.limitBy = limitBy;
	}

	public LimitTo getLimitTo() {
		return limitTo;
	}

	public void setLimitTo(LimitTo limitTo) {
		this.limitTo = limitTo;
	}

	/**
	 * The limit as text, as the report generator reads it; null when the limit is unset.
	 */
	public String getLinitToStr() {
		return limitTo == null ? null : limitTo.text;
	}

	public double getLimitLowerValue() {
		return limitLowerValue;
	}

	public void setLimitLowerValue(double limitLowerValue) {
		this.limitLowerValue = limitLowerValue;
	}

	public double getLimitUpperValue() {
		return limitUpperValue;
	}

	public void setLimitUpperValue(double limitUpperValue) {
		this.limitUpperValue = limitUpperValue;
	}

	public Boolean getLimitIsPercent() {
		return limitIsPercent;
	}

	public void setLimitIsPercent(Boolean limitIsPercent) {
		this.limitIsPercent = limitIsPercent;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FlexSortParamDTO)) {
			return false;
		}
		Long otherId = ((FlexSortParamDTO) obj).objectId;
		return objectId == null ? otherId == null : objectId.equals(otherId);
	}

	@Override
	public int hashCode() {
		return objectId == null ? 0 : objectId.hashCode();
	}

}
