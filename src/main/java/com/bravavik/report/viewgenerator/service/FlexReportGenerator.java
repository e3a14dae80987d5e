package com.bravavik.report.viewgenerator.service;

import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;
import com.bravavik.report.viewgenerator.dao.ViewGeneratorDAO;
import com.bravavik.report.viewgenerator.domain.RGReportDisplayField;
import com.bravavik.report.viewgenerator.domain.RGReportGenerator;
import com.bravavik.report.viewgenerator.domain.RGSortField;
import com.bravavik.report.viewgenerator.domain.RGTemplate;
import com.bravavik.report.viewgenerator.domain.RGTemplateContractComparison;
import com.bravavik.report.viewgenerator.domain.RGTemplateSQLGenerator;
import com.bravavik.report.viewgenerator.domain.SQLDeleteString;
import com.bravavik.report.viewgenerator.domain.SQLInsertString;
import com.bravavik.report.viewgenerator.domain.SQLSelectString;
import com.bravavik.report.viewgenerator.domain.SQLUpdateString;
import com.bravavik.report.viewgenerator.domain.ViewGeneratorParameterExeception;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Generates FLEX report data through the template loaded from viewGeneratorDAO, and builds the SQL
 * that merges comparison iterations and deletes report data by instance ID.
 */
public class FlexReportGenerator extends RGReportGenerator {

	private ViewGeneratorDAO viewGeneratorDAO;
	
	public ViewGeneratorDAO getViewGeneratorDAO() {
		return viewGeneratorDAO;
	}
	public void setViewGeneratorDAO(ViewGeneratorDAO reportTemplateDAO) {
		this.viewGeneratorDAO = reportTemplateDAO;
	}
	
	/*
	  Create data for a FLEX report in the style provided by the Report Generator.
	 
	  For comparison reports the template is loaded and generated once per iteration,
	  merging with the previous iteration's data when the template asks for it.
	 
	  @param rptTemplateId Report template ID
	  @param objMasterSettings Global settings
	  @param objSelSettings Settings that select
	  @param objGeneralSettings General settings
	  @param objFlexSorts Settings for sort and presence of Group by's
	  @param strReportType Report type
	  @param objFormulaDictionary
	  @param rptFlexTable Table that receives the report data
	  @return The FLEXINSTANCEID under which the report rows lie (for a comparison report, the merged rows)
	  @throws ViewGeneratorParameterExeception 
	*/
	public int generateReportData(Long rptTemplateId, 
									List<FlexGlobalSettingsParamDTO> objMasterSettings,
									List<FlexSelectParamDTO> objSelSettings,
									List<FlexGeneralParamDTO> objGeneralSettings,
									List<FlexSortParamDTO> objFlexSorts,
									String strReportType, 
									HashMap objFormulaDictionary,
									String rptFlexTable) throws ViewGeneratorParameterExeception {
		
		int lngFlexInstanceId;
		RGTemplate currentTemplate = null;
		Boolean blnFinished = false;
		int intNumberOfIterations = 0;
		int intComparisonIteration = 1;
		
		deleteDiagnosticFileIfTooLarge();
		
		currentTemplate = getFlexReportTemplate(rptTemplateId);
		cReportDataTableName = rptFlexTable;		
		// The generator and the template both hold the table name, because the DELETE builders
		// read this.cReportDataTableName.
		currentTemplate.cReportDataTableName = rptFlexTable;
		System.out.println("-------------> " + this.cReportDataTableName);
		// Only the non-comparison branch uses this ID. The comparison loop sets its own ID on
		// every pass.
		lngFlexInstanceId = generateUniqueInstanceId();

		if (currentTemplate.isComparisonReport() == false) {
			deleteFlexReportData(lngFlexInstanceId);
			currentTemplate.generateReportData(objMasterSettings, objSelSettings, objGeneralSettings, objFlexSorts, strReportType, objFormulaDictionary, lngFlexInstanceId,viewGeneratorDAO);
		} else {		
			blnFinished = false;

			RGTemplate objPreviousTemplate = null;
			
			// Comparison reports are expected to be RGTemplateContractComparison instances, and
			// the loop below casts to that type throughout.
			intNumberOfIterations = ((RGTemplateContractComparison) currentTemplate).getCustomComparisonNumberOfIterations();

			intComparisonIteration = 1;

			while (blnFinished == false) {

				// The template is reloaded on each pass so every iteration starts from a fresh
				// object with its own iteration number and instance ID.
				currentTemplate = getFlexReportTemplate(rptTemplateId);
				currentTemplate.cReportDataTableName = rptFlexTable;
				currentTemplate.setComparisonIteration(intComparisonIteration);				
				if (((RGTemplateContractComparison) currentTemplate).customComparisonShouldGenerateNewInstanceId()) {
					lngFlexInstanceId = generateUniqueInstanceId(); 
					deleteFlexReportData(lngFlexInstanceId);
				} else {
					// On the first pass objPreviousTemplate is still null, so a comparison
					// template must ask for a new instance ID on iteration 1; later passes may
					// reuse the ID of the previous iteration's template.
					lngFlexInstanceId = objPreviousTemplate.getUniqueInstanceId(); 
				}
				currentTemplate.generateReportData(objMasterSettings, objSelSettings, objGeneralSettings, objFlexSorts, strReportType, objFormulaDictionary, lngFlexInstanceId,viewGeneratorDAO);

				if (currentTemplate.generationStatusIsErrorOrCancel()) {
					// This only ends the loop after the current pass. The merge and
					// missing-parameter steps below still run for the failed template.
					blnFinished = true;
				}

				if (((RGTemplateContractComparison) currentTemplate).customComparisonShouldMergeWithPrevious() == true) {
					// The current template is the one kept, and the previous iteration's template
					// is merged into it. This relies on a previous template existing whenever the
					// template asks to merge.
					mergeComparisionReportData(currentTemplate, objPreviousTemplate);
				}
				if (((RGTemplateContractComparison) currentTemplate).generationStatusIsMissingComparisonParameter()) {
					// When a comparison parameter is missing, the previous template stands in as
					// the result of this pass, so the next iteration merges against the last
					// template that was kept.
					currentTemplate = objPreviousTemplate;
				};

				if (intComparisonIteration < intNumberOfIterations) {
					intComparisonIteration++;

					// objPreviousTemplate only moves forward when another iteration follows.
					objPreviousTemplate = currentTemplate;
				} else {
					blnFinished = true;
				}
			}
		}
		return currentTemplate.getFlexInstanceIdForTopLevelQuery().intValue();
	}
	
