package com.bravavik.report.flex.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The all tool selections of one Select tab item, one entry per saved RPTInstanceAll row, kept in
 * parallel lists read by index. Serializable without a declared serialVersionUID.
 *
 * The saved SelValues text is pipe-delimited with a leading pipe. With names it alternates codes
 * and names, "|code|name|code|name", and is kept whole in selectedItems. Without names each token
 * is a code, or a range "start..end"; codes go to singleValues and range bounds to rangeStarts and
 * rangeEnds, each again as "|a|b" text, or "" when there are none.
 */
public class FlexSelectSelectionAllDTO implements Serializable {

	private static final String PIPE = "|";
	private static final String RANGE_SEPARATOR = "..";

	private boolean populated;
	private boolean onlyIncludesIsNullCriteria;
	private List<String> optionTypes = new ArrayList<String>();
	private List<String> dbFields = new ArrayList<String>();
	private List<Boolean> namesStoredWithCodes = new ArrayList<Boolean>();
	private List<Boolean> includeNulls = new ArrayList<Boolean>();
	private List<String> selectedItems = new ArrayList<String>();
	private List<String> singleValues = new ArrayList<String>();
	private List<String> rangeStarts = new ArrayList<String>();
	private List<String> rangeEnds = new ArrayList<String>();

	/**
	 * Appends one entry and splits selValues as the class comment says. keyName, allowNullSelection,
	 * isRequiredForExists and codeNameMap only serve the display of the selection and are not kept.
	 */
	public void addSelection(String optionType, String dbFieldName, String keyName, String selValues,
			boolean selValuesIncludeNames, boolean includeNull, boolean allowNullSelection,
			boolean isRequiredForExists, Map<String, String> codeNameMap) {

		String values = (selValues == null) ? "" : selValues;
		String[] tokens = StringUtils.split(values, PIPE);
		StringBuilder singles = new StringBuilder();
		StringBuilder starts = new StringBuilder();
		StringBuilder ends = new StringBuilder();

		if (!selValuesIncludeNames) {
			for (String token : tokens) {
				int position = token.indexOf(RANGE_SEPARATOR);
				if (position < 0) {
					singles.append(PIPE).append(token);
				} else {
					starts.append(PIPE).append(token.substring(0, position));
					ends.append(PIPE).append(token.substring(position + RANGE_SEPARATOR.length()));
				}
			}
		}

		optionTypes.add(optionType);
		dbFields.add(dbFieldName);
		namesStoredWithCodes.add(Boolean.valueOf(selValuesIncludeNames));
		includeNulls.add(Boolean.valueOf(includeNull));
		selectedItems.add(values);
		singleValues.add(singles.toString());
		rangeStarts.add(starts.toString());
		rangeEnds.add(ends.toString());

		// True while every entry selects nulls and no value.
		boolean onlyIsNull = includeNull && tokens.length == 0;
		onlyIncludesIsNullCriteria = populated ? (onlyIncludesIsNullCriteria && onlyIsNull) : onlyIsNull;
		populated = true;
	}

	public boolean isPopulated() {
		return populated;
	}

	/**
	 * True when every entry includes nulls and selects no value, so the condition is only the
	 * is-null test.
	 */
	public boolean isOnlyIncludesIsNullCriteria() {
		return onlyIncludesIsNullCriteria;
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

	public List<Boolean> getNamesStoredWithCodes() {
		return namesStoredWithCodes;
	}

	public List<Boolean> getIncludeNulls() {
		return includeNulls;
	}

	/**
	 * The saved SelValues text of each entry, unsplit.
	 */
	public List<String> getSelectedItems() {
		return selectedItems;
	}

	public List<String> getSingleValues() {
		return singleValues;
	}

	public List<String> getRangeStarts() {
		return rangeStarts;
	}

	public List<String> getRangeEnds() {
		return rangeEnds;
	}

}
