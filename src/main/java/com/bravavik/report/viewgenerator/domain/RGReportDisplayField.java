package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a generated report. fieldDisplayType must be one of CONSTVALUE, COLUMNFORM,
 * COLUMNPCT, AGGRVALUE or AGGRFORM. Every is... check calls equals on it, so it must be set before
 * any of them is used.
 */
public class RGReportDisplayField extends RGReportGenerator {


	private Long objectId;
	private Long reportTemplateId;
	private String alias;
	private String fieldDisplayType;
	private String fieldType;
	private RGReportField field;
	private String columnLabel;
	private String aggregateFormula;
	private RGTemplate reportTemplate;
	private String reportColumnFormula;
	private int constantValue;
	/**
	 * A non-negative value is an absolute group level. A negative value is an offset from the
	 * numerator level, clamped at 0.
	 */
	private int denominatorGroupLevel;
	private boolean sqlDistinct = false;
	private boolean shouldRound;
	private int roundDigits;
	private String reportDisplayType;
	private int fieldId;
	private String fieldOption;
	
	/**
	 * These are the fieldOption values that make the innermost level take its denominator from one
	 * level up.
	 */
	private static String cPerEncNextInnerSameOther = "PerEncNextInnerSameOtherTotal";
	private static String cTotalNextInnerSameOther = "TotalNextInnerSameOtherTotal";
	private String sqlFunction;


	/** 
	 * ObjectID
	 */
	public Long getObjectId() {
		return objectId;
	}

	/**
	 ObjectID 
	 */
	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	/**
	 * ReportTemplate object ID 
	 */
	public Long getReportTemplateId() {
		return reportTemplateId;
	}

	/**
	 * ReportTemplate object ID 
	 * @param reportTemplateId
	 */
	public void setReportTemplateId(Long reportTemplateId) {
		this.reportTemplateId = reportTemplateId;
	}

	/**
	 * Alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * Alias
	 * @param alias
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 *  FieldDisplayType
	 */
	public String getFieldDisplayType() {
		return fieldDisplayType;
	}

	/**
	 *  FieldDisplayType
	 */
	public void setFieldDisplayType(String fieldDisplayType) {
		this.fieldDisplayType = fieldDisplayType;
	}

	/**
	 * FieldType
	 */
	public String getFieldType() {
		return fieldType;
	}

	/**
	 FieldType
	 * @param fieldType
	 */
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 *   The ReportField
	 */
	public RGReportField getField() {
		return field;
	}

	/**
	 * Reference to  ReportField
	 * @param field
	 */
	public void setField(RGReportField field) {
		this.field = field;
	}

	/**
	 * ColumnLabel
	 */
	public String getColumnLabel() {
		return columnLabel;
	}

	/**
	 * ColumnLabel
	 * @param columnLabel
	 */
	public void setColumnLabel(String columnLabel) {
		this.columnLabel = columnLabel;
	}

	/**
	 * AggregateFormula
	 */
	public String getAggregateFormula() {
		return aggregateFormula;
	}

	/**
	 * AggregateFormula
	 * @param aggregateFormula
	 */
	public void setAggregateFormula(String aggregateFormula) {
		this.aggregateFormula = aggregateFormula;
	}

	/**
	 * The corresponding Report Template
	 */
	public RGTemplate getReportTemplate() {
		return reportTemplate;
	}

	/**
	 * Reference to  ReportTemplate
	 * @param reportTemplate
	 */
	public void setReportTemplate(RGTemplate reportTemplate) {
		this.reportTemplate = reportTemplate;
	}

	/**
	 * ReportColumnFormula
	 */
	public String getReportColumnFormula() {
		return reportColumnFormula;
	}

	/**
	 * ReportColumnFormula
	 * @param reportColumnFormula
	 */
	public void setReportColumnFormula(String reportColumnFormula) {
		this.reportColumnFormula = reportColumnFormula;
	}
	
	/**
	 * SqlFunction
	 */
	public String getSqlFunction() {
		return sqlFunction;
	}

	/**
	 * SqlFunction
	 * @param sqlFunction
	 */
	public void setSqlFunction(String sqlFunction) {
		this.sqlFunction = sqlFunction;
	}

	/**
	 * ConstantValue
	 */
	public int getConstantValue() {
		return constantValue;
	}