	private void deleteDiagnosticFileIfTooLarge() {
	  // Placeholder: only logs
	  System.out.println("Delete Diagnostic File if Too Large");
	}
	
	private void deleteFlexReportData(int lngFlexInstanceId) {
	  // Removes what earlier runs left in the range of a newly generated instance ID.
	  System.out.println("Delete Flex Report Data");
	  viewGeneratorDAO.execute(sQLToDeleteFlexReportDataForInstanceId(lngFlexInstanceId).asString());
	}	
	
	/***
	  Builds the ID from the day of month plus 50, followed by the reversed last five digits
	  of the report sequence.
	 
	  @return A unique instance ID.
	 */
	private int generateUniqueInstanceId() {
	
		Long rptFlexReportSeq;
		Calendar calendar; 
		int day;
		int instanceId;
		
		System.out.println("Generate unique instance ID");
		rptFlexReportSeq = getViewGeneratorDAO().getRptFlexReportSeq();
		// Only the last five digits of the sequence are kept. For example, seq 1234567 becomes
		// 34567, which reverses to "76543"; on day 5 the prefix is 55, so the ID is 5576543. The
		// prefix is always 51 to 81, and the result has at most seven digits, which fits in an
		// int.
		rptFlexReportSeq = rptFlexReportSeq % 100000;
		String reveseFlexReportSeq = new StringBuffer(rptFlexReportSeq.toString()).reverse().toString();
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		instanceId = day + cInstanceIdMonthOffset; 
		System.out.println("Unique instance ID: " + Integer.parseInt(String.valueOf(instanceId) + reveseFlexReportSeq));
		
		return Integer.parseInt(String.valueOf(instanceId) + reveseFlexReportSeq);
	}
	
	/**
	  Get the report template from the DAO.
	 
	  @param rptTemplateId The report template ID for which this report is being generated
	  @return The report template for this report, or a derived subclass.
	 */	
	private RGTemplate getFlexReportTemplate(Long rptTemplateId) {
		System.out.println("Get Flex report Template");
		return getViewGeneratorDAO().getFlexReportTemplate(rptTemplateId);
	}
	
