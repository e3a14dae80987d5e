/*
 * Customizes the generic report template for a profit-and-loss report that can show encounters,
 * encounter financial records or charge items. The report generator calls its hooks to turn the
 * assigned cost destination master setting into a selection condition and to rewrite the
 * chargeable activity modifier sort. Warning keys from selection settings go into the template's
 * warning set, which displayWarnings later turns into messages thrown as one exception.
 * customBuildDisplayFieldOptionDictionary maps the general settings onto numbered display field
 * options. Along the way it also changes template state: join cardinality, the selection condition
 * and the contract table named in sort and selection criteria. It reads the sort fields, field
 * conditions and join conditions already on the template, so its result depends on those having
 * been built first.
 */
package com.bravavik.report.viewgenerator.domain;

import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Profit-and-loss variant of RGTemplate: it is not a comparison report, yet its custom comparison
 * hooks ask for aggregate data to be built and then manipulated.
 */
public class RGTemplateProfitLoss extends RGTemplate {

	public RGTemplateProfitLoss(String name) {
		super(name);
	}
	
	/**
	 * Returns false, so this template is never treated as a comparison report, although both
	 * custom-comparison hooks below return true.
	 */
	@Override
	public boolean isComparisonReport(){
		
		return false ;
		
	}
	
	@Override
	public boolean customComparisonShouldBuildAggregateData()
	{		
	return true;
	}
	
	@Override
	public boolean customComparisonShouldManipulateAggregateData()
	{
 		return true ;
	}	

	@Override
	public int getFlexTemplateId() {
		return 1;
	}
	
	/**
	 * Appends at most one selection condition to the caller's lists. The three output lists are
	 * parallel: every condition added to objConditionCollections has its type and key name at the
	 * same position in strConditionTypes and strKeyNames. The caller therefore receives either no
	 * new entries or one entry in each list.
	 */
	@Override
	public void buildConditionsFromMasterSettingParameter(FlexGlobalSettingsParamDTO objMasterSetting,List<String> strConditionTypes,List<String> strKeyNames, List<RGCondition> objConditionCollections){

		
		List<RGCondition> objConditions = new ArrayList<RGCondition>() ;
		RGReportField objReportField = null;
		RGCondition objSimpleCondition;
		
		// Only the assigned cost destination parameter produces a condition. Every other master
		// setting leaves all three output lists unchanged. The name match is exact and
		// case-sensitive.
		if (objMasterSetting.getParameterName().equals("Assigned Cost Destination")){
		
			// The report display type picks the table whose CODE column is filtered. Encounter and
			// EFR displays both use the EFR-level table, and charge item displays use the
			// charge-item table.
			if (reportDisplayTypeIsEncounter() || reportDisplayTypeIsEFR()){
				
				objReportField = new RGReportField(this,"ASSIGNEDCOSTDESTEFR","CODE", "N",0,null);
			}			
			else if (reportDisplayTypeIsChargeItem()){
				objReportField = new RGReportField(this,"ASSIGNEDCOSTDESTCHARGEITEM","CODE", "N",0,null);
			}								
			else{
				// A display type that is none of encounter, EFR or charge item is only logged to
				// standard output, and no exception is raised here.
				System.out.println("Flex Report: Report Display Type is Unknown");
			}			 	
	
			// Builds an "equal to" comparison of the chosen CODE field against the setting's
			// current value, typed by the setting's field type. For example, a current value of
			// "1" becomes CODE equal to "1".
			objSimpleCondition = new RGSimpleCondition(objMasterSetting.getFieldType(),objReportField,"equal to",objMasterSetting.getCurrentValue(),"",false,false);
					
			// These three adds keep the parallel lists in step: the condition, its type
			// "SelectionCondition" and a null key name each take the same index.
			objConditions.add(objSimpleCondition);
			strConditionTypes.add("SelectionCondition");
			strKeyNames.add(null);
			
			// objConditions holds only the condition built above, so addAll appends that single
			// condition to the caller's collection.
			objConditionCollections.addAll(objConditions);				
			
		}
	}

	/**
	 * Only the "Chargeable Activity Modifier" sort key is customized. Every other key leaves
	 * objSortField exactly as the caller built it.
	 */
	@Override
	public void processSortSetting(FlexSortParamDTO objFlexSort, RGSortField objSortField) {
		String keyName = objFlexSort.getKeyName();
		if(keyName.equals("Chargeable Activity Modifier") ){
			// Replaces, rather than extends, the group-by list, so any grouping the base template
			// set for this key is dropped in favour of the modifier code column.
			objSortField.setGroupByFields(new ArrayList<RGReportField>());
			objSortField.getGroupByFields().add(createNewDatabaseField("RPTCHARGEABLEACTIVITY", "ACTDSCRMDFCODE", "C", 0));
			// Sort-by gets a new list holding the same fields as group-by. The two lists start out
			// equal, but adding to one later does not change the other.
			objSortField.setSortByFields(new ArrayList<RGReportField>(objSortField.getGroupByFields()));
			// Description fields are rebuilt as the modifier code followed by the HCPCS modifier
			// name, so the label shows the code and then its name.
			objSortField.setDescriptionFields(new ArrayList<RGReportField>());
			objSortField.getDescriptionFields().add(createNewDatabaseField("RPTCHARGEABLEACTIVITY", "ACTDSCRMDFCODE", "C", 0));
			objSortField.getDescriptionFields().add(createNewDatabaseField("HCPCSMODIFIER", "NAME", "C", 0));

		}
	}

	/**
	 * Runs both warning checks for each selection setting. The keys they add go to the warning set
	 * and are only turned into messages when displayWarnings runs.
	 */
	@Override
	public void processSelectionSetting(FlexSelectParamDTO objSelSetting) {
		addReportTypeWarning(objSelSetting);
		addChargeItemExcludeWarning(objSelSetting);
	}

	/**
	 * An exact, case-sensitive match of report type "EFR" records the "EFRReportLevel" key. Other
	 * report types add nothing.
	 */
	public void addReportTypeWarning(FlexSelectParamDTO objSelSetting) {
		if(objSelSetting.getReportType().equals("EFR")){
			getWarningSet().add("EFRReportLevel");
		}
	}

