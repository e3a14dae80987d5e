/*
 * Customises report generation for one Flex template by overriding hooks of RGTemplate. It turns
 * the Assigned Cost Destination master setting into a selection condition, regroups the Chargeable
 * Activity Modifier sort, and builds an ordered map from display field numbers to option names out
 * of the general settings. After settings are applied, it needs a sort field grouped by
 * CHARGEITEM.SERVICEDAY and sets the denominator group levels of six display fields relative to
 * that field's index. Without one it adds a NoServiceDay entry to the inherited warning set, which
 * displayWarnings turns into an exception. It also widens GLOBALSERVICEDEFINITION selection
 * conditions with an OR on a custom table and labels the cardinality of listed joins.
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
 * The sort fields, display fields and warning set read and changed below are inherited from
 * RGTemplate; this class adds no fields of its own.
 */
public class RGTemplateDRU extends RGTemplate {
	public RGTemplateDRU(String name) {
		super(name);
	}

	@Override
	public boolean isComparisonReport() {
		return false;
	}

	@Override
	public int getFlexTemplateId() {
		// Fixed template number returned for every instance, whatever name was passed to the
		// constructor.
		return 4;
	}

	@Override
	public boolean customComparisonShouldBuildAggregateData() {
		// Both custom-comparison hooks answer true for this template even though
		// isComparisonReport answers false; none of the three depends on any setting.
		return true;
	}

	@Override
	public boolean customComparisonShouldManipulateAggregateData() {
		return true;
	}

	@Override
	public void buildConditionsFromMasterSettingParameter(
			FlexGlobalSettingsParamDTO objMasterSetting,
			List<String> strConditionTypes, List<String> strKeyNames,
			List<RGCondition> objConditionCollections) {
		// Initialise for new set of conditions
		List<RGCondition> objConditions = new ArrayList<RGCondition>();
		RGCondition objSimpleCondition = null;
		RGReportField objReportField = null;

		// Only the Assigned Cost Destination parameter is handled; its value
		// is added directly as a single positive selection condition.
		if (objMasterSetting.getParameterName().equals(
				"Assigned Cost Destination")) {
			// The condition tests CODE on the ASSIGNEDCOSTDESTCHARGEITEM alias with "equal to"
			// against the setting's current value, using the setting's own field type.
			objReportField = new RGReportField(this,
					"ASSIGNEDCOSTDESTCHARGEITEM", "CODE", "N", 0,
					null);
			objSimpleCondition = new RGSimpleCondition(
					objMasterSetting.getFieldType(), objReportField,
					"equal to", objMasterSetting.getCurrentValue(),
					"", false, false);
			objConditions.add(objSimpleCondition);
			// The three output lists grow in step, one entry each, so entry i of strConditionTypes
			// and strKeyNames describes condition i; this condition is stored with an empty key
			// name.
			strConditionTypes.add("SelectionCondition");
			strKeyNames.add("");

			// Conditions are gathered in a local list and then appended. Any other parameter name,
			// including one that differs only in letter case since equals is case-sensitive,
			// leaves all three lists untouched.
			objConditionCollections.addAll(objConditions);
		}
	}

	/**
	 * Given a FlexSortParamDTO object, modifies
	 * the corresponding RGSortField with the required modifications
	 */
	@Override
	public void processSortSetting(FlexSortParamDTO objFlexSort, RGSortField objSortField) {
		// The key name is compared with case-sensitive equals, so it must not be null; any key
		// other than the one below leaves objSortField unchanged.
		String keyName = objFlexSort.getKeyName();
		//For Chargeable Activity Modifier, group and sort by ActDscrmdfCode, and describe by both ActDscrmdfCode and Name.
		if (keyName.equals("Chargeable Activity Modifier")) {
			// Existing group-by fields are replaced, not added to, so the sort field ends up
			// grouped by the modifier code alone.
			objSortField.setGroupByFields(new ArrayList<RGReportField>());
			objSortField.getGroupByFields().add(createNewDatabaseField("RPTCHARGEABLEACTIVITY", "ACTDSCRMDFCODE", "C", 0));
			// Sort-by gets its own list holding the same field objects as group-by, so later
			// adding or removing entries in one list does not change the other.
			objSortField.setSortByFields(new ArrayList<RGReportField>(objSortField.getGroupByFields()));
			// Descriptions are rebuilt with the code first and the name second, so each group is
			// labelled by both in that order.
			objSortField.setDescriptionFields(new ArrayList<RGReportField>());
			objSortField.getDescriptionFields().add(createNewDatabaseField("RPTCHARGEABLEACTIVITY", "ACTDSCRMDFCODE", "C", 0));
			objSortField.getDescriptionFields().add(createNewDatabaseField("HCPCSMODIFIER", "NAME", "C", 0));
		}
		
	}
	