	/**
	  @param objTemplateToPreserve The template to which data will be merged
	  @param objTemplateToMerge The template which has data to bring over
	 */
	private void mergeComparisionReportData(RGTemplate objTemplateToPreserve, RGTemplate objTemplateToMerge) {

		// The order matters: update matching rows, insert missing rows, convert NULLs for both
		// field sets, and finally delete the merge instance, because the first two statements read
		// its rows.
		List<String> strSQLStrings = new ArrayList<String>();

		strSQLStrings.add("-----------------------------------------------");
		strSQLStrings.add("-- Merging Comparison Report Data");
		strSQLStrings.add("-----------------------------------------------");

		strSQLStrings.add(mergeComparisonReportSQLForRowsInBothPreserveAndMerge(objTemplateToPreserve, objTemplateToMerge));
		strSQLStrings.add(mergeComparisonReportSQLForRowsInMergeButNotPreserve(objTemplateToPreserve, objTemplateToMerge));

		strSQLStrings.addAll(mergeComparisonReportSQLToUpdateNullFields(objTemplateToPreserve, objTemplateToPreserve.getDisplayFields()));
		strSQLStrings.addAll(mergeComparisonReportSQLToUpdateNullFields(objTemplateToPreserve, objTemplateToMerge.getDisplayFields()));

		strSQLStrings.add(sQLToDeleteFlexReportDataForInstanceId(objTemplateToMerge.getUniqueInstanceId()).asString());

		for (String strSQL : strSQLStrings) {
			System.out.println(strSQL);
			// A line starting with "--" is a comment and gets no ";". Every string here must have
			// at least two characters, or substring throws.
			if (!strSQL.substring(0, 2).equals("--")) {
				System.out.println(";");
				viewGeneratorDAO.execute(strSQL);
			}
		}
	}
	/**
	  Build the UPDATE that copies merge data into preserve rows with matching groups.
	 
	  @param objTemplateToPreserve The template to which data will be merged
	  @param objTemplateToMerge The template which has data to bring over
	*/
	private String mergeComparisonReportSQLForRowsInBothPreserveAndMerge(RGTemplate objTemplateToPreserve, RGTemplate objTemplateToMerge) {

		// The leading space lets the alias be appended straight after a table name, giving "TABLE
		// preserve".
		String strAliasUpdate = " preserve";
		String strAliasSelect = " merge";
		String strGroupName;

		List<String> strFields = new ArrayList<String>();

		// The field list is ordered display field by sort field. That same order is used for the
		// SET tuple and for the subquery's select list, so the columns line up.
		for (RGReportDisplayField objDisplayField : objTemplateToMerge.getDisplayFields()) {
			for (RGSortField objSortField : objTemplateToMerge.getSortFields()) {
				strFields.add(objDisplayField.aliasForGroupLevel(objSortField.getIndex()));
			}
		}

		// Set update select statement from merge table
		SQLSelectString objSQLSelect1 = new SQLSelectString();
		for (String strFieldName : strFields) {
			objSQLSelect1.addToSelectClause(strFieldName);
		}
		objSQLSelect1.addToFromClause(objTemplateToMerge.getTableNameForTopLevelQuery() + strAliasSelect);

		objSQLSelect1.addToWhereClause(strAliasSelect + "." + "FLEXINSTANCEID" + " = " + cdb(objTemplateToMerge.getFlexInstanceIdForTopLevelQuery()));
		
		for (RGSortField objSortField : objTemplateToMerge.getSortFields()) {
		    strGroupName = objSortField.asSQLGroupByString(); // will be null if the field is not present
			if (strGroupName != null) {
			    objSQLSelect1.addToWhereClause(strAliasSelect + "." + strGroupName + " = " + strAliasUpdate + "." + strGroupName);
			}
		}

		SQLSelectString objSQLSelect2 = new SQLSelectString();
		objSQLSelect2.addToSelectClause("*");
		objSQLSelect2.addToFromClause(objTemplateToMerge.getTableNameForTopLevelQuery() + strAliasSelect);
		
		objSQLSelect2.addToWhereClause(strAliasSelect + "." + "FLEXINSTANCEID" + " = " + cdb(objTemplateToMerge.getFlexInstanceIdForTopLevelQuery()));
		for (RGSortField objSortField : objTemplateToMerge.getSortFields()) {
		    strGroupName = objSortField.asSQLGroupByString(); // will be null if the field is not present
			if (strGroupName != null) {
			    objSQLSelect2.addToWhereClause(strAliasSelect  + "." + strGroupName + " = " + strAliasUpdate + "."  + strGroupName);
			}
		}		

		SQLUpdateString objSQLUpdate = new SQLUpdateString();
		objSQLUpdate.setTableName(objTemplateToPreserve.getTableNameForTopLevelQuery() + strAliasUpdate);
		// The row-value SET needs the correlated subquery to return at most one merge row per
		// preserve group.
		objSQLUpdate.addToSetClause("(" + buildCommaString(strFields) + ") = " + "(" + objSQLSelect1.asString() + ")");
		objSQLUpdate.addToWhereClause(strAliasUpdate + "."  + "FLEXINSTANCEID" + " = " + cdb(objTemplateToPreserve.getFlexInstanceIdForTopLevelQuery()));
		// EXISTS limits the update to preserve rows that have a matching merge row, so unmatched
		// rows are not overwritten.
		objSQLUpdate.addToWhereClause("EXISTS(" + " " + CR_LF + objSQLSelect2.asString() + CR_LF + ")");

		return objSQLUpdate.asString();
	}
	