	/**
	 * Records "ChargeItemExclude" when a charge-level selection in a charge item report uses a
	 * negating operator. This feeds the displayWarnings message about whole encounter financial
	 * records being included.
	 */
	public void addChargeItemExcludeWarning(FlexSelectParamDTO objSelSetting) {
		// Applies only when the template's display type is exactly "CHARGEITEM". Encounter and EFR
		// displays never get this warning.
		if (this.getReportDisplayType().equals("CHARGEITEM")) {

			// A setting counts as charge-level through any one of four tests. String.matches must
			// match the whole key name and is case-sensitive. For example, "Charge Item Code"
			// matches, while "Item Charge" and "charge item" do not.
			if (   (objSelSetting.getReportType().equals("CHARGEITEM"))   ||
				   (objSelSetting.getParentName().equals("Charge Item"))  ||
				   (objSelSetting.getParentName().equals("Charge Item Level")) ||
				   (objSelSetting.getKeyName().matches(".*Charge.*Item.*")) )
				 {
						// check the item selections 
						if(objSelSetting.getItemSelections().isPopulated() ){
							// The item, match and value selection groups are each checked the same
							// way. Only populated groups are scanned, and the first "AND NOT" or
							// "OR NOT" option type adds the key and ends the scan of that group.
							for (int intIndex=0 ; intIndex < objSelSetting.getItemSelections().getOptionTypes().size() ; intIndex++)
							{
								if (objSelSetting.getItemSelections().getOptionTypes().get(intIndex).equals("AND NOT") || objSelSetting.getItemSelections().getOptionTypes().get(intIndex).equals("OR NOT")){
									getWarningSet().add("ChargeItemExclude");
									break;
								}
							}
						}
						// check the match selections 
						if(objSelSetting.getMatchSelections().isPopulated() ){
							// Match selections are scanned even if the item selections already
							// added the key. The break exits only the loop over the current group.
							for (int intIndex=0 ; intIndex < objSelSetting.getMatchSelections().getOptionTypes().size() ; intIndex++)
							{
								if (objSelSetting.getMatchSelections().getOptionTypes().get(intIndex).equals("AND NOT") || objSelSetting.getMatchSelections().getOptionTypes().get(intIndex).equals("OR NOT")){
									getWarningSet().add("ChargeItemExclude");
									break;
								}
							}
						}						
						// check the value selections 
						if(objSelSetting.getValueSelections().isPopulated() ){
							// Value selections are checked last, under the same rule as the two
							// groups above.
							for (int intIndex=0 ; intIndex < objSelSetting.getValueSelections().getOptionTypes().size() ; intIndex++)
							{
								if (objSelSetting.getValueSelections().getOptionTypes().get(intIndex).equals("AND NOT") || objSelSetting.getValueSelections().getOptionTypes().get(intIndex).equals("OR NOT")){
									getWarningSet().add("ChargeItemExclude");
									break;
								}
							}
						}
			 	} 
		}
	}
	
