package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.List;

public class RGReportQuery extends RGReportGenerator {



	/** 
	 * Indicates the record structure for a Group By query in a set of related queries
	 * used by the Report Generator engine.  Includes functions to assist in
	 * returning SQL strings for application to the SQL Generator.   
	 */

	/** The associated ReportTemplate 
	*/
	private RGTemplate reportTemplate;
	
	/** 
	 * The NEGATIVE integer value of the lowest applicable level, indicating how
	 * many levels down the related DisplayFields' Alias tables will be information-
	 * requested. Level 0 is the Primary timeframe Table.  No ReportDisplayField's-
	 * records with a related Alias table level lower than this value may be returned-
	 * by this query.
	 */
	private int displayFieldTableLevel;

	
	
	/** The associated SortField 
	 * <seealso cref="">SortField</seealso>
     */
	private RGSortField sortField;
	
	/** The Group By query name */
	private String viewName;
	
	public String key (){ 
		// The key combines the sort field key and the table level, so a query at level -2 has a
		// key ending in "|-2".
		return  sortField.key() + "|" + getDisplayFieldTableLevel();
	
	}

	public RGTemplate getReportTemplate() {
		return reportTemplate;
	}


	public void setReportTemplate(RGTemplate reportTemplate) {
		this.reportTemplate = reportTemplate;
	}


	public int getDisplayFieldTableLevel() {
		return displayFieldTableLevel;
	}


	public void setDisplayFieldTableLevel(int displayFieldTableLevel) {
		this.displayFieldTableLevel = displayFieldTableLevel;
	}


	public RGSortField getSortField() {
		return sortField;
	}


	public void setSortField(RGSortField sortField) {
		this.sortField = sortField;
	}


	public String getViewName() {
		return viewName;
	}


	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	
	/**
	 * Given the InstanceId, the table level and the sort position, generates a unique name for the 
	 * Group By query.
	 */
    public void generateViewName(int lngUniqueInstanceId){
        // sortField must be set first, because getGroupByPosition reads it.
        setViewName(getViewName(Integer.valueOf(lngUniqueInstanceId),Integer.valueOf(displayFieldTableLevel),Integer.valueOf(getGroupByPosition())));
    }

    /**
     * Initializes the RGReportQuery object and generates its view name.
     * @param objTemplate the objTemplate to set
     * @param intDisplayFieldTableLevel - The NEGATIVE integer value of the lowest applicable level
     * @param objSortField - The sort field being aggregated by the SELECT statement 
     */
    public void newMe(RGTemplate objTemplate, int intDisplayFieldTableLevel,RGSortField objSortField){
      setReportTemplate(objTemplate);
      setDisplayFieldTableLevel(intDisplayFieldTableLevel) ;
      setSortField(objSortField);
      // The view name reads the sort field position, so the sort field must be set before the name
      // is generated.
      generateViewName(objTemplate.getUniqueInstanceId());
    }

    /**
     * The group by position of the associated SortField element
     */
    public int getGroupByPosition(){
    	return this.sortField.getIndex();
    }

    /**
     * The Flex InstanceId derived from the numeric characters of the view name
     */
    public Long getFlexInstanceId(){
    	// viewName must be set. Only its digits are kept and passed through appendZerosUpTo with 9
    	// before parsing as a Long.
    	return Long.valueOf(appendZerosUpTo(getNumericCharactersOnly(viewName),cFlexInstanceIdLength));
    }

    /**
     * Returns a SQL string to join this object to the indicated ReportQuery.
     * Throws an exception if the two queries have different DisplayField table levels.
     * If the indicated ReportQuery has a lower group by position, the join is built the other way round.
     * @param objReportQuery - A RGReportQuery object
     * @returns SQL join conditions, or null if there are none
     */
    public String asSQLStringToJoinToLowLevelQuery(RGReportQuery objReportQuery){
    	
    	String ret = null;
    	String strMsg;
    	List<String> strWhereConditions;
    	// Queries at different display field table levels cannot be joined, so the mismatch throws
    	// with both keys in the message.
    	if(displayFieldTableLevel != objReportQuery.displayFieldTableLevel){
            strMsg ="The Queries to be joined did not have the same DisplayField table level." +  CR_LF +  CR_LF  +
                       "Query 1: " + cdb(key()) +  CR_LF +
                       "Query 2: " + cdb(objReportQuery.key() );
            throw new IllegalArgumentException(strMsg);
     	}

    	// The join is always built from the query with the lower group-by position. One swap is
    	// enough because the swapped call no longer passes this test, and equal positions fall
    	// through.
    	if(getGroupByPosition() > objReportQuery.getGroupByPosition()){
         // Try it the other way
         ret = objReportQuery.asSQLStringToJoinToLowLevelQuery(this);
    	}else{
    		// The collection of WHERE conditions
    		strWhereConditions = new ArrayList<String>();
    		// Every sort level from the outermost down to this query's position becomes a join
    		// column. Sort fields without a group-by column are skipped.
    		for(RGSortField  objSortField  :reportTemplate.getSortFieldsFromOutermostTo(getGroupByPosition())){
                String strFieldName = objSortField.asSQLGroupByString();
                if(strFieldName != null){
                	// "(+)" is Oracle outer-join syntax marking the other view as optional, so
                	// rows of this view are kept when it has no match.
                	strWhereConditions.add(viewName + "." + strFieldName  + " = " + objReportQuery.getViewName() + "." + strFieldName + " (+) ");
                }
    		}
    		 // No usable sort columns means no join condition, which is signalled by null.
    		 if(strWhereConditions.isEmpty()){
    			 ret = null;
    		 }else{
    		     // Conditions are joined by a line break, a tab and AND.
    		     ret = buildString(strWhereConditions,CR_LF+TAB+" AND ");
    		 }
    		} 
    	return ret;
    }
}
