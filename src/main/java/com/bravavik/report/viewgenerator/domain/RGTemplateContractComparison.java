/*
 * Supplies a contract comparison report template that runs three passes. Pass 1 builds data for
 * contract 1, pass 2 builds data for contract 2, and pass 3 combines both. The pass number, read
 * through the inherited getComparisonIteration, drives most decisions here: which general settings
 * apply, which display-field option keys are filled, whether a new instance id is made and whether
 * results merge. customBuildDisplayFieldOptionDictionary reads the general settings, narrows the
 * inherited selection condition to the chosen contract and may swap source tables. It can stop a
 * pass early by adding a warning or by setting a status that
 * customComparisonShouldMergeWithPrevious reads.
 */
package com.bravavik.report.viewgenerator.domain;

import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Specializes RGTemplate by overriding its comparison hooks. Every pass-dependent answer here
 * compares the inherited iteration counter with 1, 2 or 3, so these answers only make sense once
 * that counter holds the current pass.
 */
public class RGTemplateContractComparison extends RGTemplate {

	public RGTemplateContractComparison(String name){super(name);}
	
	public boolean isComparisonReport(){ return true; }
	/**
	 * Returns true for passes 1 and 2 and false for pass 3, the reverse of
	 * customComparisonShouldManipulateAggregateData, so no pass both builds and manipulates. A
	 * counter of 0 or 4 makes both methods return false.
	 */
	public boolean customComparisonShouldBuildAggregateData()
	{
		// Build the aggregate data in the first two iterations of a comparison report,
		// one iteration per contract

		return getComparisonIteration() == 1 || getComparisonIteration() == 2;
	}
	/**
	 * Any counter other than 3 returns false here, including values outside the three passes.
	 */
	public boolean customComparisonShouldManipulateAggregateData()
	{
		// Manipulate the aggregate data in the third iteration of a comparison report only
		// to create variance and percentage numbers between the two datasets

		return getComparisonIteration() == 3;
	}	
	/**
	 * Passes 1 to 3 are the only counter values that any method in this class treats specially. A
	 * counter of 4 or more matches none of the checks here.
	 */
	public int getCustomComparisonNumberOfIterations(){return 3;}
	/**
	 * Uses the same pass test as customComparisonShouldBuildAggregateData, so each data-building
	 * pass asks for a new instance id and pass 3 does not.
	 */
	public boolean customComparisonShouldGenerateNewInstanceId()
	{
		// A new FlexInstanceId is set in each of the two data-building iterations only.

		return super.getComparisonIteration() == 1 ||
			   super.getComparisonIteration() == 2;
	}
	/**
	 * In pass 2 this reads the status that customBuildDisplayFieldOptionDictionary sets when the
	 * contract 2 name setting is blank, and skips the merge in that case. Passes 1 and 3 return
	 * false whatever the status is.
	 */
	public boolean customComparisonShouldMergeWithPrevious()
	{
		// Only merge with the previous iteration in the second iteration,
		// and only if that iteration did not exit early due to a missing
		// comparison parameter.

		return super.getComparisonIteration() == 2 &&
			   !generationStatusIsMissingComparisonParameter();
	}
	
	// Returns True if the generation status (3) marks a missing comparison parameter.
	public boolean generationStatusIsMissingComparisonParameter()
	{
		// The missing-parameter status is set only in customBuildDisplayFieldOptionDictionary, on
		// a blank contract 2 name. Any other status value gives false.
		return super.getGenerationStatus() == cRGGenerationStatusMissingComparisonParameter;		
	}

	
	public int getFlexTemplateId(){return 3;}

	public void buildConditionsFromMasterSettingParameter(FlexGlobalSettingsParamDTO objMasterSetting,
																List<String> strConditionTypes,
																List<String> strKeyNames,
																List<RGCondition> objConditionCollections) {
	}
	/**
	 * Only a sort setting whose key name equals "Chargeable Activity Modifier" exactly, with
	 * matching case, changes the sort field; any other key leaves it untouched. The key name must
	 * not be null, because equals is called on it.
	 */
	public void processSortSetting(FlexSortParamDTO objFlexSort, RGSortField objSortField)
	{
		String strKeyName = objFlexSort.getKeyName();
		
		if (strKeyName.equals("Chargeable Activity Modifier"))
		{
		   // Group and sort by Chargeable Activity Modifier only
		   objSortField.setGroupByFields(new ArrayList<RGReportField>());
		   // Group-by is replaced with a fresh one-element list, so any group-by fields set
		   // earlier are dropped.
		   objSortField.getGroupByFields().add(createNewDatabaseField("RPTCHARGEABLEACTIVITY","ACTDSCRMDFCODE","C",0));
		   // Sort-by gets a new list copied from group-by rather than the same list object, so
		   // adding to one of them later does not change the other.
		   objSortField.setSortByFields(new ArrayList<RGReportField>(objSortField.getGroupByFields()));
		   // Description fields are appended to the existing list rather than replacing it.
		   // Calling this twice on the same sort field therefore adds the pair twice.
		   objSortField.getDescriptionFields().add(createNewDatabaseField("RPTCHARGEABLEACTIVITY","ACTDSCRMDFCODE","C",0));
		   objSortField.getDescriptionFields().add(createNewDatabaseField("HCPCSMODIFIER","NAME","C",0));
		}
	}
	public Boolean includeSettingForComparisonIteration(FlexGeneralParamDTO objGeneralSetting, int intComparisonIteration)
	{
		// Determine whether or not the passed general setting should be used in the
		// selection and sort criteria for the passed comparison iteration.  All general
		// settings are included with every iteration EXCEPT those that specify the name
		// or type of a contract: contract 1 settings are used in iteration one only,
		// contract 2 settings in iteration two only.

		Boolean blnInclude = true;

		String strFormulaDest = objGeneralSetting.getFormulaDestination();

		// Destinations are matched with equalsIgnoreCase; a null destination would throw here.
		// Example: "GT - CONTRACT 2 TYPE" gives false in pass 1, true in pass 2 and false in pass
		// 3, while "GT - CONTRACT 1 CHARGES" matches neither branch and gives true in every pass.
		if (strFormulaDest.equalsIgnoreCase("GT - CONTRACT 1 NAME") ||
			strFormulaDest.equalsIgnoreCase("GT - CONTRACT 1 TYPE"))
			blnInclude = (intComparisonIteration == 1);
		else if (strFormulaDest.equalsIgnoreCase("GT - CONTRACT 2 NAME") ||
				 strFormulaDest.equalsIgnoreCase("GT - CONTRACT 2 TYPE"))
			blnInclude = (intComparisonIteration == 2);

		return blnInclude;
	}