	/**
	 * Derives display field options from the general settings, and along the way rewrites template
	 * state. In order, it adds contract warnings, changes the EFR-to-EPL join cardinality, ANDs
	 * contract conditions into the selection condition, and swaps contract tables in the sort and
	 * selection criteria. The returned map is keyed by field number and holds an option string for
	 * each field.
	 */
	@Override
	public HashMap customBuildDisplayFieldOptionDictionary(List<FlexGeneralParamDTO> objGeneralSettings, List<FlexGlobalSettingsParamDTO> objMasterSettings) {
		
		// LinkedHashMap keeps keys in insertion order, so iteration follows the puts below rather
		// than numeric order. The int keys are autoboxed to Integer.
		HashMap objDisplayFieldOptionDictionary = new LinkedHashMap();
		String strGeneralSettingValue="";
		String strFieldOption="";
		// Primary cost destination and actual reimbursement start as true. When no matching
		// setting is present, field 18 therefore becomes NETREVACTUAL and fields 19 and 20 use the
		// EFR or charge item cost options.
		Boolean blnUsePrimaryCostDestination = true ;
		Boolean blnReimbursementTypeIsActual = true;
		Boolean blnReimbursementTypeIsExpectedLoaded = false;
		Boolean blnContractsSelected = false ;
		Boolean blnShowColumnsAsTotal = false;
		Boolean blnShowColumnsAsTotalwithALOS = false;
		Boolean blnShowColumnsPerEncounter = false;
		Boolean blnShowColumnsPerEncounterwithALOS = false;
		Boolean blnShowColumnsPerRVU = false;
		Boolean blnShowColumnsPerPatientDay = false;
		Boolean blnShowColumnsPerPatientDaywithALOS = false;
		Boolean blnShowColumnsPerVolume = false;
		Boolean blnShowColumnsPerVolumewithALOS = false;
		Boolean blnContributionMarginBasedOnGrossCharges = false;
		Boolean blnShowVariableFixedCosts = false;
		Boolean blnPrimaryAPCSelectedOrSorted = false;
		
		// One flag for each charge option that field 17 can select. Only actual charges is set to
		// true before the settings are read.
		Boolean blnActualCharges = false;		
		Boolean blnEstimatedCharges1 = false; 
		Boolean blnEstimatedCharges2 = false; 
		Boolean blnEstimatedCharges3 = false; 
		Boolean blnEstimatedCharges4 = false; 
		Boolean blnEstimatedCharges5 = false; 
		Boolean blnEstimatedCharges6 = false; 
		Boolean blnEstimatedCharges7 = false; 
		Boolean blnEstimatedCharges8 = false; 
		Boolean blnEstimatedCharges9 = false; 
		Boolean blnEstimatedCharges10 = false; 
		Boolean blnEstimatedCharges11 = false; 
		Boolean blnEstimatedCharges12 = false; 
		Boolean blnEstimatedCharges13 = false; 
		Boolean blnEstimatedCharges14 = false; 
		Boolean blnEstimatedCharges15 = false; 
		Boolean blnEstimatedCharges16 = false; 
		Boolean blnEstimatedCharges17 = false; 
		Boolean blnEstimatedCharges18 = false; 
		Boolean blnEstimatedCharges19 = false;

		// One flag for each expected-payment option from 2 to 40. Expected loaded has its own flag
		// declared above.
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

		// Actual charges are the default charge option
		blnActualCharges = true;
		blnEstimatedCharges1 = false;
		blnEstimatedCharges2 = false;
		blnEstimatedCharges3 = false;
		blnEstimatedCharges4 = false;
		blnEstimatedCharges5 = false;
		blnEstimatedCharges6 = false;
		blnEstimatedCharges7 = false;
		blnEstimatedCharges8 = false;
		blnEstimatedCharges9 = false;
		blnEstimatedCharges10 = false;
		blnEstimatedCharges11 = false;
		blnEstimatedCharges12 = false;
		blnEstimatedCharges13 = false;
		blnEstimatedCharges14 = false;
		blnEstimatedCharges15 = false;
		blnEstimatedCharges16 = false;
		blnEstimatedCharges17 = false;
		blnEstimatedCharges18 = false;
		blnEstimatedCharges19 = false;
		

		// Determine whether the user selected specific contracts
		if (getUserSelectedContractsCondition().isNullCondition()){
			// if no contracts are selected, then we are at the null condition 
			blnContractsSelected  = false; 
		}else{
			blnContractsSelected  = true;
		}

		
		// Assign selected procedure condition
		
		if (isSortedByEFREncounterPricingLog()){
			// This report is sorted by the encounter pricing log
			blnPrimaryAPCSelectedOrSorted  = true;
		}else{
			// The flag becomes true when a sort groups by the encounter pricing log table, or when
			// the AND of the five APC and modifier field conditions is not a null condition.
			if (!getUserSelectedAPCCondition().isNullCondition()){
			
				// User selected APCs
				blnPrimaryAPCSelectedOrSorted  = true;
			}else{
				blnPrimaryAPCSelectedOrSorted  = false;
			}
		}
		
		if (isSortedByEFREncounterPricingLog()){
			// This report is sorted by the encounter pricing log
			blnPrimaryAPCSelectedOrSorted  = true;
			
		}else{
			if (!getUserSelectedAPCCondition().isNullCondition()){
	
				// User selected APCs
					blnPrimaryAPCSelectedOrSorted  = true;
			}else{
				blnPrimaryAPCSelectedOrSorted  = false;
			}
		}
	
		// Grab the cost destination preference
		for(FlexGlobalSettingsParamDTO objMasterSetting : objMasterSettings){
			// Settings with a null parameter name are skipped. If several settings carry the cost
			// destination name, the last one wins: a current value of "1" keeps the primary cost
			// destination, and any other value clears it.
			if (objMasterSetting.getParameterName() != null){
				if(objMasterSetting.getParameterName().equals("Assigned Cost Destination")){
					blnUsePrimaryCostDestination = objMasterSetting.getCurrentValue().equals("1");
				}
			}
		}
		
		//Process the GeneralSettingsParam objects in order to determine the display fields to include. 
		for(FlexGeneralParamDTO objGeneralSetting : objGeneralSettings){
			
			// The value is upper-cased so that any user casing matches the upper-case literals
			// below. A null value is replaced so that none of those literals match.
			if(objGeneralSetting.getCurrentValue() != null){	
				strGeneralSettingValue = objGeneralSetting.getCurrentValue().toUpperCase();
			}else{
				strGeneralSettingValue = "";
			}
			
			// The formula destination is compared ignoring case and selects which flag group this
			// setting rewrites. Destinations outside the five groups are ignored, and a later
			// setting with the same destination overwrites an earlier one.
			String tempStr = objGeneralSetting.getFormulaDestination();
			if (tempStr.equalsIgnoreCase("GT - ACTUAL OR ESTIMATED CHARGES")) {
				
				// Every flag in the group is reassigned, so the result replaces the default
				// instead of adding to it. For example, "GT - Estimated Charges 3" upper-cases to
				// "GT - ESTIMATED CHARGES 3": blnEstimatedCharges3 becomes true and
				// blnActualCharges becomes false. A value matching no literal leaves every flag in
				// the group false.
				blnActualCharges = strGeneralSettingValue.equals("GT - ACTUAL CHARGES"); 
				blnEstimatedCharges1 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 1") ; 
				blnEstimatedCharges2 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 2"); 
				blnEstimatedCharges3 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 3"); 
				blnEstimatedCharges4 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 4"); 
				blnEstimatedCharges5 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 5"); 
				blnEstimatedCharges6 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 6"); 
				blnEstimatedCharges7 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 7"); 
				blnEstimatedCharges8 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 8"); 
				blnEstimatedCharges9 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 9"); 
				blnEstimatedCharges10 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 10"); 
				blnEstimatedCharges11 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 11"); 
				blnEstimatedCharges12 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 12"); 
				blnEstimatedCharges13 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 13"); 
				blnEstimatedCharges14 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 14"); 
				blnEstimatedCharges15 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 15"); 
				blnEstimatedCharges16 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 16"); 
				blnEstimatedCharges17 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 17"); 
				blnEstimatedCharges18 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 18"); 
				blnEstimatedCharges19 = strGeneralSettingValue.equals("GT - ESTIMATED CHARGES 19");
	
			} else if (tempStr.equalsIgnoreCase("GT - GROSS CHARGES OR NET REVENUE")) {
				// Only "GT - GROSS CHARGES" sets gross charges. Any other value leaves fields 9,
				// 10 and 13 on NETREVENUE.
				blnContributionMarginBasedOnGrossCharges = strGeneralSettingValue.equals("GT - GROSS CHARGES") ;
			} else if (tempStr.equalsIgnoreCase("GT - VARFIX OR DIRIND COST")){
				// Only "GT - VARFIX" chooses the variable/fixed cost options for fields 19 and 20.
				// Any other value chooses direct/indirect.
				blnShowVariableFixedCosts = strGeneralSettingValue.equals("GT - VARFIX");
			} else if (tempStr.equalsIgnoreCase("GT - ACTUAL OR EXPECTED PAYMENT")) {
				// All 41 reimbursement flags are reassigned together. For example, "GT - Expected
				// 7" gives blnReimbursementTypeIsActual false and blnReimbursementTypeIsExpected7
				// true, which later selects the five-to-forty contract table and
				// NETREVPUBLISHEDANDUNPUBLISHED7 for field 18.
				blnReimbursementTypeIsActual = strGeneralSettingValue.equals("GT - ACTUAL");
				blnReimbursementTypeIsExpectedLoaded = strGeneralSettingValue.equals("GT - EXPECTED LOADED");
				blnReimbursementTypeIsExpected2 = strGeneralSettingValue.equals("GT - EXPECTED 2");
				blnReimbursementTypeIsExpected3 = strGeneralSettingValue.equals("GT - EXPECTED 3");
				blnReimbursementTypeIsExpected4 = strGeneralSettingValue.equals("GT - EXPECTED 4");
				blnReimbursementTypeIsExpected5 = strGeneralSettingValue.equals("GT - EXPECTED 5");
				blnReimbursementTypeIsExpected6 = strGeneralSettingValue.equals("GT - EXPECTED 6");
				blnReimbursementTypeIsExpected7 = strGeneralSettingValue.equals("GT - EXPECTED 7");
				blnReimbursementTypeIsExpected8 = strGeneralSettingValue.equals("GT - EXPECTED 8");
				blnReimbursementTypeIsExpected9 = strGeneralSettingValue.equals("GT - EXPECTED 9");

				blnReimbursementTypeIsExpected10 = strGeneralSettingValue.equals("GT - EXPECTED 10");
				blnReimbursementTypeIsExpected11 = strGeneralSettingValue.equals("GT - EXPECTED 11");
				blnReimbursementTypeIsExpected12 = strGeneralSettingValue.equals("GT - EXPECTED 12");
				blnReimbursementTypeIsExpected13 = strGeneralSettingValue.equals("GT - EXPECTED 13");
				blnReimbursementTypeIsExpected14 = strGeneralSettingValue.equals("GT - EXPECTED 14");
				blnReimbursementTypeIsExpected15 = strGeneralSettingValue.equals("GT - EXPECTED 15");
				blnReimbursementTypeIsExpected16 = strGeneralSettingValue.equals("GT - EXPECTED 16");
				blnReimbursementTypeIsExpected17 = strGeneralSettingValue.equals("GT - EXPECTED 17");
				blnReimbursementTypeIsExpected18 = strGeneralSettingValue.equals("GT - EXPECTED 18");
				blnReimbursementTypeIsExpected19 = strGeneralSettingValue.equals("GT - EXPECTED 19");

				blnReimbursementTypeIsExpected20 = strGeneralSettingValue.equals("GT - EXPECTED 20");
				blnReimbursementTypeIsExpected21 = strGeneralSettingValue.equals("GT - EXPECTED 21");
				blnReimbursementTypeIsExpected22 = strGeneralSettingValue.equals("GT - EXPECTED 22");
				blnReimbursementTypeIsExpected23 = strGeneralSettingValue.equals("GT - EXPECTED 23");
				blnReimbursementTypeIsExpected24 = strGeneralSettingValue.equals("GT - EXPECTED 24");
				blnReimbursementTypeIsExpected25 = strGeneralSettingValue.equals("GT - EXPECTED 25");
				blnReimbursementTypeIsExpected26 = strGeneralSettingValue.equals("GT - EXPECTED 26");
				blnReimbursementTypeIsExpected27 = strGeneralSettingValue.equals("GT - EXPECTED 27");
				blnReimbursementTypeIsExpected28 = strGeneralSettingValue.equals("GT - EXPECTED 28");
				blnReimbursementTypeIsExpected29 = strGeneralSettingValue.equals("GT - EXPECTED 29");

				blnReimbursementTypeIsExpected30 = strGeneralSettingValue.equals("GT - EXPECTED 30");
				blnReimbursementTypeIsExpected31 = strGeneralSettingValue.equals("GT - EXPECTED 31");
				blnReimbursementTypeIsExpected32 = strGeneralSettingValue.equals("GT - EXPECTED 32");
				blnReimbursementTypeIsExpected33 = strGeneralSettingValue.equals("GT - EXPECTED 33");
				blnReimbursementTypeIsExpected34 = strGeneralSettingValue.equals("GT - EXPECTED 34");
				blnReimbursementTypeIsExpected35 = strGeneralSettingValue.equals("GT - EXPECTED 35");
				blnReimbursementTypeIsExpected36 = strGeneralSettingValue.equals("GT - EXPECTED 36");
				blnReimbursementTypeIsExpected37 = strGeneralSettingValue.equals("GT - EXPECTED 37");
				blnReimbursementTypeIsExpected38 = strGeneralSettingValue.equals("GT - EXPECTED 38");
				blnReimbursementTypeIsExpected39 = strGeneralSettingValue.equals("GT - EXPECTED 39");
				blnReimbursementTypeIsExpected40 = strGeneralSettingValue.equals("GT - EXPECTED 40");
				
	
			} else if (tempStr.equalsIgnoreCase("DENOMINATOR")){
				// At most one denominator flag can be true. For example, "PerEnc#WithLOSorVol"
				// upper-cases to "PERENC#WITHLOSORVOL", so only blnShowColumnsPerEncounterwithALOS
				// is set, and fields 2, 3, 4, 7, 8 and 11 follow from it below.
				blnShowColumnsAsTotal = strGeneralSettingValue.equals("TOTAL");
				blnShowColumnsPerEncounter = strGeneralSettingValue.equals("ENCOUNTER#");
				blnShowColumnsPerRVU = strGeneralSettingValue.equals("RVUS");
				blnShowColumnsPerPatientDay = strGeneralSettingValue.equals("LOS");
				blnShowColumnsPerVolume = strGeneralSettingValue.equals("VOLUME");
				blnShowColumnsAsTotalwithALOS = strGeneralSettingValue.equals("TOTALWITHALOSORAVOL");
				blnShowColumnsPerEncounterwithALOS = strGeneralSettingValue.equals("PERENC#WITHLOSORVOL");
				blnShowColumnsPerPatientDaywithALOS = strGeneralSettingValue.equals("PERLOSWITHALOSORAVOL");
				blnShowColumnsPerVolumewithALOS = strGeneralSettingValue.equals("PERVOLUMEWITHALOSORAVOL");
			}
		}

		// The warning key is added when the reimbursement is not actual, contracts are selected,
		// and the contract sort index is anything other than 0. That includes -1, which
		// getSortIndexOfContract returns when no sort groups by the contract table.
		if  ((!blnReimbursementTypeIsActual) && (getSortIndexOfContract() != 0) && blnContractsSelected){
			// warn when contracts are selected with expected reimbursement
			addContractsSelectedWarning();
		}
			
		// Without selected contracts, the EFR to EPL join is one-to-one
		modifyEFRToEPLJoinCardinality(blnContractsSelected);

		// Add contract selection conditions where needed
		addContractSelectionCondition(blnContractsSelected, blnPrimaryAPCSelectedOrSorted,blnReimbursementTypeIsActual);

		// Choose the contract table used in the sort and selection criteria
		if (blnReimbursementTypeIsExpected2 || blnReimbursementTypeIsExpected3 ||blnReimbursementTypeIsExpected4 ) {					
			
			// Expected payments 2 to 4 swap CONTRACTEFRSELECTCONTRACTS for the two-to-four table
			// in both the sort and the selection criteria. This runs after
			// addContractSelectionCondition, so the PUBLISHED condition that method may add on
			// CONTRACTEFRSELECTCONTRACTS is already in place when the swap runs.
			replaceTableInSortCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFREXPECTEDTWOTOFOUR");
			replaceTableInSelectionCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFREXPECTEDTWOTOFOUR");
			
		} else if (
					blnReimbursementTypeIsExpected5 || blnReimbursementTypeIsExpected6 ||blnReimbursementTypeIsExpected7 ||
					blnReimbursementTypeIsExpected8 || blnReimbursementTypeIsExpected9 ||blnReimbursementTypeIsExpected10 ||
					blnReimbursementTypeIsExpected11 || blnReimbursementTypeIsExpected12 ||blnReimbursementTypeIsExpected13 ||
					blnReimbursementTypeIsExpected14 || blnReimbursementTypeIsExpected15 ||blnReimbursementTypeIsExpected16 ||
					blnReimbursementTypeIsExpected17 || blnReimbursementTypeIsExpected18 ||blnReimbursementTypeIsExpected19 ||
					blnReimbursementTypeIsExpected20 || blnReimbursementTypeIsExpected21 ||blnReimbursementTypeIsExpected22 ||
					blnReimbursementTypeIsExpected23 || blnReimbursementTypeIsExpected24 ||blnReimbursementTypeIsExpected25 ||
					blnReimbursementTypeIsExpected26 || blnReimbursementTypeIsExpected27 ||blnReimbursementTypeIsExpected28 ||
					blnReimbursementTypeIsExpected29 || blnReimbursementTypeIsExpected30 ||blnReimbursementTypeIsExpected31 ||
					blnReimbursementTypeIsExpected32 || blnReimbursementTypeIsExpected33 ||blnReimbursementTypeIsExpected34 ||
					blnReimbursementTypeIsExpected35 || blnReimbursementTypeIsExpected36 ||blnReimbursementTypeIsExpected37 ||
					blnReimbursementTypeIsExpected38 || blnReimbursementTypeIsExpected39 ||blnReimbursementTypeIsExpected40 
					) 
					
					{			
			
			// One of expected payments 5 to 40 was selected
			replaceTableInSortCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFREXPECTEDFIVETOFORTY");
			replaceTableInSelectionCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFREXPECTEDFIVETOFORTY");
			
		}else{
			
			// Reached for actual payment, expected loaded, or a reimbursement value that matched
			// no literal. In charge item reports, a sort on the contract table is moved to
			// CONTRACTCHARGEITEM whether or not contracts are selected.
			if (reportDisplayTypeIsChargeItem()){
				if ( getSortIndexOfContract() != -1){
					replaceTableInSortCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTCHARGEITEM");
				}
			}else{
			
				// For encounter and EFR displays, the sort is moved to the published contract
				// table only when a contract sort exists and no contracts are selected. With
				// selected contracts, the sort stays on CONTRACTEFRSELECTCONTRACTS.
				if (( getSortIndexOfContract() != -1) && (blnContractsSelected == false ) ) {
					// only switch the sort to CONTRACTEFRPUBLISHED when no contracts are selected
					replaceTableInSortCriteria("CONTRACTEFRSELECTCONTRACTS", "CONTRACTEFRPUBLISHED");
				}

			}
			
		}								
		
		//Initialize default field options for those that may not be overridden in the code block below. 
		objDisplayFieldOptionDictionary.put(1, "*");	// Set Customizable Misc. Field #1 to default of "*"
		objDisplayFieldOptionDictionary.put(5, "*");	// Set Customizable Misc. Field #5 to default of "*"
		objDisplayFieldOptionDictionary.put(6, "*");	// Set Customizable Misc. Field #6 to default of "*"
		objDisplayFieldOptionDictionary.put(12, "*");	// Set Customizable Misc. Field #12 to default of "*"
		objDisplayFieldOptionDictionary.put(15, "*");	// Set Customizable Misc. Field #15 to default of "*"
		objDisplayFieldOptionDictionary.put(16, "*");	// Set Customizable Misc. Field #16 to default of "*"


		//Set the field option that follows the selected denominator.
		
		if ((blnShowColumnsAsTotal)||(blnShowColumnsAsTotalwithALOS)){
			// Field 3 follows the denominator, and each ALOS variant maps the same way as its
			// base. Per-encounter splits by display type: for example, PERENC#WITHLOSORVOL in an
			// EFR report gives PATIENTDAYPERENCOUNTER, and in a charge item report gives
			// VOLUMEPERENCOUNTER.
			strFieldOption = "TOTAL";
		}else if ((blnShowColumnsPerEncounter)||(blnShowColumnsPerEncounterwithALOS)){
			if (reportDisplayTypeIsChargeItem()) {
				strFieldOption ="VOLUMEPERENCOUNTER" ;
			}else{
				strFieldOption = "PATIENTDAYPERENCOUNTER";
			}
		}else if (blnShowColumnsPerRVU){
			strFieldOption = "PERRVU";
		}else if ((blnShowColumnsPerPatientDay)||(blnShowColumnsPerPatientDaywithALOS)){
			strFieldOption = "PERDAYORVOLUME";
		}else if ((blnShowColumnsPerVolume)||(blnShowColumnsPerVolumewithALOS)){
			strFieldOption = "PERDAYORVOLUME";
		}
		// Per-day and per-volume denominators share PERDAYORVOLUME for field 3. RVU has no ALOS
		// variant, so PERRVU is reached only through the plain RVU setting.
		objDisplayFieldOptionDictionary.put(3, strFieldOption);

		/*
		 * Set the denominator field options; the ALOS variants use a 
		 * separate option for field 2 and the base option for the rest.
		 */
		if (blnShowColumnsAsTotalwithALOS){		
			// Each ALOS variant gives field 2 its own option and fields 4, 7, 8 and 11 the
			// matching base option. For example, TOTALWITHALOSORAVOL puts TOTALWITHALOSORAVOL on
			// field 2 and TOTAL on the other four.
			strFieldOption = "TOTALWITHALOSORAVOL";
			objDisplayFieldOptionDictionary.put(2, strFieldOption);
		
			strFieldOption = "TOTAL";
			objDisplayFieldOptionDictionary.put(4, strFieldOption);
			objDisplayFieldOptionDictionary.put(7, strFieldOption);
			objDisplayFieldOptionDictionary.put(8, strFieldOption);
			objDisplayFieldOptionDictionary.put(11, strFieldOption);
		}else if (blnShowColumnsPerEncounterwithALOS){
			strFieldOption = "PERENCOUNTERWITHLOSORVOL";
			objDisplayFieldOptionDictionary.put(2, strFieldOption);
		
			strFieldOption = "PERENCOUNTER";
			objDisplayFieldOptionDictionary.put(4, strFieldOption);
			objDisplayFieldOptionDictionary.put(7, strFieldOption);
			objDisplayFieldOptionDictionary.put(8, strFieldOption);
			objDisplayFieldOptionDictionary.put(11, strFieldOption);
		}else if (blnShowColumnsPerPatientDaywithALOS){
			strFieldOption = "PERDAYORVOLUMEWITHALOSORAVOL";
			objDisplayFieldOptionDictionary.put(2, strFieldOption);
		
			strFieldOption = "PERDAYORVOLUME";
			objDisplayFieldOptionDictionary.put(4, strFieldOption);
			objDisplayFieldOptionDictionary.put(7, strFieldOption);
			objDisplayFieldOptionDictionary.put(8, strFieldOption);
			objDisplayFieldOptionDictionary.put(11, strFieldOption);
		}else if (blnShowColumnsPerVolumewithALOS){
			strFieldOption = "PERDAYORVOLUMEWITHALOSORAVOL";
			objDisplayFieldOptionDictionary.put(2, strFieldOption);
		
			strFieldOption = "PERDAYORVOLUME";
			objDisplayFieldOptionDictionary.put(4, strFieldOption);
			objDisplayFieldOptionDictionary.put(7, strFieldOption);
			objDisplayFieldOptionDictionary.put(8, strFieldOption);
			objDisplayFieldOptionDictionary.put(11, strFieldOption);
		}else{ // return to defaults
			// Without an ALOS variant, fields 2, 4, 7, 8 and 11 all take the base option. This
			// differs from field 3 in one case: per encounter gives PERENCOUNTER here, while field
			// 3 got an encounter-ratio option.
			if (blnShowColumnsAsTotal){
				strFieldOption = "TOTAL";
			}else if (blnShowColumnsPerEncounter){
				strFieldOption = "PERENCOUNTER";
			}else if (blnShowColumnsPerRVU){
				strFieldOption = "PERRVU";
			}else if (blnShowColumnsPerPatientDay){
				strFieldOption = "PERDAYORVOLUME";
			}else if (blnShowColumnsPerVolume){
				strFieldOption = "PERDAYORVOLUME";
			}
			// If no base denominator matched, strFieldOption still holds the value last assigned
			// above for field 3, and that value is reused for these five fields.
			objDisplayFieldOptionDictionary.put(2, strFieldOption);
			objDisplayFieldOptionDictionary.put(4, strFieldOption);
			objDisplayFieldOptionDictionary.put(7, strFieldOption);
			objDisplayFieldOptionDictionary.put(8, strFieldOption);
			objDisplayFieldOptionDictionary.put(11, strFieldOption);
		}
		
		//Set the default or user-selected choice for the "Contribution Margin based on Gross Charges" field option.
		if (blnContributionMarginBasedOnGrossCharges){
			// A single choice drives fields 9, 10 and 13 together, so the contribution amount,
			// margin and per-procedure margin always share one basis.
			strFieldOption = "GROSSCHARGES";
		}else{
			strFieldOption = "NETREVENUE";
		}
		objDisplayFieldOptionDictionary.put(9, strFieldOption);		//Contribution Amount
		objDisplayFieldOptionDictionary.put(10, strFieldOption);	//Contribution Margin
		objDisplayFieldOptionDictionary.put(13, strFieldOption);	//Contribution Margin Per Procedure
		

		// The first true flag wins, in the order actual, then estimated 1 to 19. With no charge
		// setting present, only the default actual flag is true, so field 17 gets ACTUALCHARGES.
		if(blnActualCharges){
			strFieldOption = "ACTUALCHARGES" ;
		} else if(blnEstimatedCharges1){
			strFieldOption = "ESTIMATEDCHARGES1";
		} else	if(blnEstimatedCharges2){
			strFieldOption = "ESTIMATEDCHARGES2";
		} else if (blnEstimatedCharges3){
			strFieldOption = "ESTIMATEDCHARGES3";
		} else if (blnEstimatedCharges4){
			strFieldOption = "ESTIMATEDCHARGES4";
		} else if (blnEstimatedCharges5){
			strFieldOption = "ESTIMATEDCHARGES5";
		} else if (blnEstimatedCharges6){
			strFieldOption = "ESTIMATEDCHARGES6";
		} else if (blnEstimatedCharges7){
			strFieldOption = "ESTIMATEDCHARGES7";
		} else if (blnEstimatedCharges8){
			strFieldOption = "ESTIMATEDCHARGES8";
		} else if (blnEstimatedCharges9){
			strFieldOption = "ESTIMATEDCHARGES9";
		} else if (blnEstimatedCharges10){
			strFieldOption = "ESTIMATEDCHARGES10";
		} else if (blnEstimatedCharges11){
			strFieldOption = "ESTIMATEDCHARGES11" ;
		} else if (blnEstimatedCharges12){
			strFieldOption = "ESTIMATEDCHARGES12";
		} else if (blnEstimatedCharges13){
			strFieldOption = "ESTIMATEDCHARGES13";
		} else if (blnEstimatedCharges14){
			strFieldOption = "ESTIMATEDCHARGES14";
		} else if (blnEstimatedCharges15){
			strFieldOption = "ESTIMATEDCHARGES15";
		} else if (blnEstimatedCharges16){
			strFieldOption = "ESTIMATEDCHARGES16";
		} else if (blnEstimatedCharges17){
			strFieldOption = "ESTIMATEDCHARGES17";
		} else if (blnEstimatedCharges18){
			strFieldOption = "ESTIMATEDCHARGES18";
		} else if (blnEstimatedCharges19){
			strFieldOption = "ESTIMATEDCHARGES19";
		} else if (blnEstimatedCharges1){
			strFieldOption = "ESTIMATEDCHARGES1";
		}
		objDisplayFieldOptionDictionary.put(17, strFieldOption);
	

		//Set the default choice for "Actual/Published + Unpublished" field option	
		
		
		if(blnReimbursementTypeIsActual){
			// Field 18 comes from the first true reimbursement flag. For example, "GT - EXPECTED
			// LOADED" gives NETREVPUBANDUNPUBLOADED and "GT - EXPECTED 12" gives
			// NETREVPUBLISHEDANDUNPUBLISHED12.
			strFieldOption = "NETREVACTUAL";		
		}else if(blnReimbursementTypeIsExpectedLoaded){
			strFieldOption = "NETREVPUBANDUNPUBLOADED";
		}else if(blnReimbursementTypeIsExpected2){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED2"; 
		}else if(blnReimbursementTypeIsExpected3){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED3";
		}else if(blnReimbursementTypeIsExpected4){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED4";
		}else if(blnReimbursementTypeIsExpected5){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED5";
		}else if(blnReimbursementTypeIsExpected6){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED6";
		}else if(blnReimbursementTypeIsExpected7){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED7";
		}else if(blnReimbursementTypeIsExpected8){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED8";
		}else if(blnReimbursementTypeIsExpected9){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED9";
		}else if(blnReimbursementTypeIsExpected10){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED10";
		}else if(blnReimbursementTypeIsExpected11){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED11";
		}else if(blnReimbursementTypeIsExpected12){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED12";
		}else if(blnReimbursementTypeIsExpected13){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED13";
		}else if(blnReimbursementTypeIsExpected14){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED14";
		}else if(blnReimbursementTypeIsExpected15){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED15";
		}else if(blnReimbursementTypeIsExpected16){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED16";
		}else if(blnReimbursementTypeIsExpected17){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED17";
		}else if(blnReimbursementTypeIsExpected18){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED18";
		}else if(blnReimbursementTypeIsExpected19){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED19";
		}else if(blnReimbursementTypeIsExpected20){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED20";
		}else if(blnReimbursementTypeIsExpected21){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED21";
		}else if(blnReimbursementTypeIsExpected22){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED22";
		}else if(blnReimbursementTypeIsExpected23){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED23";
		}else if(blnReimbursementTypeIsExpected24){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED24";
		}else if(blnReimbursementTypeIsExpected25){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED25";
		}else if(blnReimbursementTypeIsExpected26){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED26";
		}else if(blnReimbursementTypeIsExpected27){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED27";
		}else if(blnReimbursementTypeIsExpected28){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED28";
		}else if(blnReimbursementTypeIsExpected29){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED29";
		}else if(blnReimbursementTypeIsExpected30){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED30";
		}else if(blnReimbursementTypeIsExpected31){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED31";
		}else if(blnReimbursementTypeIsExpected32){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED32";
		}else if(blnReimbursementTypeIsExpected33){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED33";
		}else if(blnReimbursementTypeIsExpected34){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED34";
		}else if(blnReimbursementTypeIsExpected35){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED35";
		}else if(blnReimbursementTypeIsExpected36){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED36";
		}else if(blnReimbursementTypeIsExpected37){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED37";
		}else if(blnReimbursementTypeIsExpected38){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED38";
		}else if(blnReimbursementTypeIsExpected39){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED39";
		}else if(blnReimbursementTypeIsExpected40){
			strFieldOption = "NETREVPUBLISHEDANDUNPUBLISHED40";
		}else if (blnContractsSelected) {
			// Reached only when every reimbursement flag is false, which happens when a
			// reimbursement value matches no literal. The choice then depends on contract
			// selection: NETREVCONTRACTS with selected contracts and NETREVPUBLISHED without.
			strFieldOption = "NETREVCONTRACTS";
		}else {
			strFieldOption = "NETREVPUBLISHED";
		}
		objDisplayFieldOptionDictionary.put(18, strFieldOption);	//Actual/Published	
		
		//Set the default choice for the Variable/Fixed Cost" field option.
		if (blnShowVariableFixedCosts ){
			
			// The cost option is picked from three sources: charge item display first, then the
			// primary cost destination preference, then the EFR charge-item variant. For example,
			// direct/indirect costs in an EFR report with cost destination "2" give
			// EFRCI_DIRINDCOST.
			if (reportDisplayTypeIsChargeItem()) {
				strFieldOption = "CICI_VARFIXEDCOST";
			} else if (blnUsePrimaryCostDestination) {
				strFieldOption = "EFR_VARFIXEDCOST";
			} else {
				strFieldOption = "EFRCI_VARFIXEDCOST";
			}
		} else {			
			if (reportDisplayTypeIsChargeItem()) {
				strFieldOption = "CICI_DIRINDCOST";
			} else if (blnUsePrimaryCostDestination) {
				strFieldOption = "EFR_DIRINDCOST";
			} else {
				strFieldOption = "EFRCI_DIRINDCOST";
			}				
							
		}
		// Direct and indirect cost fields always receive the same option string.
		objDisplayFieldOptionDictionary.put(19, strFieldOption);	//Direct Costs
		objDisplayFieldOptionDictionary.put(20, strFieldOption);	//Indirect Costs
		// The map holds keys 1 to 13 and 15 to 20, with no entry for 14, in the insertion order of
		// the puts above.
		return objDisplayFieldOptionDictionary;	
	}
	
	
	/**
	 * Looks up the template's field-specific condition on the selected-contracts name column.
	 * Callers test it with isNullCondition to decide whether contracts were selected.
	 */
	public RGCondition getUserSelectedContractsCondition() {
		return this.getFieldSpecificConditionForFieldName("CONTRACTEFRSELECTCONTRACTS.NAME");
	 }

	
	/**
	 * Returns true when any group-by field of any sort field lives on the ENCOUNTERPRICINGLOGEFR
	 * table alias.
	 */
	public Boolean isSortedByEFREncounterPricingLog() {

		Boolean ret = false;
		
		
		for (RGSortField objSortField : this.getSortFields()) {

			for (RGReportField objReportField : objSortField.getGroupByFields()) {
						// The loops do not stop at the first match, but once ret is true it never
						// returns to false, so the answer is the same.
						if (objReportField.getReportTable().getAlias().equals("ENCOUNTERPRICINGLOGEFR")){
							ret = true;
						}
					}
					
				}
			
		return ret;
	}