	@Override
	public HashMap customBuildDisplayFieldOptionDictionary(List<FlexGeneralParamDTO> objGeneralSettings, List<FlexGlobalSettingsParamDTO> masterSettings) {
		// LinkedHashMap keeps insertion order, so iterating the result gives keys in the order put
		// below: 1 to 13, then whichever of 14 to 18 apply, then 19. Keys are autoboxed Integer
		// field numbers; values are option names, or "*" for fixed fields.
		HashMap ret = new LinkedHashMap();
		// fieldnumber, field option

		// get the value in General Settings for Field 1, Field 2, and Field 3.
		String strField1Option = "";
		String strField2Option = "";
		String strField3Option = "";
		String strFieldCharges1Option = "";
		String strFieldCharges2Option = "";
		String strFieldCharges3Option = "";
		// Each general setting is routed by its formula destination, compared ignoring case. If
		// two settings target the same column, the later one wins; settings with other
		// destinations are skipped, and columns with no match keep the empty string.
		for (FlexGeneralParamDTO objGeneralSetting : objGeneralSettings) {
			String tempStr = objGeneralSetting.getFormulaDestination();
			if (tempStr.equalsIgnoreCase("GT - Show in Totals Column 1")) {
				strField1Option = getFieldOptionFromGeneralSetting(objGeneralSetting);
			} else if (tempStr.equalsIgnoreCase("GT - Show in Totals Column 2")) {
				strField2Option = getFieldOptionFromGeneralSetting(objGeneralSetting);
			} else if (tempStr.equalsIgnoreCase("GT - Show in Totals Column 3")) {
				strField3Option = getFieldOptionFromGeneralSetting(objGeneralSetting);
			} else if (tempStr.equalsIgnoreCase("GT - Show in Charges Column 1")) {
				strFieldCharges1Option = getFieldOptionFromGeneralSettingCharges(objGeneralSetting);
			} else if (tempStr.equalsIgnoreCase("GT - Show in Charges Column 2")) {
				strFieldCharges2Option = getFieldOptionFromGeneralSettingCharges(objGeneralSetting);
			} else if (tempStr.equalsIgnoreCase("GT - Show in Charges Column 3")) {
				strFieldCharges3Option = getFieldOptionFromGeneralSettingCharges(objGeneralSetting);
			}
		}

		// Set Default Values:
		ret.put(1, "*");
		// Fields 2 to 4 carry the three Totals column choices; an unmatched or missing choice puts
		// an empty string here rather than leaving the key out.
		ret.put(2, strField1Option);
		ret.put(3, strField2Option);
		ret.put(4, strField3Option);
		ret.put(5, "*");
		ret.put(6, "*");
		ret.put(7, "*");
		ret.put(8, "*");
		ret.put(9, "*");
		ret.put(10, "*");
		ret.put(11, "*");
		ret.put(12, "*");
		ret.put(13, "*");
		// If Full Cost Margin is selected, set fields 14 and 15 and the Charges columns
		if (strField1Option.equals("FullCostMargin") || strField2Option.equals("FullCostMargin") || strField3Option.equals("FullCostMargin")) {
			// Checks run in priority order: FullCostMargin in any Totals column adds 14 and 15;
			// otherwise GrossContributionMargin adds only 14; otherwise Charges adds neither. All
			// three cases add 16 to 18 from the Charges columns. For example, Totals choices
			// Charges, TotalCost and empty give keys 1 to 13 and 16 to 19, with 14 and 15 absent.
			ret.put(14, "*");
			ret.put(15, "*");
			ret.put(16, strFieldCharges1Option);
			ret.put(17, strFieldCharges2Option);
			ret.put(18, strFieldCharges3Option);
		} else {
			// If Full Cost Margin is not set and Gross Contribution Margin IS set,
			// set field 14 and the Charges columns
			if (strField1Option.equals("GrossContributionMargin") || strField2Option.equals("GrossContributionMargin") || strField3Option.equals("GrossContributionMargin")) {
				ret.put(14, "*");
				ret.put(16, strFieldCharges1Option);
				ret.put(17, strFieldCharges2Option);
				ret.put(18, strFieldCharges3Option);
			} else {
				// Only Show Charges if Charges is Selected
				if (strField1Option.equals("Charges") || strField2Option.equals("Charges") || strField3Option.equals("Charges")) {
					// When none of the three options is chosen, keys 14 to 18 are all absent and
					// the Charges column values read in the loop go unused.
					ret.put(16, strFieldCharges1Option);
					ret.put(17, strFieldCharges2Option);
					ret.put(18, strFieldCharges3Option);
				}
			}
		}

		// Field 19 is put after every branch, so it is always the last entry.
		ret.put(19, "*");
		return ret;
	}

