package com.bravavik.report.flex.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The value tool selections of one Select tab item, one entry per saved RPTInstanceEx row, kept in
 * parallel lists read by index. Serializable without a declared serialVersionUID.
 */
public class FlexSelectSelectionExceptionDTO implements Serializable {

	/**
	 * How the value is compared. The text is both the stored aRange text and the condition
	 * operator.
	 */
	public enum ValueMatchType {
		EQUAL_TO("equal to"),
		NOT_EQUAL_TO("not equal to"),
		GREATER_THAN("greater than"),
		LESS_THAN("less than"),
		GREATER_THAN_OR_EQUAL_TO("greater than or equal to"),
		LESS_THAN_OR_EQUAL_TO("less than or equal to"),
		BETWEEN_INCLUDING("between including"),
		BETWEEN_EXCLUDING("between excluding"),
		OUTSIDE("outside"),
		EQUAL_TO_OR_NULL("equal to or null"),
		IS_NULL("is null");

		private final String valueMatch;

		private ValueMatchType(String valueMatch) {
			this.valueMatch = valueMatch;
		}

		public String getValueMatch() {
			return valueMatch;
		}

		/**
		 * Returns the constant whose text matches the stored text, ignoring case, or null.
		 */
		public static ValueMatchType getByName(String name) {
			for (ValueMatchType valueMatchType : values()) {
				if (valueMatchType.valueMatch.equalsIgnoreCase(name)) {
					return valueMatchType;
				}
			}
			return null;
		}
	}

	private boolean populated;
	private List<String> optionTypes = new ArrayList<String>();
	private List<String> dbFields = new ArrayList<String>();
	private List<ValueMatchType> cboIs = new ArrayList<ValueMatchType>();
	private List<String> criteria2s = new ArrayList<String>();
	private List<String> criteria3s = new ArrayList<String>();

	/**
	 * Appends one entry; criteriaStart and criteriaEnd become the condition's two operands.
	 * keyName is not kept.
	 */
	public void addSelection(String optionType, ValueMatchType valueMatchType, String criteriaStart,
			String criteriaEnd, String dbFieldName, String keyName) {
		optionTypes.add(optionType);
		cboIs.add(valueMatchType);
		criteria2s.add(criteriaStart);
		criteria3s.add(criteriaEnd);
		dbFields.add(dbFieldName);
		populated = true;
	}

	public boolean isPopulated() {
		return populated;
	}

	/**
	 * "AND", "AND NOT", "OR" or "OR NOT".
	 */
	public List<String> getOptionTypes() {
		return optionTypes;
	}

	public List<String> getDbFields() {
		return dbFields;
	}

	public List<ValueMatchType> getCboIs() {
		return cboIs;
	}

	public List<String> getCriteria2s() {
		return criteria2s;
	}

	public List<String> getCriteria3s() {
		return criteria3s;
	}

}