	/**
	 * ANDs the field-specific conditions on the primary APC code, name and status indicator and on
	 * the primary HCPCS modifier code and name into one condition. The caller treats it as "no APC
	 * selection" only when the combined result is a null condition.
	 */
	public RGCondition getUserSelectedAPCCondition() {
		RGCondition ret =this.getFieldSpecificConditionForFieldName("ENCOUNTERPRICINGLOGEFR.PRIMAPCCODE");
		ret  = ret.andCondition(this.getFieldSpecificConditionForFieldName("ENCOUNTERPRICINGLOGEFR.PRIMAPCNAME")); 
		ret  = ret.andCondition(this.getFieldSpecificConditionForFieldName("ENCOUNTERPRICINGLOGEFR.PRIMAPCSTATUSINDICATOR")); 
		ret  = ret.andCondition(this.getFieldSpecificConditionForFieldName("HCPCSMODIFIERPRIMARY.CODE")); 
		ret  = ret.andCondition(this.getFieldSpecificConditionForFieldName("HCPCSMODIFIERPRIMARY.NAME")); 
		
		
		return ret;
	 }

	/**
	 * Returns the index of a sort field grouping by CONTRACTEFRSELECTCONTRACTS, or -1 when none
	 * does. Callers compare with -1 to know whether a contract sort exists.
	 */
	public int getSortIndexOfContract() {
		
		int ret = -1;
		
		
		for (RGSortField objSortField : this.getSortFields()) {

			for (RGReportField objReportField : objSortField.getGroupByFields()) {
						if (objReportField.getReportTable().getAlias().equals("CONTRACTEFRSELECTCONTRACTS")){
							// The loops keep overwriting ret, so when several sort fields group by
							// the contract table, the index of the last one is returned.
							ret = objSortField.getIndex();
						}
					}
					
				}
			
		return ret;
	}
	
	
	
