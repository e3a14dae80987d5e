/*
 * Models one sorting and grouping level of a generated report and renders it as pieces of a SQL
 * query built with TO_CHAR, NVL, MIN and || concatenation. The constructor turns a flex sort
 * parameter into three lists of report fields (group-by, description and sort-by), which often
 * share the same field instances, and copies the sort direction and limit settings. The asSQL
 * methods read those lists to emit the GROUPn, GROUPn_DESC and RANKn select columns, the GROUP BY
 * list and the outer query's references, where n is the index. Index 0 marks the report totals
 * level, for which the builders return null or empty text.
 */
package com.bravavik.report.viewgenerator.domain;

import com.bravavik.report.flex.domain.FlexSortParamDTO;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RGSortField extends RGReportGenerator implements Comparable {

	/**
	 * Leaves index at 0, so the instance behaves as the report totals level until setIndex is
	 * called.
	 */
	public RGSortField() {
	}
	
	public RGSortField(RGTemplate objTemplate,FlexSortParamDTO objFlexSort) {
		
		RGReportField objReportFieldCode = null;
		RGReportField objReportFieldName = null;
		// A missing sort parameter yields the totals level: index 0 makes every SQL builder return
		// null or empty text.
		if (objFlexSort==null) {
			setIndex(0);
			setLabel("Report Totals");	
		} else {
			
			setIndex(objFlexSort.getOrderBy());
			setLabel(objFlexSort.getDescription());
			// Must be set before the group-by step below, which reads it through
			// getUseConsolidateCodeSetting.
			setUseConsolidateCodeSetting(objFlexSort.getUseConsolidateCodeSetting());
			setPickListOrderBy(objFlexSort.getPickListOrderBy());
			
			FGFieldName tFGFieldName = RGReportGenerator.parseFGFieldName(objFlexSort.getFieldName());
			
			// A name field exists only when the parsed description field is non-blank; otherwise
			// the code field stands in wherever a name would be used.
			Boolean blnNameExists = !tFGFieldName.getDescField().trim().isEmpty();		
			objReportFieldCode = new RGReportField(
						objTemplate,
						tFGFieldName.getSortTable(),
						tFGFieldName.getSortField(),
						objFlexSort.getFieldType(),
						0,
						null);	
			if (blnNameExists) {
				objReportFieldName = new RGReportField(
							objTemplate,
							tFGFieldName.getDescTable(),
							tFGFieldName.getDescField(),
							objFlexSort.getFieldType(),
							0,
							null);
			}		
			// The same objReportFieldCode and objReportFieldName instances go into several lists,
			// which lets groupByFieldsInclude match them by identity later.
			getGroupByFields().add(objReportFieldCode);
			if (blnNameExists) {
				// When the template consolidates code and description and this sort opts in, only
				// the code is grouped on, and the name is left out of GROUP BY.
				if (!((objTemplate.getConsolidateCodeDescription() && getUseConsolidateCodeSetting()))) {
					getGroupByFields().add(objReportFieldName);		
				}
			}

			// If no display flag is set this list stays empty, yet asSQLStringForSelectClause
			// reads its first element for any non-zero index, so a real sort level needs at least
			// one flag. The flags are checked independently, so several true flags can add the
			// same field more than once.
			setDescriptionFields(new ArrayList<RGReportField>());
			if (objFlexSort.shouldDisplayCodeOnly()) {
				getDescriptionFields().add(objReportFieldCode);		
			} 
			if (objFlexSort.shouldDisplayNameOnly()) {
				if (blnNameExists) {
					getDescriptionFields().add(objReportFieldName);
				} else {
					getDescriptionFields().add(objReportFieldCode);
				}
			}
			if (objFlexSort.shouldDisplayCodeAndName()) {
				getDescriptionFields().add(objReportFieldCode);
				if (blnNameExists) {
					getDescriptionFields().add(objReportFieldName);
				}
			}
			
			
			// Exactly one field goes into sortByFields here: the code when ordering by code,
			// otherwise the name, falling back to the code when there is no name.
			if (objFlexSort.shouldOrderByCode()) {
				getSortByFields().add(objReportFieldCode);
			} else {
				if (blnNameExists) {
					getSortByFields().add(objReportFieldName);						
				} else {
					getSortByFields().add(objReportFieldCode);							
				}
			}
			
			setSortOrder(objFlexSort.getOrder());
				
			setLimitType(objFlexSort.getLinitToStr());
			setLimitIsPercentage(objFlexSort.getLimitIsPercent());
			// Percent limits are stored as fractions, e.g. a lower value of 25 becomes 0.25.
			if (getLimitIsPercentage()) {
				setLimitValue1(objFlexSort.getLimitLowerValue() / 100.0);
				setLimitValue2(objFlexSort.getLimitUpperValue() / 100.0);
			} else {
				setLimitValue1(objFlexSort.getLimitLowerValue());
				setLimitValue2(objFlexSort.getLimitUpperValue());
			}
			
			// Rank and limit columns start unset, so rankingIsUsed is false and limitTypeIsNone is
			// true until a caller assigns them.
			setRptColumnToRankOn(null);
			setRptColumntoLimitOn(null);
			
		}

	}
	
	/**
	 * Position of this level in the report; 0 means report totals, and n names the GROUPn,
	 * GROUPn_DESC and RANKn columns.
	 */
	private int index;
	private String label;
	/**
	 * Fields shown as the group's text; its positions line up with descriptionDecodeStrings.
	 */
	private List<RGReportField>	descriptionFields	=	new ArrayList<RGReportField>();
	
	private List<RGReportField>	sortByFields	=	new ArrayList<RGReportField>();	
	private List<RGReportField>	groupByFields	=	new ArrayList<RGReportField>();	
	private Boolean useConsolidateCodeSetting	=	false;
	private String pickListOrderBy;
	
	private String	sortOrder				=	"Ascending";
	private String	limitType=	"none";
	private Boolean	limitIsPercentage=	false;
	/**
	 * Optional per-description-field decode entries, matched by position; null entries mean no
	 * decode.
	 */
	private List<String>	descriptionDecodeStrings	=	new ArrayList<String>();
	private double limitValue1=0;
	private double limitValue2=0;
	private RGReportDisplayField	rptColumnToRankOn;

	private RGReportDisplayField	rptColumntoLimitOn;
	
	/**
	 * Joins each group-by field's key with the index, separated by ";;". For example, with index 2
	 * and fields keyed "A" and "B" this gives "A2;;B2"; the totals level gives just "0".
	 */
	public String key(){
		String ret;
		if(this.isGroup0Sort()) {
			ret=String.valueOf(index);
		}else{
			ret=this.groupByFields.get(0).key()+this.index;
			for(int intIndex=1;intIndex<groupByFields.size();intIndex++){
				ret=ret+";;"+this.getGroupByFields().get(intIndex).key()+this.index;
			}
		}
		return ret;
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public List<RGReportField> getDescriptionFields() {
		return descriptionFields;
	}
	public void setDescriptionFields(List<RGReportField> descriptionFields) {
		this.descriptionFields = descriptionFields;
	}
	public List<RGReportField> getGroupByFields() {
		return groupByFields;
	}
	public void setGroupByFields(List<RGReportField> groupByFields) {
		this.groupByFields = groupByFields;
	}
	
	
	
	public Boolean getUseConsolidateCodeSetting() {
		return useConsolidateCodeSetting;
	}
	public void setUseConsolidateCodeSetting(Boolean useConsolidateCodeSetting) {
		this.useConsolidateCodeSetting = useConsolidateCodeSetting;
	}
	public String getPickListOrderBy() {
		return pickListOrderBy;
	}
	public void setPickListOrderBy(String pickListOrderBy) {
		this.pickListOrderBy = pickListOrderBy;
	}
	public String getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	public double getLimitValue1() {
		return limitValue1;
	}
	public void setLimitValue1(double limitValue1) {
		this.limitValue1 = limitValue1;
	}
	public double getLimitValue2() {
		return limitValue2;
	}
	public void setLimitValue2(double limitValue2) {
		this.limitValue2 = limitValue2;
	}
	public RGReportDisplayField getRptColumnToRankOn() {
		return rptColumnToRankOn;
	}
	public void setRptColumnToRankOn(RGReportDisplayField rptColumnToRankOn) {
		this.rptColumnToRankOn = rptColumnToRankOn;
	}
	public RGReportDisplayField getRptColumntoLimitOn() {
		return rptColumntoLimitOn;
	}
	public void setRptColumntoLimitOn(RGReportDisplayField rptColumntoLimitOn) {
		this.rptColumntoLimitOn = rptColumntoLimitOn;
	}
	public String getLimitType() {
		return limitType;
	}
	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}
	public Boolean getLimitIsPercentage() {
		return limitIsPercentage;
	}
	public void setLimitIsPercentage(Boolean limitIsPercentage) {
		this.limitIsPercentage = limitIsPercentage;
	}
	public List<String> getDescriptionDecodeStrings() {
		return descriptionDecodeStrings;
	}
	public void setDescriptionDecodeStrings(List<String> descriptionDecodeStrings) {
		this.descriptionDecodeStrings = descriptionDecodeStrings;
	}
	
	/**
	 * Index 0 identifies the report totals level, which has no group columns.
	 */
	public boolean isGroup0Sort(){
		if(index == 0){
		return true;
	}
		return false;
	}

	public String asSQLGroupByDescriptionString() {
		if(isGroup0Sort()){
			return null;
		}else{
		return "GROUP"+this.index + "_DESC";
		}
	}
	public String asSQLRankString(){	
		if(isGroup0Sort()){
			return null;
		}else{
			return "RANK"+this.index;
		}
	}

	public String asSQLGroupByString() {	
		if(isGroup0Sort()){
			return null;
		}else{
			return "GROUP"+this.index;
		}
	}
	
	/**
	 * LinkedHashSet drops repeated tables while keeping first-seen order.
	 */
	public Set<RGReportTable> getGroupByTablesReferenced() {
		Set<RGReportTable> getGroupByTablesReferenced = new LinkedHashSet<RGReportTable>();
		
		for(RGReportField objReportField : getGroupByFields()) {
			getGroupByTablesReferenced.add(objReportField.getReportTable());
		}
		return getGroupByTablesReferenced;

	}	
	
	/**
	 * Starts from the group-by tables, then adds description and sort tables, so group-by tables
	 * come first in the result.
	 */
	public Set<RGReportTable> getTablesReferenced() {
		Set<RGReportTable> getTablesReferenced = new LinkedHashSet<RGReportTable>(this.getGroupByTablesReferenced());
		
		for(RGReportField objReportField : descriptionFields) {
			getTablesReferenced.add(objReportField.getReportTable());
		}
		for(RGReportField objReportField : sortByFields) {
			getTablesReferenced.add(objReportField.getReportTable());
		}		
		
		return getTablesReferenced;

	}
	
	public List<RGReportField> getSortByFields() {
		return sortByFields;
	}

	public void setSortByFields(List<RGReportField> sortByFields) {
		this.sortByFields = sortByFields;
	}

	@Override
	public int compareTo(Object obj) {
		if(!(obj instanceof RGSortField)){
			throw new ClassCastException();
		}
		// Orders levels by index ascending; index 1 against 3 gives a negative result, and ties
		// give 0.
		return new Integer(getIndex()).compareTo(new Integer(((RGSortField) obj).getIndex()));
	}


	/**
	 * Builds "<group expr> GROUPn, <desc expr> GROUPn_DESC" and optionally ", <rank expr> RANKn".
	 * Multi-field groups are joined with the ";;" separator, the same one key() uses, then cut to
	 * cMaxSizeGroupField characters.
	 */
	public String asSQLStringForSelectClause(boolean blnAddRankColumn) {
		
		StringBuffer strSQLString = new StringBuffer(); 
		String strTemp = null;
		if(this.isGroup0Sort()){
			strSQLString = new StringBuffer();	
		}else {
			//first the group by column
			
				strTemp = asSQLStringForSelectClauseGroupDatabaseField(groupByFields.get(0));
				for (int intIndex=1; intIndex<this.groupByFields.size(); intIndex++) { 
					strTemp = strTemp + " || " + cdb(";;") + " || " + asSQLStringForSelectClauseGroupDatabaseField(groupByFields.get(intIndex));
				}
				strTemp = this.addSQLSubstringFunctionToFieldName(strTemp,1,cMaxSizeGroupField);
				strTemp = strTemp + " " + this.asSQLGroupByString();
				strSQLString.append(strTemp);
				
			
			//next the GROUPn_DESC column
				strSQLString.append(", " + CR_LF );
				// Only the first description field gets "<NONE>" for null; later ones get a blank
				// and are joined with a blank literal.
				strTemp = asSQLStringForSelectClauseGroupDescriptionDatabaseField(descriptionFields.get(0),true);
				for (int intIndex=1; intIndex<this.descriptionFields.size(); intIndex++) { 
					strTemp = strTemp + " || " + cdb(" ") + " || " + asSQLStringForSelectClauseGroupDescriptionDatabaseField(this.descriptionFields.get(intIndex), false);
				}
				strTemp = this.addSQLSubstringFunctionToFieldName(strTemp,1,cMaxSizeGroupDescField);
				strTemp = strTemp + " " + this.asSQLGroupByString() + "_DESC";
				strSQLString.append(strTemp);
				
				
			//Now the rank column 	
				if(blnAddRankColumn){
					strSQLString.append(", " + CR_LF );
					// With no sort fields the rank column is a blank literal, so RANKn still
					// exists for the outer query.
					if (sortByFields.isEmpty()) {
						strTemp = cdb(" ");
					}
					else {
						strTemp = asSQLStringForSelectClauseRankDatabaseField(sortByFields.get(0));
						for (int intIndex=1; intIndex<this.sortByFields.size(); intIndex++) { 
							strTemp = strTemp + " || " + cdb(";;") + " || " + asSQLStringForSelectClauseRankDatabaseField(sortByFields.get(intIndex));
						}
						// The concatenated rank text is capped at 75 characters.
						strTemp = this.addSQLSubstringFunctionToFieldName(strTemp,1,75);
					}
					strTemp = strTemp + " " + this.asSQLRankString();
					strSQLString.append(strTemp);
				}
		}
		
		
		return strSQLString.toString();
	}	
	
	/**
	 * Returns the field as text for the GROUPn column. Dates use YYYYMMDD and numbers a
	 * fixed-width zero-filled mask, so for dates and non-negative numbers the text orders the same
	 * way as the values.
	 */
	public String asSQLStringForSelectClauseGroupDatabaseField(RGReportField objReportField) {
		
		String strFieldNameWithConversion=null;
		
		if(this.isGroup0Sort()){
			strFieldNameWithConversion = null;
		}else {
			String strFieldName =objReportField.getTableAliasDotFieldName();
		
			//Convert non-character types to character
			if (objReportField.isCharacter()) {
				strFieldNameWithConversion = strFieldName;
			} else if (objReportField.isDate()) {
				strFieldNameWithConversion = addSQLToCharFunctionToFieldName(strFieldName,cdb("YYYYMMDD"));
			} else if (objReportField.isNumber()) {
				strFieldNameWithConversion = addSQLToCharFunctionToFieldName(strFieldName,cdb("FM00000000000000000000.0000000000"));
			}	
			
			//Add SQL NVL function
			//The null replacement depends on the sort direction
				String strNullReplacementString;
				// The null replacement literal depends on sort direction: empty when ascending,
				// the fixed padded literal otherwise.
				if (sortAscending()) {
					strNullReplacementString = "";
				} else {
					strNullReplacementString = "                3<NONE>";
				}
				strFieldNameWithConversion = addSQLNVLFunctionToFieldName(strFieldNameWithConversion,cdb(strNullReplacementString));
		}

		
		return strFieldNameWithConversion; 
	}
	
	/**
	 * Returns text for one part of GROUPn_DESC, with an optional DECODE step and a null
	 * replacement chosen by blnReplaceNullWithNone.
	 */
	public String asSQLStringForSelectClauseGroupDescriptionDatabaseField(RGReportField objReportField, boolean blnReplaceNullWithNone) {
		
		String strFieldNameWithConversion=null;
		
		if(this.isGroup0Sort()){
			strFieldNameWithConversion = null;
		}else {
			String strFieldName =objReportField.getTableAliasDotFieldName();
		
			//Add SQL MIN function unless report field is a member of the GROUP BY CLAUSE
			//Date fields always get MIN
			if (!groupByFieldsInclude(objReportField)	
					|| objReportField.isDate()) {
				strFieldName = addSQLFunctionToFieldName(strFieldName,"MIN");	
			}
			
			//Add SQL DECODE function if specified
			String strSearchString = "";
			String strReplaceString = "";
			if (!descriptionDecodeStrings.isEmpty()) {
				// The field must be in descriptionFields, and the decode list must reach its
				// position; otherwise indexOf returns -1 or get runs out of range and throws.
				int intIndex = descriptionFields.indexOf(objReportField);
				String strDecodeString = descriptionDecodeStrings.get(intIndex);
				//The decode string holds a quoted search value and a replacement, separated by a semicolon
				if(strDecodeString != null) {
					// Text before the semicolon, without its first and last characters, is the
					// search value; everything after the semicolon is the replacement.
					int intSemicolonPosition = strDecodeString.indexOf(";");
					strSearchString = strDecodeString.substring(1,intSemicolonPosition - 1);
					strReplaceString = strDecodeString.substring(intSemicolonPosition + 1);
					strFieldName = addSQLDecodeFunctionToFieldName(strFieldName,strSearchString,strReplaceString);	
				}
			}
			
			//Add conversion
			//use a blank for null or change null to none
			String strNullReplacementString;
			if (blnReplaceNullWithNone) {
				strNullReplacementString = "<NONE>";
			} else {
				strNullReplacementString = " ";
			}	

			
	
			if (objReportField.isCharacter()) {
				strFieldNameWithConversion = strFieldName;
			} else if (objReportField.isDate()) {
				// Description dates use MM/DD/YYYY for display, unlike the sortable YYYYMMDD used
				// in group and rank columns.
				strFieldNameWithConversion = "TO_CHAR(" + strFieldName + "," + cdb("MM/DD/YYYY") + ")";
			} else if (objReportField.isNumber()) {
				strFieldNameWithConversion = "TO_CHAR(" + strFieldName + ")";
			}			

			//Add SQL NVL Function
			strFieldNameWithConversion = addSQLNVLFunctionToFieldName(strFieldNameWithConversion,cdb(strNullReplacementString));
		}

		
		return strFieldNameWithConversion; 
	}
	
	/**
	 * Same conversion and direction-dependent null handling as the group column, but adds MIN for
	 * fields outside GROUP BY so the rank value is a valid aggregate.
	 */
	public String asSQLStringForSelectClauseRankDatabaseField(RGReportField objReportField) {
		
		String strFieldNameWithConversion=null;
		
		if(this.isGroup0Sort()){
			strFieldNameWithConversion = null;
		}else {
			String strFieldName =objReportField.getTableAliasDotFieldName();
		
			//Add SQL MIN function unless report field is a group by field
			if (!groupByFieldsInclude(objReportField)) {
				strFieldName = addSQLFunctionToFieldName(strFieldName,"MIN");	
			}
			
			//Add conversion
			if (objReportField.isCharacter()) {
				strFieldNameWithConversion = strFieldName;
			} else if (objReportField.isDate()) {
				strFieldNameWithConversion = addSQLToCharFunctionToFieldName(strFieldName,cdb("YYYYMMDD"));
			} else if (objReportField.isNumber()) {
				strFieldNameWithConversion = addSQLToCharFunctionToFieldName(strFieldName,cdb("FM00000000000000000000.0000000000"));
			}	
			
			
			//Add SQL NVL function
			//The null replacement depends on the sort direction
				String strNullReplacementString;
				if (sortAscending()) {
					strNullReplacementString = "";
				} else {
					strNullReplacementString = "                3<NONE>";
				}
				strFieldNameWithConversion = addSQLNVLFunctionToFieldName(strFieldNameWithConversion,cdb(strNullReplacementString));
		}
		return strFieldNameWithConversion; 
	}

	/**
	 * Emits the comma-separated GROUP BY expressions; for the totals level the result is an empty
	 * string.
	 */
	public String asSQLStringForGroupByClause() {	
		StringBuffer strSqlString = new StringBuffer();
		if(this.isGroup0Sort()){
			strSqlString = new StringBuffer();
		}else {
			strSqlString.append(asSQLStringForGroupClauseDatabaseField(groupByFields.get(0)));
			for (int intIndex=1; intIndex<groupByFields.size(); intIndex++) { 
				strSqlString.append(", " + asSQLStringForGroupClauseDatabaseField(groupByFields.get(intIndex)));
			}
		}
		
		return strSqlString.toString();
	}	
	
	public String asSQLStringForGroupClauseDatabaseField(RGReportField objReportField) {
		String strFieldName =null;
		if(this.isGroup0Sort()){
			strFieldName = null;
		}else {	
			strFieldName = objReportField.getTableAliasDotFieldName();
			// Dates are grouped on their YYYYMMDD text, which is why the description and rank
			// builders wrap date fields in MIN.
			if (objReportField.isDate()) {
				strFieldName = addSQLToCharFunctionToFieldName(strFieldName,cdb("YYYYMMDD"));	
			}	
		}
		return strFieldName;
	}
	
	@Deprecated
	public  boolean getDecodeSearchAndReplaceStrings(RGReportField objReportField,String strSearchString, String strReplaceString){
		strSearchString = null;
		strReplaceString = null;
		if (!descriptionDecodeStrings.isEmpty()) {
			int intIndex = descriptionFields.indexOf(objReportField);
			String strDecodeString = descriptionDecodeStrings.get(intIndex);
			if(strDecodeString != null) {
				return true;
			}
		}
		return false;
	}
	
	public boolean limitTypeIsNone() {
		
		// No limit applies when no limit column is set, whatever limitType says; the other
		// limitTypeIs checks compare case-insensitively against limitType alone.
		return ((rptColumntoLimitOn == null) || getLimitType().toUpperCase().equals("NONE"));
	}
	
	public boolean limitTypeIsTop() {
		return getLimitType().toUpperCase().equals("TOP");
	}	
	
	public boolean limitTypeIsBottom() {
		return getLimitType().toUpperCase().equals("BOTTOM");
	}	
	
	public boolean limitTypeIsExcludeTopAndBottom() {
		return getLimitType().toUpperCase().equals("EXCLUDE TOP AND BOTTOM");
	}	
	
	public boolean limitTypeIsGreaterThanOrEqualTo() {
		return getLimitType().toUpperCase().equals("GREATER THAN OR EQUAL TO");
	}	
	
	public boolean limitTypeIsLessThanOrEqualTo() {
		return getLimitType().toUpperCase().equals("LESS THAN OR EQUAL TO");
	}	
	
	public boolean limitTypeIsBetweenAndExcluding() {
		return getLimitType().toUpperCase().equals("BETWEEN AND EXCLUDING");
	}		
	
	/**
	 * Uses the rank column's type when ranking is set, otherwise the first sort field, so a
	 * non-zero level needs at least one sort field.
	 */
	public boolean sortOrRankIsByNumericValue() {
		
		boolean sortOrRankIsByNumericValue;
		if(this.isGroup0Sort()) {
			sortOrRankIsByNumericValue=false;
		}else if (rankingIsUsed()) {
			sortOrRankIsByNumericValue = getRptColumnToRankOn().isNumber();
		}
		else {
			sortOrRankIsByNumericValue = getSortByFields().get(0).isNumber();
		}
		return sortOrRankIsByNumericValue;
	}	

	public boolean rankingIsUsed() {
		return (getRptColumnToRankOn() != null);
	}
	
	public boolean sortAscending() {
		// Exact, case-sensitive match against "Ascending", the default; any other value counts as
		// descending.
		return getSortOrder().equals("Ascending");
	}
	
	/**
	 * Matches by object identity, not by table or column, so it only finds the very instances
	 * stored in groupByFields.
	 */
	public boolean groupByFieldsInclude(RGReportField objReportField) {
		for(RGReportField Field: groupByFields){
			if(Field== objReportField){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Emits view-qualified GROUPn, RANKn and GROUPn_DESC with a trailing space, so the view must
	 * expose RANKn, i.e. built with blnAddRankColumn true.
	 */
	public String asSQLStringForTopLevelQuerySelectClause(String strViewName) {
		if(this.isGroup0Sort()){
			return null;
		}else {
			String strGroupByFieldName = strViewName + "." + asSQLGroupByString();
			String strRankByFieldName = strViewName + "." + asSQLRankString();
			String strDescriptionFieldName = strViewName + "." + asSQLGroupByDescriptionString();
			return strGroupByFieldName + ", " + strRankByFieldName + ", " + strDescriptionFieldName + " ";
		}

	}

	/**
	 * Rebuilds each field list, swapping fields whose table alias matches for new fields on the
	 * replacement alias. They keep the field name, type and length.
	 */
	public void replaceTable(String strTableAlias, String strReplacementAlias, RGTemplate objReportTemplate) {
		List objReplacementFields = new ArrayList();
		RGReportField objReplacementField;
		boolean blnReplaceFields = false;
		for(RGReportField objReportField : getGroupByFields()) {
			if (objReportField.getReportTable().getAlias().equals(strTableAlias)) {
				blnReplaceFields = true;
				objReplacementField = new RGReportField(				
						objReportTemplate,
						strReplacementAlias,
						objReportField.getDatabaseField().getName(),
						objReportField.getDatabaseField().getFieldType(),
						objReportField.getDatabaseField().getFieldLength(),
						null);
			} else {
				objReplacementField = objReportField;
			}
			objReplacementFields.add(objReplacementField);
		}
		// A list is replaced only if at least one field matched, so an untouched list keeps its
		// original instance. The new fields are fresh objects and are not shared across the three
		// lists.
		if (blnReplaceFields) {
			groupByFields = objReplacementFields;
		}
		
		objReplacementFields = new ArrayList();
		blnReplaceFields = false;
		for(RGReportField objReportField : sortByFields) {
			if (objReportField.getReportTable().getAlias().equals(strTableAlias)) {
				blnReplaceFields = true;
				objReplacementField = new RGReportField(				
						objReportTemplate,
						strReplacementAlias,
						objReportField.getDatabaseField().getName(),
						objReportField.getDatabaseField().getFieldType(),
						objReportField.getDatabaseField().getFieldLength(),
						null);
			} else {
				objReplacementField = objReportField;
			}
			objReplacementFields.add(objReplacementField);			
		}
		if (blnReplaceFields) {
			sortByFields = objReplacementFields;
		}		
		
		objReplacementFields = new ArrayList();
		blnReplaceFields = false;
		for(RGReportField objReportField : descriptionFields) {
			if (objReportField.getReportTable().getAlias().equals(strTableAlias)) {
				blnReplaceFields = true;
				objReplacementField = new RGReportField(				
						objReportTemplate,
						strReplacementAlias,
						objReportField.getDatabaseField().getName(),
						objReportField.getDatabaseField().getFieldType(),
						objReportField.getDatabaseField().getFieldLength(),
						null);
			} else {
				objReplacementField = objReportField;
			}
			objReplacementFields.add(objReplacementField);		
		}
		if (blnReplaceFields) {
			descriptionFields = objReplacementFields;
		}	
		
		
	}	
	
	/**
	 * Compares the rendered "alias.field" text, so unlike groupByFieldsInclude it matches equal
	 * columns held in different field objects.
	 */
	public Boolean groupByFieldsIncludeFieldName(String strTableAlias, String strFieldName) {
		for(RGReportField objReportField : groupByFields) {
			if (objReportField.getTableAliasDotFieldName().equals(strTableAlias + "." + strFieldName)) {
				return true;
			}
		}
		return false;	
	}
}
