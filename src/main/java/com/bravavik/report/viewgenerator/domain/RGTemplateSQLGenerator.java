/*
 * Builds, for the one template held in the template field, the ordered list of SQL statements that
 * fill and then post-process the report's aggregate table. buildSQLStringsToAggregateData runs
 * step 1 and stores its report queries on the template, then emits the lowest-level INSERTs, the
 * mid-level join INSERTs, the top-level INSERT, the roll-up UPDATEs and the null-to-zero UPDATEs.
 * buildSQLStringsManipulatingAggregateData then emits the column formula UPDATEs, the limit
 * INSERTs, DELETEs and UPDATEs, and the rank UPDATEs. Every statement reads or writes
 * template.getTableNameForTopLevelQuery(), and each kind of row set in that table is told apart by
 * its FLEXINSTANCEID value. The template must be set through newMe or setTemplate before any
 * builder runs, because every builder dereferences it.
 */
package com.bravavik.report.viewgenerator.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class generates the SQL strings required to generate a complete report.
 * The SQL strings generated here are different for each different report  
 * template.  
 */
public class RGTemplateSQLGenerator extends RGReportGenerator {

    private static final Logger LOG = Logger.getLogger( RGTemplateSQLGenerator.class );

	/**
	 * Source of every sort field, display field, table name, view name and instance id used below;
	 * it stays null until setTemplate or newMe is called.
	 */
	private RGTemplate template;

    /**
     * Get the template.
     * @return RGTemplate
     */
    public RGTemplate getTemplate() {
        return template;
    }

    /**
     * Set the template.
     * @param template 
     */
    public void setTemplate(RGTemplate template) {
        this.template = template;
    }

	/***
	 * Set the template for this object.
	 * @param objTemplate template to use
	 */
	public void newMe( RGTemplate objTemplate ) {
		setTemplate( objTemplate );
	}


	/**
	 * Builds a list of SQL strings that convert any null values in 
	 * objDisplayFields (for a report template) to 0.
     * @param objDisplayFields List 
     * @return List of Strings.
	 */
	public List<String> buildSQLStringsToConvertNullFields(List<RGReportDisplayField> objDisplayFields) {
		// Receives one UPDATE for each sort field other than the innermost, then one final UPDATE
		// for the innermost level. With three sort fields the list therefore holds three
		// statements: two correlated updates and one plain NVL update.
		List<String> strSQLStrings = new ArrayList<String>();
        SQLUpdateString objSQLUpdate = new SQLUpdateString();
        SQLSelectString objSQLSelectInner = new SQLSelectString();
        SQLSelectString objSQLSelectOuter = new SQLSelectString();
        List<String> strFields = new ArrayList<String>();
        List<String> strWhereClauseFieldNames= new ArrayList<String>();

		//populate upper levels of table
		for (RGSortField objSortField : template.getSortFieldsWithoutInnermost()) {
			// The aliases start with a space so they can be appended straight to the table name
			// ("TABLE outer") and also used as prefixes (" outer.COLUMN").
			String strAliasUpdate = " outer";
			String strAliasSelect = " inner";

			// A new select is built for every level, so group columns and fields from the previous
			// level do not carry over into this subquery.
			objSQLSelectInner				    				= new SQLSelectString();
			// Groups by every sort field from the outermost one down to the current one. For the
			// second sort field the subquery therefore has one row per distinct pair of the first
			// two group values.
			for (RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(objSortField.getIndex())) {
				String strGroupName = objSortFieldTemp.asSQLGroupByString();
                // A sort field whose group-by string is null adds no column, either here or in the
                // correlation built below.
                if(strGroupName!=null) {
                    objSQLSelectInner.addToSelectClause(strGroupName);
                    objSQLSelectInner.addToGroupByClause(strGroupName);
                } 
            } 
            for (RGReportDisplayField objDisplayField : objDisplayFields) {
				String strFieldName					= objDisplayField.aliasForGroupLevel(objSortField.getIndex());
				// The column is first wrapped in MIN and then in NVL with 0. A group holding 5 and
				// null yields 5, and a group whose values are all null yields 0.
				String strFieldNameWithFunction		= addSQLFunctionToFieldName(strFieldName, "MIN");
				strFieldNameWithFunction            = addSQLNVLFunctionToFieldName(strFieldNameWithFunction, cdb(0));
				// The result keeps the plain field alias, so the outer select can pick it up by
				// the same name.
				objSQLSelectInner.addToSelectClause(strFieldNameWithFunction + " " + strFieldName );
			}
			// Reads only the rows of the top-level instance, which are the same rows the UPDATE
			// changes.
			objSQLSelectInner.addToFromClause(template.getTableNameForTopLevelQuery());
			objSQLSelectInner.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));