	/**
	 * Adds warning about selected specific contracts
	 */
	public void addContractsSelectedWarning() {
			// Records only the key. The contract counts and the wording are resolved in
			// displayWarnings.
			this.getWarningSet().add("ContractsSelected"); 
	}
	

	
	/**
	 * Makes the EFR to EPL join one-to-one when no contracts are selected.
	 * @param blnContractsSelected - true if the user has selected specific contracts or false otherwise
	 */
	public void modifyEFRToEPLJoinCardinality(Boolean blnContractsSelected) {
		
		// Stays null when no join condition matches, and then the rebuild loop below compares each
		// table join's conditions against that null.
		RGJoinCondition objModifiedJoinCondition = null;
				
		if (!blnContractsSelected) {
			//Set the join condition between EFR and EPL to one-to-one
			for (RGJoinCondition objJoinCondition : this.getReportJoinConditions()) {
				// Stops at the first join with ENCOUNTERPRICINGLOGEFR as child and
				// ENCOUNTERFINANCIALRECORD as parent, so at most one join condition is changed.
				if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRICINGLOGEFR", "ENCOUNTERFINANCIALRECORD")){
						
						objJoinCondition.setCardinality("OneToOne");
						objModifiedJoinCondition = objJoinCondition;
						break;
					
				}
			}
		
			//Rebuild the cardinality for the tablejoin for the table joins related to this join condition 
			for (RGReportTable objTable : this.getReportTables()){

				// Changing the condition alone is not enough: every table join that holds it must
				// rebuild its own cardinality from its join conditions, or it keeps the old value.
				for (RGTableJoin objTableJoin : objTable.getTableJoins()) {

					for (RGCondition objJoinCondition : objTableJoin.getJoinConditions()) {

						if (objJoinCondition.equals(objModifiedJoinCondition)) {
							objTableJoin.buildCardinality();
							// This break leaves only the loop over one table join's conditions, so
							// every other table join is still checked and rebuilt if it holds the
							// modified condition.
							break;
						}
					}

				}
			}
			
		}