	/**
	 * Works in three steps. One loop over the general settings records flags for each contract.
	 * The flags then choose a source-table swap or an extra condition. Finally keys are filled by
	 * pass: keys 1–4 and 15–17 in passes 1 and 3, keys 5–8 and 18–20 in passes 2 and 3, and keys
	 * 9–14 only in pass 3. For example, pass 2 yields keys 5, 6, 7, 8, 18, 19 and possibly 20.
	 * Besides the returned map, the method may change the selection condition, the sort and
	 * selection tables, the warning set and the status.
	 */
	public HashMap customBuildDisplayFieldOptionDictionary(List<FlexGeneralParamDTO> generalSettings, List<FlexGlobalSettingsParamDTO> masterSettings)
	{
		// Reads the contract, charge, reimbursement type and denominator settings,
		// adds the contract selection conditions and returns the display field
		// options for the current comparison iteration.

		HashMap objDisplayFieldOptionDictionary = new LinkedHashMap();
		FlexGlobalSettingsParamDTO objMasterSetting = null;
		String strFieldOption = null;
		RGCondition objCondition = null;
		RGCondition objContractSelectionCondition = null;
		String strReimbursementFieldOption = null;
		String strShowColumnsFieldOption = null;
		Boolean blnShowColumnsAsTotal = false;
		Boolean blnShowColumnsPerEncounter = false;
		Boolean blnShowColumnsPerPatientDay = false;
		String strGeneralSettingValue = null;
		// Index 0 holds contract 1 and index 1 holds contract 2. Elements start as false and are
		// set when the matching CHARGES setting is read.
		Boolean[] blnActualCharges = { false, false };
		// The nineteen estimated-charge arrays follow the same index rule. Each CHARGES setting
		// rewrites all twenty flags for its index, so at most one flag per index ends up true.
		Boolean[] blnEstimatedCharges1 = { false, false };
		Boolean[] blnEstimatedCharges2 = { false, false };
		Boolean[] blnEstimatedCharges3 = { false, false };
		Boolean[] blnEstimatedCharges4 = { false, false };
		Boolean[] blnEstimatedCharges5 = { false, false };
		Boolean[] blnEstimatedCharges6 = { false, false };
		Boolean[] blnEstimatedCharges7 = { false, false };
		Boolean[] blnEstimatedCharges8 = { false, false };
		Boolean[] blnEstimatedCharges9 = { false, false };
		Boolean[] blnEstimatedCharges10 = { false, false };
		Boolean[] blnEstimatedCharges11 = { false, false };
		Boolean[] blnEstimatedCharges12 = { false, false };
		Boolean[] blnEstimatedCharges13 = { false, false };
		Boolean[] blnEstimatedCharges14 = { false, false };
		Boolean[] blnEstimatedCharges15 = { false, false };
		Boolean[] blnEstimatedCharges16 = { false, false };
		Boolean[] blnEstimatedCharges17 = { false, false };
		Boolean[] blnEstimatedCharges18 = { false, false };
		Boolean[] blnEstimatedCharges19 = { false, false };
		// Reused for both contract blocks below; it is cleared before the contract 2 block.
		String strShowCharges = null;
		// If no TYPE setting is read, Actual stays true. Both table-swap branches are then skipped
		// and the reimbursement option becomes "Actual".
		Boolean blnReimbursementTypeIsActual = true; // a default must be set here.
		// When a TYPE value is neither Actual nor a numbered Expected, every flag ends up false
		// and the reimbursement option falls back to "Expected".
		Boolean blnReimbursementTypeIsExpected2 = false;
		Boolean blnReimbursementTypeIsExpected3 = false;
		Boolean blnReimbursementTypeIsExpected4 = false;
		Boolean blnReimbursementTypeIsExpected5 = false;
		Boolean blnReimbursementTypeIsExpected6 = false;
		Boolean blnReimbursementTypeIsExpected7 = false;
		Boolean blnReimbursementTypeIsExpected8 = false;
		Boolean blnReimbursementTypeIsExpected9 = false;
		Boolean blnReimbursementTypeIsExpected10 = false;
		Boolean blnReimbursementTypeIsExpected11 = false;
		Boolean blnReimbursementTypeIsExpected12 = false;
		Boolean blnReimbursementTypeIsExpected13 = false;
		Boolean blnReimbursementTypeIsExpected14 = false;
		Boolean blnReimbursementTypeIsExpected15 = false;
		Boolean blnReimbursementTypeIsExpected16 = false;
		Boolean blnReimbursementTypeIsExpected17 = false;
		Boolean blnReimbursementTypeIsExpected18 = false;
		Boolean blnReimbursementTypeIsExpected19 = false;
		Boolean blnReimbursementTypeIsExpected20 = false;
		Boolean blnReimbursementTypeIsExpected21 = false;
		Boolean blnReimbursementTypeIsExpected22 = false;
		Boolean blnReimbursementTypeIsExpected23 = false;
		Boolean blnReimbursementTypeIsExpected24 = false;
		Boolean blnReimbursementTypeIsExpected25 = false;
		Boolean blnReimbursementTypeIsExpected26 = false;
		Boolean blnReimbursementTypeIsExpected27 = false;
		Boolean blnReimbursementTypeIsExpected28 = false;
		Boolean blnReimbursementTypeIsExpected29 = false;
		Boolean blnReimbursementTypeIsExpected30 = false;
		Boolean blnReimbursementTypeIsExpected31 = false;
		Boolean blnReimbursementTypeIsExpected32 = false;
		Boolean blnReimbursementTypeIsExpected33 = false;
		Boolean blnReimbursementTypeIsExpected34 = false;
		Boolean blnReimbursementTypeIsExpected35 = false;
		Boolean blnReimbursementTypeIsExpected36 = false;
		Boolean blnReimbursementTypeIsExpected37 = false;
		Boolean blnReimbursementTypeIsExpected38 = false;
		Boolean blnReimbursementTypeIsExpected39 = false;
		Boolean blnReimbursementTypeIsExpected40 = false;

		String tempStr = null;

		// Each setting is matched on its destination. A later setting with the same destination
		// overwrites the flags of an earlier one, so the last one in the list wins.
		for (FlexGeneralParamDTO objGeneralSetting : generalSettings) {
			// A null current value counts as an empty string. Values are upper-cased so that the
			// upper-case comparisons below ignore the value's case; destinations are compared with
			// equalsIgnoreCase instead.
			if (objGeneralSetting.getCurrentValue() != null)
				strGeneralSettingValue = objGeneralSetting.getCurrentValue().toUpperCase();
			else
				strGeneralSettingValue = "";
			tempStr = objGeneralSetting.getFormulaDestination();
			// For example, the value "gt - estimated charges 3" becomes "GT - ESTIMATED CHARGES 3"
			// and leaves only blnEstimatedCharges3[0] true. A value that matches none of the
			// twenty leaves them all false.
			if (tempStr.equalsIgnoreCase("GT - CONTRACT 1 CHARGES")) {
				blnActualCharges[0] = strGeneralSettingValue.equals("GT - ACTUAL CHARGES");
				blnEstimatedCharges1[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 1");
				blnEstimatedCharges2[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 2");
				blnEstimatedCharges3[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 3");
				blnEstimatedCharges4[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 4");
				blnEstimatedCharges5[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 5");
				blnEstimatedCharges6[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 6");
				blnEstimatedCharges7[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 7");
				blnEstimatedCharges8[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 8");
				blnEstimatedCharges9[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 9");
				blnEstimatedCharges10[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 10");
				blnEstimatedCharges11[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 11");
				blnEstimatedCharges12[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 12");
				blnEstimatedCharges13[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 13");
				blnEstimatedCharges14[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 14");
				blnEstimatedCharges15[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 15");
				blnEstimatedCharges16[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 16");
				blnEstimatedCharges17[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 17");
				blnEstimatedCharges18[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 18");
				blnEstimatedCharges19[0] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 19");
			} else if (tempStr.equalsIgnoreCase("GT - CONTRACT 2 CHARGES")) {
				blnActualCharges[1] = strGeneralSettingValue.equals("GT - ACTUAL CHARGES");
				blnEstimatedCharges1[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 1");
				blnEstimatedCharges2[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 2");
				blnEstimatedCharges3[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 3");
				blnEstimatedCharges4[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 4");
				blnEstimatedCharges5[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 5");
				blnEstimatedCharges6[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 6");
				blnEstimatedCharges7[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 7");
				blnEstimatedCharges8[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 8");
				blnEstimatedCharges9[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 9");
				blnEstimatedCharges10[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 10");
				blnEstimatedCharges11[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 11");
				blnEstimatedCharges12[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 12");
				blnEstimatedCharges13[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 13");
				blnEstimatedCharges14[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 14");
				blnEstimatedCharges15[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 15");
				blnEstimatedCharges16[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 16");
				blnEstimatedCharges17[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 17");
				blnEstimatedCharges18[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 18");
				blnEstimatedCharges19[1] = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 19");
			} else if (tempStr.equalsIgnoreCase("GT - CONTRACT 1 NAME") || tempStr.equalsIgnoreCase("GT - CONTRACT 2 NAME")) {
				// Because of trim, a value made only of spaces also counts as missing. A blank
				// contract 1 name adds a warning, and a blank contract 2 name sets the
				// missing-parameter status instead.
				if (strGeneralSettingValue.trim().equals("")) {
					// No contract name was given: flag it and stop building the options.
					if (objGeneralSetting.getFormulaDestination().equalsIgnoreCase("GT - CONTRACT 1 NAME"))
						this.addContract1NotSelectedWarning();
					else // getFormulaDestination() = GT - CONTRACT 2 NAME
						this.setGenerationStatus(cRGGenerationStatusMissingComparisonParameter);
					// Returns before the loop finishes, so settings later in the list are not
					// read. The dictionary comes back empty, and no table swap or key filling
					// below takes place.
					return objDisplayFieldOptionDictionary;
				} else {
					// A non-blank name is turned into a condition and ANDed onto the template's
					// current selection condition, which narrows the report to that contract. Each
					// non-blank NAME setting in the list adds another such term.
					objContractSelectionCondition = this.buildConditionFromGeneralSetting(objGeneralSetting);
					this.setSelectionCondition(this.getSelectionCondition().andCondition(objContractSelectionCondition));
				}
			} else if (tempStr.equalsIgnoreCase("GT - CONTRACT 1 TYPE") || tempStr.equalsIgnoreCase("GT - CONTRACT 2 TYPE")) {
				// The contract 1 and contract 2 TYPE destinations write the same flags, so
				// whichever TYPE setting is read last decides the reimbursement type. Each flag
				// compares against a single value, so at most one is true; for example, "GT -
				// EXPECTED 7" sets only blnReimbursementTypeIsExpected7 and clears Actual.
				blnReimbursementTypeIsActual = (strGeneralSettingValue.equals("GT - ACTUAL"));
				blnReimbursementTypeIsExpected2 = (strGeneralSettingValue.equals("GT - EXPECTED 2"));
				blnReimbursementTypeIsExpected3 = (strGeneralSettingValue.equals("GT - EXPECTED 3"));
				blnReimbursementTypeIsExpected4 = (strGeneralSettingValue.equals("GT - EXPECTED 4"));
				blnReimbursementTypeIsExpected5 = (strGeneralSettingValue.equals("GT - EXPECTED 5"));
				blnReimbursementTypeIsExpected6 = (strGeneralSettingValue.equals("GT - EXPECTED 6"));
				blnReimbursementTypeIsExpected7 = (strGeneralSettingValue.equals("GT - EXPECTED 7"));
				blnReimbursementTypeIsExpected8 = (strGeneralSettingValue.equals("GT - EXPECTED 8"));
				blnReimbursementTypeIsExpected9 = (strGeneralSettingValue.equals("GT - EXPECTED 9"));
				blnReimbursementTypeIsExpected10 = (strGeneralSettingValue.equals("GT - EXPECTED 10"));
				blnReimbursementTypeIsExpected11 = (strGeneralSettingValue.equals("GT - EXPECTED 11"));
				blnReimbursementTypeIsExpected12 = (strGeneralSettingValue.equals("GT - EXPECTED 12"));
				blnReimbursementTypeIsExpected13 = (strGeneralSettingValue.equals("GT - EXPECTED 13"));
				blnReimbursementTypeIsExpected14 = (strGeneralSettingValue.equals("GT - EXPECTED 14"));
				blnReimbursementTypeIsExpected15 = (strGeneralSettingValue.equals("GT - EXPECTED 15"));
				blnReimbursementTypeIsExpected16 = (strGeneralSettingValue.equals("GT - EXPECTED 16"));
				blnReimbursementTypeIsExpected17 = (strGeneralSettingValue.equals("GT - EXPECTED 17"));
				blnReimbursementTypeIsExpected18 = (strGeneralSettingValue.equals("GT - EXPECTED 18"));
				blnReimbursementTypeIsExpected19 = (strGeneralSettingValue.equals("GT - EXPECTED 19"));
				blnReimbursementTypeIsExpected20 = (strGeneralSettingValue.equals("GT - EXPECTED 20"));
				blnReimbursementTypeIsExpected21 = (strGeneralSettingValue.equals("GT - EXPECTED 21"));
				blnReimbursementTypeIsExpected22 = (strGeneralSettingValue.equals("GT - EXPECTED 22"));
				blnReimbursementTypeIsExpected23 = (strGeneralSettingValue.equals("GT - EXPECTED 23"));
				blnReimbursementTypeIsExpected24 = (strGeneralSettingValue.equals("GT - EXPECTED 24"));
				blnReimbursementTypeIsExpected25 = (strGeneralSettingValue.equals("GT - EXPECTED 25"));
				blnReimbursementTypeIsExpected26 = (strGeneralSettingValue.equals("GT - EXPECTED 26"));
				blnReimbursementTypeIsExpected27 = (strGeneralSettingValue.equals("GT - EXPECTED 27"));
				blnReimbursementTypeIsExpected28 = (strGeneralSettingValue.equals("GT - EXPECTED 28"));
				blnReimbursementTypeIsExpected29 = (strGeneralSettingValue.equals("GT - EXPECTED 29"));
				blnReimbursementTypeIsExpected30 = (strGeneralSettingValue.equals("GT - EXPECTED 30"));
				blnReimbursementTypeIsExpected31 = (strGeneralSettingValue.equals("GT - EXPECTED 31"));
				blnReimbursementTypeIsExpected32 = (strGeneralSettingValue.equals("GT - EXPECTED 32"));
				blnReimbursementTypeIsExpected33 = (strGeneralSettingValue.equals("GT - EXPECTED 33"));
				blnReimbursementTypeIsExpected34 = (strGeneralSettingValue.equals("GT - EXPECTED 34"));
				blnReimbursementTypeIsExpected35 = (strGeneralSettingValue.equals("GT - EXPECTED 35"));
				blnReimbursementTypeIsExpected36 = (strGeneralSettingValue.equals("GT - EXPECTED 36"));
				blnReimbursementTypeIsExpected37 = (strGeneralSettingValue.equals("GT - EXPECTED 37"));
				blnReimbursementTypeIsExpected38 = (strGeneralSettingValue.equals("GT - EXPECTED 38"));
				blnReimbursementTypeIsExpected39 = (strGeneralSettingValue.equals("GT - EXPECTED 39"));
				blnReimbursementTypeIsExpected40 = (strGeneralSettingValue.equals("GT - EXPECTED 40"));
			} else if (tempStr.equalsIgnoreCase("GT - DENOMINATOR COMPARISON")) {
				// All three flags come from one value, so at most one is true. Any other value, or
				// no denominator setting at all, leaves all three false, and the show-columns
				// option stays null.
				blnShowColumnsAsTotal = (strGeneralSettingValue.equals("TOTAL"));
				blnShowColumnsPerEncounter = (strGeneralSettingValue.equals("ENCOUNTER#"));
				blnShowColumnsPerPatientDay = (strGeneralSettingValue.equals("LOS"));
			}
		}

		// Since at most one type flag is true, the branch is decided by that flag. Expected 2–4
		// moves sort and selection from CONTRACTEFRSELECTCONTRACTS to one table, and Expected
		// 5–40, such as "GT - EXPECTED 7", moves them to another.
		if (blnReimbursementTypeIsExpected2 || blnReimbursementTypeIsExpected3 || blnReimbursementTypeIsExpected4) {
			// If expected two through four was selected instead of just expected,
			// then swap the tables
			this.replaceTableInSortCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFREXPECTEDTWOTOFOUR");
			// Sort and selection criteria are both rewritten so that they keep referring to the
			// same table.
			this.replaceTableInSelectionCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFREXPECTEDTWOTOFOUR");
		} else if (blnReimbursementTypeIsExpected5 || blnReimbursementTypeIsExpected6 || blnReimbursementTypeIsExpected7 ||
				   blnReimbursementTypeIsExpected8 || blnReimbursementTypeIsExpected9 || blnReimbursementTypeIsExpected10 ||
				   blnReimbursementTypeIsExpected11 || blnReimbursementTypeIsExpected12 || blnReimbursementTypeIsExpected13 ||
				   blnReimbursementTypeIsExpected14 || blnReimbursementTypeIsExpected15 || blnReimbursementTypeIsExpected16 ||
				   blnReimbursementTypeIsExpected17 || blnReimbursementTypeIsExpected18 || blnReimbursementTypeIsExpected19 ||
				   blnReimbursementTypeIsExpected20 || blnReimbursementTypeIsExpected21 || blnReimbursementTypeIsExpected22 ||
				   blnReimbursementTypeIsExpected23 || blnReimbursementTypeIsExpected24 || blnReimbursementTypeIsExpected25 ||
				   blnReimbursementTypeIsExpected26 || blnReimbursementTypeIsExpected27 || blnReimbursementTypeIsExpected28 ||
				   blnReimbursementTypeIsExpected29 || blnReimbursementTypeIsExpected30 || blnReimbursementTypeIsExpected31 ||
				   blnReimbursementTypeIsExpected32 || blnReimbursementTypeIsExpected33 || blnReimbursementTypeIsExpected34 ||
				   blnReimbursementTypeIsExpected35 || blnReimbursementTypeIsExpected36 || blnReimbursementTypeIsExpected37 ||
				   blnReimbursementTypeIsExpected38 || blnReimbursementTypeIsExpected39 || blnReimbursementTypeIsExpected40) {
			// If expected five through forty was selected instead of just expected,
			// then swap tables as you did with two through four
			this.replaceTableInSortCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFREXPECTEDFIVETOFORTY");
			this.replaceTableInSelectionCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFREXPECTEDFIVETOFORTY");
		} else {
			// Reached only for Actual or plain Expected. For example, "GT - EXPECTED" in a
			// charge-item display takes this path, while "GT - ACTUAL" does not.
			if (this.reportDisplayTypeIsChargeItem() && !blnReimbursementTypeIsActual) {
				// If actual is not selected, then get it from ContractChargeItem
				objCondition = objContractSelectionCondition;
				this.replaceTableInCondition(objCondition, "CONTRACTEFRSELECTCONTRACTS", "CONTRACTCHARGEITEM");
				this.setSelectionCondition(this.getSelectionCondition().andCondition(objCondition));
			}
		}

		// Determine what kind of "show columns" option will be used to format the run time
		if (blnShowColumnsAsTotal)
			strShowColumnsFieldOption = "Total";
		else if (blnShowColumnsPerEncounter)
			strShowColumnsFieldOption = "PerEncounter";
		else if (blnShowColumnsPerPatientDay)
			strShowColumnsFieldOption = "PerPatientDay";

		// Actual is tested first and defaults to true, so with no TYPE setting read the option is
		// "Actual". A value such as "GT - EXPECTED", which sets no numbered flag, falls through to
		// "Expected".
		if (blnReimbursementTypeIsActual)
			strReimbursementFieldOption = "Actual";
		else if (blnReimbursementTypeIsExpected2)
			strReimbursementFieldOption = "Expected2";
		else if (blnReimbursementTypeIsExpected3)
			strReimbursementFieldOption = "Expected3";
		else if (blnReimbursementTypeIsExpected4)
			strReimbursementFieldOption = "Expected4";
		else if (blnReimbursementTypeIsExpected5)
			strReimbursementFieldOption = "Expected5";
		else if (blnReimbursementTypeIsExpected6)
			strReimbursementFieldOption = "Expected6";
		else if (blnReimbursementTypeIsExpected7)
			strReimbursementFieldOption = "Expected7";
		else if (blnReimbursementTypeIsExpected8)
			strReimbursementFieldOption = "Expected8";
		else if (blnReimbursementTypeIsExpected9)
			strReimbursementFieldOption = "Expected9";
		else if (blnReimbursementTypeIsExpected10)
			strReimbursementFieldOption = "Expected10";
		else if (blnReimbursementTypeIsExpected11)
			strReimbursementFieldOption = "Expected11";
		else if (blnReimbursementTypeIsExpected12)
			strReimbursementFieldOption = "Expected12";
		else if (blnReimbursementTypeIsExpected13)
			strReimbursementFieldOption = "Expected13";
		else if (blnReimbursementTypeIsExpected14)
			strReimbursementFieldOption = "Expected14";
		else if (blnReimbursementTypeIsExpected15)
			strReimbursementFieldOption = "Expected15";
		else if (blnReimbursementTypeIsExpected16)
			strReimbursementFieldOption = "Expected16";
		else if (blnReimbursementTypeIsExpected17)
			strReimbursementFieldOption = "Expected17";
		else if (blnReimbursementTypeIsExpected18)
			strReimbursementFieldOption = "Expected18";
		else if (blnReimbursementTypeIsExpected19)
			strReimbursementFieldOption = "Expected19";
		else if (blnReimbursementTypeIsExpected20)
			strReimbursementFieldOption = "Expected20";
		else if (blnReimbursementTypeIsExpected21)
			strReimbursementFieldOption = "Expected21";
		else if (blnReimbursementTypeIsExpected22)
			strReimbursementFieldOption = "Expected22";
		else if (blnReimbursementTypeIsExpected23)
			strReimbursementFieldOption = "Expected23";
		else if (blnReimbursementTypeIsExpected24)
			strReimbursementFieldOption = "Expected24";
		else if (blnReimbursementTypeIsExpected25)
			strReimbursementFieldOption = "Expected25";
		else if (blnReimbursementTypeIsExpected26)
			strReimbursementFieldOption = "Expected26";
		else if (blnReimbursementTypeIsExpected27)
			strReimbursementFieldOption = "Expected27";
		else if (blnReimbursementTypeIsExpected28)
			strReimbursementFieldOption = "Expected28";
		else if (blnReimbursementTypeIsExpected29)
			strReimbursementFieldOption = "Expected29";
		else if (blnReimbursementTypeIsExpected30)
			strReimbursementFieldOption = "Expected30";
		else if (blnReimbursementTypeIsExpected31)
			strReimbursementFieldOption = "Expected31";
		else if (blnReimbursementTypeIsExpected32)
			strReimbursementFieldOption = "Expected32";
		else if (blnReimbursementTypeIsExpected33)
			strReimbursementFieldOption = "Expected33";
		else if (blnReimbursementTypeIsExpected34)
			strReimbursementFieldOption = "Expected34";
		else if (blnReimbursementTypeIsExpected35)
			strReimbursementFieldOption = "Expected35";
		else if (blnReimbursementTypeIsExpected36)
			strReimbursementFieldOption = "Expected36";
		else if (blnReimbursementTypeIsExpected37)
			strReimbursementFieldOption = "Expected37";
		else if (blnReimbursementTypeIsExpected38)
			strReimbursementFieldOption = "Expected38";
		else if (blnReimbursementTypeIsExpected39)
			strReimbursementFieldOption = "Expected39";
		else if (blnReimbursementTypeIsExpected40)
			strReimbursementFieldOption = "Expected40";
		else
			strReimbursementFieldOption = "Expected";

		// Contract 1 columns are filled in passes 1 and 3; pass 2 skips this block.
		if (this.getComparisonIteration() == 1 || this.getComparisonIteration() == 3)
		{
			// Keys 1 and 4 get a literal "*", and keys 2 and 3 get the show-columns option, which
			// is null when no denominator value matched.
			objDisplayFieldOptionDictionary.put(1,"*");
			objDisplayFieldOptionDictionary.put(2,strShowColumnsFieldOption);
			objDisplayFieldOptionDictionary.put(3,strShowColumnsFieldOption);
			objDisplayFieldOptionDictionary.put(4,"*");
			// Reads index 0, which is set only from "GT - CONTRACT 1 CHARGES". If none of those
			// flags is true, strShowCharges stays null and key 15 is stored with a null value.
			if (blnActualCharges[0])
				strShowCharges = "ActualCharges";
			else if (blnEstimatedCharges1[0])
				strShowCharges = "EstimatedCharges1";
			else if (blnEstimatedCharges2[0])
				strShowCharges = "EstimatedCharges2";
			else if (blnEstimatedCharges3[0])
				strShowCharges = "EstimatedCharges3";
			else if (blnEstimatedCharges4[0])
				strShowCharges = "EstimatedCharges4";
			else if (blnEstimatedCharges5[0])
				strShowCharges = "EstimatedCharges5";
			else if (blnEstimatedCharges6[0])
				strShowCharges = "EstimatedCharges6";
			else if (blnEstimatedCharges7[0])
				strShowCharges = "EstimatedCharges7";
			else if (blnEstimatedCharges8[0])
				strShowCharges = "EstimatedCharges8";
			else if (blnEstimatedCharges9[0])
				strShowCharges = "EstimatedCharges9";
			else if (blnEstimatedCharges10[0])
				strShowCharges = "EstimatedCharges10";
			else if (blnEstimatedCharges11[0])
				strShowCharges = "EstimatedCharges11";
			else if (blnEstimatedCharges12[0])
				strShowCharges = "EstimatedCharges12";
			else if (blnEstimatedCharges13[0])
				strShowCharges = "EstimatedCharges13";
			else if (blnEstimatedCharges14[0])
				strShowCharges = "EstimatedCharges14";
			else if (blnEstimatedCharges15[0])
				strShowCharges = "EstimatedCharges15";
			else if (blnEstimatedCharges16[0])
				strShowCharges = "EstimatedCharges16";
			else if (blnEstimatedCharges17[0])
				strShowCharges = "EstimatedCharges17";
			else if (blnEstimatedCharges18[0])
				strShowCharges = "EstimatedCharges18";
			else if (blnEstimatedCharges19[0])
				strShowCharges = "EstimatedCharges19";
			objDisplayFieldOptionDictionary.put(15,strShowCharges);
			objDisplayFieldOptionDictionary.put(16,strReimbursementFieldOption);
			// The denominator flags come from one value, so this test reduces to the denominator
			// being "LOS". Otherwise key 17 is left out of the map rather than set to null.
			if (!blnShowColumnsAsTotal && blnShowColumnsPerPatientDay)
				objDisplayFieldOptionDictionary.put(17,"*");
		}
		// Contract 2 block for passes 2 and 3. It mirrors the contract 1 block, using keys 5–8 and
		// 18–20 and reading index 1 of the charge arrays.
		if (this.getComparisonIteration() == 2 || this.getComparisonIteration() == 3)
		{
			objDisplayFieldOptionDictionary.put(5,"*");
			objDisplayFieldOptionDictionary.put(6,strShowColumnsFieldOption);
			objDisplayFieldOptionDictionary.put(7,strShowColumnsFieldOption);
			objDisplayFieldOptionDictionary.put(8,"*");
			// Cleared so that in pass 3 an unmatched contract 2 charges value gives null instead
			// of repeating contract 1's choice.
			strShowCharges = null;
			if (blnActualCharges[1])
				strShowCharges = "ActualCharges";
			else if (blnEstimatedCharges1[1])
				strShowCharges = "EstimatedCharges1";
			else if (blnEstimatedCharges2[1])
				strShowCharges = "EstimatedCharges2";
			else if (blnEstimatedCharges3[1])
				strShowCharges = "EstimatedCharges3";
			else if (blnEstimatedCharges4[1])
				strShowCharges = "EstimatedCharges4";
			else if (blnEstimatedCharges5[1])
				strShowCharges = "EstimatedCharges5";
			else if (blnEstimatedCharges6[1])
				strShowCharges = "EstimatedCharges6";
			else if (blnEstimatedCharges7[1])
				strShowCharges = "EstimatedCharges7";
			else if (blnEstimatedCharges8[1])
				strShowCharges = "EstimatedCharges8";
			else if (blnEstimatedCharges9[1])
				strShowCharges = "EstimatedCharges9";
			else if (blnEstimatedCharges10[1])
				strShowCharges = "EstimatedCharges10";
			else if (blnEstimatedCharges11[1])
				strShowCharges = "EstimatedCharges11";
			else if (blnEstimatedCharges12[1])
				strShowCharges = "EstimatedCharges12";
			else if (blnEstimatedCharges13[1])
				strShowCharges = "EstimatedCharges13";
			else if (blnEstimatedCharges14[1])
				strShowCharges = "EstimatedCharges14";
			else if (blnEstimatedCharges15[1])
				strShowCharges = "EstimatedCharges15";
			else if (blnEstimatedCharges16[1])
				strShowCharges = "EstimatedCharges16";
			else if (blnEstimatedCharges17[1])
				strShowCharges = "EstimatedCharges17";
			else if (blnEstimatedCharges18[1])
				strShowCharges = "EstimatedCharges18";
			else if (blnEstimatedCharges19[1])
				strShowCharges = "EstimatedCharges19";
			objDisplayFieldOptionDictionary.put(18,strShowCharges);
			// Gets the same reimbursement string as key 16, because both contracts share one set
			// of type flags.
			objDisplayFieldOptionDictionary.put(19,strReimbursementFieldOption);
			if (!blnShowColumnsAsTotal && blnShowColumnsPerPatientDay)
				objDisplayFieldOptionDictionary.put(20,"*");
		}
		// Only pass 3 adds keys 9–14, all set to "*", on top of both contract blocks.
		if (this.getComparisonIteration() == 3)
		{
			objDisplayFieldOptionDictionary.put(9,"*");
			objDisplayFieldOptionDictionary.put(10,"*");
			objDisplayFieldOptionDictionary.put(11,"*");
			objDisplayFieldOptionDictionary.put(12,"*");
			objDisplayFieldOptionDictionary.put(13,"*");
			objDisplayFieldOptionDictionary.put(14,"*");
		}

		return objDisplayFieldOptionDictionary;
	}
	/**
	 * Recorded in the inherited warning set; displayWarnings turns this entry into a message.
	 */
	public void addContract1NotSelectedWarning() {
		this.getWarningSet().add("Contract1NotSelected");
	}

	/**
	 * Collects one message for each warning string it recognizes and throws a single exception
	 * carrying all of them. Unrecognized strings are ignored, and an empty or wholly unrecognized
	 * set returns normally.
	 */
	public void displayWarnings() throws ViewGeneratorParameterExeception {
		List<String> messages =  new ArrayList<String>();
		for(String strWarning : this.getWarningSet())
		{
			if (strWarning.equals("Contract1NotSelected")) {
				messages.add("Contract 1 must be chosen on the General tab");
			}

		}
		if (messages.size() > 0) {
			throw new ViewGeneratorParameterExeception(messages);
		}		
	}

	/**
	 * Produces three groups of update statements, one group per column triple, with one statement
	 * per group level from intInnerSortFieldPosition down to intOuterSortFieldPosition + 1.
	 * Example: inner 4 and outer 1 give levels 4, 3 and 2, so nine statements in the order FIELD10
	 * at 4, 3, 2, then FIELD12, then FIELD14. If inner is not greater than outer, the list is
	 * empty.
	 */
	public List<String> buildSQLStep7AdditionalColumnFormulas (int intInnerSortFieldPosition,
																	 int intOuterSortFieldPosition,
																	 boolean blnBuildForLimitSubtotals)
	{
		SQLUpdateString objSQLUpdate = new SQLUpdateString();
		List<String> strSQLStrings = new ArrayList<String>();
		
		for (int intGroupLevel = intInnerSortFieldPosition;
				 intGroupLevel > intOuterSortFieldPosition;
				 --intGroupLevel)
		{
			// First group: FIELD10 at this level is set to -1. Its where terms require the rounded
			// FIELD9 value to be nonzero and the rounded FIELD1 value to be zero at the same
			// level.
			RGReportDisplayField objDisplayField = this.getDisplayFieldHavingAlias("FIELD10_GROUP");
			RGReportDisplayField objVarianceDisplayField = this.getDisplayFieldHavingAlias("FIELD9_GROUP");
			RGReportDisplayField objDenominatorDisplayField = this.getDisplayFieldHavingAlias("FIELD1_GROUP");
		
			// A new builder for each level keeps one level's set and where terms out of the next
			// level's statement.
			objSQLUpdate = new SQLUpdateString();
			objSQLUpdate.setTableName(this.getTableNameForTopLevelQuery());
			objSQLUpdate.addToSetClause(objDisplayField.aliasForGroupLevel(intGroupLevel) +
										 " = -1");
			// The FLEXINSTANCEID term, with the id passed through cdb, limits each update to rows
			// of the top-level query's instance.
			objSQLUpdate.addToWhereClause("FLEXINSTANCEID = " +
								 this.cdb(this.getFlexInstanceIdForTopLevelQuery()));
			objSQLUpdate.addToWhereClause(this.addSQLFunctionToFieldName(
																  objVarianceDisplayField.aliasForGroupLevel(intGroupLevel),
																  "ROUND") +
															" != 0");
			objSQLUpdate.addToWhereClause(this.addSQLFunctionToFieldName(
																  objDenominatorDisplayField.aliasForGroupLevel(intGroupLevel),
																  "ROUND") +
															" = 0");
			strSQLStrings.add(objSQLUpdate.asString());
		}
		for (int intGroupLevel = intInnerSortFieldPosition;
				 intGroupLevel > intOuterSortFieldPosition;
				 --intGroupLevel)
		{
			// Second group: FIELD12 is set from FIELD11 after ROUND and then SIGN are applied
			// through addSQLFunctionToFieldName. The filter has the same shape, with FIELD2 as the
			// zero test.
			RGReportDisplayField objDisplayField = this.getDisplayFieldHavingAlias("FIELD12_GROUP");
			RGReportDisplayField objVarianceDisplayField = this.getDisplayFieldHavingAlias("FIELD11_GROUP");
			RGReportDisplayField objDenominatorDisplayField = this.getDisplayFieldHavingAlias("FIELD2_GROUP");
		
			objSQLUpdate = new SQLUpdateString();
			objSQLUpdate.setTableName(this.getTableNameForTopLevelQuery());
			String strVarianceFieldName = objVarianceDisplayField.aliasForGroupLevel(intGroupLevel);
			// ROUND is applied first and SIGN second, to the already rounded name.
			strVarianceFieldName = this.addSQLFunctionToFieldName(strVarianceFieldName,"ROUND");
			strVarianceFieldName = this.addSQLFunctionToFieldName(strVarianceFieldName,"SIGN");
			objSQLUpdate.addToSetClause(objDisplayField.aliasForGroupLevel(intGroupLevel) +
										 " = " + strVarianceFieldName);
			objSQLUpdate.addToWhereClause("FLEXINSTANCEID = " +
								 this.cdb(this.getFlexInstanceIdForTopLevelQuery()));
			objSQLUpdate.addToWhereClause(this.addSQLFunctionToFieldName(
																  objVarianceDisplayField.aliasForGroupLevel(intGroupLevel),
																  "ROUND") +
															" != 0");
			objSQLUpdate.addToWhereClause(this.addSQLFunctionToFieldName(
																  objDenominatorDisplayField.aliasForGroupLevel(intGroupLevel),
																  "ROUND") +
															" = 0");
			strSQLStrings.add(objSQLUpdate.asString());
		}
		for (int intGroupLevel = intInnerSortFieldPosition;
				 intGroupLevel > intOuterSortFieldPosition;
				 --intGroupLevel)
		{
			// Third group repeats the second one: FIELD14 is set from FIELD13, and FIELD3 is the
			// zero test.
			RGReportDisplayField objDisplayField = this.getDisplayFieldHavingAlias("FIELD14_GROUP");
			RGReportDisplayField objVarianceDisplayField = this.getDisplayFieldHavingAlias("FIELD13_GROUP");
			RGReportDisplayField objDenominatorDisplayField = this.getDisplayFieldHavingAlias("FIELD3_GROUP");
		
			objSQLUpdate = new SQLUpdateString();
			objSQLUpdate.setTableName(this.getTableNameForTopLevelQuery());
			String strVarianceFieldName = objVarianceDisplayField.aliasForGroupLevel(intGroupLevel);
			strVarianceFieldName = this.addSQLFunctionToFieldName(strVarianceFieldName,"ROUND");
			strVarianceFieldName = this.addSQLFunctionToFieldName(strVarianceFieldName,"SIGN");
			objSQLUpdate.addToSetClause(objDisplayField.aliasForGroupLevel(intGroupLevel) +
										 " = " + strVarianceFieldName);
			objSQLUpdate.addToWhereClause("FLEXINSTANCEID = " +
								 this.cdb(this.getFlexInstanceIdForTopLevelQuery()));
			objSQLUpdate.addToWhereClause(this.addSQLFunctionToFieldName(
																  objVarianceDisplayField.aliasForGroupLevel(intGroupLevel),
																  "ROUND") +
															" != 0");
			objSQLUpdate.addToWhereClause(this.addSQLFunctionToFieldName(
																  objDenominatorDisplayField.aliasForGroupLevel(intGroupLevel),
																  "ROUND") +
															" = 0");
			strSQLStrings.add(objSQLUpdate.asString());
		}
		return strSQLStrings;
	}
	/**
	 * Only a condition whose field's table alias is GLOBALSERVICEDEFINITION is changed; any other
	 * condition is returned as passed.
	 */
	public RGCondition modifySelectionSettingCondition(RGCondition objCondition)
	{
		// Conditions on GLOBALSERVICEDEFINITION are or-ed with a copy of themselves.
		if (objCondition.getField().getReportTable().getAlias().equals("GLOBALSERVICEDEFINITION")) {
			RGCondition objTempCondition = objCondition.copy();
			// The copy is pointed at NAME in CUSTOMGLOBALSERVICEDEFINITION and keeps the original
			// field's isRequiredForExists flag. ORing it with the original lets either table
			// satisfy the setting.
			objTempCondition.setField(new RGReportField(this,"CUSTOMGLOBALSERVICEDEFINITION","NAME","C",0,objCondition.getField().isRequiredForExists()));
			
			objCondition=objCondition.orCondition(objTempCondition);
		}
		return objCondition;
	}
	/**
	 * Pairs are tested top to bottom and the first match returns. ENCOUNTERPRINCIPALPROCEDURE
	 * joined to ENCOUNTER is the only OneToOne pair; every other listed child and parent pair is
	 * ManyToMany.
	 */
	public String cardinalityOfJoinCondition(RGJoinCondition objJoinCondition){
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "ENCOUNTER")){
			return "OneToOne";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "MEDICALRECORD")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ADMITTINGPRACTITIONER", "ADMIPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ADMITTINGPRACTITIONER", "ADMIPRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ATTENDINGPRACTITIONER", "ATTPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ATTENDINGPRACTITIONER", "ATTPRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CAREDELIVERYFACILITY", "CDFCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHARGEABLEACTIVITYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHARGEITEMDIAGNOSISCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHGITMHCPCSCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHGITMSCNDDIAGNOSISCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "DEPARTMENTCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "REVENUECODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERCLINICENTITY", "CSMERCLINICZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSCLINICENTCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSUMERPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSUMERZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERPCPRACTITIONER", "CSMERPCPZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERPCPRACTITIONER", "CSMERPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "ADMITPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "AGEINDAYSCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "AGEINYEARSCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "APDRGCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "APRDRGCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "ATTENDPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "CHAMPUSDRGCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DIAGNOSISCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG1CODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG2CODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG3CODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG4CODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "HCFADRGCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "PERFORM1PRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "PERFORM2PRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "REFERPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "SURGEONPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERFINANCIALRECORD", "INSURANCEPLANCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "HCPCSCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "ICD9CMCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "USERDEFINEDPROCCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENTITY", "CDFZIPCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("INSURANCECARRIER", "INSCARRIERENTCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("INSURANCECARRIERENTITY", "INSCARRIERZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERCLINICENTITY", "MEMCLINICZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMBERPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMCLINICENTCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMHOSPENTCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHOSPITALENTITY", "MEMHOSPZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERPCPRACTITIONER", "MEMPCPZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERPCPRACTITIONER", "MEMPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER1", "PFM1PRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER1", "PFM1PRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER2", "PFM2PRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER2", "PFM2PRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("REFERRINGPRACTITIONER", "REFERPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("REFERRINGPRACTITIONER", "REFERPRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("SELLERENTITY", "SELLERZIPCODEGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("SELLEROFSERVICES", "SELLERENTCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("SURGEON", "SURGEONSPECIALTYCDGRPMBR")){
			return "ManyToMany";
		}
		if(objJoinCondition.isJoinOfChildAliasToParentAlias("SURGEON", "SURGEONZIPCDGRPMBR")){
			return "ManyToMany";
		}
		// Any join not listed above gets null, meaning this template supplies no cardinality for
		// it.
		return null;
	}
}