			// The outer select lists the level's field aliases in objDisplayFields order, which is
			// the same order strFields uses below, so the multi-column SET pairs each column with
			// its own value.
			objSQLSelectOuter				    				= new SQLSelectString();
			for (RGReportDisplayField objDisplayField : objDisplayFields) {
				String strFieldName	    				        = objDisplayField.aliasForGroupLevel(objSortField.getIndex());
				objSQLSelectOuter.addToSelectClause(strFieldName );
			}
			// The grouped select becomes a derived table under the inner alias, so the WHERE built
			// next can compare its group columns with those of the row being updated.
			objSQLSelectOuter.addToFromClause( "(" + objSQLSelectInner.asString() + ")" + strAliasSelect );
			for (RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(objSortField.getIndex())) {
                String strGroupName = objSortFieldTemp.asSQLGroupByString();
                if(strGroupName!=null) {
                    // Correlates each grouped row with the updated row through the outer alias on
                    // every group column up to this level, so the subquery returns the values for
                    // that row's own group.
                    objSQLSelectOuter.addToWhereClause(strAliasSelect + "." + strGroupName + " = " + strAliasUpdate + "." + strGroupName);
                } 
            } 

            
			objSQLUpdate									         = new SQLUpdateString();		
			// The table carries the outer alias because the correlated subquery refers to the
			// updated row as outer.
			objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery() + strAliasUpdate);

            // Both lists are recreated for each level; otherwise the SET and WHERE of later levels
            // would still hold the column names of earlier levels.
            strFields                                               = new ArrayList<String>();
            strWhereClauseFieldNames                                = new ArrayList<String>();
            for (RGReportDisplayField objDisplayField : objDisplayFields) {
                String strFieldName = objDisplayField.aliasForGroupLevel(objSortField.getIndex());
                strFields.add(strFieldName);
                // Each level field gets an "is null" test. The tests are joined with OR below, so
                // a row is updated when at least one of its fields at this level is null.
                strWhereClauseFieldNames.add(strAliasUpdate + "." + strFieldName + " is null");
			} 
            // A single multi-column SET of the form (a, b) = (select ...) assigns every field of
            // the level from the one correlated row.
            objSQLUpdate.addToSetClause("(" + buildCommaString(strFields) + ") = (" + objSQLSelectOuter.asString() + ")"); 

            // Limits the update to rows of the top-level instance, the same rows the inner select
            // reads.
            objSQLUpdate.addToWhereClause(strAliasUpdate + "." + "FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
        
            objSQLUpdate.addToWhereClause("(" + buildString(strWhereClauseFieldNames, " OR ") + ")");

			// The statement for each level is added in the order of getSortFieldsWithoutInnermost.
			strSQLStrings.add(objSQLUpdate.asString());
		} 
    
		//populate bottom level of table
		RGSortField objSortField  			   = template.getSortField(template.innermostSortFieldPosition());
		objSQLUpdate				    		= new SQLUpdateString();		
		// No alias is set here, since this update has no correlated subquery.
		objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery());

        // A fresh list is used so the null tests from the last outer level are not reused.
        strWhereClauseFieldNames                                = new ArrayList<String>();
        for (RGReportDisplayField objDisplayField : objDisplayFields) {
			String strFieldName	     					    	= objDisplayField.aliasForGroupLevel(objSortField.getIndex());
			// Sets field = NVL(field, 0) in place, so an existing non-null value stays the same
			// and a null becomes 0.
			String strFieldNameWithFunction   		    		= addSQLNVLFunctionToFieldName(strFieldName, cdb(0));		
			objSQLUpdate.addToSetClause(strFieldName + " = " + strFieldNameWithFunction);
            // As for the outer levels, the OR of these tests limits the update to rows that have
            // at least one null field.
            strWhereClauseFieldNames.add(strFieldName + " is null");

		} 
		// The FLEXINSTANCEID filter and the null filter are added as two separate WHERE
		// conditions.
		objSQLUpdate.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
        objSQLUpdate.addToWhereClause("(" + buildString(strWhereClauseFieldNames, " OR ") + ")");
 
        strSQLStrings.add(objSQLUpdate.asString());

		return strSQLStrings; 
	}


	/**
	 * This function returns a list of SQL strings which, when executed in
	 * a database, aggregate data as required to build a complete report. The data
	 * ultimately provides all of the info needed to generate the report.
	 *
	 * This includes the following steps:
	 * --Identifying queries
	 * --Building lowest level queries
	 * --Building mid level queries
	 * --Building top level query
	 * --Calculating rolled-up totals in summary data
	 * --Converting Null values
	 * @return List of Strings.
	 */
	public List<String> buildSQLStringsToAggregateData() {
		// The result mixes executable statements with lines starting with "--", which in SQL are
		// comment lines. Those lines carry the step banners and the "--DEBUG TIME" markers.
		List<String> strSQLStrings        = new ArrayList<String>(); 
		// A single space is appended to every statement instead of a semicolon.
		String strSQLTerminator 		  = " "; 

		//identify the queries
		template.setQuerys( buildSQLStep1IdentifyQueries() );
		// Step 1 throws IllegalArgumentException when no query is built. In that case no SQL text
		// is returned at all, because the call comes first.
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add( "-- Step 2: Building lowest level queries" );
		strSQLStrings.add( "-----------------------------------------------" );
		// Each query identified in step 1 gets its own INSERT, and the rows it inserts are tagged
		// with that query's FLEXINSTANCEID.
		for ( RGReportQuery objReportQuery : template.getQuerys() ) {
			strSQLStrings.add("--DEBUG TIME");
			strSQLStrings.add( buildSQLStep2LowestLevelQuery( objReportQuery ) + strSQLTerminator );
		} 

		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add( "-- Step 3: Building mid level queries" );
		strSQLStrings.add( "-----------------------------------------------" );
		// The set of table levels comes from the template after step 1 has stored the queries.
		// Each level gets one mid-level INSERT that joins the lowest-level rows of that level.
		Set<Integer> intQueryTableLevels = template.getQueryTableLevels();
		for ( int intQueryTableLevel : intQueryTableLevels) {
			strSQLStrings.add("--DEBUG TIME");
			strSQLStrings.add( buildSQLStep3MidLevelQuery( intQueryTableLevel ) + strSQLTerminator );
		} 

		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add( "-- Step 4: Building top level query" );
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add("--DEBUG TIME");
		// The top-level INSERT joins the mid-level row sets, so it has to come after step 3.
		strSQLStrings.add( buildSQLStep4TopLevelQuery() + strSQLTerminator );
		strSQLStrings.add("--DEBUG TIME");

        strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add( "-- Step 5: Calculating rolled-up totals in summary data" );
		strSQLStrings.add( "-----------------------------------------------" );
		// Works from the inner levels outward. Each call sums the values of the next inner level
		// into the current one, so when positions 1, 2 and 3 exist, level 2 is filled from level 3
		// before level 1 is filled from level 2.
		for (RGSortField objSortField : template.getSortFieldsInReverseOrderWithoutInnermost())	{
           	String strSQL = buildSQLStep5GroupTotals(objSortField, false);
           	// A null statement means no display field needs rolling up at this level, so neither a
           	// marker nor a statement is added.
           	if(strSQL!=null) {
               	strSQLStrings.add("--DEBUG TIME");
               	strSQLStrings.add( strSQL + strSQLTerminator );
           	}
       	}

		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add( "-- Converting Null values" );
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add("--DEBUG TIME");
        // Fields of the aggregate type and of the constant value type are both passed to the null
        // conversion. Because the conversion runs last, it also replaces nulls left behind by the
        // roll-up step.
        List<RGReportDisplayField> objDisplayFields = template.getDisplayFieldsOfAggregateType(); 
        objDisplayFields.addAll(template.getDisplayFieldsOfConstantValueType());
        strSQLStrings.addAll(buildSQLStringsToConvertNullFields(objDisplayFields));
		return strSQLStrings;
	}


	/**
	 * This function returns a list of SQL (INSERT/UPDATE/DELETE) strings 
	 * which, when executed in a database statement, will calculate specific 
	 * totals (e.g. subtotals), limit data, and rank data.
	 *
	 * The method includes the following steps:
	 *		-- Calculating ReportColumnFormula columns
	 *		-- Limiting the data
	 *		-- Ranking the data
	 * @return List of Strings.
	 */
	public List<String> buildSQLStringsManipulatingAggregateData() {
        // Step 7 has to run before step 8, which deletes rows and then recalculates the formulas
        // for the subtotal rows it adds. Step 9 runs last so that the rank columns also cover
        // those subtotal rows.
        String strSQLTerminator = " "; 
		List<String> strSQLStrings = new ArrayList<String>();
		// Both positions bound the group levels for which the formula columns are computed, with
		// both ends included.
		int intInnermostSortFieldPosition = template.innermostSortFieldPosition();
		int intOutermostSortFieldPosition = template.outermostSortFieldPosition();	
	
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add( "-- Step 7: Calculating ReportColumnFormula columns" );
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add("--DEBUG TIME");
		// Percent-of-total fields and column formula fields go into one list, so step 7 can order
		// the dependencies across both kinds.
		List<RGReportDisplayField> objDisplayFields = template.getDisplayFieldsOfColumnPercentOfTotalType();
		objDisplayFields.addAll(template.getDisplayFieldsOfColumnFormulaType());
		// The false flag makes every formula UPDATE target rows with OBJECTID > 0, the aggregated
		// data rows.
		for (String strSQL : buildSQLStep7ColumnFormulas(objDisplayFields, intInnermostSortFieldPosition, intOutermostSortFieldPosition, false)) strSQLStrings.add( strSQL + strSQLTerminator );
	
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add( "-- Step 8: Limiting the data" );
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add("--DEBUG TIME");
		// Step 8 returns an empty list when no sort field has a limit, so only the banner and the
		// marker are added in that case.
		for (String strSQL : buildSQLStep8LimitData()) strSQLStrings.add( strSQL + strSQLTerminator );
	
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add( "-- Step 9: Ranking the data" );
		strSQLStrings.add( "-----------------------------------------------" );
		strSQLStrings.add("--DEBUG TIME");
		for (String strSQL : buildSQLStep9RankData()) strSQLStrings.add( strSQL + strSQLTerminator );
		strSQLStrings.add("--DEBUG TIME");

		return strSQLStrings;
	}


	/**
	 * This method analyzes the template to identify the tables from which data must 
	 * be aggregated to construct the report. Identifying these queries forms the 
	 * skeleton of the SQL used to aggregate the data.
	 *
	 * The method does this by going through each of the display fields and determining
	 * at which table levels data must be aggregated for the field at every 
	 * corresponding group-by position in the sort fields. If this table level
	 * has not already been captured, a new query will be added for each of its
	 * group-by positions.
	 *
	 * @return List of report queries.	 
	 */
	public List<RGReportQuery> buildSQLStep1IdentifyQueries() {
		// A report query is one pairing of a display table level with a group-by position.
		List<RGReportQuery> objReportQuerys = new ArrayList<RGReportQuery>();
		// Records the table levels already handled, in first-seen order. Each level is therefore
		// expanded only once, by the first display field found at that level.
		Set<Integer> intDisplayFieldTableLevels = new LinkedHashSet<Integer>(); 
		for (RGReportDisplayField objDisplayField : template.getDisplayFields()) {
			// Level 0 is skipped by the test below. For fields at levels 2, 2 and 3, queries are
			// built from the first level-2 field and from the level-3 field only.
			int intDisplayFieldTableLevel = objDisplayField.getDisplayLevel();

			//skip the root level and table levels that were already handled
			if (intDisplayFieldTableLevel > 0 
                        && !intDisplayFieldTableLevels.contains(intDisplayFieldTableLevel)) { 
                intDisplayFieldTableLevels.add(intDisplayFieldTableLevel);
        
				// Build a query at an appropriate group level for the display field
                for (int intSortFieldPosition : template.getSortFieldPositionsToAggregate(objDisplayField)) {
                    RGReportQuery objReportQuery = new RGReportQuery();
                    // Each query is bound to the template, to its table level, and to the sort
                    // field at one position returned by getSortFieldPositionsToAggregate for that
                    // field.
                    objReportQuery.newMe( template, intDisplayFieldTableLevel, template.getSortField( intSortFieldPosition ) );
                    objReportQuerys.add(objReportQuery);
                }			 
            } 
        }

		// This is reached for example when every display field sits at level 0, because then no
		// level passes the test above.
		if (objReportQuerys.isEmpty()) throw new IllegalArgumentException("ERROR: No ReportQuerys Built - Should Not Happen");
		return objReportQuerys;
	}


	/**
	 * This method builds - for a given report query - a SQL string for inserting data at the 
	 * bottom level of the report aggregate view.
     *
	 * @param objReportQuery
	 * @return String
	 */
	public String buildSQLStep2LowestLevelQuery( RGReportQuery objReportQuery ) {
		// These flags feed the special case near the end, which drops the ENCOUNTERFINANCIALRECORD
		// table and its joins from the query.
		boolean blnObjSortFldIdxIs1		= false;
		boolean blnObjSortFldIsEFR		= false;
		boolean blnIsPandLRpt			= false;
		boolean blnHasEFRInObjSelect	= false;
		boolean blnHasENCOUNTERInObjSelect = false;
		boolean blnHasEFRCATEGORYInObjSelect = false;
		List<RGCondition> objTempJoinConditions;

		//initialize object variables (objDisplayFields, objTables, etc.)
		int intQueryTableLevel 							= objReportQuery.getDisplayFieldTableLevel();
		int intQueryGroupByPosition 					= objReportQuery.getGroupByPosition();
		List<RGReportDisplayField> objDisplayFields  	= template.getDisplayFieldsHavingTableLevel( intQueryTableLevel );
		Set<RGReportTable> objSelectFieldTables		    = template.getDisplayFieldTablesHavingTableLevel(intQueryTableLevel);
		List<RGSortField> objGroupByFields				= new ArrayList<RGSortField>();

		// Every sort field whose index is at or below the query's group-by position is grouped.
		// For position 2, the sort fields with index 0, 1 and 2 are included.
		for ( RGSortField objSortField : template.getSortFields() ) {

			//group by every sort field up to this query's position and include the tables it references
			if ( objSortField.getIndex() <= intQueryGroupByPosition ) {
				objGroupByFields.add( objSortField );
				if ( objSortField.getIndex() == 1 ) {
					blnObjSortFldIdxIs1 = true;
					// The label is compared as an exact string, and only on the sort field whose
					// index is 1.
					if ( objSortField.getLabel().equals("Financial Record Category")) blnObjSortFldIsEFR = true;
				}
				// Tables referenced by the grouped sort fields join the select tables, so the
				// group columns can be read in the same FROM clause.
				objSelectFieldTables.addAll( objSortField.getTablesReferenced() );
			}
		} 
	
		// blnIsPandLRpt is set only when the template's flex template id equals 1.
		if (template.getFlexTemplateId()==1) blnIsPandLRpt = true;
		// The aliases are compared as exact uppercase strings, and each match sets one of the
		// flags tested in the special case below.
		for ( RGReportTable objSelectFieldTable : objSelectFieldTables ) {
			if ( objSelectFieldTable.getAlias().equals("ENCOUNTERFINANCIALRECORD")) blnHasEFRInObjSelect = true;
			if ( objSelectFieldTable.getAlias().equals("ENCOUNTER")) blnHasENCOUNTERInObjSelect = true;
			if ( objSelectFieldTable.getAlias().equals("EFRCATEGORY")) blnHasEFRCATEGORYInObjSelect = true;
		} 

		//initialize object variables (objJoinConditions, objTables, etc.)
		RGNullCondition objWhereClauseConstantConditionAA =  new RGNullCondition();
		List<RGCondition> objWhereClauseJoinConditions;
		RGCondition objConstantCondition;
    	RGCondition objTempCondition;
		Set<RGReportTable> objTables;
		Set<RGReportTable> objEqualJoinTables		= new LinkedHashSet<RGReportTable>();
		RGReportTable objAnchorTable;
		Set<RGReportTable> objLinkConditionTables;
		List<RGCondition> objTempConditions;

		// Both failure cases throw IllegalArgumentException instead of producing a statement.
		if (objSelectFieldTables.isEmpty()) throw new IllegalArgumentException("No Tables - Should Not Happen");
		// With more than one table, the set is replaced by the tables appearing in the join
		// conditions, which can add tables needed to connect them.
		if (objSelectFieldTables.size() > 1) {
			objTempJoinConditions = template.getConditionsToJoinTablesTogether(objSelectFieldTables);
			if (objTempJoinConditions.isEmpty()) throw new IllegalArgumentException("Tables cannot be joined");
			objSelectFieldTables = getReportTablesFromJoinConditions( objTempJoinConditions );
		} 
	
		// Subconditions that do not apply to the selected tables are removed from the copy before
		// it is used.
		objTempCondition			= template.getSelectionCondition().copyWithoutUnapplicableSubconditions( objSelectFieldTables );
        objConstantCondition        = objWhereClauseConstantConditionAA.andCondition( objTempCondition );
    
    	objTables = new LinkedHashSet<RGReportTable>(objSelectFieldTables);
		// Every simple condition's table is tied to the closest selected table. The table is added
		// directly when it is that table or has a one-to-one or one-to-many relationship with it;
		// otherwise only the linking tables with such a relationship are added.
		for (RGSimpleCondition objSimpleCondition : objConstantCondition.getSimpleConditions()) {
			RGReportTable objTable = objSimpleCondition.getTable();
			objAnchorTable         = objTable.getClosestTableFrom(objSelectFieldTables);
			if (objTable.isSameAsOrHasOneToOneRelationshipWithOrOneToManyRelationshipWith(objAnchorTable)) {
				objTables.add(objTable);
				//if the condition should use equaljoin, add it to list
				if (objSimpleCondition.shouldBeEqualJoined(objConstantCondition))
					objEqualJoinTables.add(objTable);
			} else {
				objLinkConditionTables = objTable.getTablesInLinkTo(objAnchorTable);
				// The two end tables are removed from the link path, so only the tables in between
				// are tested against the anchor.
				objLinkConditionTables.remove(objTable);
				objLinkConditionTables.remove(objAnchorTable);
				for (RGReportTable objLinkConditionTable : objLinkConditionTables) {
					if (objLinkConditionTable.isSameAsOrHasOneToOneRelationshipWithOrOneToManyRelationshipWith(objAnchorTable))  {
						objTables.add(objLinkConditionTable);
						//if the condition should use equaljoin, add it to list
						if (objSimpleCondition.shouldBeEqualJoined(objConstantCondition))
							objEqualJoinTables.add(objLinkConditionTable);
					}
				}	 
			}
		}
		//join conditions
		objWhereClauseJoinConditions = new ArrayList<RGCondition>();
        // A single table needs no join conditions, so the list stays empty and the WHERE later
        // holds only the constant condition.
        if (objTables.size() == 1){
			objWhereClauseJoinConditions = new ArrayList<RGCondition>();
        }else{
			// The join search runs again because the condition tables may have enlarged the set;
			// the final table set is then taken from the returned joins.
			objWhereClauseJoinConditions = template.getConditionsToJoinTablesTogether(objTables);
	
			if ((objWhereClauseJoinConditions.isEmpty() || objWhereClauseJoinConditions == null)){
				throw new IllegalArgumentException("Tables cannot be joined");
			}
			
			objTables = getReportTablesFromJoinConditions(objWhereClauseJoinConditions);
        }	
     
        //adjust outer join flag for the dependent conditions that require equaljoin
		objEqualJoinTables.add(template.rootTable());
		List<RGCondition> objTempWhereClauseJoinConditions= new ArrayList<RGCondition>();
		//to get the shouldbeequaljoined from list of join conditions
	    objTempConditions = template.getConditionsToJoinTablesTogether(objEqualJoinTables);
	    for (RGCondition objTempJoinCondition : objWhereClauseJoinConditions) {
	    	if (objTempConditions.contains(objTempJoinCondition))
	        	objTempWhereClauseJoinConditions.add(objTempJoinCondition.copyWithOuterJoinRemoved());
	        else objTempWhereClauseJoinConditions.add(objTempJoinCondition);
	    }
	    objWhereClauseJoinConditions = objTempWhereClauseJoinConditions; 
	
		// The rule applies only when all six flags line up: template id 1, ENCOUNTER and
		// EFRCATEGORY present, index-1 sort labelled "Financial Record Category", and
		// ENCOUNTERFINANCIALRECORD not in the select tables.
		if ((blnIsPandLRpt && blnHasENCOUNTERInObjSelect && blnHasEFRCATEGORYInObjSelect && blnObjSortFldIdxIs1 && blnObjSortFldIsEFR && !blnHasEFRInObjSelect)) {
			for (Iterator<RGReportTable> itTables = objTables.iterator(); itTables.hasNext();) {
				if (itTables.next().getAlias().equals("ENCOUNTERFINANCIALRECORD")) itTables.remove();
			}
			// Each join condition is cast to RGJoinCondition here, so in this case every condition
			// in the list must be of that type.
			for (Iterator<RGCondition> itConditions = objWhereClauseJoinConditions.iterator(); itConditions.hasNext();) {
				RGCondition objTempCondition1 = itConditions.next();
		 		if	(((RGJoinCondition) objTempCondition1).getPrimaryKeyTable().getAlias().equals("ENCOUNTERFINANCIALRECORD")
				|| ((RGJoinCondition) objTempCondition1).getForeignKeyTable().getAlias().equals("ENCOUNTERFINANCIALRECORD")) {
			 	  itConditions.remove();
			 	}
			}
		}
		// The assembled pieces are handed to the string builder, which writes the INSERT itself.
		return buildSQLStep2LowestLevelQueryString( objReportQuery, objDisplayFields, objGroupByFields, objTables, objWhereClauseJoinConditions, objConstantCondition );
	}


	/*
	 * This method returns the SQL (INSERT) string to insert data into the 
	 * lowest level of a report aggregate view.
	 *  
	 * @param objReportQuery ReportQuery.
	 * @param objDisplayFields List.
	 * @param objGroupByFields List.
	 * @param objTables Set.
	 * @param objJoinConditions List.
	 * @param objConstantCondition RGCondition.
	 * @return String.
	 */
	public String buildSQLStep2LowestLevelQueryString( RGReportQuery objReportQuery, List<RGReportDisplayField> objDisplayFields, List<RGSortField> objGroupByFields, Set<RGReportTable> objTables, List<RGCondition> objJoinConditions, RGCondition objConstantCondition ) {
		// Assembles INSERT INTO the top table, then SELECT with a hint, OBJECTID, FLEXINSTANCEID,
		// group columns and fields, then FROM, WHERE and GROUP BY. The hint is then added through
		// addHintToSQLSelectStatement.
		StringBuffer strSqlString 					= new StringBuffer();
		List<String> strSelectFieldNames 			= new ArrayList<String>();
		List<String> strGroupByFieldNames 			= new ArrayList<String>();
		List<String> strTableNames 					= new ArrayList<String>();
		StringBuffer strWhereClause 				= new StringBuffer();

		for (RGSortField objGroupByField : objGroupByFields) {
			// The true argument chooses a select-clause form of each group column. Null or empty
			// results are left out of the select list, and the same rule applies to the GROUP BY
			// list.
			String strTemp = objGroupByField.asSQLStringForSelectClause(true);
			if(strTemp!=null && !strTemp.equals("")) strSelectFieldNames.add(strTemp);

            strTemp = objGroupByField.asSQLStringForGroupByClause();
            if(strTemp!=null && !strTemp.equals("")) strGroupByFieldNames.add(strTemp);
		} 

		for (RGReportDisplayField objDisplayField : objDisplayFields) {
                    String strField = objDisplayField.getTableAliasDotFieldNameWithFunction();		
			// Each field expression, with its SQL function applied, is aliased with the field's
			// column name for this query's group-by position.
			strSelectFieldNames.add( strField + " " + objDisplayField.aliasForGroupLevel(objReportQuery.getGroupByPosition()));
		}
		// Each table appears in the FROM list with its alias.
		for (RGReportTable objTable : objTables) strTableNames.add(objTable.getNameWithAlias());

		strSqlString.append("INSERT INTO " + template.getTableNameForTopLevelQuery());

		//prepare insert clause
		strSqlString.append(CR_LF + TAB + "(");

		// The column list has to line up by position with the SELECT values: the two fixed ids
		// first, then the group columns, then the fields.
		strSqlString.append("OBJECTID");
		strSqlString.append(", " + "FLEXINSTANCEID");

		// Each group field whose group-by string is not null contributes three columns in the
		// order group, description, rank. The select-clause form used above has to supply its
		// values in that same order.
		for (RGSortField objGroupByField : objGroupByFields) {
            String strTemp = objGroupByField.asSQLGroupByString();
            if(strTemp!=null) {
			strSqlString.append(", " + objGroupByField.asSQLGroupByString());
			strSqlString.append(", " + objGroupByField.asSQLGroupByDescriptionString());
                strSqlString.append(", " + objGroupByField.asSQLRankString());
            } 
        } 

		for (RGReportDisplayField objDisplayField : objDisplayFields) {
			// Field columns use the same group-level alias as the select list, so the insert and
			// select columns match one for one.
			strSqlString.append(", " + objDisplayField.aliasForGroupLevel( objReportQuery.getGroupByPosition() ));
		} 
		strSqlString.append(")");

		//prepare select clause
		strSqlString.append(CR_LF + " SELECT ");
        // Template-specific hint text is placed right after SELECT, ahead of the values.
        strSqlString.append(CR_LF + template.customGetSQLHintString(objReportQuery, objTables, objJoinConditions, objConstantCondition));
		// OBJECTID is set to cObjectIdAggregateData. FLEXINSTANCEID comes from the report query,
		// so step 3 can find this query's rows by that id.
		strSqlString.append(CR_LF + TAB + cdb( cObjectIdAggregateData ));
		strSqlString.append(", " + cdb(objReportQuery.getFlexInstanceId()));
		strSqlString.append(CR_LF + TAB + ", " + buildString( strSelectFieldNames, ", " ));

		//prepare from clause
		strSqlString.append(CR_LF + " FROM ");
		strSqlString.append(CR_LF + TAB + buildString( strTableNames, ", " ));

		//where clause
		strWhereClause.append("");

		// The first clause added opens the WHERE; a later clause is prefixed with AND instead.
		// With no joins and a null constant condition, no WHERE is written.
		if(!objJoinConditions.isEmpty()) {
			if (strWhereClause.toString().equals("")) strWhereClause.append( CR_LF + " WHERE " ); 
			strWhereClause.append( CR_LF + TAB +  getConditionsAsSQLString(objJoinConditions));
		}
		if(!objConstantCondition.isNullCondition()) {
			if (strWhereClause.toString().equals("")) strWhereClause.append( CR_LF + " WHERE " ); else strWhereClause.append( CR_LF + TAB +  " AND " );
			// The constant condition is rendered against the final table set, which can differ
			// from the set the condition was built for.
			strWhereClause.append( objConstantCondition.asSQLString(objTables));
		}
		strSqlString.append(strWhereClause);

		//group by the group by fields.
		if(!strGroupByFieldNames.isEmpty()) {
			// Without grouped columns the GROUP BY is left out, and the aggregate functions then
			// give a single row.
			strSqlString.append(CR_LF + " GROUP BY ");
			strSqlString.append(CR_LF + TAB + buildString( strGroupByFieldNames, ", " ));
		}

        // Both branches pass the same marker text and the same join hints. Template id 2 combined
        // with the CHARGEITEM display type adds extra optimizer settings in front of them.
        if (template.getFlexTemplateId()==2 && getTemplate().getReportDisplayType().equals("CHARGEITEM")) {
                return addHintToSQLSelectStatement(strSqlString.toString(), "ENCOUNTERFINANCIALRECORD.TYPE  =",
                    "optimizer_features_enable('9.2.0') NO_USE_NL(ENCOUNTER ENCOUNTERFINANCIALRECORD) NO_USE_MERGE(CHARGEITEM ENCOUNTER) NO_USE_MERGE(CHARGEITEM ENCOUNTERFINANCIALRECORD) ");
        } else {
                return addHintToSQLSelectStatement(strSqlString.toString(), "ENCOUNTERFINANCIALRECORD.TYPE  =",
                    "NO_USE_NL(ENCOUNTER ENCOUNTERFINANCIALRECORD) NO_USE_MERGE(CHARGEITEM ENCOUNTER) NO_USE_MERGE(CHARGEITEM ENCOUNTERFINANCIALRECORD) ");
        }
	}


	/**
	 * This method returns the SQL (INSERT) string to insert data into a given level of a 
	 * report aggregate view. 
	 *  
	 * @param intDisplayTableLevel int
	 * @return String
	 */
	public String buildSQLStep3MidLevelQuery( int intDisplayTableLevel )
	{
		// Combines the lowest-level rows of one table level into a single row set. Each query's
		// rows are read under its own view-name alias of the top table and inserted under the
		// mid-level instance id.
		StringBuffer strSqlString 					= new StringBuffer();
		List<String> strSelectFieldNames 			= new ArrayList<String>();
		List<String> strInsertFieldNames 			= new ArrayList<String>();
		List<String> strAdditionalWhereConditions   = new ArrayList<String>();
		Set<String> strTableNames 					= new LinkedHashSet<String>();
		List<RGReportDisplayField> objDisplayFields;
		// Starting at -1 makes the first query contribute group positions from 0 up to its own
		// position.
		int intLastGroupByPositionAdded 			= -1;
		String strGroupFieldName;
		String strGroupDescriptionFieldName;
		String strRankFieldName;

		// The LinkedHashSet keeps the order in which the template returns the queries and drops
		// duplicates. That order decides which view supplies each group column and which queries
		// are joined.
		Set<RGReportQuery> objReportQuerys = new LinkedHashSet<RGReportQuery>( template.getReportQuerysForTableLevel(intDisplayTableLevel) );
		for ( RGReportQuery objReportQuery : objReportQuerys ) {

			String strViewName = objReportQuery.getViewName();
			//add group-by fields
			for ( int intGroupByPosition = intLastGroupByPositionAdded+1; intGroupByPosition <= objReportQuery.getGroupByPosition(); intGroupByPosition++ ) {
				RGSortField objSortField = template.getSortField(intGroupByPosition);
				// Group-0 sorts add no columns, either to the select list or to the insert list.
				if(objSortField.isGroup0Sort()) continue;

                String strTemp = objSortField.asSQLGroupByString();
                // Each entry reads VIEW.COLUMN COLUMN, so the selected value keeps the column name
                // used in the insert list.
                strGroupFieldName = strViewName + "." + strTemp + " " + strTemp;

                strTemp = objSortField.asSQLRankString();
                strRankFieldName = strViewName + "." + strTemp + " " + strTemp;

                strTemp = objSortField.asSQLGroupByDescriptionString();
                strGroupDescriptionFieldName = strViewName + "." + strTemp + " " + strTemp;

				strSelectFieldNames.add(strGroupFieldName);
				strSelectFieldNames.add(strRankFieldName);
				strSelectFieldNames.add(strGroupDescriptionFieldName);

                // The insert columns follow the order group, rank, description, the same order as
                // the three select entries above.
                strInsertFieldNames.add(objSortField.asSQLGroupByString());
                strInsertFieldNames.add(objSortField.asSQLRankString());
                strInsertFieldNames.add(objSortField.asSQLGroupByDescriptionString());
			}
			intLastGroupByPositionAdded = objReportQuery.getGroupByPosition();

			//add display fields
			int intGroupByPosition = objReportQuery.getGroupByPosition();
            objDisplayFields = template.getDisplayFieldsHavingTableLevel(intDisplayTableLevel);
			for (RGReportDisplayField objDisplayField : objDisplayFields ) {
				// Fields are read from the query's view at the query's own group-by position and
				// written to the column of the same name.
				strSelectFieldNames.add(strViewName + "." + objDisplayField.aliasForGroupLevel(intGroupByPosition));
                strInsertFieldNames.add(objDisplayField.aliasForGroupLevel(intGroupByPosition));
			}

			//add View Name
			strTableNames.add(template.getTableNameForTopLevelQuery() + " " + strViewName);

            //add flexinstanceid to where clause
            String strTemp = strViewName + "." + "FLEXINSTANCEID";
            // The "(+)" marker is the outer join form of the FLEXINSTANCEID filter. It limits each
            // view alias to the rows of its own query.
            strAdditionalWhereConditions.add(strTemp + "(+) = " + cdb( objReportQuery.getFlexInstanceId() ));

		} 

		//prepare where clause
		List<String> strWhereConditions = new ArrayList<String>();		
		// Only neighbouring queries are joined, so n queries give at most n-1 join conditions. A
		// null result adds no condition, which leaves that pair unconnected in the WHERE.
		for ( int intReportQueryIndex = 0; intReportQueryIndex < objReportQuerys.size() - 1; intReportQueryIndex++ ) {
			// The set is copied to a list on every pass so the two neighbours can be fetched by
			// index.
			RGReportQuery objOuterReportQuery = new ArrayList<RGReportQuery>(objReportQuerys).get(intReportQueryIndex);
			RGReportQuery objInnerReportQuery = new ArrayList<RGReportQuery>(objReportQuerys).get(intReportQueryIndex + 1);
			String strTemp = objOuterReportQuery.asSQLStringToJoinToLowLevelQuery( objInnerReportQuery );
			if ( strTemp != null ) strWhereConditions.add(strTemp);
		} 

        // The per-view instance filters come after the join conditions, and all conditions are
        // joined with AND.
        strWhereConditions.addAll(strAdditionalWhereConditions);
		//prepare insert clause
		strSqlString.append("INSERT INTO " + template.getTableNameForTopLevelQuery());

		strSqlString.append(CR_LF + TAB + "(");
		strSqlString.append("OBJECTID");
		strSqlString.append(", " + "FLEXINSTANCEID");
		strSqlString.append(", " + CR_LF + TAB + buildString( strInsertFieldNames, ", " ));

        strSqlString.append(")");

		//prepare select clause
		strSqlString.append(CR_LF + " SELECT ");

        // The hint text is fixed and is the same for every table level.
        strSqlString.append(" /*+ ALL_ROWS PUSH_SUBQ  */ ");

		strSqlString.append(CR_LF + TAB + cdb( cObjectIdAggregateData ));
		// The rows inserted here are tagged with the mid-level instance id of this table level,
		// which step 4 uses to read them back.
		strSqlString.append(", " + cdb(template.getFlexInstanceIdForMidLevelQuery(intDisplayTableLevel)));
		strSqlString.append(", " + CR_LF + TAB + buildString( strSelectFieldNames, ", " ));

		//prepare from clause
		strSqlString.append(CR_LF + " FROM ");
		strSqlString.append(CR_LF + TAB + buildString( strTableNames, ", " ));

		//add the where conditions
		if(!strWhereConditions.isEmpty()) {
			strSqlString.append(CR_LF + " WHERE ");
			strSqlString.append(CR_LF + TAB + buildString( strWhereConditions, CR_LF + TAB + " AND " ));
		}

		return strSqlString.toString();
	}


	/**
	 * This method builds the SQL (INSERT) string to insert data into the top level of the report aggregate view.
     * It's really just another level aggregate, but must be handled separately, as it joins to all the inner level
     * aggregates that exist
	 * @return String
	 */
	public String buildSQLStep4TopLevelQuery( )
	{
		// Builds the single top-level INSERT. It reads the group columns from the view of the
		// lowest table level, reads each field from the view of the field's own level, and
		// outer-joins the views along the table hierarchy.
		Set<RGReportTable> objReportQueryTables = new LinkedHashSet<RGReportTable>();
		RGReportTable objAncestorReportQueryTable;
		String strViewNameInner;
		String strViewNameOuter;
		StringBuffer strSqlString = new StringBuffer();
		List<String> strSelectFieldNames = new ArrayList<String>();
		List<String> strTableNames = new ArrayList<String>();
		String strGroupFieldName;
		String strGroupDescriptionFieldName;
		String strRankFieldName;
		String strAccumulatedSubtotalFieldName;
		String strViewName 				= null;
		Long lngFlexInstanceId;
		String strAccumulatedFieldName;
		String strAliasOfFieldName;
		List<String> strWhereConditions = new ArrayList<String>();
        List<String> strAdditionalWhereConditions = new ArrayList<String>();
		// Sorting puts the smallest table level first; get(0) below throws when the template has
		// no query levels.
		List<Integer> intQueryTableLevels = new ArrayList<Integer>(template.getQueryTableLevels());
		Collections.sort(intQueryTableLevels);
		// The group fields come from the view of the outermost table level.
		strViewName = template.getViewNameForMidLevelQuery(intQueryTableLevels.get(0));

		// add group fields to view
		for ( int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition <= template.innermostSortFieldPosition(); intGroupByPosition++ ) {
			RGSortField objSortField = template.getSortField(intGroupByPosition);
			String strTemp = objSortField.asSQLStringForTopLevelQuerySelectClause(strViewName);
			if(strTemp!=null) strSelectFieldNames.add(strTemp);
		}

		// add filler for missing group fields
		for ( int intGroupByPosition = template.innermostSortFieldPosition() + 1; intGroupByPosition < cMaxGroupBys; intGroupByPosition++ ) strSelectFieldNames.add(cdb(" ") + "," + cdb(" "));

		// add subtotal fields
		for ( RGReportDisplayField objDisplayField : template.getDisplayFields() ) {
			// Each field gets one select entry per position, the same nested order used for the
			// insert columns, so values and columns line up.
			int intReportQueryTableLevel = objDisplayField.getDisplayLevel();

			for ( int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition <= template.innermostSortFieldPosition(); intGroupByPosition++ ) {
				String strFieldName = objDisplayField.aliasForGroupLevel(intGroupByPosition);
				RGReportQuery objReportQuery = template.getReportQuery(intReportQueryTableLevel, intGroupByPosition);
				// When the template has no report query for this level and position, a 0 literal
				// is selected under the column alias instead of a view column.
				if (objReportQuery == null) strSelectFieldNames.add(cdb(0) + " " + strFieldName);
				else {
					strAccumulatedFieldName = template.getViewNameForMidLevelQuery( intReportQueryTableLevel ) + "." +  strFieldName;
					strSelectFieldNames.add(strAccumulatedFieldName);
				}
			}
		} 

		//add table names
        for ( Integer intReportQueryTableLevel : template.getQueryTableLevels() ) {
			// Each query level appears once in FROM as a view-name alias of the top table,
			// outer-joined on its own mid-level instance id.
			strViewName    = template.getViewNameForMidLevelQuery(intReportQueryTableLevel);
			lngFlexInstanceId   = template.getFlexInstanceIdForMidLevelQuery(intReportQueryTableLevel);
			strTableNames.add(template.getTableNameForTopLevelQuery() + " " + strViewName);
			strAdditionalWhereConditions.add(strViewName + "." + "FLEXINSTANCEID" + " (+) = " + cdb(lngFlexInstanceId));
		} 

		//where clause - joins the intermediate views together hierarchically
		//create set containing all the query tables
		for ( RGReportQuery objReportQuery1 : template.getQuerys() ) {
            // Collects the report table of each query's display level. Queries that share a level
            // add the same table only once to the set.
            objReportQueryTables.add(template.getReportTableHavingTableLevel( objReportQuery1.getDisplayFieldTableLevel() ));
        }

		//iterate table set
		do {
			// Each pass removes one table that has no ancestor left in the set and joins it to
			// every remaining root table it is an ancestor of. The loop ends once the set is
			// empty, so the set must hold at least one table.
			objAncestorReportQueryTable	= template.getFirstReportTableWithoutAncestorInSet(objReportQueryTables);
			objReportQueryTables.remove( objAncestorReportQueryTable );
			for ( RGReportTable objCandidateTable : template.getReportTablesWithoutAncestorInSet(objReportQueryTables)) {
				if ( objAncestorReportQueryTable.isAncestorOf(objCandidateTable) ) {
					strViewNameOuter 	= template.getViewNameForMidLevelQuery(objAncestorReportQueryTable.getDisplayLevel());
					strViewNameInner  = template.getViewNameForMidLevelQuery(objCandidateTable.getDisplayLevel());

					for ( int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition <= template.innermostSortFieldPosition(); intGroupByPosition++ ) {
						if ( intGroupByPosition > 0 ) {
							// The join columns are named GROUP plus the position, so position 2
							// compares VIEW_A.GROUP2 with VIEW_B.GROUP2 (+). Position 0 is never
							// joined.
							strAliasOfFieldName                   = "GROUP" + intGroupByPosition;
							String strConditionString = strViewNameOuter + "." + strAliasOfFieldName + " = "  
								    + " " + strViewNameInner + "." + strAliasOfFieldName + " " + " (+) ";
							// Each condition is wrapped in its own parentheses before all of them
							// are joined with AND.
							strWhereConditions.add("(" + strConditionString + ")");
						}
					}
				}
			}
		} while (!objReportQueryTables.isEmpty()); //loop back with table set until there is no ancestor left
	
		//prepare insert clause
		strSqlString.append("INSERT INTO " + template.getTableNameForTopLevelQuery());

		strSqlString.append(CR_LF + TAB + "(");
		strSqlString.append("OBJECTID");
		strSqlString.append(", " + "FLEXINSTANCEID");

		// add group fields
		for ( int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition <= template.innermostSortFieldPosition(); intGroupByPosition++) {
			RGSortField objSortField     = template.getSortField(intGroupByPosition);
			// Group columns are added in the order group, rank, description for every position
			// whose group-by string is not null.
			String strTemp = objSortField.asSQLGroupByString();	
            if(strTemp!=null) {
                strGroupFieldName 				= objSortField.asSQLGroupByString();
                strGroupDescriptionFieldName    = objSortField.asSQLGroupByDescriptionString();
                strRankFieldName 				= objSortField.asSQLRankString();
                strSqlString.append( ", " + strGroupFieldName );
                strSqlString.append( ", " + strRankFieldName );
                strSqlString.append(  ", " + strGroupDescriptionFieldName );
            } 
        } 

		// add positional group fields, in the unlikely case that there are fewer group by fields defined in a template than the report allows for...
		for ( int intGroupByPosition = template.innermostSortFieldPosition() + 1; intGroupByPosition < cMaxGroupBys; intGroupByPosition++ ) {
            // Positions after the innermost, up to cMaxGroupBys - 1, get two columns each. These
            // match the two filler values per position added to the select list. With innermost 2
            // and cMaxGroupBys 5, positions 3 and 4 add four columns.
            strSqlString.append(", GROUP" + intGroupByPosition);
            strSqlString.append(", GROUP" + intGroupByPosition + "_DESC");
        } 

		// add display fields
		for ( RGReportDisplayField objDisplayField : template.getDisplayFields() ) {
			// Field columns use the same field-then-position nesting as the select entries, so the
			// two lists line up.
			for ( int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition <= template.innermostSortFieldPosition(); intGroupByPosition++ ) {
				strAccumulatedSubtotalFieldName = objDisplayField.aliasForGroupLevel(intGroupByPosition);
				strSqlString.append( ", " + strAccumulatedSubtotalFieldName );
			}
		} 
		strSqlString.append(")");

		//prepare select clause
		strSqlString.append(CR_LF + " SELECT ");
		strSqlString.append(CR_LF + TAB + cdb( cObjectIdAggregateData ));
		// The top-level rows are tagged with getFlexInstanceIdForTopLevelQuery, the id every later
		// step filters on.
		strSqlString.append(", " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
		strSqlString.append(", " + buildCommaString(strSelectFieldNames));

		//prepare from clause
		strSqlString.append(CR_LF + " FROM ");
		strSqlString.append(CR_LF + TAB + buildString( strTableNames, ", " ));

		//prepare where clause
		strWhereConditions.addAll(strAdditionalWhereConditions);
		// Joins between views come first, then the per-view instance filters, all joined with AND.
		if(!strWhereConditions.isEmpty()) {
			strSqlString.append(CR_LF + " WHERE ");
			strSqlString.append(CR_LF + buildString( strWhereConditions, " AND " ));
		}
		return strSqlString.toString();
	}


	/**
	 * This method builds a SQL string to roll up a field's total for each group position, based on the
	 * values in the levels below it.
	 *
	 * @param objSortField sort field
	 * @param blnBuildForLimitSubtotals boolean
	 * @return String
	 */
	public String buildSQLStep5GroupTotals( RGSortField objSortField, boolean blnBuildForLimitSubtotals )
	{
        SQLSelectString objSQLDistinctSelect;
        SQLSelectString objSQLSumSelect;
        SQLUpdateString objSQLUpdate;
        String strTemp;
        String strFieldName;
        String strAliasUpdate;
        String strAliasSumSelect;
        String strSQLFunction;
        String strSQL;
        int intGroupLevel;
        int intDistinctGroupLevel;
        List<RGReportDisplayField> objDisplayFields;

        // The sort field's index is the level whose columns are updated.
        intGroupLevel = objSortField.getIndex();

        //find display fields that should be summarized
        objDisplayFields = new ArrayList<RGReportDisplayField>();
        // In limit mode a field is included unless it is filled from summary data only. In roll-up
        // mode the field itself decides whether this level is filled by rolling up.
        for(RGReportDisplayField objReportDisplayField: template.getDisplayFields()) {
            if (blnBuildForLimitSubtotals) {
                if(!objReportDisplayField.shouldBePopulatedBySummaryDataOnly())
                    objDisplayFields.add(objReportDisplayField);
            } else {
                if(objReportDisplayField.shouldBePopulatedByRollingUpAggregateData(intGroupLevel))
                    objDisplayFields.add(objReportDisplayField);
            }
        }	

        // if any display fields need to be summarized, do so
        if(objDisplayFields.isEmpty()) {
            // A null return tells callers there is nothing to add. buildSQLStringsToAggregateData
            // and buildSQLStep8LimitData both check for it.
            strSQL = null;
        } else {
            objSQLDistinctSelect  = new SQLSelectString();
            objSQLSumSelect   = new SQLSelectString();
            objSQLUpdate    = new SQLUpdateString();
            // The aliases start with a space, as elsewhere in this class, so they can follow a
            // table name or precede a column.
            strAliasUpdate 	 = " OUTER";
            strAliasSumSelect  = " INNER";

            //build subquery (inner select)
            if(blnBuildForLimitSubtotals)
                intDistinctGroupLevel   = intGroupLevel;
            else
                intDistinctGroupLevel   = intGroupLevel + 1;


            //prepare select clause
            for(RGSortField objSortFieldTemp: template.getSortFieldsFromOutermostTo(intDistinctGroupLevel)) {
                strTemp = objSortFieldTemp.asSQLGroupByString();
                if(strTemp!=null) {
                    objSQLDistinctSelect.addToSelectClause(strTemp);
                    objSQLDistinctSelect.addToGroupByClause(strTemp);
                }
            }

            for(RGReportDisplayField objReportDisplayField: objDisplayFields) {
                strFieldName = objReportDisplayField.aliasForGroupLevel(intDistinctGroupLevel);
                strFieldName = addSQLFunctionToFieldName(strFieldName, "MIN") + " " + strFieldName;
                objSQLDistinctSelect.addToSelectClause(strFieldName);
            }

            //prepare from clause
            objSQLDistinctSelect.addToFromClause(template.getTableNameForTopLevelQuery());

            //prepare where clause
            objSQLDistinctSelect.addToWhereClause( "FLEXINSTANCEID" + " = " + cdb( template.getFlexInstanceIdForTopLevelQuery() ) );
            // Only aggregated data rows with OBJECTID > 0 are read, not rows inserted with other
            // object ids.
            objSQLDistinctSelect.addToWhereClause( "OBJECTID" + " > 0 ");

            // prepare outer select (the sum select)

            //prepare select clause 
            for(RGReportDisplayField objReportDisplayField: objDisplayFields) {
                // SUM is the default. Fields whose SQL function is MIN or MAX keep that function,
                // so a level-2 MAX of 7 and 9 gives 7 and 9 one level up as MAX = 9.
                strSQLFunction				= "SUM";
                strFieldName				= objReportDisplayField.aliasForGroupLevel(intDistinctGroupLevel); 
                if (objReportDisplayField.getSqlFunction().equals("MIN") ||
                                objReportDisplayField.getSqlFunction().equals("MAX") ) strSQLFunction = objReportDisplayField.getSqlFunction();
                strFieldName				= addSQLFunctionToFieldName(strAliasSumSelect + "." + strFieldName, strSQLFunction);
                // NVL with 0 turns the result into 0 when no inner rows match the group.
                strFieldName				= addSQLNVLFunctionToFieldName(strFieldName, cdb(0));
                objSQLSumSelect.addToSelectClause(strFieldName);
            }

            //prepare from clause
            objSQLSumSelect.addToFromClause("(" + objSQLDistinctSelect.asString() + ")" + strAliasSumSelect);

            //prepare where clause
            for(RGSortField objSortFieldTemp: template.getSortFieldsFromOutermostTo(intDistinctGroupLevel-1)) {
                // The sums are correlated on group columns down to one level above the distinct
                // level. Example: outer group A has inner groups X with 10, repeated on three
                // rows, and Y with 5; the distinct rows give 10 + 5 = 15 for A.
                strTemp = objSortFieldTemp.asSQLGroupByString();
                if(strTemp!=null)
                    objSQLSumSelect.addToWhereClause(strAliasUpdate + "." + strTemp + " = " + strAliasSumSelect + "." + strTemp);
            }

            //build update string (outer select)
            objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery() + strAliasUpdate);

            //prepare set clause
            List<String> strFieldNames = new ArrayList<String>();
            // The updated columns are the fields at the sort field's own level, in
            // objDisplayFields order, matching the summed values.
            for(RGReportDisplayField objReportDisplayField: objDisplayFields) strFieldNames.add(strAliasUpdate + "." + objReportDisplayField.aliasForGroupLevel(intGroupLevel));

            objSQLUpdate.addToSetClause(
                    "(" + buildCommaString( strFieldNames ) + ")"
                        + " = " + "(" + objSQLSumSelect.asString() + ")"); 

            //prepare where clause
            objSQLUpdate.addToWhereClause(strAliasUpdate + "." + "FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));

            // Limit mode updates only rows whose group column at this level equals the cdb("")
            // literal. Roll-up mode updates every aggregated row of the top-level instance.
            if(blnBuildForLimitSubtotals) {
                strTemp = template.getSortField(intGroupLevel).asSQLGroupByString();
                objSQLUpdate.addToWhereClause(strAliasUpdate + "." + strTemp + " = " + cdb(""));
            } else {
                objSQLUpdate.addToWhereClause(strAliasUpdate + "." + "OBJECTID" + " > 0 ");
            } 

            strSQL = objSQLUpdate.asString();
        }
        return strSQL;
	}


	/**
	 * This method builds SQL strings to calculate columns in the aggregate view based on
	 * the ReportColumnFormulas that were defined in the template
	 * 
	 * @param objDisplayFields list
	 * @param intInnerSortFieldPosition int
	 * @param intOuterSortFieldPosition int
	 * @param blnBuildForLimitSubtotals boolean
	 * @return List of Strings containing SQL commands that should be run to calculate columns.
	 */
	public List<String> buildSQLStep7ColumnFormulas( List<RGReportDisplayField> objDisplayFields, int intInnerSortFieldPosition, int intOuterSortFieldPosition, boolean blnBuildForLimitSubtotals )
	{
        // Formula fields can depend on each other, so they are updated in passes. Each pass only
        // handles fields whose dependencies are no longer pending.
        List<String> strSQLStrings;
		List<RGReportDisplayField> objColumnFormulaFields;
		List<RGReportDisplayField> objDisplayFieldsStillToBeCalculated;
		List<RGReportDisplayField> objDisplayFieldsInCurrentSQL;
		List<RGReportDisplayField> objDependencies;

		strSQLStrings = new ArrayList<String>();

		// The loop works on the given list directly, and later passes replace it with the fields
		// still pending.
		objColumnFormulaFields = objDisplayFields;

		do {
			objDisplayFieldsStillToBeCalculated	= new ArrayList<RGReportDisplayField>();
			objDisplayFieldsInCurrentSQL 		= new ArrayList<RGReportDisplayField>();
			for (RGReportDisplayField objDisplayField : objColumnFormulaFields) {
				// A field is held back while any of its dependencies is still in the pending list.
				// With A having no dependencies, B depending on A and C on B, the passes handle A,
				// then B, then C.
				objDependencies = objDisplayField.getDisplayFieldDependencies();
				if (!Collections.disjoint(objColumnFormulaFields, objDependencies)) 
                    objDisplayFieldsStillToBeCalculated.add(objDisplayField); 
                else
                    objDisplayFieldsInCurrentSQL.add(objDisplayField);
			}
			// Each pass adds its statements after the earlier ones, so a field's inputs are always
			// updated before the field itself.
			strSQLStrings.addAll( buildSQLStep7ColumnFormulaUpdateStrings( objDisplayFieldsInCurrentSQL, intInnerSortFieldPosition, intOuterSortFieldPosition, blnBuildForLimitSubtotals ) );
			// The loop ends once every field has been issued. An empty input list makes a single
			// pass that produces no statements.
			objColumnFormulaFields = objDisplayFieldsStillToBeCalculated;
		} while (!objColumnFormulaFields.isEmpty());

		// Template-specific formula statements are appended after all the dependency-ordered ones.
		strSQLStrings.addAll(this.template.customBuildSQLStep7AdditionalColumnFormulas(intInnerSortFieldPosition, intOuterSortFieldPosition, blnBuildForLimitSubtotals));

		return strSQLStrings;
	}


    /**
     * This method calculates and returns a list of SQL (UPDATE) strings (that when run) perform calculations
     * that vertically populate all rows of the resulting report.
     * Display fields whose formula contains division are handled separately, with one SQL string where the
     * denominator = 0 and one where the denominator != 0.
     * @param objDisplayFields List 
     * @param intInnerSortFieldPosition int
     * @param intOuterSortFieldPosition int
     * @param blnBuildForLimitSubtotals boolean
     * @return List of SQL command strings (SQLUpdateStrings)
     */
    public List<String> buildSQLStep7ColumnFormulaUpdateStrings(List<RGReportDisplayField> objDisplayFields, int intInnerSortFieldPosition, int intOuterSortFieldPosition, boolean blnBuildForLimitSubtotals) {
        // Fields whose formula divides need guarded statements, one for a zero denominator and one
        // for a non-zero denominator. All other fields share one update object.
        List<String> returnStrings = new ArrayList<String>();
        List<RGReportDisplayField> objDisplayFieldsNoDivision = new ArrayList<RGReportDisplayField>();
        List<RGReportDisplayField> objDisplayFieldsContainingDivision = new ArrayList<RGReportDisplayField>();
        SQLUpdateString objSQLUpdate;

        for(RGReportDisplayField objDisplayField : objDisplayFields) {
            if(objDisplayField.formulaIncludesDivision())
                objDisplayFieldsContainingDivision.add(objDisplayField);
            else
                objDisplayFieldsNoDivision.add(objDisplayField);
        }

        // add update strings for the non-division containing formulas
        if(!objDisplayFieldsNoDivision.isEmpty()) {
            objSQLUpdate = new SQLUpdateString();
            // The set clauses for all non-dividing fields are collected on this one update object.
            objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery());

            // Each field adds one SET entry per group level from the outer to the inner position.
            for(RGReportDisplayField objDisplayField : objDisplayFieldsNoDivision) {
                // There is one SET per group level, from the outer to the inner position, both
                // included. For example, outer 0 and inner 2 give levels 0, 1 and 2.
                for (int intGroupLevel = intOuterSortFieldPosition; intGroupLevel <= intInnerSortFieldPosition; intGroupLevel++) 
                    objSQLUpdate.addToSetClause(objDisplayField.asSQLColumnFormulaString(intGroupLevel, false));

                objSQLUpdate.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
                // The limit flag switches the target rows between OBJECTID < 0 and OBJECTID > 0.
                if (blnBuildForLimitSubtotals) {
                    objSQLUpdate.addToWhereClause("OBJECTID" + " < 0 ");
                } else {
                    objSQLUpdate.addToWhereClause("OBJECTID" + " > 0 ");
                }
                returnStrings.add(objSQLUpdate.asString());
            }
        }

        if(!objDisplayFieldsContainingDivision.isEmpty()) {
            // The statements for dividing fields come after those for non-dividing fields.
            returnStrings.addAll(buildSQLStep7ColumnFormulaUpdateStringsContainingDivision(objDisplayFieldsContainingDivision, intInnerSortFieldPosition, intOuterSortFieldPosition, blnBuildForLimitSubtotals));
        }

        return returnStrings;
    }


    /**
     * This method calculates and returns a list of SQL (UPDATE) strings (that when run) perform calculations
     * that vertically populate all rows of the resulting report.
     * @param objDisplayFields List 
     * @param intInnerSortFieldPosition int
     * @param intOuterSortFieldPosition int
     * @param blnBuildForLimitSubtotals boolean
     * @return List of SQL Strings.
     */
    public List<String> buildSQLStep7ColumnFormulaUpdateStringsContainingDivision( List<RGReportDisplayField> objDisplayFields, int intInnerSortFieldPosition, int intOuterSortFieldPosition, boolean blnBuildForLimitSubtotals )
    {
        SQLUpdateString objSQLUpdate;
        List<String> strResults;
        // blnInnerMost is true only on the last level of the loop and is passed to both the
        // formula and the zero-denominator test.
        boolean blnInnerMost = false;

        strResults = new ArrayList<String>();

        // loop across all of the fields that we want to divide
        for(RGReportDisplayField objDisplayField: objDisplayFields) {
            // first add updates for when the formula includes division and the denominator is not 0
            for (int intGroupLevel = intOuterSortFieldPosition; intGroupLevel <= intInnerSortFieldPosition; intGroupLevel++) {
                // Each field and level gets two statements. With outer position 0 and inner
                // position 2, one field produces six UPDATEs.
                if (intGroupLevel == intInnerSortFieldPosition) {
                    blnInnerMost = true;
                } else {
                    blnInnerMost = false;
                }

                objSQLUpdate = new SQLUpdateString();
                objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery());
                // The false argument chooses the normal form of the formula, applied only where
                // the denominator test below does not hold.
                objSQLUpdate.addToSetClause(objDisplayField.asSQLColumnFormulaString(intGroupLevel, false, blnInnerMost));
                objSQLUpdate.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
                // The NOT form of the same test separates these rows from those handled by the
                // next statement, so each row is updated by exactly one of the two.
                objSQLUpdate.addToWhereClause("NOT " + objDisplayField.asSQLWhereClauseForDenominatorEqualsZero(intGroupLevel, blnInnerMost));
                if (blnBuildForLimitSubtotals) {
                    objSQLUpdate.addToWhereClause("OBJECTID" + " < 0 ");
                } else {
                    objSQLUpdate.addToWhereClause("OBJECTID" + " > 0 ");
                }
                strResults.add(objSQLUpdate.asString());

                // finally, add SQL for when the denominator is zero
                objSQLUpdate = new SQLUpdateString();
                objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery());
                // The true argument chooses the form of the formula used when the denominator is
                // zero, applied only to rows matching the denominator test.
                objSQLUpdate.addToSetClause(objDisplayField.asSQLColumnFormulaString(intGroupLevel, true, blnInnerMost));
                objSQLUpdate.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
                objSQLUpdate.addToWhereClause(objDisplayField.asSQLWhereClauseForDenominatorEqualsZero(intGroupLevel, blnInnerMost));
                if (blnBuildForLimitSubtotals) {
                    objSQLUpdate.addToWhereClause("OBJECTID" + " < 0 ");
                } else {
                    objSQLUpdate.addToWhereClause("OBJECTID" + " > 0 ");
                }
                strResults.add(objSQLUpdate.asString());
            }
        }

        return strResults;

    }


    /**
     * <p>This method returns a list of SQL (DELETE and INSERT) strings - that when run in   
     * a database - limit rows in the aggregate view table.
     *
     * The method executes the following steps:
     *     -- Preprocessing: add subtotals for "outside limits" and "within limits" rows
     *     -- Limit the data: the working horse of this method, limits data using using SQL (DELETE) 
     *                      strings.
     *     -- Post-processing: Re-calculate columnformulas and summary subtotals to account for 
     *                       the "outside limits" subtotals.
     *                       
     * @return List of Strings                       
     */
    public List<String> buildSQLStep8LimitData() {
        // For each limited sort field, the statements come in this order: insert the two subtotal
        // rows, delete rows outside the limit, then fix the subtotals. Formulas are recalculated
        // once at the end.
        List<String> strSQLStrings 		   = new ArrayList<String>();
        String strSQL;								
        int intGroupLevel;
        boolean blnLimitData;

        blnLimitData = false;
        // The loop runs from the outermost position up to, but not including, the innermost, so a
        // limit on the innermost sort field produces no statements.
        for (int intSortPosition = template.outermostSortFieldPosition(); intSortPosition < template.innermostSortFieldPosition(); intSortPosition++) {
            RGSortField objSortField 		    = template.getSortField(intSortPosition);

            // Group-0 sorts and sort fields whose limit type is none are skipped.
            if (!objSortField.isGroup0Sort() && !objSortField.limitTypeIsNone()) {
                blnLimitData 					= true;
                intGroupLevel = intSortPosition;

                // The subtotal rows are inserted before any deletion, so they copy the outer-level
                // totals as they stood before the limit.
                strSQL = buildSQLStep8LimitDataPreProcessing(intGroupLevel, "WITHIN");
                strSQLStrings.add(strSQL);

                strSQL = buildSQLStep8LimitDataPreProcessing(intGroupLevel, "OUTSIDE");
                strSQLStrings.add(strSQL);

                // A percentage limit is checked first and takes precedence over the top, bottom
                // and exclude types tested below.
                if (objSortField.getLimitIsPercentage()) {
                    strSQLStrings.addAll(buildSQLStep8LimitDataByPercentage(objSortField));
                } else if (objSortField.limitTypeIsTop()) {
                    // The limit value is cast to int, so 5.9 becomes 5.
                    strSQLStrings.add( buildSQLStep8LimitDataByTopOrBottomValues(intGroupLevel, true, (int) objSortField.getLimitValue1(), false) );
                } else if (objSortField.limitTypeIsBottom()) {
                    strSQLStrings.add( buildSQLStep8LimitDataByTopOrBottomValues(intGroupLevel, false, (int) objSortField.getLimitValue1(), false) );
                } else if (objSortField.limitTypeIsExcludeTopAndBottom()) {
                    // Exclude-top-and-bottom issues two deletes: the first removes the top rows
                    // counted by limit value 1, the second the bottom rows counted by limit value
                    // 2.
                    strSQLStrings.add( buildSQLStep8LimitDataByTopOrBottomValues(intGroupLevel, true, (int) objSortField.getLimitValue1(), true) );
                    strSQLStrings.add( buildSQLStep8LimitDataByTopOrBottomValues(intGroupLevel, false, (int) objSortField.getLimitValue2(), true) );
                } else if (objSortField.limitTypeIsGreaterThanOrEqualTo() ||
                                    objSortField.limitTypeIsLessThanOrEqualTo() ||
                                    objSortField.limitTypeIsBetweenAndExcluding()) {
                        // Greater-or-equal, less-or-equal and between-and-excluding all go through
                        // the single value-based delete.
                        strSQLStrings.add( buildSQLStep8LimitDataByValue(intGroupLevel) );
                }


                strSQL = buildSQLStep8LimitDataPostProcessing(intGroupLevel, "WITHIN");
                // Post-processing can return null when no fields need a subtotal, in which case
                // nothing is added.
                if(strSQL!=null) strSQLStrings.add(strSQL);

                strSQL = buildSQLStep8LimitDataPostProcessing(intGroupLevel, "OUTSIDE");
                if(strSQL!=null) strSQLStrings.add(strSQL);
            }
        }

        // re-calculate columnformulas, subtotals already corrected for limit
        if( blnLimitData ) {
            // prepare column formulas from limits
            List<RGReportDisplayField> objDisplayFields = template.getDisplayFieldsOfColumnPercentOfTotalType();
            // The true flag makes the formulas recompute only for rows with OBJECTID < 0.
            objDisplayFields.addAll(template.getDisplayFieldsOfColumnFormulaType());
            strSQLStrings.addAll( buildSQLStep7ColumnFormulas( objDisplayFields, template.innermostSortFieldPosition(), template.outermostSortFieldPosition(), true));
        }

        return strSQLStrings;
    }


    /**
     * This method creates a report subtotal row with empty group-by values, referencing 
     * the previous subtotal row (if it exists) to retrieve group-by names. This is necessary
     * to separate data that falls outside the limit range. 
     * 
     * Note: when we first set up this subtotal, we put the label "within limits" or "outside limits".
     * @param intGroupLevel int
     * @param strSubtotalType String
     * @return String
     */
    public String buildSQLStep8LimitDataPreProcessing(int intGroupLevel, String strSubtotalType) {
        // Builds INSERT ... SELECT, adding one subtotal row per combination of outer group values.
        // The row copies the outer group values, rank values and field totals, and puts a fixed
        // label in the limited level's group, rank and description.
        String strGroupFieldName = null;
        String strDescription	= null;
        String strFieldName = null;

        List<RGReportDisplayField> objDisplayFields;	
        // The sort field at the limited level supplies the label and the double-count test.
        RGSortField objSortField = template.getSortField(intGroupLevel);
        SQLSelectString objSelectString = new SQLSelectString();		
        SQLInsertString objInsertString = new SQLInsertString();		

        // find which fields should be updated for subtotals
        objDisplayFields = new ArrayList<RGReportDisplayField>();
        // Fields filled from summary data only are left out of both the select list and the column
        // list.
        for(RGReportDisplayField objDisplayField : template.getDisplayFields()) {
            if (!objDisplayField.shouldBePopulatedBySummaryDataOnly()) objDisplayFields.add(objDisplayField);
        } 

        // prepare SQL insert string
        objSelectString.addToSelectClause(getTemporaryObjectIdSQL(intGroupLevel, strSubtotalType));
        // FLEXINSTANCEID is copied from the source rows, and since it is grouped on below, the
        // inserted row keeps the top-level instance id.
        objSelectString.addToSelectClause("FLEXINSTANCEID");

        // The outer groups are copied, and the limited level gets the subtotal label.
        for (int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition < intGroupLevel; intGroupByPosition++) {
            // Outer positions contribute group, rank and MIN of description. Only group and rank
            // are grouped, so the description is picked per group through MIN.
            RGSortField objSortFieldTemp = template.getSortField(intGroupByPosition);
            String strTemp = objSortFieldTemp.asSQLGroupByString();
            if(strTemp!=null) {
                objSelectString.addToSelectClause(strTemp);
                objSelectString.addToSelectClause(objSortFieldTemp.asSQLRankString());
                objSelectString.addToSelectClause("MIN(" + objSortFieldTemp.asSQLGroupByDescriptionString() + ")");
            } 
        }

            // The subtotal type picks the label: a WITHIN or OUTSIDE group string, and the sort
            // label followed by the matching description suffix.
            if (strSubtotalType.equals("WITHIN")) {
                strGroupFieldName = cdb(cSQLWithinLimitsGroupString);
                strDescription = cdb(objSortField.getLabel() + cSQLWithinLimitsDescriptionString);
            } else if (strSubtotalType.equals("OUTSIDE")) {
                strGroupFieldName = cdb(cSQLOutsideLimitsGroupString);
                strDescription = cdb(objSortField.getLabel() + cSQLOutsideLimitsDescriptionString);
            }

            // The group and rank columns of the limited level both receive the same group-string
            // literal.
            objSelectString.addToSelectClause(strGroupFieldName + " " + objSortField.asSQLGroupByString()); 

            objSelectString.addToSelectClause(strGroupFieldName + " " + objSortField.asSQLRankString()); 

            objSelectString.addToSelectClause(strDescription + " " + objSortField.asSQLGroupByDescriptionString());


        for (RGReportDisplayField objDisplayField : objDisplayFields) {
            // Outer-level field values are already equal on every row of the group, so MIN just
            // picks that shared value.
            for (int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition < intGroupLevel; intGroupByPosition++) {
                strFieldName = objDisplayField.aliasForGroupLevel(intGroupByPosition);
                objSelectString.addToSelectClause(addSQLFunctionToFieldName(strFieldName, "MIN"));
            } 

            // A field that is double counted for this sort field also gets 0 at the limited level.
            if (objDisplayField.isDoubleCountedForSortField(objSortField)) objSelectString.addToSelectClause(cdb(0));
        } 
        objSelectString.addToFromClause(template.getTableNameForTopLevelQuery());

        objSelectString.addToWhereClause("FLEXINSTANCEID" +  " = " +  cdb(template.getFlexInstanceIdForTopLevelQuery()));
        // Only aggregated data rows of the top-level instance are read, so earlier limit subtotal
        // rows are not copied again.
        objSelectString.addToWhereClause("OBJECTID" + " > 0 ");

        objSelectString.addToGroupByClause("FLEXINSTANCEID");
        // Grouping matches the outer group and rank columns chosen in the select list, giving one
        // row per combination of outer groups.
        for (int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition < intGroupLevel; intGroupByPosition++) {
            RGSortField objSortFieldTemp = template.getSortField(intGroupByPosition);
            String strTemp = objSortFieldTemp.asSQLGroupByString();
            if(strTemp!=null) {
                objSelectString.addToGroupByClause(strTemp);
                objSelectString.addToGroupByClause(objSortFieldTemp.asSQLRankString());
            } 
        } 

        objInsertString.setTableName(template.getTableNameForTopLevelQuery());

        objInsertString.addColumn("OBJECTID");
        objInsertString.addColumn("FLEXINSTANCEID");

        // The column list runs to the limited level itself, adding group, rank and description.
        // Its order matches the select list: description is selected after rank for outer levels,
        // and the label triple also follows group, rank, description.
        for (int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition <= intGroupLevel; intGroupByPosition++) {
            RGSortField objSortFieldTemp = template.getSortField(intGroupByPosition);
            String strTemp = objSortFieldTemp.asSQLGroupByString();
            if(strTemp!=null) {
                objInsertString.addColumn(strTemp);
                objInsertString.addColumn( objSortFieldTemp.asSQLRankString());
                objInsertString.addColumn( objSortFieldTemp.asSQLGroupByDescriptionString());
            } 
        } 

        for (RGReportDisplayField objDisplayField : objDisplayFields) {
            // The field columns match the select entries: the outer positions for every field,
            // plus the limited level only for double-counted fields.
            for (int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition < intGroupLevel; intGroupByPosition++)objInsertString.addColumn(  objDisplayField.aliasForGroupLevel(intGroupByPosition));
            if (objDisplayField.isDoubleCountedForSortField(objSortField)) objInsertString.addColumn(  objDisplayField.aliasForGroupLevel(intGroupLevel));
        } 
        // The insert wraps the select, so the whole statement is returned as one string.
        objInsertString.setSelectStatement(objSelectString);
        return objInsertString.asString();
    }


    /**
     * <p>This method calculates limits based on a percentage limit. To do this, it must determine the highest percentage 
     * from a summary row and the include data from the data set accumulating up to this percent.
     *
     * @param objSortField sort field
     * @return List of Strings.
     */
    public List<String> buildSQLStep8LimitDataByPercentage( RGSortField objSortField) {
        // Deletes the rows that fall outside a percentage limit. Helper rows are first written
        // into the same table under separate instance ids, then the delete runs, and then the
        // helper rows are removed.
        List<String> strSQLStrings = new ArrayList<String>();
        String strAccumulatedFieldName;
        String strComparisonCondition1 = null;
        String strComparisonCondition2 = null;
        String strSelect1 = null;
        String strSelect2 = null;
        SQLSelectString objSQLSelect;
        SQLDeleteString objSQLDelete;
        RGReportDisplayField objLimitField;

        //create the views
        strSQLStrings.addAll(buildSQLStep8LimitDataByPercentageCreateViews(objSortField));

        // The limit field at the sort field's own level holds the values that are accumulated and
        // compared.
        int intGroupLevel = objSortField.getIndex();
        objLimitField = objSortField.getRptColumntoLimitOn();
        strAccumulatedFieldName = objLimitField.aliasForGroupLevel(intGroupLevel);

        //initialize object varialbes (strings, etc.)
        Long lngDistinctValuesInstanceId		= (long) (template.getUniqueInstanceId() + cDistinctValuesViewName);
        // Each helper row set gets its own instance id, formed by adding a view constant to the
        // template's unique instance id. The same sums are used by the create and drop methods.
        Long lngSumValuesInstanceId			= (long) (template.getUniqueInstanceId() + cSumValuesViewName);
        Long lngAccumulateFromTopInstanceId		= (long) (template.getUniqueInstanceId() + cAccumulateFromTopViewName);
        Long lngAccumulateFromBottomInstanceId		= (long) (template.getUniqueInstanceId() + cAccumulateFromBottomViewName);

        String strAliasDelete		= " outer";
        String strAliasCumulative		 	= " cumulative";
        String strAliasSum 			= " groupSum";

        //initialize the object to manipulate
        objSQLSelect = new SQLSelectString();

        // prepate where assuming accumulating from bottom
        objSQLSelect.addToSelectClause("*");
        // The groupSum alias reads the per-group totals written by the create step.
        objSQLSelect.addToFromClause( template.getTableNameForTopLevelQuery() + strAliasSum );
        objSQLSelect.addToWhereClause( strAliasSum + "." + "FLEXINSTANCEID" +  " (+)= " + cdb(lngSumValuesInstanceId) );

        // The subquery ties the deleted row, the cumulative row and the group sum together on
        // every outer group column.
        for( RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel-1) ) {
            String strTemp = objSortFieldTemp.asSQLGroupByString();
            if(strTemp!=null) {
                objSQLSelect.addToWhereClause(strAliasDelete + "." + strTemp       + " = " + strAliasCumulative + "." + strTemp);
                objSQLSelect.addToWhereClause(strAliasCumulative + "." + strTemp  		+ " = " + strAliasSum + "." + strTemp);
            } 
        } 

        // The deleted row and the cumulative row are also matched on the limited level's own group
        // column.
        String strTemp = objSortField.asSQLGroupByString();
        if (strTemp != null) objSQLSelect.addToWhereClause(strAliasDelete + "." + strTemp + " = " + strAliasCumulative + "." + strTemp  ); 

        // The condition tests the cumulative share against 1 minus the limit. For a limit of 0.2
        // it keeps shares above 0.8. With values 50, 30 and 20 (total 100), the from-bottom shares
        // are 1.0, 0.5 and 0.2.
        strComparisonCondition1	= strAliasCumulative + "." + strAccumulatedFieldName + "/" + strAliasSum + "." + strAccumulatedFieldName + " > " + cdb(1.0 - objSortField.getLimitValue1());

        if (objSortField.limitTypeIsExcludeTopAndBottom()) strComparisonCondition2	= strAliasCumulative + "." + strAccumulatedFieldName + "/" + strAliasSum + "." + strAccumulatedFieldName + " > " + cdb(1.0 - objSortField.getLimitValue2());

        // Exclude-top-and-bottom builds two subqueries: one over the from-bottom cumulative rows
        // with limit value 1, and one over the from-top cumulative rows with limit value 2.
        if (objSortField.limitTypeIsExcludeTopAndBottom()) {
            objSQLSelect.addToFromClause( template.getTableNameForTopLevelQuery() + strAliasCumulative );
            objSQLSelect.addToWhereClause( strAliasCumulative + "." + "FLEXINSTANCEID" + " (+)= " + cdb(lngAccumulateFromBottomInstanceId) );
            objSQLSelect.addToWhereClause( strComparisonCondition1 );
            strSelect1 = objSQLSelect.asString();

            // The from-bottom table, filter and condition are removed and replaced, so the second
            // subquery differs from the first only in these three parts.
            objSQLSelect.removeFromClause( template.getTableNameForTopLevelQuery() + strAliasCumulative );     
            objSQLSelect.removeWhereClause( strAliasCumulative + "." + "FLEXINSTANCEID"  + " (+)= " + cdb(lngAccumulateFromBottomInstanceId) );   
            objSQLSelect.removeWhereClause( strComparisonCondition1 );
            objSQLSelect.addToFromClause( template.getTableNameForTopLevelQuery() + strAliasCumulative );
            objSQLSelect.addToWhereClause( strAliasCumulative + "." + "FLEXINSTANCEID" +  " (+)= " + cdb(lngAccumulateFromTopInstanceId) );
            objSQLSelect.addToWhereClause( strComparisonCondition2 );
            strSelect2 = objSQLSelect.asString();
        } else {
            objSQLSelect.addToFromClause( template.getTableNameForTopLevelQuery() + strAliasCumulative );
            // A top limit uses the from-bottom sums and any other non-exclude type uses the
            // from-top sums. In the 50, 30, 20 example with a top limit of 0.5, only the 50 row
            // passes the test.
            if (objSortField.limitTypeIsTop()) {
                objSQLSelect.addToWhereClause( strAliasCumulative + "." + "FLEXINSTANCEID" +  " (+)= " + cdb(lngAccumulateFromBottomInstanceId) );
            } else {
                objSQLSelect.addToWhereClause( strAliasCumulative + "." + "FLEXINSTANCEID" +  " (+)= " + cdb(lngAccumulateFromTopInstanceId) );
            }
            objSQLSelect.addToWhereClause( strComparisonCondition1 );
            strSelect1 = objSQLSelect.asString();
        }

        //initialize the object to manipulate
        objSQLDelete  	= new SQLDeleteString();

        // The delete uses the outer alias because both subqueries refer to the deleted row as
        // outer.
        objSQLDelete.setTableName( template.getTableNameForTopLevelQuery() + strAliasDelete );	  
        objSQLDelete.addToWhereClause( strAliasDelete + "." + "FLEXINSTANCEID"  + " = " + cdb( template.getFlexInstanceIdForTopLevelQuery()) );
        objSQLDelete.addToWhereClause( strAliasDelete + "." + "OBJECTID" + " > 0 " );

        // For one-sided limits, rows with no matching cumulative row are deleted. For
        // exclude-top-and-bottom, rows matched by either subquery are deleted.
        if (!objSortField.limitTypeIsExcludeTopAndBottom()) {
            objSQLDelete.addToWhereClause( "NOT EXISTS (" + CR_LF + strSelect1 + CR_LF + ")" );
        } else {
            objSQLDelete.addToWhereClause("( EXISTS (" + CR_LF + strSelect1 + CR_LF + ")" + " OR " + " EXISTS (" + CR_LF + strSelect2 + CR_LF + ") )");
        } 

        strSQLStrings.add(objSQLDelete.asString());
        // The helper rows are deleted right after the limit delete, in the same list of
        // statements.
        strSQLStrings.addAll(buildSQLStep8LimitDataByPercentageDropViews(objSortField));
        return strSQLStrings;
    }


    /**
     * <p>This method creates subtotals that will be used to calculate point at which the accumulated percentage 
     * crosses limit points in the data set. This is accomplished by first building a set of distinct values, and 
     * then creating two groups of rows by distinct accumulated totals from the top and bottom of the distinct 
     * value sets.
     * 
     * The method returns a list of SQL strings used to calculate the subtotals.   
     * @param objSortField RGSortField object
     * @return List of SQL strings
     */
    public List<String> buildSQLStep8LimitDataByPercentageCreateViews(RGSortField objSortField) {
        List<String> strSQLStrings = new ArrayList<String>();
        SQLSelectString objSQLSelect;
        SQLInsertString objSQLInsert;
        List<String> strInsertFieldNames;
        String strFieldName;
        String strFieldNameWithFunction;
        String strTemp = null;
        int intGroupLevel;
        Long lngDistinctValuesInstanceId;
        Long lngSumValuesInstanceId;
        Long lngAccumulateFromTopInstanceId;
        Long lngAccumulateFromBottomInstanceId;
        RGReportDisplayField objLimitField;

        // The helper rows are built for the limit field at the sort field's own level.
        intGroupLevel   = objSortField.getIndex();

        objLimitField = objSortField.getRptColumntoLimitOn();

        lngDistinctValuesInstanceId		= (long) (template.getUniqueInstanceId() + cDistinctValuesViewName);
        lngSumValuesInstanceId			= (long) (template.getUniqueInstanceId() + cSumValuesViewName);
        lngAccumulateFromTopInstanceId		= (long) (template.getUniqueInstanceId() + cAccumulateFromTopViewName);
        lngAccumulateFromBottomInstanceId		= (long) (template.getUniqueInstanceId() + cAccumulateFromBottomViewName);

        // Prepare distinct values view
        objSQLSelect		= new SQLSelectString();
        // The first helper set holds distinct combinations of group values down to this level
        // together with the limit value, taken from the aggregated data rows.
        strInsertFieldNames	= new ArrayList<String>();

        // DISTINCT leaves one row for each value that repeats across deeper rows, so each group
        // counts once in the sums.
        objSQLSelect.setHasDistinct(true);
        strInsertFieldNames.add("OBJECTID");
        objSQLSelect.addToSelectClause(cdb(cObjectIdAggregateData));

        strInsertFieldNames.add("FLEXINSTANCEID");
        objSQLSelect.addToSelectClause(cdb(lngDistinctValuesInstanceId));

        for (RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel)) {
            strTemp = objSortFieldTemp.asSQLGroupByString();
            if(strTemp!=null) {
                strInsertFieldNames.add(strTemp);
                objSQLSelect.addToSelectClause(strTemp);	
            } 
        }

        strTemp = objLimitField.aliasForGroupLevel(intGroupLevel);
        strInsertFieldNames.add(strTemp);
        objSQLSelect.addToSelectClause(strTemp);	

        // The helper rows are written back into the same top table, tagged with
        // lngDistinctValuesInstanceId.
        objSQLSelect.addToFromClause(template.getTableNameForTopLevelQuery());		

        objSQLSelect.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
        objSQLSelect.addToWhereClause("OBJECTID" + " > 0 ");

        objSQLInsert = new SQLInsertString();

        objSQLInsert.setTableName(template.getTableNameForTopLevelQuery());
        for (String strInsertFieldName : strInsertFieldNames) {
            objSQLInsert.addColumn( strInsertFieldName );
        } 
        objSQLInsert.setSelectStatement(objSQLSelect);

        strSQLStrings.add( objSQLInsert.asString() ); 

        // add topbottom sums view
        objSQLSelect									= new SQLSelectString();			
        // The second helper set sums the distinct values for each outer group, giving the
        // denominator of the percentage test.
        strInsertFieldNames = new ArrayList<String>();

        strInsertFieldNames.add("OBJECTID");
        objSQLSelect.addToSelectClause(cdb(cObjectIdAggregateData));

        strInsertFieldNames.add("FLEXINSTANCEID");
        objSQLSelect.addToSelectClause(cdb(lngSumValuesInstanceId));

        for (RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel - 1)) {
            strTemp = objSortFieldTemp.asSQLGroupByString();
            if(strTemp!=null) {
                objSQLSelect.addToSelectClause(strTemp);	
                objSQLSelect.addToGroupByClause(strTemp);

                strInsertFieldNames.add(strTemp);
            } 
        }

        strFieldName				= objLimitField.aliasForGroupLevel(intGroupLevel);
        strInsertFieldNames.add(strFieldName);

        strFieldNameWithFunction    = addSQLFunctionToFieldName(strFieldName, "SUM");	
        objSQLSelect.addToSelectClause(strFieldNameWithFunction + " " + strFieldName);	
        objSQLSelect.addToFromClause(template.getTableNameForTopLevelQuery());

        objSQLSelect.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(lngDistinctValuesInstanceId));		
        // The HAVING clause drops groups whose sum is 0, so no group-sum row exists for them.
        objSQLSelect.addToHavingClause(strFieldNameWithFunction + " != " + cdb(0));		

        objSQLInsert	= new SQLInsertString();
        objSQLInsert.setTableName(template.getTableNameForTopLevelQuery());

        for (String strInsertFieldName : strInsertFieldNames) objSQLInsert.addColumn(strInsertFieldName);	
        objSQLInsert.setSelectStatement(objSQLSelect);

        strSQLStrings.add(objSQLInsert.asString()); 

        //add cumulative top sums view
        if (objSortField.limitTypeIsExcludeTopAndBottom() || objSortField.limitTypeIsBottom()) {
            // The from-top sums are built only for bottom and exclude-top-and-bottom limits, the
            // only cases in which the delete reads them.
            String strAliasDriver                       = " driver";
            String strAliasCumulativeFromTop 	        = " cumulativeFromTop";

            objSQLSelect					  = new SQLSelectString();
            strInsertFieldNames = new ArrayList<String>();

            strInsertFieldNames.add("OBJECTID");
            objSQLSelect.addToSelectClause(cdb(cObjectIdAggregateData));

            strInsertFieldNames.add("FLEXINSTANCEID");
            objSQLSelect.addToSelectClause(cdb(lngAccumulateFromTopInstanceId));

            // Each driver row, one distinct value, is grouped with the sum over the cumulative
            // rows that match its outer groups.
            for( RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel)) {
                strTemp = objSortFieldTemp.asSQLGroupByString();
                if(strTemp!=null) {
                    strInsertFieldNames.add(strTemp);
                    objSQLSelect.addToSelectClause(strAliasDriver + "." + strTemp);	
                    objSQLSelect.addToGroupByClause(strAliasDriver + "." + strTemp);
                } 
            }

            strFieldName				= objLimitField.aliasForGroupLevel(intGroupLevel);
            strInsertFieldNames.add(strFieldName);

            // The sum runs over the cumulative alias, not the driver, so each driver row gets a
            // running total.
            strFieldNameWithFunction    = addSQLFunctionToFieldName(strAliasCumulativeFromTop + "." + strFieldName, "SUM");	

            objSQLSelect.addToSelectClause(strFieldNameWithFunction  + " " + strFieldName);	
            objSQLSelect.addToFromClause(template.getTableNameForTopLevelQuery() + strAliasDriver);
            objSQLSelect.addToFromClause(template.getTableNameForTopLevelQuery() + strAliasCumulativeFromTop);

            // Both aliases read the distinct-values rows.
            objSQLSelect.addToWhereClause(strAliasDriver + "." + "FLEXINSTANCEID" +  " (+)= " + cdb(lngDistinctValuesInstanceId));
            objSQLSelect.addToWhereClause(strAliasCumulativeFromTop + "." + "FLEXINSTANCEID"  +  " (+)= " + cdb(lngDistinctValuesInstanceId));

            for( RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel-1)) {
                strTemp = objSortFieldTemp.asSQLGroupByString();
                if(strTemp!=null)	objSQLSelect.addToWhereClause(strAliasDriver + "." + strTemp + " = " + strAliasCumulativeFromTop + "." + strTemp);
            }

            // Counts the values at or above the driver's value. For 50, 30 and 20 the from-top
            // sums are 50, 80 and 100.
            String strAccumulateFromTopCondition = strAliasCumulativeFromTop + "." + objLimitField.aliasForGroupLevel(intGroupLevel) + " >= " + strAliasDriver + "." + objLimitField.aliasForGroupLevel(intGroupLevel);
            objSQLSelect.addToWhereClause( strAccumulateFromTopCondition );

            objSQLInsert								 = new SQLInsertString();
            objSQLInsert.setTableName(template.getTableNameForTopLevelQuery());

            for( String strInsertFieldName : strInsertFieldNames) {
                objSQLInsert.addColumn(strInsertFieldName);	
            } 
            objSQLInsert.setSelectStatement(objSQLSelect);

            strSQLStrings.add(objSQLInsert.asString()); 
        } 

        //add cumulative bottom sums view
        if (objSortField.limitTypeIsExcludeTopAndBottom() || objSortField.limitTypeIsTop()) {
            // The from-bottom sums are built only for top and exclude-top-and-bottom limits.
            String strAccumulateFromBottomCondition;
            String strAliasDriver                       = " driver";
            String strAliasCumulativeFromBottom 	    = " cumulativeFromBottom";

            objSQLSelect									 = new SQLSelectString();
            strInsertFieldNames = new ArrayList<String>();

            strInsertFieldNames.add("OBJECTID");
            objSQLSelect.addToSelectClause(cdb(cObjectIdAggregateData));

            strInsertFieldNames.add("FLEXINSTANCEID");
            objSQLSelect.addToSelectClause(cdb(lngAccumulateFromBottomInstanceId));

            // Grouping by the driver's columns down to this level gives one running total per
            // distinct value.
            for (RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel)) {
                strTemp = objSortFieldTemp.asSQLGroupByString();
                if(strTemp!=null) {
                    strInsertFieldNames.add(strTemp);
                    objSQLSelect.addToSelectClause(strAliasDriver + "." + strTemp);	
                    objSQLSelect.addToGroupByClause(strAliasDriver + "." + strTemp);
                } 
            }
            strFieldName				= objLimitField.aliasForGroupLevel(intGroupLevel);
            strInsertFieldNames.add(strFieldName);

            // As in the from-top block, the SUM is taken over the cumulative alias rather than the
            // driver.
            strFieldNameWithFunction    = addSQLFunctionToFieldName(strAliasCumulativeFromBottom + "." + strFieldName, "SUM");	
            objSQLSelect.addToSelectClause(strFieldNameWithFunction + " " + strFieldName);	
            objSQLSelect.addToFromClause( template.getTableNameForTopLevelQuery() + strAliasDriver );
            objSQLSelect.addToFromClause( template.getTableNameForTopLevelQuery() + strAliasCumulativeFromBottom);

            objSQLSelect.addToWhereClause( strAliasDriver + "." + "FLEXINSTANCEID"  +  " (+)= " + cdb(lngDistinctValuesInstanceId));
            objSQLSelect.addToWhereClause( strAliasCumulativeFromBottom + "." + "FLEXINSTANCEID"  +  " (+)= " + cdb(lngDistinctValuesInstanceId));

            for( RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel-1) ) {
                strTemp = objSortFieldTemp.asSQLGroupByString();
                if(strTemp!=null) objSQLSelect.addToWhereClause(strAliasDriver + "." + strTemp + " = " + strAliasCumulativeFromBottom + "." + strTemp);
            }

            // Counts the values at or below the driver's value. For 50, 30 and 20 the from-bottom
            // sums are 100, 50 and 20.
            strAccumulateFromBottomCondition = strAliasCumulativeFromBottom + "." + objLimitField.aliasForGroupLevel(intGroupLevel) + " <= " + strAliasDriver + "." + objLimitField.aliasForGroupLevel(intGroupLevel);
            objSQLSelect.addToWhereClause( strAccumulateFromBottomCondition );

            objSQLInsert								 = new SQLInsertString();
            objSQLInsert.setTableName(template.getTableNameForTopLevelQuery());

            for(  String strInsrtFieldName : strInsertFieldNames) {
                objSQLInsert.addColumn(strInsrtFieldName);	
            } 

            objSQLInsert.setSelectStatement(objSQLSelect);
            strSQLStrings.add(objSQLInsert.asString()); 
        }

        return strSQLStrings;
    }


    /**
     * <p>This method returns a list of SQL (DELETE) strings for deleting views that were   
     * created to perform the percentage calculations.
     * 
     * @param objSortField sort field
     * @return List of Strings
     */
    public List<String> buildSQLStep8LimitDataByPercentageDropViews( RGSortField objSortField) {
        // Deletes the helper rows under the same instance ids the create method computed.
        List<String> strSQLStrings = new ArrayList<String>();
        Long lngDistinctValuesInstanceId;
        Long lngSumValuesInstanceId;
        Long lngAccumulateFromTopInstanceId;
        Long lngAccumulateFromBottomInstanceId;

        SQLDeleteString objSQLDelete;

        // Prepare distinct values view
        lngDistinctValuesInstanceId		= (long) (template.getUniqueInstanceId() + cDistinctValuesViewName);
        lngSumValuesInstanceId			= (long) (template.getUniqueInstanceId() + cSumValuesViewName);
        lngAccumulateFromTopInstanceId		= (long) (template.getUniqueInstanceId() + cAccumulateFromTopViewName);
        lngAccumulateFromBottomInstanceId		= (long) (template.getUniqueInstanceId() + cAccumulateFromBottomViewName);

        // The distinct-values and group-sum sets are always created, so they are always deleted.
        objSQLDelete							= new SQLDeleteString();
        objSQLDelete.setTableName(template.getTableNameForTopLevelQuery());
        objSQLDelete.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(lngDistinctValuesInstanceId));	
        strSQLStrings.add(objSQLDelete.asString());

        objSQLDelete							= new SQLDeleteString();			
        objSQLDelete.setTableName(template.getTableNameForTopLevelQuery());
        objSQLDelete.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(lngSumValuesInstanceId));	
        strSQLStrings.add(objSQLDelete.asString());

        // the cumulative-from-bottom rows exist for top and exclude-top-and-bottom limits
        if (objSortField.limitTypeIsExcludeTopAndBottom() || objSortField.limitTypeIsTop()) {
            // Deleted under the same limit types for which
            // buildSQLStep8LimitDataByPercentageCreateViews inserts these rows.
            objSQLDelete							= new SQLDeleteString();			
            objSQLDelete.setTableName(template.getTableNameForTopLevelQuery());
            objSQLDelete.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(lngAccumulateFromBottomInstanceId));	
            strSQLStrings.add(objSQLDelete.asString());
        } 

        // the cumulative-from-top rows exist for bottom and exclude-top-and-bottom limits
        if (objSortField.limitTypeIsExcludeTopAndBottom() || objSortField.limitTypeIsBottom()) {
            // Deleted under the same limit types for which
            // buildSQLStep8LimitDataByPercentageCreateViews inserts these rows.
            objSQLDelete							= new SQLDeleteString();			
            objSQLDelete.setTableName(template.getTableNameForTopLevelQuery());
            objSQLDelete.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(lngAccumulateFromTopInstanceId));	
            strSQLStrings.add(objSQLDelete.asString());
        } 

        return strSQLStrings;
    }


    /**
     * <p>This method limits data based on a top or bottom number of values. It returns data if the number of rows 
     * sorting before or after it at the grouping level is fewer than the limit value, and drops the row if there are 
     * more rows sorting before or after it than this value. 
     * 
     * The method also supports the special "Exclude Top and Bottom" limit, which excludes the given number of 
     * rows from the top and bottom of the data set.
     * 
     * @param intGroupLevel int
     * @param blnLimitTypeIsTop boolean
     * @param sglLimitValue int
     * @param blnExclude boolean
     * @return String
     */
    public String buildSQLStep8LimitDataByTopOrBottomValues(int intGroupLevel, boolean blnLimitTypeIsTop, int sglLimitValue, boolean blnExclude) {
        // For each row, counts how many distinct groups in its outer group rank above it (or below
        // it, for bottom limits), then deletes by comparing that count with the limit.
        String strComparison;
        String strAliasDelete;
        String strAliasCountSelect;
        String strWhereCondition;

        String strFieldName;

        String strTemp;
        String strLimitFieldDelete;
        String strLimitFieldSelect;
        SQLSelectString objSQLDistinctSelect;
        SQLSelectString objSQLCountSelect;
        SQLDeleteString objSQLDelete;

        // The limit field comes from the sort field at this level.
        RGReportDisplayField objLimitField = template.getSortField(intGroupLevel).getRptColumntoLimitOn();

        //Initialize substirng manipulation (strings, etc.)
        strAliasDelete	       		= " outer";
        strAliasCountSelect    		= " inner";

        //initialize object to manipulate

        objSQLDistinctSelect		= new SQLSelectString();
        // One row per distinct group down to this level, with MIN choosing the limit value when
        // the same group appears on several deeper rows.
        for(RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel)) {
            strTemp = objSortFieldTemp.asSQLGroupByString();	
            if(strTemp!=null) {
                objSQLDistinctSelect.addToSelectClause(strTemp);
                objSQLDistinctSelect.addToGroupByClause(strTemp);
            } 
        }

        // The field keeps its alias after MIN, so the count select can compare it under the same
        // name.
        strFieldName				= objLimitField.aliasForGroupLevel(intGroupLevel);
        strFieldName				= addSQLFunctionToFieldName(strFieldName, "MIN") + " " + strFieldName;
        objSQLDistinctSelect.addToSelectClause(strFieldName);

        objSQLDistinctSelect.addToFromClause(template.getTableNameForTopLevelQuery());		

        objSQLDistinctSelect.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));		
        objSQLDistinctSelect.addToWhereClause("OBJECTID" + " > 0 ");

        //prepare the "select count" substring
        objSQLCountSelect			= new SQLSelectString();

        // The count runs over the distinct groups, correlated to the deleted row through its outer
        // group columns.
        objSQLCountSelect.addToSelectClause("COUNT(*)");
        objSQLCountSelect.addToFromClause("(" + objSQLDistinctSelect.asString() + ")" + strAliasCountSelect);

        for(RGSortField objSortFieldTemp : template.getSortFieldsFromOutermostTo(intGroupLevel - 1)) {
            strTemp = objSortFieldTemp.asSQLGroupByString();
            if(strTemp!=null)
                objSQLCountSelect.addToWhereClause(strAliasDelete + "." + strTemp + " = " + strAliasCountSelect 
                        + "." + strTemp);
        }

        // Both sides use NVL with 0, so null limit values are compared as 0.
        strLimitFieldDelete			= addSQLNVLFunctionToFieldName(strAliasDelete + "." + objLimitField.aliasForGroupLevel(intGroupLevel), cdb(0));
        strLimitFieldSelect			= addSQLNVLFunctionToFieldName(strAliasCountSelect + "." + objLimitField.aliasForGroupLevel(intGroupLevel), cdb(0));
        // Top limits count strictly greater values and bottom limits count strictly smaller
        // values. Equal values are never counted, so ties are kept together.
        if(blnLimitTypeIsTop)		strComparison = " > ";
        else 		strComparison = " < ";

        objSQLCountSelect.addToWhereClause( strLimitFieldSelect + strComparison + strLimitFieldDelete );

        // ROWNUM stops the count once it reaches the limit. Since the count is only compared with
        // the limit, a higher count would give the same result.
        objSQLCountSelect.addToWhereClause("ROWNUM <= " + cdb(sglLimitValue));	

        //build delete string
        objSQLDelete									 = new SQLDeleteString();
        objSQLDelete.setTableName(template.getTableNameForTopLevelQuery() + strAliasDelete);
        objSQLDelete.addToWhereClause(strAliasDelete + "." + "FLEXINSTANCEID" + " = " + cdb( template.getFlexInstanceIdForTopLevelQuery()));
        objSQLDelete.addToWhereClause(strAliasDelete + "." + "OBJECTID" + " > 0 ");

        // A row is kept when fewer than N groups rank above it. For top 3 with values 90, 80, 70
        // and 60, the counts are 0, 1, 2 and 3, so only the 60 row is deleted; with 90, 90, 80 and
        // top 1, both 90 rows count 0 and stay.
        strWhereCondition	  = cdb(sglLimitValue) + " > (" + objSQLCountSelect.asString() + ")";
        // For the exclude type the condition is used without NOT, so the rows within the top (or
        // bottom) N are deleted instead.
        if( !blnExclude) strWhereCondition = "NOT (" + strWhereCondition + ")";
        objSQLDelete.addToWhereClause(strWhereCondition);

        return objSQLDelete.asString();
    }


    /**
     * <p>This method builds the SQL (DELETE) string that removes the rows whose limit field
     * does not fall within the exact limit values.
     * 
     * For "between and excluding" limits, the two limit values may be given in either order.
     *  
     * @param intGroupLevel int	
     * @return String		
     */
    public String buildSQLStep8LimitDataByValue( int intGroupLevel) {
        RGReportDisplayField objLimitField;
        RGSortField objSortField;
        String strWhereCondition = null;
        SQLDeleteString objDeleteString;
        String strLimitField;

        // The limit type and values come from the sort field at this level.
        objSortField = template.getSortField(intGroupLevel);
        objLimitField = objSortField.getRptColumntoLimitOn();

        //initialize the delete object
        objDeleteString = new SQLDeleteString();

        objDeleteString.setTableName(template.getTableNameForTopLevelQuery());
        objDeleteString.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
        // Only aggregated data rows of the top-level instance are deleted.
        objDeleteString.addToWhereClause("OBJECTID" + " > 0 ");

        // comparisons 
        strLimitField	= addSQLNVLFunctionToFieldName(objLimitField.aliasForGroupLevel(intGroupLevel), cdb(0));
        // The condition describes the rows to keep and is negated in the delete. For >= 100, rows
        // below 100 are deleted.
        if(objSortField.limitTypeIsGreaterThanOrEqualTo())
            strWhereCondition	= strLimitField + " >= " + cdb(objSortField.getLimitValue1());
        else if (objSortField.limitTypeIsLessThanOrEqualTo())
            strWhereCondition	= strLimitField + " <= " + cdb(objSortField.getLimitValue1());
        else if (objSortField.limitTypeIsBetweenAndExcluding()) {
            // Between-and-excluding keeps only values strictly between the two limits, in
            // whichever order they are given. Limits 10 and 5 keep 5 < x < 10, so 5 and 10
            // themselves are deleted.
            if(objSortField.getLimitValue1() <= objSortField.getLimitValue2()) 
                strWhereCondition		= strLimitField + " > " + cdb(objSortField.getLimitValue1()) + " AND " + strLimitField + " < " + cdb(objSortField.getLimitValue2());
            else
                strWhereCondition		= strLimitField + " > " + cdb(objSortField.getLimitValue2()) + " AND " + strLimitField + " < " + cdb(objSortField.getLimitValue1());
        } 

        //always delete the inverse
        objDeleteString.addToWhereClause("NOT ("+strWhereCondition+")");


        return objDeleteString.asString();
    }


    /**
     * <p>This method takes the results of limited data and follows them up by   
     * re-calculating the summary totals and any corresponding columnformulas.
     *   
     * @param intGroupLevel int
     * @param strSubtotalType String
     * @return String
     */
    public String buildSQLStep8LimitDataPostProcessing( int intGroupLevel, String strSubtotalType) {
        List<RGReportDisplayField> objDisplayFields;
        SQLSelectString objSQLSelect;
        SQLUpdateString objSQLUpdate;
        String strAliasUpdate;
        String strAliasSelect;
        String strSQL;
        RGSortField objSortField;
        String strTemp;
        List<String> strFields;

        // The sort field at this level decides which fields count as double counted.
        objSortField = template.getSortField(intGroupLevel);

        // WITHIN reuses the step-5 roll-up in limit mode. That recomputes the subtotal row's level
        // value from the rows left after the delete.
        if (strSubtotalType.equals("WITHIN")) {
            //build the queries to re-build the subtotals without places the "outside limits" rows included
            strSQL = buildSQLStep5GroupTotals(objSortField, true);
        } else {
            //build the queries that replace the tags "outside limits" with actual subtraction formulas
            objDisplayFields = new ArrayList<RGReportDisplayField>();
            // As in pre-processing, fields filled from summary data only are left out.
            for (RGReportDisplayField objReportDisplayField : template.getDisplayFields()) {
                if(!objReportDisplayField.shouldBePopulatedBySummaryDataOnly()) objDisplayFields.add(objReportDisplayField);
            }

            objSQLSelect = new SQLSelectString();
            objSQLUpdate = new SQLUpdateString();
            // t1 is the updated row and t2 is the row the values are read from.
            strAliasUpdate = " t1";
            strAliasSelect = " t2";

            //(perhaps) prepare the select clause	
            for (RGReportDisplayField objDisplayField2 : objDisplayFields) {
                // Field columns for positions before level - 1 are copied unchanged from t2.
                for (int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition < intGroupLevel - 1; intGroupByPosition++) {
                    objSQLSelect.addToSelectClause(strAliasSelect + "." + objDisplayField2.aliasForGroupLevel(intGroupByPosition) );
                } 

                // For fields that are not double counted, the level column gets t2's value one
                // level up minus t2's value at this level. At level 3, the level-3 column becomes
                // t2's level-2 value minus its level-3 value.
                if(!objDisplayField2.isDoubleCountedForSortField(objSortField) ) {
                    objSQLSelect.addToSelectClause(strAliasSelect + "." + objDisplayField2.aliasForGroupLevel(intGroupLevel - 1) 
                        + " - " + strAliasSelect + "." + objDisplayField2.aliasForGroupLevel(intGroupLevel));
                }
            }
            objSQLSelect.addToFromClause(template.getTableNameForTopLevelQuery() + strAliasSelect);
            // The source row must belong to the top-level instance.
            objSQLSelect.addToWhereClause(strAliasSelect + "." + "FLEXINSTANCEID"  + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
            // The source row is matched on the group columns of the positions before level - 1.
            for (int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition < intGroupLevel - 1; intGroupByPosition++) {
                strTemp = template.getSortField(intGroupByPosition).asSQLGroupByString();
                if(strTemp!=null)
                objSQLSelect.addToWhereClause(strAliasUpdate + "." + strTemp + " = " + strAliasSelect + "." + strTemp);
            } 

            strTemp = template.getSortField(intGroupLevel).asSQLGroupByString();
            // The source row must have the cdb("") literal in this level's group column, the same
            // test the update applies to its own rows.
            objSQLSelect.addToWhereClause(strAliasSelect + "." + strTemp + " = " + cdb(""));

            //(perhaps) prepare the update clause	
            strFields = new ArrayList<String>();
            // The updated columns follow the same field and position order as the select values
            // and skip the same double-counted fields, so the two lists line up.
            for (RGReportDisplayField objDisplayField2 : objDisplayFields) {
                for (int intGroupByPosition = template.outermostSortFieldPosition(); intGroupByPosition < intGroupLevel - 1; intGroupByPosition++) {
                    strFields.add(strAliasUpdate + "." + objDisplayField2.aliasForGroupLevel(intGroupByPosition)  );
                }
                if(!objDisplayField2.isDoubleCountedForSortField(objSortField)) strFields.add(strAliasUpdate + "." + objDisplayField2.aliasForGroupLevel(intGroupLevel));
            }

            objSQLUpdate.setTableName( template.getTableNameForTopLevelQuery() + strAliasUpdate );
            // One multi-column SET assigns every listed column from the single select row.
            objSQLUpdate.addToSetClause("(" + buildString( strFields, ", " ) + ") = (" + objSQLSelect.asString() + ")"); 

            objSQLUpdate.addToWhereClause( strAliasUpdate + "." + "FLEXINSTANCEID"  + " = "+ cdb(template.getFlexInstanceIdForTopLevelQuery()));

            // Only rows whose group column at this level equals the cdb("") literal are updated.
            strTemp = template.getSortField(intGroupLevel).asSQLGroupByString();
            objSQLUpdate.addToWhereClause(strAliasUpdate + "." + strTemp + " = " + cdb(""));

            strSQL = objSQLUpdate.asString();

        } // if strSubtotalType

        return strSQL;
    }



    /**
     * <p>This method creates rankings in report rows. It does this by creating a RankField string
     * by concatenating various codes for within limits, outside limits, and without limits rows, and then
     * sorting on this field within individual subtotals.
     * 
     * The method returns a list of SQL strings to perform the ranking.
     * @return List of Strings.
     */
    public List<String> buildSQLStep9RankData() {
        // Ranking runs in three passes: copy the rank source values as padded text, rewrite
        // negative numeric ranks so they order correctly as text, then assign fixed rank text to
        // the subtotal rows added by limiting.
        List<String> strSQLStrings = new ArrayList<String>();
        String strRankFieldName;
        String strFieldName;
        String strPlaceAtBottomString;
        SQLUpdateString objSQLUpdate;

        // One update collects a SET for every sort field that has a rank column, so the first pass
        // is a single statement.
        objSQLUpdate = new SQLUpdateString();
        for (RGSortField objSortField : template.getSortFields()) {
            if(!objSortField.isGroup0Sort()) {
                if (objSortField.getRptColumnToRankOn() != null) {
                    strFieldName = objSortField.getRptColumnToRankOn().aliasForGroupLevel(objSortField.getIndex());
                    // TO_CHAR with a fixed zero-padded mask gives every rank value the same width,
                    // so the text order follows the numeric order for non-negative values.
                    strFieldName = addSQLToCharFunctionToFieldName(strFieldName, cdb("FM00000000000000000000.0000000000"));
                    objSQLUpdate.addToSetClause( objSortField.asSQLRankString() + " = " + strFieldName) ;
                } 
            }
        }
        // When no sort field has a rank column, the SET list stays empty and no statement is
        // added.
        if (!objSQLUpdate.setClauseIsEmpty()) {
            objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery());
            objSQLUpdate.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
            strSQLStrings.add(objSQLUpdate.asString());
        } 

        // Rank by numeric values
        for(RGSortField objSortField : template.getSortFields()) {
            // Only sort fields that sort or rank by numeric value get the correction for negative
            // values.
            if(objSortField.sortOrRankIsByNumericValue()) {
                strRankFieldName = objSortField.asSQLRankString();
                objSQLUpdate = new SQLUpdateString();
                objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery());
                // Subtracting a negative rank from -1E+20 reverses the order among negatives: -5
                // becomes -1E+20 + 5 and -3 becomes -1E+20 + 3. As padded text the first then
                // sorts ahead of the second, just as -5 comes before -3.
                strFieldName = cdb("-1E+20") + " - " + addSQLFunctionToFieldName(strRankFieldName, "TO_NUMBER");
                objSQLUpdate.addToSetClause(strRankFieldName + " = " + addSQLToCharFunctionToFieldName(strFieldName,cdb("FM00000000000000000000.0000000000")));
                objSQLUpdate.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
                // The substring test picks only rank values whose first character is a minus sign.
                objSQLUpdate.addToWhereClause(addSQLSubstringFunctionToFieldName(strRankFieldName, 1, 1) + " = " + cdb("-"));
                strSQLStrings.add(objSQLUpdate.asString());
            }
        } 

        // place within limits and outside limits rows
        for( RGSortField objSortField : template.getSortFields() ) {
            // Every sort field whose limit type is not none gets two updates, one for
            // within-limits rows and one for outside-limits rows.
            if (!objSortField.limitTypeIsNone()) {
                // within limits
                objSQLUpdate = new SQLUpdateString();
                objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery());

                // Ascending sorts get the cdb("") literal. Descending sorts get the fixed label
                // text, and its digit 2 orders it against the 1 used for the outside-limits text.
                if (objSortField.sortAscending()) { strPlaceAtBottomString =  "";
                }else { strPlaceAtBottomString =  "                2<Within limits>"; }
                objSQLUpdate.addToSetClause(objSortField.asSQLRankString() + " = " + cdb(strPlaceAtBottomString) );
                objSQLUpdate.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
                // Both updates choose rows by the same test on this sort field's group column, the
                // cdb("") literal.
                objSQLUpdate.addToWhereClause(objSortField.asSQLGroupByString() + " = " + cdb(""));			
                strSQLStrings.add(objSQLUpdate.asString());

                // outside limits 
                objSQLUpdate = new SQLUpdateString();
                objSQLUpdate.setTableName(template.getTableNameForTopLevelQuery());

                // The outside-limits text carries digit 1, compared with digit 2 in the
                // within-limits text.
                if (objSortField.sortAscending()) { strPlaceAtBottomString =  "";
                }else { strPlaceAtBottomString =  "                1<Outside limits>";  }
                objSQLUpdate.addToSetClause( objSortField.asSQLRankString() + " = " + cdb(strPlaceAtBottomString) );
                objSQLUpdate.addToWhereClause("FLEXINSTANCEID" + " = " + cdb(template.getFlexInstanceIdForTopLevelQuery()));
                objSQLUpdate.addToWhereClause(objSortField.asSQLGroupByString() + " = " + cdb(""));			
                strSQLStrings.add(objSQLUpdate.asString());
            } 
        } 

        return strSQLStrings;
    }


	/**
	 * This method returns a string for getting an Object Id into the SQL (INSERT) prepared for    
     * one of the subtotal rows.
	 *     
     * @param intGroupLevel level to set the id for
     * @param strRowType type of row to set the id for
	 * @return String
	 */
	public String getTemporaryObjectIdSQL( int intGroupLevel, String strRowType )
	{
		// Ignores both arguments and returns the cdb form of cObjectIdLimitData, so every subtotal
		// row inserted by the limit pre-processing gets the same OBJECTID value.
		return cdb(cObjectIdLimitData);
	}

}