		return;
	}
	
	/**
	 * Adds contract selection conditions (where necessary)
	 * @param blnContractsSelected - true if the user has selected specific contracts or false otherwise
	 * @param blnPrimaryAPCSelectedOrSorted - true if the user has sorted on or selected APC's
	 * @param blnReimbursementTypeIsActual - true if actual reimbursement is reported
	 */
	public void addContractSelectionCondition(Boolean blnContractsSelected, Boolean blnPrimaryAPCSelectedOrSorted, 
			                                     Boolean blnReimbursementTypeIsActual) {
		
		// Adds at most two conditions, and each is ANDed into the template's current selection
		// condition, so it narrows the rows and never widens them.
		RGCondition objEFRContractCondition = null;
		RGCondition objChargeItemContractCondition = null;
		RGReportField objReportField = null;
		
		if (!blnContractsSelected) { 
	
			// Only when no contracts are selected and the report sorts by, or selects on, primary
			// APC data does the EFR contract table get restricted to published contracts
			// (PUBLISHED = "T").
			if (blnPrimaryAPCSelectedOrSorted) {
				//Add condition on Published flag in CONTRACTEFRSELECTCONTRACTS (to be replaced with appropriate sort contract table if necessary).
				objReportField = new RGReportField(this, "CONTRACTEFRSELECTCONTRACTS", "PUBLISHED", "C", 0, null);
				objEFRContractCondition = new RGSimpleCondition(objReportField.getFieldType(), objReportField, "=", "T", "", false, false);
					
				// ANDs onto the existing selection condition instead of replacing it, which keeps
				// the user's own selections.
				this.setSelectionCondition(this.getSelectionCondition().andCondition(objEFRContractCondition));
			}
		}	
		
		// Charge item reports with non-actual reimbursement always get a charge-item contract
		// condition: the user's contract condition moved onto CONTRACTCHARGEITEM when contracts
		// are selected, or CONTRACTCHARGEITEM.PUBLISHED = "T" otherwise.
		if (reportDisplayTypeIsChargeItem() && (!blnReimbursementTypeIsActual)) {
			//Add condition to CONTRACTCHARGEITEM to get charge-item level contract information
			if (blnContractsSelected) {
				objChargeItemContractCondition = this.getUserSelectedContractsCondition();
				replaceTableInCondition(objChargeItemContractCondition, "CONTRACTEFRSELECTCONTRACTS", "CONTRACTCHARGEITEM");
			} else {
				//Add condition on CONTRACTCHARGEITEM.PUBLISHED
				objReportField = new RGReportField(this, "CONTRACTCHARGEITEM", "PUBLISHED", "C", 0, null);
				objChargeItemContractCondition = new RGSimpleCondition(objReportField.getFieldType(), objReportField, "=", "T", "", false, false);
			}
			
			this.setSelectionCondition(this.getSelectionCondition().andCondition(objChargeItemContractCondition));
		}


		return;
	}
	
	/**
	 * Contributes no extra column formulas, whatever the sort positions or subtotal mode.
	 */
	@Override
	public List<String> buildSQLStep7AdditionalColumnFormulas(int intInnerSortFieldPosition, int intOuterSortFieldPosition, boolean blnBuildForLimitSubtotals) {
		return new ArrayList<String>();
	}

	/**
	 * Turns the warning keys collected earlier into user messages. If any message results, all of
	 * them are thrown together in one exception, so the caller sees every warning at once. A set
	 * with no matching keys returns normally.
	 */
	@Override
	public void displayWarnings() throws ViewGeneratorParameterExeception{
		List<String> ret = new ArrayList<String>();
		List<Integer> intContractCounts;
		for (String strWarning : this.getWarningSet()){
			if (strWarning.equals("EFRReportLevel")){
				ret.add("You have selected this report using fields that may apply to only part of an encounter, such as contract, benefit plan, encounter financial record number, or seller of services (i.e. one encounter may have multiple contracts associated to it). If this situation exists in your data, only the relevant portion of the encounter's charges, costs, and payments will be included in the report.");
			}
			if (strWarning.equals("ContractsSelected")){
				// Only the "ContractsSelected" key queries the database, and the query is built
				// from the user's contract condition.
				intContractCounts = this.getDBGetSelectedContractsCount(getUserSelectedContractsCondition());
				// The second element of the returned counts picks the message. For example, 3
				// gives the "more than one unpublished contract" text, 1 gives the "both published
				// and unpublished" text, and 0 adds nothing for this key.
				if (intContractCounts.get(1) > 1) {
					ret.add("By selecting more than one unpublished contract, if the populations used to model these contracts are not mutually exclusive, your report may include multiple expected payments per encounter financial record, potentially overstating net revenue and income.");
				} else if(intContractCounts.get(1)> 0) {
					ret.add("By selecting both published and unpublished contracts, if the populations used to model these contracts are not mutually exclusive, your report may include multiple expected payments per encounter financial record, potentially overstating net revenue and income.") ;
				}
			}
			if (strWarning.equals("ChargeItemExclude")){
				ret.add("You have selected this report using the AND NOT or OR NOT operators for a charge-level field and are sorting by a charge-level field.  This sort causes an evaluation on each charge item.  If an encounter financial record includes a charge item that matches the criteria, the entire encounter financial record will be included on the Profit and Loss report.  Other Flexible Reports can be used to exclude subsets of charge items.");
			}			
		}
		if (ret.size() > 0){
			// The exception carries the whole message list. Callers must catch
			// ViewGeneratorParameterExeception to show the warnings.
			throw new ViewGeneratorParameterExeception(ret);
		}
		
		return;
	}	

	
	/**
	 * Conditions on GLOBALSERVICEDEFINITION are widened to also match the custom table's NAME
	 * column. Conditions on any other table pass through unchanged.
	 */
	@Override
	public RGCondition modifySelectionSettingCondition (RGCondition objCondition){
		if (objCondition.getField().getReportTable().getAlias().equals("GLOBALSERVICEDEFINITION")) {
			RGCondition objTempCondition = objCondition.copy();
			// The replacement field keeps the original field's isRequiredForExists flag, so both
			// halves of the OR have the same existence requirement.
			RGReportField objReportField = new RGReportField(this,"CUSTOMGLOBALSERVICEDEFINITION","NAME", "C",0, objCondition.getField().isRequiredForExists());
			
			objTempCondition.setField(objReportField);			
				
			// ORs the original with the copy, so a row matches if either the global or the custom
			// service definition name satisfies the comparison. The combined condition is what
			// gets returned.
			objCondition = objCondition.orCondition(objTempCondition);		
		}
		return objCondition;
	}
	
	/**
	 * Fixed cardinality overrides, keyed by child and parent table alias. The first matching pair
	 * decides, and every other pair returns null, which means this template sets no override for
	 * it.
	 */
	@Override
	public String cardinalityOfJoinCondition(RGJoinCondition objJoinCondition ){

		//Cardinality overrides for specific child/parent alias joins
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "ENCOUNTER")){
			// The first three pairs are forced to one-to-one. All pairs listed after them are
			// forced to many-to-many.
			return "OneToOne";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("EFRCOSTITEM", "ENCOUNTERFINANCIALRECORD")){
			return "OneToOne";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMCOSTITEM", "CHARGEITEM")){
			return "OneToOne";
		}
				
		// The many-to-many pairs are mostly code group member tables joined as parents, along with
		// ENCOUNTER under MEDICALRECORD.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "MEDICALRECORD")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ADMITTINGPRACTITIONER", "ADMIPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ADMITTINGPRACTITIONER", "ADMIPRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ATTENDINGPRACTITIONER", "ATTPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ATTENDINGPRACTITIONER", "ATTPRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CAREDELIVERYFACILITY", "CDFCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHARGEABLEACTIVITYCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHARGEITEMDIAGNOSISCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHGITMHCPCSCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHGITMSCNDDIAGNOSISCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "DEPARTMENTCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "REVENUECODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMSELECT", "CHGACTCDGRPMBRSEL")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMSELECT", "CHGITMDIAGNOSISCDGRPMBRSEL")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMSELECT", "CHGITMHCPCSCDGRPMBRSEL")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMSELECT", "CISCNDDIAGNOSISCDGRPMBRSEL")){
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMSELECT", "DEPTCHGITMCDGRPMBRSEL")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMSELECT", "REVENUECDGRPMBRSEL")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERCLINICENTITY", "CSMERCLINICZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSCLINICENTCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSUMERPRCTRCDGRPMBR")){
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSUMERZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERPCPRACTITIONER", "CSMERPCPZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERPCPRACTITIONER", "CSMERPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "ADMITPRCTRCDGRPMBR")){
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "AGEINDAYSCDGRPMBR")){
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "AGEINYEARSCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "APDRGCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "APRDRGCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "ATTENDPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "CHAMPUSDRGCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DIAGNOSISCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG1CODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG2CODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG3CODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG4CODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "HCFADRGCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "PERFORM1PRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "PERFORM2PRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "REFERPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "SURGEONPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERFINANCIALRECORD", "INSURANCEPLANCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "HCPCSCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "ICD9CMCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "USERDEFINEDPROCCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENTITY", "CDFZIPCODEGROUPMEMBER")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("INSURANCECARRIER", "INSCARRIERENTCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("INSURANCECARRIERENTITY", "INSCARRIERZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERCLINICENTITY", "MEMCLINICZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMBERPRCTRCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMCLINICENTCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMHOSPENTCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHOSPITALENTITY", "MEMHOSPZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERPCPRACTITIONER", "MEMPCPZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERPCPRACTITIONER", "MEMPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER1", "PFM1PRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER1", "PFM1PRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER2", "PFM2PRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER2", "PFM2PRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("REFERRINGPRACTITIONER", "REFERPRACTSPCLTYCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("REFERRINGPRACTITIONER", "REFERPRACTZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("SELLERENTITY", "SELLERZIPCODEGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("SELLEROFSERVICES", "SELLERENTCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("SURGEON", "SURGEONSPECIALTYCDGRPMBR")){
			return "ManyToMany";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("SURGEON", "SURGEONZIPCDGRPMBR")){
			return "ManyToMany";
		}
		
		// Returns null for any pair not listed above, leaving that join's cardinality to whatever
		// the caller does without an override.
		return null;
	}
		
}