	/**
	 * Maps a setting's current value, ignoring case, to a Totals option name; for example "gt -
	 * total cost" gives "TotalCost". A value not listed, such as an Estimated Charges value,
	 * yields the empty string. The current value must not be null.
	 */
	public String getFieldOptionFromGeneralSetting(FlexGeneralParamDTO objGeneralSetting) {
		String ret = "";
		String temStr = objGeneralSetting.getCurrentValue();
		if (temStr.equalsIgnoreCase("GT - Activity Volume")) {
			ret = "ActivityVolume";
		} else if (temStr.equalsIgnoreCase("GT - Charges")) {
			ret = "Charges";
		} else if (temStr.equalsIgnoreCase("GT - Variable Cost")) {
			ret = "VariableCost";
		} else if (temStr.equalsIgnoreCase("GT - Fixed Cost")) {
			ret = "FixedCost";
		} else if (temStr.equalsIgnoreCase("GT - Direct Cost")) {
			ret = "DirectCost";
		} else if (temStr.equalsIgnoreCase("GT - Indirect Cost")) {
			ret = "IndirectCost";
		} else if (temStr.equalsIgnoreCase("GT - Total Cost")) {
			ret = "TotalCost";
		} else if (temStr.equalsIgnoreCase("GT - Full Cost Margin")) {
			ret = "FullCostMargin";
		} else if (temStr.equalsIgnoreCase("GT - Gross Contribution Margin")) {
			ret = "GrossContributionMargin";
		}

		return ret;
	}

	/**
	 * Same scheme for the Charges columns: "GT - Actual Charges" gives "ActualCharges", and "GT -
	 * Estimated Charges N" gives "EstimatedChargesN" for N from 1 to 19. Each test compares the
	 * whole string, so "GT - Estimated Charges 1" does not also match the values for 10 to 19.
	 * Anything else yields the empty string.
	 */
	public String getFieldOptionFromGeneralSettingCharges(FlexGeneralParamDTO objGeneralSetting) {
		String strFieldOption = "";
		String temStr = objGeneralSetting.getCurrentValue();
		if (temStr.equalsIgnoreCase("GT - Actual Charges")) {
			strFieldOption = "ActualCharges";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 1")) {
			strFieldOption = "EstimatedCharges1";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 2")) {
			strFieldOption = "EstimatedCharges2";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 3")) {
			strFieldOption = "EstimatedCharges3";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 4")) {
			strFieldOption = "EstimatedCharges4";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 5")) {
			strFieldOption = "EstimatedCharges5";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 6")) {
			strFieldOption = "EstimatedCharges6";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 7")) {
			strFieldOption = "EstimatedCharges7";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 8")) {
			strFieldOption = "EstimatedCharges8";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 9")) {
			strFieldOption = "EstimatedCharges9";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 10")) {
			strFieldOption = "EstimatedCharges10";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 11")) {
			strFieldOption = "EstimatedCharges11";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 12")) {
			strFieldOption = "EstimatedCharges12";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 13")) {
			strFieldOption = "EstimatedCharges13";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 14")) {
			strFieldOption = "EstimatedCharges14";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 15")) {
			strFieldOption = "EstimatedCharges15";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 16")) {
			strFieldOption = "EstimatedCharges16";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 17")) {
			strFieldOption = "EstimatedCharges17";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 18")) {
			strFieldOption = "EstimatedCharges18";
		} else if (temStr.equalsIgnoreCase("GT - Estimated Charges 19")) {
			strFieldOption = "EstimatedCharges19";
		}

		return strFieldOption;
	}