	/**
	 * ConstantValue
	 * @param constantValue
	 */
	public void setConstantValue(int constantValue) {
		this.constantValue = constantValue;
	}

	/**
	 * The group level of the denominator: absolute when non-negative, otherwise relative to the numerator level
	 */
	public int getDenominatorGroupLevel() {
		return denominatorGroupLevel;
	}


	public void setDenominatorGroupLevel(int denominatorGroupLevel) {
		this.denominatorGroupLevel = denominatorGroupLevel;
	}

	public int getRoundDigits() {
		return roundDigits;
	}


	public void setRoundDigits(int roundDigits) {
		this.roundDigits = roundDigits;
	}

	/**
	 * Whether the SQL function is applied to DISTINCT values
	 */
	public boolean isSqlDistinct() {
		return sqlDistinct;
	}


	public void setSqlDistinct(boolean sqlDistinct) {
		this.sqlDistinct = sqlDistinct;
	}

	/**
	 * should round
	 */
	public boolean isShouldRound() {
		return shouldRound;
	}


	public void setShouldRound(boolean shouldRound) {
		this.shouldRound = shouldRound;
	}

	/**
	 * Type of Report Display Field
	 */
	public String getReportDisplayType() {
		return reportDisplayType;
	}


	public void setReportDisplayType(String reportDisplayType) {
		this.reportDisplayType = reportDisplayType;
	}

