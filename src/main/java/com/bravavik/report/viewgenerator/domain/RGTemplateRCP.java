/*
 * A report template variant that layers fixed behaviour on top of RGTemplate. It marks itself as a
 * non-comparison report that builds and manipulates aggregate data, and it turns an "Assigned Cost
 * Destination" master setting into one selection condition. It rewrites the group, sort and
 * description fields for one sort key, and maps general settings to per-column display options. It
 * widens selection conditions on one table alias and answers join cardinality for a fixed list of
 * alias pairs. customInitialization records a "NoChargeItem" warning key, and displayWarnings
 * later matches that same key to build the message it throws.
 */
package com.bravavik.report.viewgenerator.domain;

import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RGTemplateRCP extends RGTemplate {
	
	public RGTemplateRCP(String strName)
	{
		super(strName);
	}
	
	/**
	 * Always false, while both aggregate hooks below always return true. No setting can change
	 * these answers for this template.
	 */
	@Override
	public boolean isComparisonReport() {
		return false;
	}
	
	@Override
	public boolean customComparisonShouldBuildAggregateData() {
		return true;
	}
	
	@Override
	public boolean customComparisonShouldManipulateAggregateData() {
		return true;
	}
	
	@Override
	public void customInitialization() {
		if(!this.reportDisplayTypeIsChargeItem())
		{
			addNoChargeItemWarning();
		}
	}
	
	public void addNoChargeItemWarning()
	{
		// The key must stay identical to the string compared in displayWarnings, or the warning is
		// silently dropped.
		addWarning("NoChargeItem");
	}

	
	@Override
	public int getFlexTemplateId() {
		// Fixed identifier returned on every call; nothing in this class varies it.
		return 2;
	}
	
	@Override
	public void buildConditionsFromMasterSettingParameter(FlexGlobalSettingsParamDTO objMasterSetting,
			List<String> strConditionTypes,
			List<String> strKeyNames,
			List<RGCondition> objConditionCollections)
	{
		List<RGCondition> objConditions = new ArrayList<RGCondition>();
	    RGCondition objSimpleCondition = null;
	    RGReportField objReportField = null;
	    
		// Case-sensitive exact match, unlike the equalsIgnoreCase checks elsewhere in this class.
		// Any other parameter name leaves all three output lists untouched.
		if (objMasterSetting.getParameterName().equals("Assigned Cost Destination"))
		{
			// Builds an "equal to" condition on ASSIGNEDCOSTDESTCHARGEITEM.CODE, compared against
			// the setting's current value with its field type.
			objReportField = new RGReportField(this,"ASSIGNEDCOSTDESTCHARGEITEM","CODE","N",0,null);
			objSimpleCondition = new RGSimpleCondition(objMasterSetting.getFieldType(),
														objReportField,
														"equal to",
														objMasterSetting.getCurrentValue(),
														"",
														false, false);
			objConditions.add(objSimpleCondition);
			
			// One entry goes into each of the three lists, so their lengths grow together. If they
			// were aligned on entry, the type and key name at index i still describe the condition
			// at index i.
			strConditionTypes.add("SelectionCondition");
			strKeyNames.add("");
			
			objConditionCollections.addAll(objConditions);
		}
	}
	
	@Override
	public void processSortSetting(FlexSortParamDTO objFlexSort,
			RGSortField objSortField)
	{
		String strKeyName	= objFlexSort.getKeyName();
		// Only this key is rewritten; every other sort key leaves objSortField as it was passed
		// in.
		if (strKeyName.equals("Chargeable Activity Modifier"))
		{
			// Replaces any existing group-by list rather than appending to it, so the result holds
			// exactly one field.
			objSortField.setGroupByFields(new ArrayList<RGReportField>());
			objSortField.getGroupByFields().add(createNewDatabaseField("RPTCHARGEABLEACTIVITY","ACTDSCRMDFCODE","C",0));
			
			// The sort-by list is a new ArrayList built from the group-by list. Adding or removing
			// entries in one list later does not change the other, though both lists hold the same
			// field object.
			objSortField.setSortByFields(new ArrayList<RGReportField>(objSortField.getGroupByFields()));
			
			objSortField.setDescriptionFields(new ArrayList<RGReportField>());
			// Description is code then name. The code field here comes from its own
			// createNewDatabaseField call, not the object placed in the group-by list.
			objSortField.getDescriptionFields().add(createNewDatabaseField("RPTCHARGEABLEACTIVITY","ACTDSCRMDFCODE","C",0));
			objSortField.getDescriptionFields().add(createNewDatabaseField("HCPCSMODIFIER","NAME","C",0));
		}
	}
	
	@Override
	public HashMap customBuildDisplayFieldOptionDictionary(List<FlexGeneralParamDTO> objGeneralSettings,
			List<FlexGlobalSettingsParamDTO> objMasterSettings)
	{
		// A LinkedHashMap keeps keys in insertion order: 1, 3, 8, 9, 10, and then either 2, 4, 5,
		// 6, 7 or 2, 4, 5, 6, 7, 11, 12, depending on the branch. Keys are Integer column
		// positions and values are option strings.
		HashMap ret = new LinkedHashMap();
		
	    Boolean blnShowVariableFixedCosts = false;
	    String strFieldOption = "";
		
		String strGeneralSettingValue = "";
		Boolean blnShowColumnsAsPerEncReportTotal = false;
		Boolean blnShowColumnsAsPerEncSameLevelTotal = false;
		Boolean blnShowColumnsAsPerEncNextLevelTotal = false;
		Boolean blnShowColumnsAsPerEncNextInnerSameOther = false;
		Boolean blnShowColumnsAsTotalReportTotal = false;
		Boolean blnShowColumnsAsTotalSameLevelTotal = false;
		Boolean blnShowColumnsAsTotalNextLevelTotal = false;
		Boolean blnShowColumnsAsTotalNextInnerSameOther = false;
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
		
	        
	    // Each matching setting reassigns every flag in its group. If two settings share a
	    // destination, the later one in the list wins.
	    for (FlexGeneralParamDTO objGeneralSetting: objGeneralSettings)
	    {
	        // A null value becomes "", which matches none of the compared strings, so every flag
	        // in that group ends up false.
	        if (objGeneralSetting.getCurrentValue() != null)
	        {
	        	strGeneralSettingValue = objGeneralSetting.getCurrentValue().toUpperCase();
	        }
	        else
	        {
	        	strGeneralSettingValue = "";
	        }
	        
	        String temStr = objGeneralSetting.getFormulaDestination();
	        
	        // A value equals at most one of these strings, so at most one of the twenty charge
	        // flags is true. For example, "gt - estimated charges 3" sets only
	        // blnEstimatedCharges3, and key 10 later gets "ESTIMATEDCHARGES3".
	        if (temStr.equalsIgnoreCase("GT - Actual or Estimated Charges"))
			{
	        	blnActualCharges = strGeneralSettingValue.equalsIgnoreCase("GT - ACTUAL CHARGES");
	        	blnEstimatedCharges1 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 1");
	        	blnEstimatedCharges2 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 2");
	        	blnEstimatedCharges3 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 3");
	        	blnEstimatedCharges4 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 4");
	        	blnEstimatedCharges5 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 5");
	        	blnEstimatedCharges6 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 6");
	        	blnEstimatedCharges7 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 7");
	        	blnEstimatedCharges8 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 8");
	        	blnEstimatedCharges9 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 9");
	        	blnEstimatedCharges10 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 10");
	        	blnEstimatedCharges11 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 11");
	        	blnEstimatedCharges12 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 12");
	        	blnEstimatedCharges13 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 13");
	        	blnEstimatedCharges14 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 14");
	        	blnEstimatedCharges15 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 15");
	        	blnEstimatedCharges16 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 16");
	        	blnEstimatedCharges17 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 17");
	        	blnEstimatedCharges18 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 18");
	        	blnEstimatedCharges19 = strGeneralSettingValue.equalsIgnoreCase("GT - ESTIMATED CHARGES 19");
			}
			else if (temStr.equalsIgnoreCase("GT - VarFix or DirInd Cost"))
			{
				// Any value other than "GT - VARFIX", including an empty one, leaves this flag
				// false, and the cost columns then use DIRINDCOST.
				blnShowVariableFixedCosts = strGeneralSettingValue.equalsIgnoreCase("GT - VARFIX");
			}
			else if (temStr.equalsIgnoreCase("Denominator"))
			{
				// These eight flags share one value, so at most one is true. A TOTAL value selects
				// the first branch below, and an ENCOUNTER# value or no match selects the else
				// branch.
				blnShowColumnsAsTotalReportTotal = strGeneralSettingValue.equalsIgnoreCase("TOTAL - REPORT TOTALS");
				blnShowColumnsAsTotalSameLevelTotal = strGeneralSettingValue.equalsIgnoreCase("TOTAL - SAME-LEVEL TOTALS");
				blnShowColumnsAsTotalNextLevelTotal = strGeneralSettingValue.equalsIgnoreCase("TOTAL - NEXT-LEVEL TOTALS");
				blnShowColumnsAsTotalNextInnerSameOther = strGeneralSettingValue.equalsIgnoreCase("TOTAL - NEXT INNER SAME OTHER");
				
				blnShowColumnsAsPerEncReportTotal = strGeneralSettingValue.equalsIgnoreCase("ENCOUNTER# - REPORT TOTALS");
				blnShowColumnsAsPerEncSameLevelTotal = strGeneralSettingValue.equalsIgnoreCase("ENCOUNTER# - SAME-LEVEL TOTALS");
				blnShowColumnsAsPerEncNextLevelTotal = strGeneralSettingValue.equalsIgnoreCase("ENCOUNTER# - NEXT-LEVEL TOTALS");
				blnShowColumnsAsPerEncNextInnerSameOther = strGeneralSettingValue.equalsIgnoreCase("ENCOUNTER# - NEXT INNER SAME OTHER");
			}
		}
	        
        // Fields that accept any option
        ret.put(1,"*");
        ret.put(3,"*");
        ret.put(8,"*");
        ret.put(9,"*");
	        
	    // If no charge flag is set, strFieldOption is still "" and key 10 maps to an empty string.
	    if (blnActualCharges)
	    {
	    	strFieldOption = "ACTUALCHARGES";
	    }
	    else if (blnEstimatedCharges1)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES1";
	    }
	    else if (blnEstimatedCharges2)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES2";
	    }
	    else if (blnEstimatedCharges3)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES3";
	    }
	    else if (blnEstimatedCharges4)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES4";
	    }
	    else if (blnEstimatedCharges5)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES5";
	    }
	    else if (blnEstimatedCharges6)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES6";
	    }
	    else if (blnEstimatedCharges7)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES7";
	    }
	    else if (blnEstimatedCharges8)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES8";
	    }
	    else if (blnEstimatedCharges9)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES9";
	    }
	    else if (blnEstimatedCharges10)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES10";
	    }
	    else if (blnEstimatedCharges11)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES11";
	    }
	    else if (blnEstimatedCharges12)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES12";
	    }
	    else if (blnEstimatedCharges13)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES13";
	    }
	    else if (blnEstimatedCharges14)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES14";
	    }
	    else if (blnEstimatedCharges15)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES15";
	    }
	    else if (blnEstimatedCharges16)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES16";
	    }
	    else if (blnEstimatedCharges17)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES17";
	    }
	    else if (blnEstimatedCharges18)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES18";
	    }
	    else if (blnEstimatedCharges19)
	    {
	    	strFieldOption = "ESTIMATEDCHARGES19";
	    }
	        
	    ret.put(10,strFieldOption);
	    
	    // For example, Denominator "Total - Same-Level Totals" with a VarFix setting of "GT -
	    // VarFix" gives keys 2, 4 and 5 TOTALSAMETOTAL and keys 6 and 7 VARFIXEDCOST. Keys 11 and
	    // 12 are not added in this branch.
	    if (blnShowColumnsAsTotalReportTotal || blnShowColumnsAsTotalSameLevelTotal || blnShowColumnsAsTotalNextLevelTotal || blnShowColumnsAsTotalNextInnerSameOther)
		{
			if (blnShowColumnsAsTotalReportTotal)
			{
				strFieldOption = "TOTALRPTTOTAL";
			}
			else if (blnShowColumnsAsTotalSameLevelTotal)
			{
				strFieldOption = "TOTALSAMETOTAL";
			}
			else if (blnShowColumnsAsTotalNextLevelTotal)
			{
				strFieldOption = "TOTALNEXTTOTAL";
			}
			else if (blnShowColumnsAsTotalNextInnerSameOther)
			{
				strFieldOption = "TOTALNEXTINNERSAMEOTHERTOTAL";
			}
			
			ret.put(2,strFieldOption);
            ret.put(4,strFieldOption);
            ret.put(5,strFieldOption);
	
	        // strFieldOption is reused for the cost choice. Keys 2, 4 and 5 already hold the
	        // denominator option, so overwriting the variable here does not change them.
	        if (blnShowVariableFixedCosts)
	        {
	        	strFieldOption = "VARFIXEDCOST";
	        }
	        else
	        {
	        	strFieldOption = "DIRINDCOST";
	        }
	        
	        ret.put(6,strFieldOption);
	        ret.put(7,strFieldOption);
		}
		else
		{
			// No assignment happens when none of the four per-encounter flags is set, for example
			// when no Denominator setting is given. strFieldOption then still holds the key-10
			// value, such as "ACTUALCHARGES" or "", and keys 2, 4, 5, 6 and 7 receive that same
			// value.
			if (blnShowColumnsAsPerEncReportTotal)
			{
				strFieldOption = "PERENCOUNTERRPTTOTAL";
			}
			else if (blnShowColumnsAsPerEncSameLevelTotal)
			{
				strFieldOption = "PERENCOUNTERSAMETOTAL";
			}
			else if (blnShowColumnsAsPerEncNextLevelTotal)
			{
				strFieldOption = "PERENCOUNTERNEXTTOTAL";
			}
			else if (blnShowColumnsAsPerEncNextInnerSameOther)
			{
				strFieldOption = "PERENCNEXTINNERSAMEOTHERTOTAL";
			}
			
			ret.put(2,strFieldOption);
            ret.put(4,strFieldOption);
            ret.put(5,strFieldOption);
            ret.put(6,strFieldOption);
            ret.put(7,strFieldOption);
	            
	        // In this branch the cost option goes to keys 11 and 12, while 6 and 7 carry the
	        // per-encounter option.
	        if (blnShowVariableFixedCosts)
	        {
	        	strFieldOption = "VARFIXEDCOST";
	        }
	        else
	        {
	        	strFieldOption = "DIRINDCOST";
	        }
	            
	        ret.put(11,strFieldOption);
	        ret.put(12,strFieldOption);
		}
        
        return ret;
	}
	
	@Override
	public List<String> buildSQLStep7AdditionalColumnFormulas(int intInnerSortFieldPosition,
			int intOuterSortFieldPosition,
			boolean blnBuildForLimitSubtotals)
	{
		// A new empty list on every call, so this template adds no extra step-7 column formulas
		// for any sort position or subtotal mode.
		return new ArrayList<String>();
	}
	
	@Override
	public void displayWarnings() throws ViewGeneratorParameterExeception {
		List<String> messages = new ArrayList<String>();
		
		
		// Only "NoChargeItem" produces a message; any other warning key in the set is ignored
		// here.
		for (String strWarning : getWarningSet()) {
			if(strWarning.equals("NoChargeItem"))
			{
				messages.add("This report is intended to show resource consumption data at the charge item level.  No charge item field is included in your select or sort criteria.");
			}
		}
			
		// Throws only when at least one message was collected. With no matching warning the method
		// returns normally and report building can go on.
		if (messages.size() > 0) {
			throw new ViewGeneratorParameterExeception(messages);
		}
	}
	
	@Override
	public RGCondition modifySelectionSettingCondition(RGCondition objCondition)
	{
		// Only conditions whose field belongs to the table alias GLOBALSERVICEDEFINITION are
		// changed. Every other condition is returned as the same object it came in as.
		if (objCondition.getField().getReportTable().getAlias().equals("GLOBALSERVICEDEFINITION"))
		{
			// setField is called on the copy rather than on objCondition, so the first operand of
			// the OR keeps its GLOBALSERVICEDEFINITION field.
			RGCondition objTempCondition = objCondition.copy();
			// The new field is CUSTOMGLOBALSERVICEDEFINITION.NAME and carries over the original
			// field's isRequiredForExists flag.
			RGReportField objReportField = new RGReportField(this,"CUSTOMGLOBALSERVICEDEFINITION","NAME","C",0,objCondition.getField().isRequiredForExists());
			objTempCondition.setField(objReportField);
			// The returned condition ORs the original with the copy, so a row matches if either
			// table's field satisfies the same comparison and value.
			objCondition = objCondition.orCondition(objTempCondition);
		}
		return objCondition;
	}
	
	@Override
	public String cardinalityOfJoinCondition(RGJoinCondition objJoinCondition)
	{
		// Checks run in order, and the first matching child/parent pair decides the answer. Only
		// this pair and the CHARGEITEMCOSTITEM/CHARGEITEM pair below return OneToOne.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE","ENCOUNTER")) {
			return "OneToOne";
		}
		
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMCOSTITEM","CHARGEITEM")) {
			return "OneToOne";
		}
		
		// ENCOUNTER is the parent in the OneToOne pair above but the child here, so the answer
		// depends on which side an alias is on, not only on the alias itself.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","MEDICALRECORD")) {
			return "ManyToMany";
		}
		
		// From here on, each check maps one exact child alias and parent alias pair to ManyToMany.
		// A new pair needs its own check before the final return.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ADMITTINGPRACTITIONER","ADMIPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ADMITTINGPRACTITIONER","ADMIPRACTZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ATTENDINGPRACTITIONER","ATTPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ATTENDINGPRACTITIONER","ATTPRACTZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CAREDELIVERYFACILITY","CDFCODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		// CHARGEITEM appears as the child in several pairs; only the parent alias tells these
		// checks apart.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM","CHARGEABLEACTIVITYCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM","CHARGEITEMDIAGNOSISCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM","CHGITMHCPCSCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM","CHGITMSCNDDIAGNOSISCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM","DEPARTMENTCODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM","REVENUECODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERCLINICENTITY","CSMERCLINICZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY","CONSCLINICENTCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY","CONSUMERPRCTRCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY","CONSUMERZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERPCPRACTITIONER","CSMERPCPZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERPCPRACTITIONER","CSMERPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";
		}

		// ENCOUNTER is the child in each of the following pairs, each with a different parent
		// alias, and every one returns ManyToMany.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","ADMITPRCTRCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","AGEINDAYSCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","AGEINYEARSCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","APDRGCODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","APRDRGCODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","ATTENDPRCTRCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","CHAMPUSDRGCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","DIAGNOSISCODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","DRG1CODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","DRG2CODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","DRG3CODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","DRG4CODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","HCFADRGCODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","PERFORM1PRCTRCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","PERFORM2PRCTRCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","REFERPRCTRCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER","SURGEONPRCTRCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERFINANCIALRECORD","INSURANCEPLANCDGRPMBR")) {
			return "ManyToMany";
		}

		// ENCOUNTERPRINCIPALPROCEDURE is OneToOne with ENCOUNTER but ManyToMany with this parent
		// and the next two, so the child alias alone never settles the answer.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE","HCPCSCODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE","ICD9CMCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE","USERDEFINEDPROCCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENTITY","CDFZIPCODEGROUPMEMBER")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("INSURANCECARRIER","INSCARRIERENTCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("INSURANCECARRIERENTITY","INSCARRIERZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERCLINICENTITY","MEMCLINICZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY","MEMBERPRCTRCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY","MEMCLINICENTCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY","MEMHOSPENTCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHOSPITALENTITY","MEMHOSPZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERPCPRACTITIONER","MEMPCPZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERPCPRACTITIONER","MEMPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";
		}

		// The PERFORMPRACTITIONER1 and PERFORMPRACTITIONER2 pairs are listed separately; each
		// alias pair must match exactly to be found.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER1","PFM1PRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER1","PFM1PRACTZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER2","PFM2PRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER2","PFM2PRACTZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("REFERRINGPRACTITIONER","REFERPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("REFERRINGPRACTITIONER","REFERPRACTZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("SELLERENTITY","SELLERZIPCODEGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("SELLEROFSERVICES","SELLERENTCDGRPMBR")) {
			return "ManyToMany";
		}

		// SURGEON is paired with two different parents, and each parent has its own check.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("SURGEON","SURGEONSPECIALTYCDGRPMBR")) {
			return "ManyToMany";
		}

		if (objJoinCondition.isJoinOfChildAliasToParentAlias("SURGEON","SURGEONZIPCDGRPMBR")) {
			return "ManyToMany";
		}

		// Any pair not listed above gets null. This method makes no default choice and leaves it
		// to the caller.
		return null;
	}
}