	@Override
	public void postSettingProcessing() {
		// Denominator group levels are set relative to the Service Day sort field.
		RGSortField objSortField = getServiceDaySortField();
		// Without a Service Day sort field no level is set; only the warning is recorded, and
		// displayWarnings later turns it into an exception.
		if (objSortField == null) {
			addNoServiceDayError();
		} else {
			// The sort field's index serves as the group level: FIELD6, FIELD9 and FIELD12 get
			// that level, and FIELD7, FIELD10 and FIELD13 get one less. For example, index 3 gives
			// levels 3 and 2. Each alias must resolve to a display field, since the result is used
			// directly.
			int intServiceDayGroupByPosition = objSortField.getIndex();
			RGReportDisplayField objDisplayField = getDisplayFieldHavingAlias("FIELD6_GROUP");
			objDisplayField.setDenominatorGroupLevel(intServiceDayGroupByPosition);
			
			objDisplayField = getDisplayFieldHavingAlias("FIELD7_GROUP");
			objDisplayField.setDenominatorGroupLevel(intServiceDayGroupByPosition - 1);
			
			objDisplayField = getDisplayFieldHavingAlias("FIELD9_GROUP");
			objDisplayField.setDenominatorGroupLevel(intServiceDayGroupByPosition);
			
			objDisplayField = getDisplayFieldHavingAlias("FIELD10_GROUP");
			objDisplayField.setDenominatorGroupLevel(intServiceDayGroupByPosition - 1);
			
			objDisplayField = getDisplayFieldHavingAlias("FIELD12_GROUP");
			objDisplayField.setDenominatorGroupLevel(intServiceDayGroupByPosition);
			
			objDisplayField = getDisplayFieldHavingAlias("FIELD13_GROUP");
			objDisplayField.setDenominatorGroupLevel(intServiceDayGroupByPosition - 1);
		}
	}

	// Get the Service Day Sort Field
	// Return null if no service day is found
	public RGSortField getServiceDaySortField() {
		// Scans the sort fields in order and returns the first whose group-by fields include
		// SERVICEDAY on CHARGEITEM; ret is returned, still null, only when none matches.
		RGSortField ret = null;
		for (RGSortField objSortField : getSortFields()) {
			if (objSortField.groupByFieldsIncludeFieldName("CHARGEITEM", "SERVICEDAY")) {
				return objSortField;
			}
		}
		return ret;
	}

	public void addNoServiceDayError() {
		// Records the warning key that displayWarnings looks for; the text shown to the user is
		// set there.
		getWarningSet().add("NoServiceDay");
	}

	// No additional column formulas for this template
	@Override
	public List<String> buildSQLStep7AdditionalColumnFormulas(int intInnerSortFieldPosition, int intOuterSortFieldPosition, boolean blnBuildForLimitSubtotals) {
		// A new empty list is returned on each call, whatever the sort positions or subtotal flag,
		// so no extra column formulas are added for this template.
		return new ArrayList<String>();
	}

	@Override
	public void displayWarnings() throws ViewGeneratorParameterExeception {
		// Collects one message per recognised warning and throws once with all of them. Warning
		// keys other than NoServiceDay are ignored here, and with no messages the method returns
		// normally.
		List<String> messages = new ArrayList<String>();
		
		for (String strWarning : getWarningSet()) {
			if (strWarning.equals("NoServiceDay")) {
				messages.add("Service Day must be selected as a Sort field for this report.");				
			}
		}
		if(messages.size() > 0){
			throw new ViewGeneratorParameterExeception(messages);
		}
	}