	/**
	 * Corresponding field Id for this Display Field
	 */
	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}
		

	public String getFieldOption() {
		return fieldOption;
	}

	public void setFieldOption(String fieldOption) {
		this.fieldOption = fieldOption;
	}

	

	/**
	' Returns a string that represents the alias name of the 
	' display field added with the group level.
	' Example object lble and sample data
	' ReportDisplayField lable alias
	' mrn
	' Database table field lable
    ' mrn0 mrn1 mrn2 mrn3
    ' 123  123  123  123
	*/
	public String aliasForGroupLevel(int intGroupLevel){
		return alias + intGroupLevel;
	}

	/* <returns>The table.DisplayLevel</returns>  */
	public int getDisplayLevel() {
		String strAlias = getTableAlias();
		// Fields without a table, such as constants and column formulas, report display level 0.
		if (strAlias == null) {
			return 0;
		} else {
			return getReportTemplate().getReportTableFromAlias(strAlias).getDisplayLevel();
		}
	}

	/*  <returns>The table.Alias</returns>  */
	public String getTableAlias() {
		String ret = null;
		// Constants and column-level formulas read no table, so they report no alias. Any other
		// unlisted display type also yields null.
		if ((isConstantValue() || isReportColumnFormula() || isReportColumnPercentOfTotal())) {
			ret = null;
		} else if (isAggregateValue()) {
			ret = field.getReportTable().getAlias();
		} else if (isAggregateFormula()) {
			// For an aggregate formula the table alias is the first word of the formula, so the
			// formula must start with that alias.
			ret = firstWordInString(aggregateFormula, "1234567890" ,null);
		}
		return ret;
	}

    /** Boolean property for the current record. True if the field is a constnat value.
     * <returns>A System.Boolean value</returns>
     */
	public boolean isConstantValue (){
		if(fieldDisplayType.equals("CONSTVALUE") ){
			return true;
		}else {
			return false;
		}
	}
	/** Boolean property for the current record. True if the field is a column formula.
	     * <returns>A System.Boolean value</returns>
	     */
	public boolean isReportColumnFormula (){
		if(fieldDisplayType.equals("COLUMNFORM") ){
			return true;
		}else {
			return false;
		}
		
	}

	/** Boolean property for the current record. True if the field is a column percent of total.
     * <returns>A System.Boolean value</returns>
     */
	public boolean isReportColumnPercentOfTotal (){
		if(fieldDisplayType.equals("COLUMNPCT") ){
			return true;
		}else {
			return false;
		}
		
	}
	
	/** Boolean property for the current record. True if the field is a Aggregate Value.
     * <returns>A System.Boolean value</returns>
     */
	public boolean isAggregateValue (){
		if(fieldDisplayType.equals("AGGRVALUE") ){
			return true;
		}else {
			return false;
		}
	}

	/** Boolean property for the current record. True if the field is a Aggregate Formula.
     * <returns>A System.Boolean value</returns>
     */
	public boolean isAggregateFormula (){
		if(fieldDisplayType.equals("AGGRFORM") ){
			return true;
		}else {
			return false;
		}
		
	}

	
    /** 
     * returns the Report Table that is referenced in the Aggregate
     * <returns>A RGReportTable object or null if no table is referenced</returns>
     */
	public RGReportTable getReportTable(){
		RGReportTable ret = null;
		if ((isConstantValue() || isReportColumnFormula() || isReportColumnPercentOfTotal())) {
			ret = null;
		} else if (isAggregateValue()) {
			ret = field.getReportTable();
		} else if (isAggregateFormula()) {
	        String strTableAlias = firstWordInString(aggregateFormula, "1234567890" ,null);
	        ret = reportTemplate.getReportTableFromAlias(strTableAlias);
		}
		return ret;
	}

	 /**
     * Determines whether the specified sort field will result in a duplicate count if-
     * the count is performed based on the related sort positions and tables
     * @return True if a group by table of the sort field is neither the display table nor
     * related to it one-to-many or one-to-one
     */
	public boolean isDoubleCountedForSortField(RGSortField objSortField){
		RGReportTable objDisplayTable = getReportTable();
		// A field without a table, such as a constant, is never double counted.
		if(objDisplayTable == null){
			return false;
		}else{
			// Returns true at the first group-by table that is neither the display table nor
			// related to it one-to-one or one-to-many. An empty list of referenced tables means no
			// double count.
			for(RGReportTable objSortTable :objSortField.getGroupByTablesReferenced()){
				if(objSortTable.hasOneToManyRelationshipWith(objDisplayTable)
						|| objSortTable.hasOneToOneRelationshipWith(objDisplayTable)
						|| objSortTable.equals(objDisplayTable))continue;
				return true;
			}
			return false;
		}
	}

	public String getTableAliasDotFieldNameWithFunction(){
		String strFieldName = getTableAliasDotFieldName();
		
		// DISTINCT goes inside the SQL function and ROUND goes outside it. Only aggregate types
		// get a function, while rounding applies to any type.
		if(isAggregateValue() || isAggregateFormula()){
			if(isSqlDistinct()){
				strFieldName = " DISTINCT  " + strFieldName ;
			}
			strFieldName = addSQLFunctionToFieldName(strFieldName,getSqlFunction());
		}
		if(isShouldRound()){
			strFieldName = addSQLRoundFunctionToFieldName(strFieldName,getRoundDigits());
		}
		return strFieldName;
	}
	/**
	 * Wraps the field name in a SQL ROUND function, adding the digits only when non-zero
	 * @param strFieldName
	 * @param intRoundDigitsTemp
	 * @return
	 */
	public String addSQLRoundFunctionToFieldName(String strFieldName,Integer intRoundDigitsTemp){
		int intRoundDigits;
		// Null digits and zero digits both produce ROUND(x) with no second argument. Two digits
		// give "ROUND(x,2)".
		if(intRoundDigitsTemp == null){
			intRoundDigits = 0;
		}else {
			intRoundDigits =intRoundDigitsTemp;
		}
		String strResult ="ROUND(" + strFieldName;
		
		if(intRoundDigits != 0){
			strResult += ("," + intRoundDigits);
		}
		strResult +=")";
		return strResult;
	}

	/**
	 * The SQL syntax for the field in the format "table.fieldname", with no group level appended
	 */
	public String getTableAliasDotFieldName(){

		 String ret = null;
		 if(isReportColumnFormula() || isReportColumnPercentOfTotal()){
			 ret = null;
		 }else if(isConstantValue()){
			 // A constant is emitted as its decimal text, so 5 becomes "5".
			 ret = String.valueOf(getConstantValue());
		 }else if(isAggregateValue()){
			 ret = getField().getTableAliasDotFieldName();
		 }else if(isAggregateFormula()){
			 ret = getAggregateFormula();
		 }
		return ret;
		
	}

	 /**
     * The ReportDisplayFields referenced within the ReportColumnFormula.   
     * @returns A list of objects, empty if no ReportColumnFormula exists
     */
	public List<RGReportDisplayField> getDisplayFieldDependencies(){
		List<RGReportDisplayField> objResult = new ArrayList<RGReportDisplayField>();
        if(isReportColumnFormula() || isReportColumnPercentOfTotal()){
            // Only column formulas and percents reference other display fields. For every other
            // type the list stays empty.
            objResult = getDisplayFieldsFromFormula(getReportColumnFormula());
        }
    return objResult;
	}

	/**
	 * The control structure for returning the ReportDisplayField objects from the 
	 * indicated formula. Each word of the formula is looked up as a display field alias;
	 * words that are neither display fields nor SQL functions cause an exception.
	 * @param strFormula - The formula being examined
	 * @returns a list of RGReportDisplayField objects
	 */
	public List<RGReportDisplayField> getDisplayFieldsFromFormula(String strFormula){
		 List<RGReportDisplayField> objResult = new ArrayList<RGReportDisplayField>();
		 String strAlias;
		 RGReportDisplayField objDisplayField;
		 boolean blnStillSearching = true;
		 // Occurrences are 1-based, and the loop advances one word at a time until wordInString
		 // returns null. Every matching word is added, so an alias used twice appears twice in the
		 // result.
		 int intOccurrence = 1;
		 String strMsg = "";
		 do{
			// Get the next possible alias
            strAlias = wordInString(strFormula, intOccurrence, "1234567890_" ,null);
            // Is it valid?
            if(strAlias == null){
            	blnStillSearching = false;
            }else{
            	// Does it exist? If not, throw exception
                objDisplayField = reportTemplate.getDisplayFieldHavingAlias(strAlias);
                if(objDisplayField == null){
                	// A word that is not a display alias is accepted only when it names a SQL
                	// function. Any other word aborts the whole formula.
                	if(!isSqlFunction(strAlias)){
                		strMsg = "Undefined ReportDisplayField in ReportColumnFormula." + CR_LF + CR_LF +
                                 "ReportColumnFormula = " + cdb(reportColumnFormula) + CR_LF +
                                 "ReportDisplayField  = "  + cdb(alias) + CR_LF +
                                 "Occurrence = " + cdb(intOccurrence) +CR_LF ;
                		throw new IllegalArgumentException(strMsg);
                	}
                }else{
                	// Add the record to the collection of formula dependents
                      objResult.add(objDisplayField);
                }
                intOccurrence +=1;
            }
		 }while(blnStillSearching);

		 return objResult;
	}

	  public boolean isCharacter(){
		  // The fieldType codes are "C", "D" and "N". A null fieldType throws here and in the two
		  // checks below.
		  if(fieldType.equals("C"))return true;
		  else return false;
	  }

	  public boolean isDate(){
		  if(fieldType.equals("D"))return true;
		  else return false;
	  }

	  public boolean isNumber() {
		  if(fieldType.equals("N"))return true;
		  else return false;
	  }

	  /**
	   * property for the current record. 
	   * Set to True if the field only exists at the lowest aggregate level and only populated with summary data
	   */
	  public boolean shouldBePopulatedBySummaryDataOnly(){
	        // Column formulas and percents combine other columns, so they are filled only from
	        // summary data, never by rolling up or aggregating.
	        if(isReportColumnFormula() || isReportColumnPercentOfTotal()){
	            return true;
	        }
	    return false;
	  }

	  /**
	   * Boolean value indicating that this field can be populated by rolling up detail summary values.  If false, it
	   * should be calculated from aggregates in the view or obtained at the lowest aggregate level only
	   * @param intGroupByPosition - The group level to be aggregated
	   * @returns true if the field should be populated by rolled up aggregates
	   */
	  public Boolean shouldBePopulatedByRollingUpAggregateData(int intGroupByPosition ){
		  // A field that is neither summary-only nor aggregated at this position is rolled up from
		  // lower levels.
		  if(!shouldBePopulatedBySummaryDataOnly() && !shouldBePopulatedUsingAggregateData(intGroupByPosition )){
			  return true;
		  }
		  return false;
	  }

	  /**
	   * Boolean value indicating that this field can be populated with account data aggregated to the sort position 
	   * @param intGroupByPosition - the group level to be aggregated
	   * @returns true if the field should be calculated using aggregate data
	   */
	  public boolean shouldBePopulatedUsingAggregateData(int intGroupByPosition){
		    if(!shouldBePopulatedBySummaryDataOnly() && 
		    		reportTemplate.getSortFieldPositionsToAggregate(this).contains(intGroupByPosition)){
		        return true;
		    }else{
		        return false;
		    }

	  }

	  /**
	   * Calculated Boolean property for the current record. Set to True if the formula incorporates a division sign "/".
	   */
	  public boolean formulaIncludesDivision(){
	        if(isReportColumnFormula() || isReportColumnPercentOfTotal()){
	            // A column formula with no "/" has no denominator fields and needs no zero check.
	            return strExist(reportColumnFormula, "/");
	        }
	        return false;
	  }

	  /**
	   * The SQL syntax for the individual record, substituting the ReportDisplayField objects referenced 
	   * in the ReportColumnFormula using {n} notation.  Null value if fieldType is not ReportColumnFormula-
	   * or ReportColumnPercentOfTotal 
	   * @param intGroupLevel - the indicated Group Level
	   * @param blnDenominatorEqualsZero - indicates that the SQL should return "0" if the denominator is zero
	   * @returns the adjusted SQL string
	   */
	  public String asSQLColumnFormulaString(int intGroupLevel, boolean blnDenominatorEqualsZero){
		  // This overload is never treated as innermost, so the next-level options do not apply.
		  return asSQLColumnFormulaString(intGroupLevel, blnDenominatorEqualsZero ,false);
	  }


	  /**
	   * The SQL syntax for the individual record, substituting the ReportDisplayField objects referenced 
	   * in the ReportColumnFormula using {n} notation.  Null value if fieldType is not ReportColumnFormula-
	   * or ReportColumnPercentOfTotal 
	   * @param intGroupLevel - the indicated Group Level
	   * @param blnDenominatorEqualsZero - indicates that the SQL should return "0" if the denominator is zero
	   * @param blnInnerMost - indicatesprovides the indicator to return the Total indicating that
	   * teh denominator should come from the next level up.
	   * @returns the adjusted SQL string
	   */
	  public String asSQLColumnFormulaString(int intGroupLevel, boolean blnDenominatorEqualsZero ,boolean blnInnerMost){
		    String strColumnFormula = null;
	        if(isReportColumnFormula()){
	         // Do we need to force the denominator to equal 0?
	         if(blnDenominatorEqualsZero){
	            // When the caller already knows the denominator is zero, a zero literal replaces
	            // the whole formula, so no division reaches the SQL.
	            strColumnFormula = cdb(Integer.valueOf(0));
	         }else{ // use the formula
		            // Check for the use of Per Encounter in innermost
		            if(innerMostUsingNextLevelTotal(blnInnerMost)){
		                // Substitute the values at the Per Enc level - then use in total formula-
		                // taking away the column formula previously applied
	            		String strForumla =reportColumnFormula ;
	            		int intDivisionCharacter = strForumla.indexOf("/", 0);
	            		// The numerator is all before the "/". For "A + B / C" the slash is
	            		// at index 6, giving numerator "A + B " and denominator " C". With no "/"
	            		// the index is -1 and substring throws.
	            		String strNumerator = strForumla.substring(0, intDivisionCharacter);
	            		String strDenominator = strForumla.substring(intDivisionCharacter+1);
	            		strNumerator = replaceAllInString(strNumerator, "GROUP", "GROUP" + intGroupLevel);
	            		// Only the denominator is shifted one level out. At level 3 the numerator
	            		// reads GROUP3 and the denominator reads GROUP2.
	            		strDenominator = replaceAllInString(strDenominator, "GROUP", "GROUP" + (intGroupLevel-1));
	            		strColumnFormula = strNumerator + "/" + strDenominator;
		            }else{
		            	strColumnFormula = replaceAllInString(reportColumnFormula, "GROUP", "GROUP" + intGroupLevel);
		            }
		            // Rounding wraps the whole substituted formula and is skipped in the zero
		            // branch.
		            if(shouldRound){
	                    strColumnFormula = addSQLRoundFunctionToFieldName(strColumnFormula,roundDigits);
	                }
	        	}
	            // Both the zero branch and the formula branch end as an assignment to the
	            // level-specific alias. For example, alias "pct" at level 2 gives "pct2 = ...".
	            strColumnFormula = aliasForGroupLevel(intGroupLevel) +" = " + strColumnFormula ;
	     }else if(isReportColumnPercentOfTotal()){
	            // again - call the aggregated function
	        strColumnFormula = asSQLColumnPercentOfTotalString(intGroupLevel, blnDenominatorEqualsZero,blnInnerMost);
	     }
	     return strColumnFormula;
	  }

	  private String asSQLColumnPercentOfTotalString(int intGroupLevel, boolean blnDenominatorEqualsZero){
		  return asSQLColumnPercentOfTotalString( intGroupLevel,blnDenominatorEqualsZero ,false);
	   }

	  private String asSQLColumnPercentOfTotalString(int intGroupLevel, Boolean blnDenominatorEqualsZero ,Boolean blnInnerMost){
		  
		  String strResult = "";
		  if( blnInnerMost == null){
			  blnInnerMost = false;
		  }
	      // A null innermost flag is treated as false.
	      int intDenominatorGroupLevel = getDenominatorForNumeratorLevel(intGroupLevel, blnInnerMost);

			// A denominator level deeper than the numerator level gives no ratio, so the column is
			// set to the SQL literal null instead.
			if ((intGroupLevel < intDenominatorGroupLevel)) {
				strResult = "null";
			} else if (blnDenominatorEqualsZero) {
				strResult = cdb(Integer.valueOf(0));
			} else {
				String strFormula = reportColumnFormula;
				int intDivisionCharacter = strFormula.indexOf("/", 0);
				// This is the same split as the column formula: a formula with no "/" makes
				// substring throw.
				String strNumerator = strFormula.substring(0, intDivisionCharacter);
				String strDenominator = strFormula.substring(intDivisionCharacter+1);
				strNumerator = replaceAllInString(strNumerator, "GROUP", "GROUP" + intGroupLevel);
				// The denominator level comes from getDenominatorForNumeratorLevel. At level 3
				// with denominatorGroupLevel -1, the numerator uses GROUP3 and the denominator
				// GROUP2.
				strDenominator = replaceAllInString(strDenominator, "GROUP", "GROUP" + intDenominatorGroupLevel);
				strResult = strNumerator + "/" + strDenominator;
                if(shouldRound){
                    strResult = addSQLRoundFunctionToFieldName(strResult,roundDigits);
                }
			}
			strResult = aliasForGroupLevel(intGroupLevel) + " = " + strResult;
			return strResult;
	  }

	  /**
	   * Returns a where condition to prevent divide by zero when using this function.  Use only
	   * if the field type is ReportColumnFormula or ReportColumnPercentOfTotal
	   * @param intGroupLevel - teh indicated Group Level
	   * @returns the adjusted SQL string
	   */
	  public String asSQLWhereClauseForDenominatorEqualsZero(int intGroupLevel){
		  return  asSQLWhereClauseForDenominatorEqualsZero(intGroupLevel,false);
	    }


	  /**
	   * Returns a where condition to prevent divide by zero when using this function.  Use only
	   * if the field type is ReportColumnFormula or ReportColumnPercentOfTotal
	   * @param intGroupLevel - teh indicated Group Level
	   * @param blnInnerMost - indicates that the Total indicating that
	   * the denominator should come from the next level up.
	   * @returns the adjusted SQL string
	   */
	  public String asSQLWhereClauseForDenominatorEqualsZero(int intGroupLevel , boolean blnInnerMost){
		  // This uses the same level rule as the formula, so the zero test and the division look
		  // at the same level.
		  int intDenominatorGroupLevel = getDenominatorForNumeratorLevel(intGroupLevel, blnInnerMost);
		  List<String> strFieldNames = new ArrayList<String>();
	        // Each denominator field adds one "alias = 0" test at the denominator level, not the
	        // numerator level. The tests are joined with OR so that any zero divisor matches.
	        for(RGReportDisplayField objDisplayField :getDenominatorDisplayFields()){
	            strFieldNames.add(
	            		objDisplayField.aliasForGroupLevel(intDenominatorGroupLevel) +
	                                  " = " +
	                                  cdb(Integer.valueOf(0)));
	        }
	        return "(" + buildString(strFieldNames," OR ") + ")";
	    }

	  
	  public Integer getDenominatorForNumeratorLevel(int intGroupLevel){
		  
		  return getDenominatorForNumeratorLevel(intGroupLevel,false);
		  
	  }
		  
	  /**
	   * Returns the group level of the denominator for this specific group level
	   * @param intGroupLevel Group level of the numerator you want to find the denominator for
	   * @param blnInnerMost Indicates whether or not it is the innermost level
	   * @return The denominator Group Level
	   */
	  public Integer getDenominatorForNumeratorLevel(int intGroupLevel ,Boolean blnInnerMost){
	            if( blnInnerMost == null){
					  blnInnerMost = false;
				  }
	            // Display types other than column formula and percent of total always get level 0.
	            int intDenominatorGroupLevel = 0;
	            if(isReportColumnFormula()){
		            // Check for the use of Per Encounter in innermost
		            if(innerMostUsingNextLevelTotal(blnInnerMost)){
		               // If so, it always comes from one level up.
		               intDenominatorGroupLevel = intGroupLevel -1;
		            }else{
		                // Otherwise return the level passed in
		                intDenominatorGroupLevel = intGroupLevel;
		            }
	            }else if(isReportColumnPercentOfTotal()){
	                if(denominatorGroupLevelIsAbsolute() ){
	                    // Absolute group level
	                    intDenominatorGroupLevel = denominatorGroupLevel;
	                }else{
	                    // Relative group level
	                    intDenominatorGroupLevel = intGroupLevel + denominatorGroupLevel;
	                    // Relative levels are clamped at the outermost level 0. Level 1 with
	                    // denominatorGroupLevel -3 yields -2, which becomes 0.
	                    if(intDenominatorGroupLevel < 0 )intDenominatorGroupLevel = 0;
	                }
	            }
	        return intDenominatorGroupLevel;
	  }
	  
	  /**
	   * Indicates whether the response will show/hide Total columns while using the
	   * Next Inner Level to calculate the denominator.  This indicates that the formula should
	   * use the current level (outermost) in teh numerator, and the level above the Current Level (innermost)
	   * in the denominator
	   * @param blnInnerMost Indicates if this is the innermost level in the structure
	   * @returns and indicator of whether to use next Inner Level
	   */
	  public Boolean innerMostUsingNextLevelTotal(boolean blnInnerMost){
	        // fieldOption is compared only when blnInnerMost is true, so it may stay null for
	        // callers that never pass true. Otherwise equals on null throws.
	        if(blnInnerMost && (fieldOption.equals(cPerEncNextInnerSameOther) ||
		            fieldOption.equals(cTotalNextInnerSameOther))){
	            return true;
	        }
	    return false;
	  }

	  /**
	   * Indicates whether the DenominatorGroupLevel is an absolute value, or relative to the level of the database field
	   * @returns true if the DenominatorGroupLevel contains an absolute group level
	   */
	  public Boolean denominatorGroupLevelIsAbsolute(){
	        // Zero counts as absolute, so only negative values are relative offsets. A value of 0
	        // means the outermost level, not the same level.
	        if(denominatorGroupLevel >=0){
	            return true;
	        }else{
	            return false;
	        }
	    }

	  /**
	   * Extracts the collection of ReportDisplayFields that reside in the denominator.
	   * @returns A collection of ReportDisplayFields
	   */
	  public List<RGReportDisplayField> getDenominatorDisplayFields(){
		  List<RGReportDisplayField> objResult = new ArrayList<RGReportDisplayField>();
	        int intDivisorStart = 0;
	        String strFormula = null;
	        int intDivisorEnd = 0;
	        if(formulaIncludesDivision()){
	            strFormula = reportColumnFormula;
	            intDivisorStart = strFormula.indexOf("/",0) + 1;
	            // The denominator is everything after the first "/", trimmed. An empty remainder
	            // makes the following substring(0,1) throw.
	            strFormula = strFormula.substring(intDivisorStart).trim();
	            // Trim parentheses if needed
	            if(strFormula.substring(0,1).equals("(") ){
	                intDivisorEnd = strFormula.indexOf(")",0);
	                strFormula = strFormula.substring(1,intDivisorEnd);
	            }
	            // Get the applicable fields
	            objResult = getDisplayFieldsFromFormula(strFormula);
	        }
	    return objResult;
	  }
	}
