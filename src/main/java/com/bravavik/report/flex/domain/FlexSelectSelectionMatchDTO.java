package com.bravavik.report.flex.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The match tool selections of one Select tab item, one entry per saved RPTInstanceMatch row, kept
 * in parallel lists read by index. Serializable without a declared serialVersionUID.
 */
public class FlexSelectSelectionMatchDTO implements Serializable {

	/**
	 * How the characters are matched. The text is both the stored aRange text and the condition
	 * operator.
	 */
	public enum MatchType {
		STARTS_WITH("starts with"),
		CONTAINS("contains"),
		ENDS_WITH("ends with"),
		MATCHES_EXACTLY("matches exactly");

		private final String match;

		private MatchType(String match) {
			this.match = match;
		}

		public String getMatch() {
			return match;
		}

		/**
		 * Returns the constant whose text matches the stored text, ignoring case, or null.
		 */
		public static MatchType getByName(String name) {
			for (MatchType matchType : values()) {
				if (matchType.match.equalsIgnoreCase(name)) {
					return matchType;
				}
			}
			return null;
		}
	}

	private boolean populated;
	private List<String> optionTypes = new ArrayList<String>();
	private List<String> dbFields = new ArrayList<String>();
	private List<MatchType> cboThats = new ArrayList<MatchType>();
	private List<String> txtTheChars = new ArrayList<String>();
	private List<Boolean> ignoreCapits = new ArrayList<Boolean>();

	/**
	 * Appends one entry. The entry matches on dbFieldName as saved, so codeName ("Code" or
	 * "Name") and keyName are not kept.
	 */
	public void addSelection(String optionType, String codeName, MatchType matchType, String rangeValue,
			boolean ignoreCapital, String dbFieldName, String keyName) {
		optionTypes.add(optionType);
		dbFields.add(dbFieldName);
		cboThats.add(matchType);
		txtTheChars.add(rangeValue);
		ignoreCapits.add(Boolean.valueOf(ignoreCapital));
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

	public List<MatchType> getCboThats() {
		return cboThats;
	}

	public List<String> getTxtTheChars() {
		return txtTheChars;
	}

	public List<Boolean> getIgnoreCapits() {
		return ignoreCapits;
	}

}