	/**
	  Build the INSERT that copies merge rows that have no matching preserve row.
	 
	  @param objTemplateToPreserve The template to which data will be merged
	  @param objTemplateToMerge The template which has data to bring over
	 */
	private String mergeComparisonReportSQLForRowsInMergeButNotPreserve(RGTemplate objTemplateToPreserve, RGTemplate objTemplateToMerge) {
		
		SQLSelectString objSQLSelectOuter = new SQLSelectString();
		SQLSelectString objSQLSelectInner = new SQLSelectString();
		SQLInsertString objSQLInsert;
		List<String> strFieldsSelect = new ArrayList<String>();
		List<String> strFieldsInsert = new ArrayList<String>(); 
		String strGroupName = null;
		String strAliasSelectOuter = " merge";
		String strAliasSelectInner = " preserve";

		// Build insert field lists
		// Build reference lists
		
		strFieldsInsert.add("OBJECTID");
		strFieldsInsert.add("FLEXINSTANCEID");

		// Inserted rows take a new object ID and the preserve instance ID, so they become part of
		// the preserved data set.
		strFieldsSelect.add("RPTFLEXREPORTSEQ.NEXTVAL");
		strFieldsSelect.add(String.valueOf(objTemplateToPreserve.getFlexInstanceIdForTopLevelQuery()));

		for (RGSortField objSortField : objTemplateToMerge.getSortFields()) {
		    strGroupName = objSortField.asSQLGroupByString(); // will be null if the field is not present
			if (strGroupName != null) {
				strFieldsInsert.add(strGroupName);
				strFieldsSelect.add(strGroupName);
				strFieldsInsert.add(objSortField.asSQLGroupByDescriptionString());
				strFieldsSelect.add(objSortField.asSQLGroupByDescriptionString());
				strFieldsInsert.add(objSortField.asSQLRankString());
				strFieldsSelect.add(objSortField.asSQLRankString());
			}		
		}
		
		// copy the GROUP, GROUP_DESC and RANK columns of the remaining levels
		int intGroupByPosition;
		// Group levels deeper than the innermost sort field are copied as they are, up to level 5.
		// When the innermost position is 5, this loop adds nothing.
		for (intGroupByPosition = objTemplateToMerge.innermostSortFieldPosition() + 1; intGroupByPosition <= cMaxGroupBys; intGroupByPosition++) {
			strFieldsInsert.add("GROUP" + intGroupByPosition);
			strFieldsSelect.add("GROUP" + intGroupByPosition);
			strFieldsInsert.add("GROUP" + intGroupByPosition + "_DESC");
			strFieldsSelect.add("GROUP" + intGroupByPosition + "_DESC");
			strFieldsInsert.add("RANK" + intGroupByPosition);
			strFieldsSelect.add("RANK" + intGroupByPosition);
		}

		// build the rest of the fields
		for (RGReportDisplayField objDisplayField : objTemplateToMerge.getDisplayFields()) {
			for (RGSortField objSortField : objTemplateToMerge.getSortFields()) {
				strFieldsInsert.add(objDisplayField.aliasForGroupLevel(objSortField.getIndex()));
				strFieldsSelect.add(objDisplayField.aliasForGroupLevel(objSortField.getIndex()));
			}
		}

		// build sub select to see if row already exists in preserve
		objSQLSelectInner.addToSelectClause("*");
		objSQLSelectInner.addToFromClause(objTemplateToPreserve.getTableNameForTopLevelQuery() + strAliasSelectInner);
		objSQLSelectInner.addToWhereClause(strAliasSelectInner + "." + "FLEXINSTANCEID" + " = " + cdb(objTemplateToPreserve.getFlexInstanceIdForTopLevelQuery()));
		// The preserve template's sort fields are correlated to the outer merge alias. The NOT
		// EXISTS then keeps only merge groups that have no preserve row.
		for (RGSortField objSortField : objTemplateToPreserve.getSortFields()) {
			    strGroupName = objSortField.asSQLGroupByString(); // will be null if the field is not present
				if (strGroupName != null) {		    
					objSQLSelectInner.addToWhereClause(strAliasSelectInner + "." + strGroupName + " = " + strAliasSelectOuter + "." + strGroupName);
				}		
		}

		// Finally build select clause from merge report data
		objSQLSelectOuter = new SQLSelectString();
		for (String strFieldName : strFieldsSelect) {
			objSQLSelectOuter.addToSelectClause(strFieldName);
		}
		objSQLSelectOuter.addToFromClause(objTemplateToMerge.getTableNameForTopLevelQuery() + strAliasSelectOuter);
		objSQLSelectOuter.addToWhereClause(strAliasSelectOuter + "." + "FLEXINSTANCEID" + " = " + cdb(objTemplateToMerge.getFlexInstanceIdForTopLevelQuery()));
		objSQLSelectOuter.addToWhereClause(" NOT EXISTS (" + objSQLSelectInner.asString() + ")");

		objSQLInsert = new SQLInsertString();
		objSQLInsert.setTableName(objTemplateToPreserve.getTableNameForTopLevelQuery());
		for (String strFieldName : strFieldsInsert) {
			objSQLInsert.addColumn(strFieldName);
		}
		objSQLInsert.setSelectStatement(objSQLSelectOuter);

		return objSQLInsert.asString();
	}