	/**
	 * If a selection condition is on GlobalServiceDefinition, also add an OR condition clause
	 * for CustomGlobalServiceDefinition
	 */
	@Override
	public RGCondition modifySelectionSettingCondition(RGCondition objCondition) {
		// Only a condition whose field sits on the GLOBALSERVICEDEFINITION alias is widened; any
		// other condition is returned as the same object.
		if ( objCondition.getField().getReportTable().getAlias().equals("GLOBALSERVICEDEFINITION")){
			// The copy is pointed at NAME on CUSTOMGLOBALSERVICEDEFINITION with the same
			// required-for-exists flag as the original field, and the returned condition is the
			// original ORed with that copy.
			RGCondition objTempCondition = objCondition.copy();
			RGReportField objReportField = new RGReportField(this, "CUSTOMGLOBALSERVICEDEFINITION", "NAME", 
					"C", 0, objCondition.getField().isRequiredForExists());
			objTempCondition.setField(objReportField);
			objCondition = objCondition.orCondition(objTempCondition);
		}
		return objCondition;
	}

	@Override
	public String cardinalityOfJoinCondition(RGJoinCondition objJoinCondition) {
		// Labels a join by its child-to-parent alias pair. Two pairs are OneToOne and the rest
		// listed are ManyToMany; tests run top to bottom and the first match wins.
		if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "ENCOUNTER")) {
			return "OneToOne";
		}
		if ( objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEMCOSTITEM", "CHARGEITEM")){
			return "OneToOne";
		}
		else if(objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "MEDICALRECORD")){
			// Every branch after this one pairs a table alias with a parent alias ending in GRPMBR
			// or GROUPMEMBER and returns the same ManyToMany label.
			return "ManyToMany";
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ADMITTINGPRACTITIONER", "ADMIPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ADMITTINGPRACTITIONER", "ADMIPRACTZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ATTENDINGPRACTITIONER", "ATTPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ATTENDINGPRACTITIONER", "ATTPRACTZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CAREDELIVERYFACILITY", "CDFCODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHARGEABLEACTIVITYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHARGEITEMDIAGNOSISCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHGITMHCPCSCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "CHGITMSCNDDIAGNOSISCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "DEPARTMENTCODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CHARGEITEM", "REVENUECODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERCLINICENTITY", "CSMERCLINICZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSCLINICENTCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSUMERPRCTRCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERHISTORY", "CONSUMERZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERPCPRACTITIONER", "CSMERPCPZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("CONSUMERPCPRACTITIONER", "CSMERPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "ADMITPRCTRCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "AGEINDAYSCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "AGEINYEARSCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "APDRGCODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "APRDRGCODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "ATTENDPRCTRCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "CHAMPUSDRGCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DIAGNOSISCODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG1CODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG2CODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG3CODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "DRG4CODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "HCFADRGCODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "PERFORM1PRCTRCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "PERFORM2PRCTRCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "REFERPRCTRCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTER", "SURGEONPRCTRCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERFINANCIALRECORD", "INSURANCEPLANCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "HCPCSCODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "ICD9CMCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENCOUNTERPRINCIPALPROCEDURE", "USERDEFINEDPROCCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("ENTITY", "CDFZIPCODEGROUPMEMBER")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("INSURANCECARRIER", "INSCARRIERENTCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("INSURANCECARRIERENTITY", "INSCARRIERZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERCLINICENTITY", "MEMCLINICZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMBERPRCTRCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMCLINICENTCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHISTORY", "MEMHOSPENTCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERHOSPITALENTITY", "MEMHOSPZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERPCPRACTITIONER", "MEMPCPZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("MEMBERPCPRACTITIONER", "MEMPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER1", "PFM1PRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER1", "PFM1PRACTZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER2", "PFM2PRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("PERFORMPRACTITIONER2", "PFM2PRACTZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("REFERRINGPRACTITIONER", "REFERPRACTSPCLTYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("REFERRINGPRACTITIONER", "REFERPRACTZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("SELLERENTITY", "SELLERZIPCODEGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("SELLEROFSERVICES", "SELLERENTCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("SURGEON", "SURGEONSPECIALTYCDGRPMBR")) {
			return "ManyToMany";	
		}
		else if (objJoinCondition.isJoinOfChildAliasToParentAlias("SURGEON", "SURGEONZIPCDGRPMBR")) {
			return "ManyToMany";	
		}
		
		// A pair that is not listed yields null rather than a label, so callers must handle a null
		// cardinality.
		return null;
		

	}

}