	/**
	 @param objTemplate The template that is merging data
	 @param objDisplayFields A subset of fields that will be getting their NULL values converted
	 */
	private List<String> mergeComparisonReportSQLToUpdateNullFields(RGTemplate objTemplate, List<RGReportDisplayField> objDisplayFields) {

		RGTemplateSQLGenerator objSQLGenerator = new RGTemplateSQLGenerator();

		objSQLGenerator.newMe(objTemplate);

		return objSQLGenerator.buildSQLStringsToConvertNullFields(objDisplayFields);
	}
	
	/**
	Construct the DELETE statement to remove the data of a particular instance ID from the report data.
	 
	@param lngInstanceId The instance ID to remove.
	@return objSQLDelete A SQLDeleteString that holds the SQL statement
	*/
	private SQLDeleteString sQLToDeleteFlexReportDataForInstanceId(int lngInstanceId) {
	
		String strInstanceId = String.valueOf(lngInstanceId);
	    // The ID is widened to nine digits, giving a start and an end that differ only in their
	    // trailing digits. For example, 5576543 would cover 557654300 to 557654399. A nine-digit
	    // ID gives equal bounds, and the DELETE then uses "=".
	    String strRangeStart = appendZerosUpTo(strInstanceId, cFlexInstanceIdLength);
	    String strRangeEnd = appendCharacterUpTo(strInstanceId, cFlexInstanceIdLength, "9");
	
	    return sQLToDeleteFlexReportInstanceData(Long.valueOf(strRangeStart), Long.valueOf(strRangeEnd));
	}
	
	/**
	  Construct a DELETE statement to remove FLEX report data for a range of instance IDs
	 
	  @param lngRangeStart First instance ID to delete data for
	  @param lngRangeEnd Last instance ID to delete data for
	  @param intMaxRows Maximum number of records to delete, 0 for no limit
	  @return objSQLDelete A SQLDeleteString that holds the SQL statement
	*/
	private SQLDeleteString sQLToDeleteFlexReportInstanceData(Long lngRangeStart, Long lngRangeEnd, Long intMaxRows) {
	
		SQLDeleteString objSQLDelete = new SQLDeleteString();
	
		objSQLDelete.setTableName(this.cReportDataTableName);
		String strTemp = "FLEXINSTANCEID";
		if (lngRangeStart.equals(lngRangeEnd)) {
			strTemp += " = " + cdb(lngRangeStart);
		} else {
			strTemp += " between " + cdb(lngRangeStart) + " and " + cdb(lngRangeEnd);
		}
		objSQLDelete.addToWhereClause(strTemp);
	
		// A limit of 0 or less adds no rowNum condition, so every row in the range is deleted.
		if (intMaxRows>0) {
			objSQLDelete.addToWhereClause("rowNum <= " + cdb(intMaxRows));
		}
	
		return objSQLDelete;
	}
	
	/**
	  Construct a DELETE statement to remove FLEX report data for a range of instance IDs, without a row limit
	 
	  @param lngRangeStart First instance ID to delete data for
	  @param lngRangeEnd Last instance ID to delete data for
	  @return objSQLDelete A SQLDeleteString that holds the SQL statement
	*/
	private SQLDeleteString sQLToDeleteFlexReportInstanceData(Long lngRangeStart, Long lngRangeEnd) {
		// Passing 0 means no row limit.
		return sQLToDeleteFlexReportInstanceData(lngRangeStart, lngRangeEnd, (long) 0);
	}
	

}
