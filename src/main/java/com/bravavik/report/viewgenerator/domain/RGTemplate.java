/*
 * Drives one run of a configurable report. generateReportData takes the user's master, selection,
 * general and sort settings and turns them into conditions, sort fields and display fields held on
 * this object. It then has RGTemplateSQLGenerator produce SQL statements, which the
 * ViewGeneratorDAO runs one by one. Conditions collect in shared state: the selection condition,
 * the extra-condition dictionary and the field-specific condition dictionary; master settings are
 * applied before selection settings so that extra conditions they register are found when
 * selection fields are built. Subclasses fill the abstract hooks and may override the paired
 * methods, where each custom method delegates to its default. Later helpers for sort positions,
 * table levels and join conditions read this state.
 */
package com.bravavik.report.viewgenerator.domain;

import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;
import com.bravavik.report.viewgenerator.dao.ViewGeneratorDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class RGTemplate extends RGReportGenerator
{
	private static final Logger LOG = Logger.getLogger(RGTemplate.class);
	public static String REPORT_TYPE_CHARGE_ITEM = "CHARGEITEM";
	public static String REPORT_TYPE_EFR = "EFR";
	public static String REPORT_TYPE_ENCOUNTER = "ENCOUNTER";
	public static String cMasterSettingAll = "All";
	private ViewGeneratorDAO viewGeneratorDAO;
	private String name;
	/**
	 * Passed to the general-setting inclusion hook when the display-field option dictionary is
	 * built; in this class it changes only through its setter.
	 */
	private int comparisonIteration;
	private int uniqueInstanceId;
	private String reportDisplayType;
	/**
	 * Replaced by the dictionary passed to generateReportData; the constructor's empty
	 * LinkedHashMap only serves until then.
	 */
	private HashMap formulaDictionary;
	private List<RGReportDisplayField> displayFields;
	private String reportDataTableName;
	/**
	 * Replaced in step 2 by the DAO's tables; alias lookups, the root table and the level queries
	 * all search this list in order.
	 */
	private List<RGReportTable> reportTables;
	/**
	 * Kept apart from reportJoinConditions; in this class it is only reached through its getter
	 * and setter.
	 */
	private List<RGJoinCondition> joinConditions;
	/**
	 * Appended to rather than replaced in step 3, and buildParentChildrenSets links parent and
	 * child tables from this list.
	 */
	private List<RGJoinCondition> reportJoinConditions;
	/**
	 * Rebuilt by buildSortFields; after that it holds at least the seed entry built from a null
	 * sort setting, so innermostSortFieldPosition is zero or more.
	 */
	private List<RGSortField> sortFields;
	/**
	 * Not created by the constructor: it stays null until setQuerys, and getQueryTableLevels,
	 * getReportQuerysForTableLevel and getReportQuery iterate it directly.
	 */
	private List<RGReportQuery> querys;
	/**
	 * A set, so adding the same warning text twice keeps one copy.
	 */
	private Set<String> warningSet;
	/**
	 * Starts OK; generateReportData stops before any SQL is built if customDisplayWarnings leaves
	 * it at any other value.
	 */
	private int generationStatus;
	/**
	 * Defaults to 1; customGetSQLHintString adds an extra optimizer hint only when it is 2 and the
	 * display type is CHARGEITEM.
	 */
	private int flexTemplateId;
	/**
	 * Starts as an RGNullCondition and grows only through andCondition calls: from master
	 * settings, the charge-item rule, applyConditions and the two selection buckets.
	 */
	private RGCondition selectionCondition;
	/**
	 * Maps a key name to a list of conditions. getAdditionalConditionForDatabaseField looks keys
	 * up by a field's getTableAliasDotFieldName value, so only keys written in that form are
	 * applied to selection fields.
	 */
	private Hashtable extraConditionsDictionary;
	/**
	 * True unless a master setting labelled Consolidate Code Description arrives with a value
	 * other than T.
	 */
	private Boolean consolidateCodeDescription;
	/**
	 * Keyed by getTableAliasDotFieldName and holding one running condition per field. It is built
	 * only when shouldBuildSpecificConditionForDatabaseField says so, which the default never
	 * does.
	 */
	private HashMap fieldSpecificConditionDictionary;

	/**
	 * Every collection except querys is created here, and the selection condition starts as a null
	 * condition so that later andCondition calls have something to extend.
	 */
	public RGTemplate(String name)
	{
		this.warningSet = new HashSet<String>();
		this.formulaDictionary = new LinkedHashMap<>();
		this.displayFields = new ArrayList<>();
		this.reportTables = new ArrayList<>();
		this.joinConditions = new ArrayList<>();
		this.reportJoinConditions = new ArrayList<>();
		this.sortFields = new ArrayList<>();
		this.generationStatus = cRGGenerationStatusOK;
		this.flexTemplateId = 1;
		this.selectionCondition = new RGNullCondition();
		this.extraConditionsDictionary = new Hashtable();
		this.consolidateCodeDescription = Boolean.valueOf(true);
		this.fieldSpecificConditionDictionary = new LinkedHashMap<>();
		this.name = name;
	}

	public ViewGeneratorDAO getViewGeneratorDAO()
	{
		return this.viewGeneratorDAO;
	}

	public void setViewGeneratorDAO(ViewGeneratorDAO viewGeneratorDAO)
	{
		this.viewGeneratorDAO = viewGeneratorDAO;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getComparisonIteration()
	{
		return this.comparisonIteration;
	}

	public void setComparisonIteration(int comparisonIteration)
	{
		this.comparisonIteration = comparisonIteration;
	}

	public int getUniqueInstanceId()
	{
		return this.uniqueInstanceId;
	}

	public void setUniqueInstanceId(int uniqueInstanceId)
	{
		this.uniqueInstanceId = uniqueInstanceId;
	}

	public String getReportDisplayType()
	{
		return this.reportDisplayType;
	}

	public void setReportDisplayType(String reportDisplayType)
	{
		this.reportDisplayType = reportDisplayType;
	}

	public HashMap getFormulaDictionary()
	{
		return this.formulaDictionary;
	}

	public void setFormulaDictionary(HashMap formulaDictionary)
	{
		this.formulaDictionary = formulaDictionary;
	}

	public List<RGReportDisplayField> getDisplayFields()
	{
		return this.displayFields;
	}

	public void setDisplayFields(List<RGReportDisplayField> displayFields)
	{
		this.displayFields = displayFields;
	}

	public List<RGReportTable> getReportTables()
	{
		return this.reportTables;
	}

	public void setReportTables(List<RGReportTable> reportTables)
	{
		this.reportTables = reportTables;
	}

	public List<RGJoinCondition> getJoinConditions()
	{
		return this.joinConditions;
	}

	public void setJoinConditions(List<RGJoinCondition> joinConditions)
	{
		this.joinConditions = joinConditions;
	}

	public List<RGJoinCondition> getReportJoinConditions()
	{
		return this.reportJoinConditions;
	}

	public void setReportJoinConditions(List<RGJoinCondition> reportJoinConditions)
	{
		this.reportJoinConditions = reportJoinConditions;
	}

	public String getReportDataTableName()
	{
		return this.reportDataTableName;
	}

	public void setReportDataTableName(String reportDataTableName)
	{
		this.reportDataTableName = reportDataTableName;
	}

	public List<RGSortField> getSortFields()
	{
		return this.sortFields;
	}

	public void setSortFields(List<RGSortField> sortFields)
	{
		this.sortFields = sortFields;
	}

	public int getGenerationStatus()
	{
		return this.generationStatus;
	}

	public void setGenerationStatus(int generationStatus)
	{
		this.generationStatus = generationStatus;
	}

	public int getFlexTemplateId()
	{
		return this.flexTemplateId;
	}

	public void setFlexTemplateId(int flexTemplateId)
	{
		this.flexTemplateId = flexTemplateId;
	}

	public RGCondition getSelectionCondition()
	{
		return this.selectionCondition;
	}

	public void setSelectionCondition(RGCondition selectionCondition)
	{
		this.selectionCondition = selectionCondition;
	}

	public Hashtable getExtraConditionsDictionary()
	{
		return this.extraConditionsDictionary;
	}

	public void setExtraConditionsDictionary(Hashtable extraConditionsDictionary)
	{
		this.extraConditionsDictionary = extraConditionsDictionary;
	}

	public Boolean getConsolidateCodeDescription()
	{
		return this.consolidateCodeDescription;
	}

	public void setConsolidateCodeDescription(Boolean consolidateCodeDescription)
	{
		this.consolidateCodeDescription = consolidateCodeDescription;
	}

	public List<RGReportQuery> getQuerys()
	{
		return this.querys;
	}

	public void setQuerys(List<RGReportQuery> querys)
	{
		this.querys = querys;
	}

	public HashMap getFieldSpecificConditionDictionary()
	{
		return this.fieldSpecificConditionDictionary;
	}

	public void setFieldSpecificConditionDictionary(HashMap fieldSpecificConditionDictionary)
	{
		this.fieldSpecificConditionDictionary = fieldSpecificConditionDictionary;
	}

	public abstract boolean isComparisonReport();

	/**
	 * Runs the setup steps in a fixed order that later steps depend on: custom initialization,
	 * then tables and joins from the DAO, then master settings (which register extra conditions).
	 * Sort fields follow, then selection settings (which read those extra conditions), then
	 * display fields, then the sort fields' rank and limit columns (which look up display fields
	 * by label). If the warning hook leaves the status not OK, it returns without building or
	 * running SQL.
	 */
	public void generateReportData(List<FlexGlobalSettingsParamDTO> objMasterSettings, List<FlexSelectParamDTO> objSelSettings, List<FlexGeneralParamDTO> objGeneralSettings, List<FlexSortParamDTO> objFlexSorts, String strReportType, HashMap objFormulaDictionary, int lngUniqueInstanceId, ViewGeneratorDAO viewGeneratorDAO)
		throws ViewGeneratorParameterExeception
	{
		// Stored first because getDBGetSelectedContractsCount reads this field rather than an
		// argument.
		setViewGeneratorDAO(viewGeneratorDAO);

		int setupStepNum = 0;
		setUniqueInstanceId(lngUniqueInstanceId);
		setReportDisplayType(strReportType);
		setFormulaDictionary(objFormulaDictionary);

		System.out.println("------------------------------------------------------------");
		System.out.println("Flex report template: " + getName());
		System.out.println("instance ID: " + lngUniqueInstanceId);
		System.out.println("Report Type: " + strReportType);
		System.out.println("------------------------------------------------------------");

		System.out.println("Step " + setupStepNum + 1);
		// Hook with an empty default; it runs before any setting is applied, so it sees the
		// constructor defaults plus the id, type and formulas set just above.
		customInitialization();

		System.out.println("Step " + setupStepNum + 2);
		setReportTables(getDBReportTables(viewGeneratorDAO));

		System.out.println("Step " + setupStepNum + 3);

		// addAll keeps entries already in the list, so join conditions added in
		// customInitialization survive, unlike step 2, which replaces the table list outright.
		getReportJoinConditions().addAll(getDBJoinConditions(viewGeneratorDAO));

		System.out.println("Step " + setupStepNum + 4);
		applyMasterSettings(objMasterSettings);

		System.out.println("Step " + setupStepNum + 5);
		buildSortFields(objFlexSorts);

		System.out.println("Step " + setupStepNum + 6);
		applySelectionSettings(objSelSettings);
		// The option dictionary is built after the selection settings but before the display
		// fields, from the general settings and the same master settings list.
		HashMap objDisplayFieldOptionDictionary = buildDisplayFieldOptionDictionary(objGeneralSettings, objMasterSettings);

		System.out.println("Step " + setupStepNum + 7);
		// The DAO supplies every candidate display field; buildReportDisplayFields keeps only
		// those the dictionary asks for and throws if one is missing.
		buildReportDisplayFields(objDisplayFieldOptionDictionary, viewGeneratorDAO.getDbGetDisplayFields(this));

		System.out.println("Step " + setupStepNum + 8);
		// Must follow step 7, since rank and limit columns are found by label among the display
		// fields chosen there.
		setReportDisplayFieldsForSortFields(objFlexSorts);

		System.out.println("Step " + setupStepNum + 9);
		customPostSettingProcessing();

		System.out.println("Step CustomDisplayWarnings -- ");
		// This hook may change generationStatus or throw; the check right after it is what stops
		// SQL generation.
		customDisplayWarnings();
		if (!generationStatusIsOK()) {
			return;
		}
		System.out.println("Step " + setupStepNum + 10);

		// Parent and child links are built only after the warning check, just before the SQL
		// generator is given the template.
		buildParentChildrenSets();

		System.out.println("Starting to build SQL Strings");

		RGTemplateSQLGenerator objSQLGenerator = new RGTemplateSQLGenerator();
		// newMe hands this configured template to the generator, whose methods below each return a
		// list of statements.
		objSQLGenerator.newMe(this);

		List<String> strSQLStrings = new ArrayList<>();

		// The two subclass answers decide which statement groups are built; aggregate-building
		// statements always come before manipulation statements in the list.
		if (customComparisonShouldBuildAggregateData()) {
			strSQLStrings.addAll(objSQLGenerator.buildSQLStringsToAggregateData());
		}
		if (customComparisonShouldManipulateAggregateData()) {
			strSQLStrings.addAll(objSQLGenerator.buildSQLStringsManipulatingAggregateData());
		}

		System.out.println("Starting to execute SQL Strings");

		int queryNum = 0;
		int totalNumQueries = 0;
		// The whole script is printed once before anything runs, and strings whose first two
		// characters are -- get no trailing semicolon. Each string must be at least two characters
		// long or substring throws.
		for (String strSQL : strSQLStrings) {
			System.out.println(strSQL);
			if (!strSQL.substring(0, 2).equals("--")) {
				System.out.println(";");
			}
		}
		for (String strSQL : strSQLStrings) {
			// Second pass: the marker --DEBUG TIME prints the current time in its place, other
			// strings are echoed, and only strings not starting with -- are sent to the DAO, in
			// list order.
			if (strSQL.equals("--DEBUG TIME")) {
				System.out.println("--" + new Date());
			} else if (strSQL.equals("--DEBUG NODATA--")) {
				System.out.println(strSQL);
			} else {
				System.out.println(strSQL);
			}
			if (!strSQL.substring(0, 2).equals("--"))
			{
				System.out.println(";");
				queryNum++;
				System.out.println("Executing Query " + queryNum + " of " + totalNumQueries);
				// An exception from execute propagates out of this loop, so statements after the
				// failing one are not run while earlier ones already were.
				viewGeneratorDAO.execute(strSQL);
			}
		}
		System.out.println("Finished executing SQL Strings");
		System.out.println("--------------------------------------------------------------------------------------------");
	}

	public void customInitialization()
	{
	}

	public abstract boolean customComparisonShouldBuildAggregateData();

	public abstract boolean customComparisonShouldManipulateAggregateData();

	/**
	 * Overridable source of the report tables; the default asks the DAO, passing this template.
	 */
	public List<RGReportTable> getDBReportTables(ViewGeneratorDAO viewGeneratorDAO)
	{
		return viewGeneratorDAO.getDBReportTables(this);
	}

	public List<RGJoinCondition> getDBJoinConditions(ViewGeneratorDAO viewGeneratorDAO)
	{
		return viewGeneratorDAO.getDBJoinConditions(this);
	}

	/**
	 * Sends each applicable master setting down one of three paths in priority order: a non-empty
	 * parameter name wins, then a non-empty field name, then the general-setting path. A field
	 * setting whose value is exactly All adds no condition and is not passed to the general path
	 * either. applyAdditionalConditions runs once after the loop, even for an empty list.
	 */
	public void applyMasterSettings(List<FlexGlobalSettingsParamDTO> masterSetttings)
	{
		for (FlexGlobalSettingsParamDTO objMasterSetting : masterSetttings) {
			if (isMasterSettingApplicable(objMasterSetting)) {
				if (isMasterSettingParameter(objMasterSetting)) {
					applyMasterSettingParameter(objMasterSetting); continue;
				}if (isMasterSettingField(objMasterSetting)) {
					if (!(isMasterSettingValueAll(objMasterSetting))) {
						applyMasterSettingField(objMasterSetting);
					}
				}
				else applyMasterSettingAsGeneralSetting(objMasterSetting);
			}
		}

		applyAdditionalConditions();
	}

	/**
	 * Seeds the list with a sort field built from a null setting, then adds one per setting that
	 * is selected and has a positive order, calling the per-sort hook right after creating it.
	 * Collections.sort then applies RGSortField's own ordering, and the result replaces the
	 * current list. Example: three selected settings with orders 2, 0 and 1 yield the seed plus
	 * two fields; the order-0 one is dropped.
	 */
	public void buildSortFields(List<FlexSortParamDTO> flexSorts)
	{
		RGSortField objSortField = null;

		List<RGSortField> objSortFields = new ArrayList<>();
		objSortField = new RGSortField(this, null);
		objSortFields.add(objSortField);
		for (FlexSortParamDTO objFlexSort : flexSorts) {
			if ((objFlexSort.getSelected().booleanValue()) && (objFlexSort.getOrderBy().intValue() > 0)) {
				objSortField = new RGSortField(this, objFlexSort);
				objSortFields.add(objSortField);
				customProcessSortSetting(objFlexSort, objSortField);
			}
		}
		Collections.sort(objSortFields);
		setSortFields(objSortFields);
	}

	/**
	 * Reads only populated settings. For each one, item, match and value selections are processed
	 * once per entry of their option-type lists, each call reading and rewriting the two buckets,
	 * and then the per-setting hook runs. Finally the AND bucket and then the OR bucket are each
	 * ANDed onto the selection condition, so OR entries are alternatives among themselves while
	 * the group as a whole is still required.
	 */
	public void applySelectionSettings(List<FlexSelectParamDTO> selectSettings)
	{
		// key 0 holds the AND-combined conditions, key 1 the OR-combined ones
		Map<Integer, RGCondition> conditionMap = new HashMap();
		RGCondition objAndCondition = new RGNullCondition();
		RGCondition objOrCondition = new RGNullCondition();
		conditionMap.put(0, objAndCondition);
		conditionMap.put(1, objOrCondition);

		for (FlexSelectParamDTO objSelSetting : selectSettings) {
			if (objSelSetting.getPopulated().booleanValue())
			{
				if (objSelSetting.getItemSelections().isPopulated())
				{
					List optionType = objSelSetting.getItemSelections().getOptionTypes();
					for (int i = 0; i < optionType.size(); i++) {
						applySelectionSettingsAllTool(objSelSetting, i, conditionMap);
					}
				}

				if (objSelSetting.getMatchSelections().isPopulated())
				{
					List optionType = objSelSetting.getMatchSelections().getOptionTypes();
					for (int i = 0; i < optionType.size(); i++) {
						applySelectionSettingsMatchTool(objSelSetting, i, conditionMap);
					}
				}

				if (objSelSetting.getValueSelections().isPopulated())
				{
					List optionType = objSelSetting.getValueSelections().getOptionTypes();
					for (int i = 0; i < optionType.size(); i++) {
						applySelectionSettingsExceptionTool(objSelSetting, i, conditionMap);
					}
				}

				customProcessSelectionSetting(objSelSetting);
			}
		}
		setSelectionCondition(getSelectionCondition().andCondition(getConditionMapValue(Integer.valueOf(0), conditionMap)));
		setSelectionCondition(getSelectionCondition().andCondition(getConditionMapValue(Integer.valueOf(1), conditionMap)));
	}

	/**
	 * Filters master settings by their set-to target, and general settings by that target plus the
	 * comparison-iteration hook, then lets the subclass build the dictionary.
	 * buildReportDisplayFields casts its keys to Integer field ids and its values to String field
	 * options.
	 */
	public HashMap buildDisplayFieldOptionDictionary(List<FlexGeneralParamDTO> generalSettings, List<FlexGlobalSettingsParamDTO> masterSettings)
	{
		List<FlexGeneralParamDTO> objApplicableGeneralSettings = new ArrayList<>();
		List<FlexGlobalSettingsParamDTO> objApplicableMasterSettings = new ArrayList<>();

		for (FlexGlobalSettingsParamDTO objMasterSetting : masterSettings) {
			if (masterSettingIsApplicable(objMasterSetting)) {
				objApplicableMasterSettings.add(objMasterSetting);
			}
		}
		for (FlexGeneralParamDTO objGeneralSetting : generalSettings) {
			if ((generalSettingIsApplicable(objGeneralSetting)) && (customIncludeSettingForComparisonIteration(objGeneralSetting, this.comparisonIteration)))
			{
				objApplicableGeneralSettings.add(objGeneralSetting);
			}
		}

		return customBuildDisplayFieldOptionDictionary(objApplicableGeneralSettings, objApplicableMasterSettings);
	}

	public void customBuildDisplayFieldOptionDictionary()
	{
	}

	public abstract HashMap customBuildDisplayFieldOptionDictionary(List<FlexGeneralParamDTO> objGeneralSettings, List<FlexGlobalSettingsParamDTO> objMasterSettings);

	/**
	 * Subclasses can override this to skip general settings for some comparison iterations; by
	 * default it defers to includeSettingForComparisonIteration, which accepts every setting.
	 */
	public Boolean customIncludeSettingForComparisonIteration(FlexGeneralParamDTO objGeneralSetting, int intComparisonIteration)
	{
		return includeSettingForComparisonIteration(objGeneralSetting, intComparisonIteration);
	}

	public Boolean includeSettingForComparisonIteration(FlexGeneralParamDTO objGeneralSetting, int intComparisonIteration)
	{
		return Boolean.valueOf(true);
	}

	/**
	 * A setting counts only when its set-to value is exactly Both or ViewGenerator; the comparison
	 * is case-sensitive, and a null set-to throws.
	 */
	public Boolean generalSettingIsApplicable(FlexGeneralParamDTO objGeneralSetting)
	{
		return Boolean.valueOf((objGeneralSetting.getSetTo().equals("Both")) || (objGeneralSetting.getSetTo().equals("ViewGenerator")));
	}

	public Boolean masterSettingIsApplicable(FlexGlobalSettingsParamDTO objMasterSetting)
	{
		return Boolean.valueOf((objMasterSetting.getSetTo().equals("Both")) || (objMasterSetting.getSetTo().equals("ViewGenerator")));
	}

	/**
	 * First keeps display fields whose type is * or equals the report display type ignoring case.
	 * For each dictionary entry it then takes the first kept field with the same id and an option
	 * equal ignoring case; when two fields qualify, only the first is used. The result follows the
	 * dictionary's iteration order and replaces displayFields. If any entry has no match, an
	 * IllegalArgumentException names the id, type and option, and displayFields is left unchanged.
	 */
	public void buildReportDisplayFields(HashMap objDisplayFieldOptionDictionary, List<RGReportDisplayField> displayFields)
	{
		List objResult = new ArrayList();
		List<RGReportDisplayField> objReportDisplayFields = new ArrayList<>();
		Boolean blnFieldFound = Boolean.valueOf(false);
		String strMsg = "";

		for (RGReportDisplayField objReportDisplayField : displayFields) {
			if ((!(objReportDisplayField.getReportDisplayType().equals("*"))) && (!(objReportDisplayField.getReportDisplayType().equalsIgnoreCase(getReportDisplayType()))))
			{
				continue;
			}objReportDisplayFields.add(objReportDisplayField);
		}
		Iterator it = objDisplayFieldOptionDictionary.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry map = (Map.Entry)it.next();
			blnFieldFound = Boolean.valueOf(false);
			int intFieldId = ((Integer)map.getKey()).intValue();
			String strFieldOption = (String)map.getValue();
			for (RGReportDisplayField objReportDisplayField : objReportDisplayFields) {
				if ((!blnFieldFound.booleanValue()) && 
					(objReportDisplayField.getFieldId() == intFieldId) && (objReportDisplayField.getFieldOption().equalsIgnoreCase(strFieldOption)))
				{
					blnFieldFound = Boolean.valueOf(true);
					objResult.add(objReportDisplayField);
				}
			}
			if (blnFieldFound.booleanValue()) {
				continue;
			}
			strMsg = "Report Display Field is not defined for FieldId = " + cdb(Integer.valueOf(intFieldId)) + " and ReportDisplayType = " + cdb(getReportDisplayType()) + " and FieldOption = " + cdb(strFieldOption);

			throw new IllegalArgumentException(strMsg);
		}

		setDisplayFields(objResult);
	}

	/**
	 * Ties each sort field to the selected sort setting whose order number equals its index, then
	 * sets its rank and limit columns from display-field labels, or to null when the setting has
	 * no rank or limit. A label with no matching display field also yields null, and sort fields
	 * without a matching setting keep their current values.
	 */
	public void setReportDisplayFieldsForSortFields(List<FlexSortParamDTO> objFlexSorts)
	{
		for (RGSortField objSortField : this.sortFields) {
			for (FlexSortParamDTO objFlexSort : objFlexSorts) {
				if ((objFlexSort.getSelected().booleanValue()) && (objFlexSort.getOrderBy().intValue() == objSortField.getIndex()))
				{
					if (objFlexSort.getRankExists().booleanValue()) objSortField.setRptColumnToRankOn(getDisplayFieldHavingColumnLabel(objFlexSort.getRankBy())); else {
						objSortField.setRptColumnToRankOn(null);
					}if (objFlexSort.getLimitExists().booleanValue()) objSortField.setRptColumntoLimitOn(getDisplayFieldHavingColumnLabel(objFlexSort.getLimitBy())); else
						objSortField.setRptColumntoLimitOn(null);
				}
			}
		}
	}

	/**
	 * Returns the first display field whose label equals strLabel exactly; fields with a null
	 * label are skipped, and null is returned when nothing matches.
	 */
	public RGReportDisplayField getDisplayFieldHavingColumnLabel(String strLabel)
	{
		for (RGReportDisplayField objDisplayField : this.displayFields) {
			if ((objDisplayField.getColumnLabel() != null) && (objDisplayField.getColumnLabel().equals(strLabel)))
			{
				return objDisplayField;
			}
		}
		return null;
	}

	public void customPostSettingProcessing()
	{
		postSettingProcessing();
	}

	public void postSettingProcessing()
	{
	}

	/**
	 * A ViewGeneratorParameterExeception from the subclass's displayWarnings propagates out of
	 * generateReportData.
	 */
	public void customDisplayWarnings() throws ViewGeneratorParameterExeception
	{
		displayWarnings();
	}

	public abstract void displayWarnings() throws ViewGeneratorParameterExeception;

	/**
	 * Uses the stored DAO, so it works only after generateReportData or setViewGeneratorDAO has
	 * set it.
	 */
	public List<Integer> getDBGetSelectedContractsCount(RGCondition objSelectedContractsCondition)
	{
		return this.viewGeneratorDAO.getDBGetSelectedContractsCount(objSelectedContractsCondition);
	}

	/**
	 * For each report join condition, the table of the primary key field becomes a parent and the
	 * table of the foreign key field a child, recorded on both tables. Nothing is cleared first,
	 * so a second call adds the links again to whatever collections these getters return.
	 */
	public void buildParentChildrenSets()
	{
		for (RGJoinCondition objJoinCondition : this.reportJoinConditions) {
			RGReportTable objParent = objJoinCondition.getPrimaryKeyField().getReportTable();
			RGReportTable objChild = objJoinCondition.getForeignKeyField().getReportTable();
			objParent.getChildren().add(objChild);
			objChild.getParents().add(objParent);
		}
	}

	/**
	 * User cancel and error count as failure; OK and a missing comparison parameter do not. Any
	 * other status value throws, as it does in generationStatusIsOK.
	 */
	public boolean generationStatusIsErrorOrCancel()
	{
		switch (this.generationStatus)
		{
		case cRGGenerationStatusUserCancel:
			return true;
		case cRGGenerationStatusOK:
			return false;
		case cRGGenerationStatusError:
			return true;
		case cRGGenerationStatusMissingComparisonParameter:
			return false;
		}
		throw new IllegalArgumentException("Invalid Report Generation Status Value");
	}

	public String getTableNameForTopLevelQuery()
	{
		return cReportDataTableName;
	}

	/**
	 * Example: instance id 42 becomes the string 42, which appendZerosUpTo processes with
	 * cFlexInstanceIdLength before it is parsed as a Long.
	 */
	public Long getFlexInstanceIdForTopLevelQuery()
	{
		String strFlexInstanceId = String.valueOf(this.uniqueInstanceId);
		return Long.valueOf(appendZerosUpTo(strFlexInstanceId, cFlexInstanceIdLength));
	}

	/**
	 * With n sort fields the innermost is at n minus 1 and the outermost at 0; an empty list gives
	 * minus 1.
	 */
	public int innermostSortFieldPosition()
	{
		return this.sortFields.size() - 1;
	}

	public int outermostSortFieldPosition()
	{
		return 0;
	}

	/**
	 * Covers positions 0 up to innermost minus 1: with four sort fields that is 0, 1 and 2, and
	 * with one sort field the result is empty.
	 */
	public List<RGSortField> getSortFieldsWithoutInnermost()
	{
		List<RGSortField> getSortFieldsWithoutInnermost = new ArrayList<>();

		for (int intGroupByPosition = outermostSortFieldPosition(); intGroupByPosition <= innermostSortFieldPosition() - 1; intGroupByPosition++) {
			getSortFieldsWithoutInnermost.add(getSortField(intGroupByPosition));
		}
		return getSortFieldsWithoutInnermost;
	}

	/**
	 * Includes intGroupLevel itself; unlike getSortField, a level at or beyond the list size makes
	 * get throw.
	 */
	public List<RGSortField> getSortFieldsFromOutermostTo(int intGroupLevel)
	{
		List<RGSortField> GetSortFieldsFromOutermostTo = new ArrayList<>();

		for (int intGroupByPosition = outermostSortFieldPosition(); intGroupByPosition <= intGroupLevel; intGroupByPosition++) {
			GetSortFieldsFromOutermostTo.add(getSortFields().get(intGroupByPosition));
		}
		return GetSortFieldsFromOutermostTo;
	}

	/**
	 * Positions past the end return a new empty RGSortField instead of throwing: with three sort
	 * fields, position 3 fails the test 4 <= 3.
	 */
	public RGSortField getSortField(int intSortFieldPosition)
	{
		if (intSortFieldPosition + 1 <= this.sortFields.size()) {
			return this.sortFields.get(intSortFieldPosition);
		}
		return new RGSortField();
	}

	public Set<String> getWarningSet()
	{
		return this.warningSet;
	}

	public void setWarningSet(Set<String> warningSet)
	{
		this.warningSet = warningSet;
	}

	public void addWarning(String warning)
	{
		this.warningSet.add(warning);
	}

	/**
	 * Compares ignoring case, while the EFR and encounter checks below are case-sensitive; all
	 * three throw if no report display type has been set.
	 */
	public Boolean reportDisplayTypeIsChargeItem()
	{
		return Boolean.valueOf(this.reportDisplayType.equalsIgnoreCase(REPORT_TYPE_CHARGE_ITEM));
	}

	public Boolean reportDisplayTypeIsEFR()
	{
		return Boolean.valueOf(this.reportDisplayType.equals(REPORT_TYPE_EFR));
	}

	public Boolean reportDisplayTypeIsEncounter()
	{
		return Boolean.valueOf(this.reportDisplayType.equals(REPORT_TYPE_ENCOUNTER));
	}

	/**
	 * Returns the first table whose alias equals strAlias exactly and throws
	 * IllegalArgumentException when none does, so callers never receive null.
	 */
	public RGReportTable getReportTableFromAlias(String strAlias)
	{
		RGReportTable rGReportTable = null;

		for (RGReportTable objRGReportTable : getReportTables()) {
			if (objRGReportTable.getAlias().equals(strAlias)) {
				rGReportTable = objRGReportTable;
				break;
			}
		}
		if (rGReportTable == null) {
			throw new IllegalArgumentException("Flex Report Alias " + strAlias + " not found in RPTDisplayTable.");
		}
		return rGReportTable;
	}

	public Boolean isMasterSettingApplicable(FlexGlobalSettingsParamDTO setting)
	{
		return Boolean.valueOf(setting.getSetTo().equals("Both") || setting.getSetTo().equals("ViewGenerator"));
	}

	/**
	 * A non-null, non-empty parameter name marks the setting as a parameter; whitespace alone
	 * counts as non-empty.
	 */
	public Boolean isMasterSettingParameter(FlexGlobalSettingsParamDTO setting)
	{
		return Boolean.valueOf((setting.getParameterName() != null) && (!setting.getParameterName().equals("")));
	}

	public Boolean isMasterSettingField(FlexGlobalSettingsParamDTO setting)
	{
		return Boolean.valueOf((setting.getFieldName() != null) && (!setting.getFieldName().equals("")));
	}

	/**
	 * Exact, case-sensitive comparison with All; a null current value throws.
	 */
	public Boolean isMasterSettingValueAll(FlexGlobalSettingsParamDTO setting)
	{
		return Boolean.valueOf(setting.getCurrentValue().equals(cMasterSettingAll));
	}

	/**
	 * The build hook fills the three lists, with entry i of each describing one condition, and
	 * applyConditions then applies them. The default hook adds nothing, so without an override a
	 * parameter setting has no effect.
	 */
	public void applyMasterSettingParameter(FlexGlobalSettingsParamDTO objMasterSetting)
	{
		List<String> strConditionTypes = new ArrayList<>();List<String> strKeyNames = new ArrayList<>();
		List<RGCondition> objConditionCollections = new ArrayList<>();

		customBuildConditionsFromMasterSettingParameter(objMasterSetting, strConditionTypes, strKeyNames, objConditionCollections);
		applyConditions(strConditionTypes, strKeyNames, objConditionCollections);
	}

	public void customBuildConditionsFromMasterSettingParameter(FlexGlobalSettingsParamDTO objMasterSetting, List<String> strConditionTypes, List<String> strKeyNames, List<RGCondition> objConditionCollections)
	{
		buildConditionsFromMasterSettingParameter(objMasterSetting, strConditionTypes, strKeyNames, objConditionCollections);
	}

	public void buildConditionsFromMasterSettingParameter(FlexGlobalSettingsParamDTO objMasterSetting, List<String> strConditionTypes, List<String> strKeyNames, List<RGCondition> objConditionCollections)
	{
	}

	/**
	 * Walks the three lists in parallel, so the key and condition lists must be at least as long
	 * as the type list. SelectionCondition entries end up ANDed onto the selection condition,
	 * ExtraCondition entries go into the extra-conditions dictionary under that entry's key, and
	 * any other type is ignored.
	 */
	public void applyConditions(List<String> strConditionTypes, List<String> strKeyNames, List<RGCondition> objConditionCollections)
	{
		List<RGCondition> objConditions = new ArrayList<>();
		for (int i = 0; i < strConditionTypes.size(); i++) {
			String strConditionType = strConditionTypes.get(i);
			String strKeyName = strKeyNames.get(i);
			objConditions.add(objConditionCollections.get(i));
			if (strConditionType.equals("SelectionCondition")) {
				for (RGCondition objCondition : objConditions) {
					setSelectionCondition(this.selectionCondition.andCondition(objCondition));
				}
			}
			else if (strConditionType.equals("ExtraCondition")) {
				addExtraConditions(objConditions, strKeyName);
			}
		}
	}

	/**
	 * A new key stores the given list object itself; for an existing key the conditions are
	 * appended to the stored list, which must be an ArrayList because of the cast.
	 */
	public void addExtraConditions(List<RGCondition> objConditions, String strKeyName)
	{
		if (getExtraConditionsDictionary().containsKey(strKeyName))
			((ArrayList)getExtraConditionsDictionary().get(strKeyName)).addAll(objConditions);
		else
			getExtraConditionsDictionary().put(strKeyName, objConditions);
	}

	/**
	 * Builds one equality condition from the setting's own table and field and sends it through
	 * applyConditions as a selection condition with no key.
	 */
	public void applyMasterSettingField(FlexGlobalSettingsParamDTO objMasterSetting)
	{
		List<String> strConditionTypes = new ArrayList<>();List<String> strKeyNames = new ArrayList<>();
		List<RGCondition> objConditionCollections = new ArrayList<>();
		List objConditions = new ArrayList();

		strConditionTypes.add("SelectionCondition");
		strKeyNames.add(null);
		objConditions.add(buildConditionsFromMasterSetting(objMasterSetting, null));
		objConditionCollections.addAll(objConditions);
		applyConditions(strConditionTypes, strKeyNames, objConditionCollections);
	}

	/**
	 * When no field is passed in, the table alias and field name come from parsing the setting's
	 * field name; a passed-in object must be an RGReportField. Type C maps to matches exactly and
	 * types N and D to equal to, while any other type leaves the operator null. The setting's
	 * current value is the operand.
	 */
	public RGSimpleCondition buildConditionsFromMasterSetting(FlexGlobalSettingsParamDTO objMasterSetting, Object objReportFieldIn)
	{
		RGSimpleCondition objSimpleCondition = null;
		RGReportField objReportField = null;
		String strOperator = null;

		if (objReportFieldIn == null) {
			objReportField = new RGReportField(this, getTableAliasFromMasterOrGeneralSetting(objMasterSetting), getFieldNameFromMasterOrGeneralSetting(objMasterSetting), objMasterSetting.getFieldType(), 0, null);
		}
		else
		{
			objReportField = (RGReportField) objReportFieldIn;
		}
		String fType = objMasterSetting.getFieldType();
		if (fType.equals("C")) {
			strOperator = "matches exactly";
		} else if ((fType.equals("N")) || (fType.equals("D"))) {
			strOperator = "equal to";
		}
		objSimpleCondition = new RGSimpleCondition(objMasterSetting.getFieldType(), objReportField, strOperator, objMasterSetting.getCurrentValue(), "", Boolean.valueOf(false), Boolean.valueOf(true));

		return objSimpleCondition;
	}

	/**
	 * Only the setting labelled Consolidate Code Description is acted on: a value of T turns
	 * consolidation on and any other value turns it off. Other labels are ignored.
	 */
	public void applyMasterSettingAsGeneralSetting(FlexGlobalSettingsParamDTO objMasterSetting)
	{
		String labelName = objMasterSetting.getLabelName();
		if (labelName.equals("Consolidate Code Description")) {
			if (objMasterSetting.getCurrentValue().equals("T"))
				setConsolidateCodeDescription(Boolean.valueOf(true));
			else
				setConsolidateCodeDescription(Boolean.valueOf(false));
		}
	}

	/**
	 * For charge item reports the selection condition always gains ENCOUNTER.TOTALACTUALCHARGES
	 * greater than 0. Conditions from the build hook then go through applyConditions; the default
	 * hook adds none.
	 */
	public void applyAdditionalConditions()
	{
		ArrayList strConditionTypes = new ArrayList();ArrayList strKeyNames = new ArrayList();
		ArrayList objConditionCollections = new ArrayList();

		if (reportDisplayTypeIsChargeItem().booleanValue()) {
			RGReportField objReportField = new RGReportField(this, "ENCOUNTER", "TOTALACTUALCHARGES", "N", 0, null);

			RGCondition objEncPaymentCondition = new RGSimpleCondition(objReportField.getFieldType(), objReportField, ">", Integer.valueOf(0), "", Boolean.valueOf(false), Boolean.valueOf(false));

			setSelectionCondition(getSelectionCondition().andCondition(objEncPaymentCondition));
		}

		customBuildAdditionalConditions(strConditionTypes, strKeyNames, objConditionCollections);
		applyConditions(strConditionTypes, strKeyNames, objConditionCollections);
	}

	/**
	 * Constant-value fields get only the innermost position. For other fields, each outer position
	 * p is included when the field is double counted for the sort field at p plus 1, and the
	 * innermost position is always appended last. Example: with three sort fields and double
	 * counting only for the field at position 1, the result is 0 then 2.
	 */
	public List<Integer> getSortFieldPositionsToAggregate(RGReportDisplayField objDisplayField)
	{
		List<Integer> intSortFieldPositionsToAggregate = new ArrayList<>();

		if (!objDisplayField.isConstantValue())
		{
			for (int intSortFieldPosition = outermostSortFieldPosition(); intSortFieldPosition <= innermostSortFieldPosition() - 1; intSortFieldPosition++)
			{
				RGSortField objInnerSortField = getSortField(intSortFieldPosition + 1);
				if (objDisplayField.isDoubleCountedForSortField(objInnerSortField)) {
					intSortFieldPositionsToAggregate.add(Integer.valueOf(intSortFieldPosition));
				}
			}
		}
		intSortFieldPositionsToAggregate.add(Integer.valueOf(innermostSortFieldPosition()));
		return intSortFieldPositionsToAggregate;
	}

	public List<RGReportDisplayField> getDisplayFieldsHavingTableLevel(int intTableDisplayLevel)
	{
		List<RGReportDisplayField> getDisplayFieldsHavingTableLevel = new ArrayList<>();
		for (RGReportDisplayField objReportDisplayField : getDisplayFields()) {
			if (objReportDisplayField.getDisplayLevel() == intTableDisplayLevel) {
				getDisplayFieldsHavingTableLevel.add(objReportDisplayField);
			}
		}
		return getDisplayFieldsHavingTableLevel;
	}

	/**
	 * A LinkedHashSet keeps tables in first-seen order and lists a table once even when several
	 * fields at the level use it; an unknown alias throws.
	 */
	public Set<RGReportTable> getDisplayFieldTablesHavingTableLevel(int intTableDisplayLevel)
	{
		Set<RGReportTable> getDisplayFieldTablesHavingTableLevel = new LinkedHashSet<>();
		for (RGReportDisplayField objReportDisplayField : getDisplayFieldsHavingTableLevel(intTableDisplayLevel)) {
			getDisplayFieldTablesHavingTableLevel.add(getReportTableFromAlias(objReportDisplayField.getTableAlias()));
		}
		return getDisplayFieldTablesHavingTableLevel;
	}

	/**
	 * Looks at every pair of tables once, in set order: with tables A, B and C the pairs are A-B,
	 * A-C, then B-C. A pair already joined by a collected condition is skipped, and the
	 * LinkedHashSet drops repeats. Conditions returned by getJoinConditionsForTable must be
	 * RGJoinCondition instances, because the check casts them.
	 */
	public List<RGCondition> getConditionsToJoinTablesTogether(Set<RGReportTable> objTables)
	{
		Set objResultJoinConditions = new LinkedHashSet();

		List reportTables = new ArrayList<>(objTables);
		for (int intSourceIndex = 1; intSourceIndex <= objTables.size() - 1; intSourceIndex++) {
			RGReportTable objSourceTable = (RGReportTable)reportTables.get(intSourceIndex - 1);
			for (int intTargetIndex = intSourceIndex + 1; intTargetIndex <= objTables.size(); intTargetIndex++) {
				RGReportTable objTargetTable = (RGReportTable)reportTables.get(intTargetIndex - 1);
				if (!(joinConditionsIncludeJoinOf(objResultJoinConditions, objSourceTable, objTargetTable))) {
					List<RGCondition> objTempConditions = objSourceTable.getJoinConditionsForTable(objTargetTable);
					objResultJoinConditions.addAll(objTempConditions);
				}
			}
		}
		return new ArrayList(objResultJoinConditions);
	}

	/**
	 * True as soon as any collected condition reports a join of the two tables.
	 */
	public Boolean joinConditionsIncludeJoinOf(Set<RGCondition> objJoinConditions, RGReportTable objTable1, RGReportTable objTable2)
	{
		for (RGCondition objJoinCondition : objJoinConditions) {
			if (((RGJoinCondition)objJoinCondition).isJoinOfTableToTable(objTable1, objTable2)) {
				return Boolean.valueOf(true);
			}
		}
		return Boolean.valueOf(false);
	}

	public void customProcessSortSetting(FlexSortParamDTO objFlexSort, RGSortField objSortField)
	{
		processSortSetting(objFlexSort, objSortField);
	}

	public void processSortSetting(FlexSortParamDTO objFlexSort, RGSortField objSortField)
	{
	}

	/**
	 * The first table at display level 1 in list order, or null when no table has that level.
	 */
	public RGReportTable rootTable()
	{
		return getReportTableHavingTableLevel(1);
	}

	public RGReportTable getReportTableHavingTableLevel(int intTableDisplayLevel)
	{
		Set<RGReportTable> objTables = getReportTablesHavingTableLevel(intTableDisplayLevel);
	      if (!(objTables.isEmpty())) {
	         return new ArrayList<>(objTables).get(0);
	      }
	      return null;

	}

	public Set<RGReportTable> getReportTablesHavingTableLevel(int intTableDisplayLevel)
	{
		Set<RGReportTable> ret = new LinkedHashSet<>();

		for (RGReportTable objReportTable : this.reportTables) {
			if (objReportTable.getDisplayLevel() == intTableDisplayLevel) {
				ret.add(objReportTable);
			}
		}
		return ret;
	}

	/**
	 * Builds a field on this template with a null required-for-exists flag.
	 */
	public RGReportField createNewDatabaseField(String strTableAlias, String strFieldName, String strFieldType, int intFieldLength)
	{
		return new RGReportField(this, strTableAlias, strFieldName, strFieldType, intFieldLength, null);
	}

	public void customBuildAdditionalConditions(ArrayList strConditionTypes, ArrayList strKeyNames, ArrayList objConditionCollections)
	{
		buildAdditionalConditions(strConditionTypes, strKeyNames, objConditionCollections);
	}

	public void buildAdditionalConditions(ArrayList strConditionTypes, ArrayList strKeyNames, ArrayList objConditionCollections)
	{
	}

	/**
	 * Builds an optimizer hint comment: it always holds ALL_ROWS and PUSH_SUBQ, adds an encounter
	 * index hint when the constant condition mentions either encounter timestamp, then adds
	 * nested-loop hints chosen by which tables are present. The aliases ENCOUNTER and
	 * ENCOUNTERFINANCIALRECORD must both exist among the report tables, or the lookup throws. When
	 * only the financial record table is found, template id 2 with CHARGEITEM puts an extra
	 * optimizer-features hint before the shared NO_USE_NL and NO_USE_MERGE hints.
	 */
	public String customGetSQLHintString(RGReportQuery objReportQuery, Set<RGReportTable> objTables, List<RGCondition> objJoinConditions, RGCondition objConstantCondition)
	{
		String strSQLHint = new String();

		strSQLHint = strSQLHint + " /*+ ";
		strSQLHint = strSQLHint + "ALL_ROWS ";
		strSQLHint = strSQLHint + "PUSH_SUBQ ";
		if (objConstantCondition.includesFieldString("ENCOUNTER.DISCHARGETIMESTAMP")) {
			strSQLHint = strSQLHint + "INDEX(ENCOUNTER) ";
		} else if (objConstantCondition.includesFieldString("ENCOUNTER.STARTTIMESTAMP")) {
			strSQLHint = strSQLHint + "INDEX(ENCOUNTER) ";
		}
		boolean blnIncludesEncounter = objTables.contains(getReportTableFromAlias("ENCOUNTER").getTable());

		boolean blnIncludesEFR = objTables.contains(getReportTableFromAlias("ENCOUNTERFINANCIALRECORD").getTable());

		if ((blnIncludesEncounter) && (blnIncludesEFR)) {
			strSQLHint = strSQLHint + "USE_NL(ENCOUNTER ENCOUNTERFINANCIALRECORD) ";
		} else if (blnIncludesEncounter) {
			strSQLHint = strSQLHint + "USE_NL(ENCOUNTER) ";
		} else if (blnIncludesEFR) {
			if ((getFlexTemplateId() == 2) && (getReportDisplayType().equals("CHARGEITEM"))) {
				strSQLHint = new StringBuilder().append(strSQLHint).append("optimizer_features_enable('9.2.0') ").append("NO_USE_NL(ENCOUNTER ENCOUNTERFINANCIALRECORD) NO_USE_MERGE(CHARGEITEM ENCOUNTER) NO_USE_MERGE(CHARGEITEM ENCOUNTERFINANCIALRECORD) ").toString();
			}
			else
			{
				strSQLHint = strSQLHint + "NO_USE_NL(ENCOUNTER ENCOUNTERFINANCIALRECORD) NO_USE_MERGE(CHARGEITEM ENCOUNTER) NO_USE_MERGE(CHARGEITEM ENCOUNTERFINANCIALRECORD) ";
			}
		}

		return strSQLHint + " */ ";
	}

	/**
	 * Settings that are not global settings are cast to FlexGeneralParamDTO, so any other type
	 * throws, and the field name is trimmed and must not be null. The sort-table part of the
	 * parsed name is returned; the next method returns the sort-field part the same way.
	 */
	public String getTableAliasFromMasterOrGeneralSetting(Object objSetting)
	{
		String ret = null;
		FGFieldName tFGFieldName = null;
		if ((objSetting instanceof FlexGlobalSettingsParamDTO)) {
			tFGFieldName = parseFGFieldName(((FlexGlobalSettingsParamDTO)objSetting).getFieldName().trim());

		}
		else
		{
			tFGFieldName = parseFGFieldName(((FlexGeneralParamDTO)objSetting).getFieldName().trim());
		}
		ret = tFGFieldName.getSortTable();
		return ret;
	}

	public String getFieldNameFromMasterOrGeneralSetting(Object objSetting)
	{
		String ret = null;
		FGFieldName tFGFieldName = null;

		if ((objSetting instanceof FlexGlobalSettingsParamDTO)) {
			tFGFieldName = parseFGFieldName(((FlexGlobalSettingsParamDTO)objSetting).getFieldName().trim());

		}
		else
		{
			tFGFieldName = parseFGFieldName(((FlexGeneralParamDTO)objSetting).getFieldName().trim());
		}
		ret = tFGFieldName.getSortField();
		return ret;
	}

	/**
	 * Distinct levels in the order the queries first show them; both this method and the next need
	 * querys to have been set.
	 */
	public Set<Integer> getQueryTableLevels()
	{
		Set intSet = new LinkedHashSet();
		for (RGReportQuery objReportQuery : this.querys) {
			intSet.add(Integer.valueOf(objReportQuery.getDisplayFieldTableLevel()));
		}
		return intSet;
	}

	public Set<RGReportQuery> getReportQuerysForTableLevel(int intDisplayTableLevel)
	{
		Set reportQuerySet = new LinkedHashSet();
		for (RGReportQuery objReportQuery : this.querys) {
			if (objReportQuery.getDisplayFieldTableLevel() == intDisplayTableLevel) {
				reportQuerySet.add(objReportQuery);
			}
		}
		return reportQuerySet;
	}

	/**
	 * Example: instance id 42 at level 3 gives the string 4203, with the 0 between the two
	 * numbers, before appendZerosUpTo and the Long parse.
	 */
	public Long getFlexInstanceIdForMidLevelQuery(int intDisplayFieldTableLevel)
	{
		String strFlexInstanceId = this.uniqueInstanceId + "0" + intDisplayFieldTableLevel;
		return Long.valueOf(appendZerosUpTo(strFlexInstanceId, cFlexInstanceIdLength));
	}

	public List<RGReportDisplayField> getDisplayFieldsOfColumnPercentOfTotalType()
	{
		List reportDisplayFieldList = new ArrayList();

		for (RGReportDisplayField objDisplayField : this.displayFields) {
			if (objDisplayField.isReportColumnPercentOfTotal()) {
				reportDisplayFieldList.add(objDisplayField);
			}
		}
		return reportDisplayFieldList;
	}

	public List<RGReportDisplayField> getDisplayFieldsOfColumnFormulaType()
	{
		List reportDisplayFieldList = new ArrayList();

		for (RGReportDisplayField objDisplayField : this.displayFields) {
			if (objDisplayField.isReportColumnFormula()) {
				reportDisplayFieldList.add(objDisplayField);
			}
		}
		return reportDisplayFieldList;
	}

	public List<String> customBuildSQLStep7AdditionalColumnFormulas(int intInnerSortFieldPosition, int intOuterSortFieldPosition, boolean blnBuildForLimitSubtotals)
	{
		return buildSQLStep7AdditionalColumnFormulas(intInnerSortFieldPosition, intOuterSortFieldPosition, blnBuildForLimitSubtotals);
	}

	public abstract List<String> buildSQLStep7AdditionalColumnFormulas(int intInnerSortFieldPosition, int intOuterSortFieldPosition, boolean blnBuildForLimitSubtotals);

	/**
	 * The first query matching both the level and the group-by position, or null.
	 */
	public RGReportQuery getReportQuery(int intDisplayTableLevel, int intGroupByPosition)
	{
		for (RGReportQuery objReportQuery : this.querys) {
			if ((objReportQuery.getDisplayFieldTableLevel() == intDisplayTableLevel) && (objReportQuery.getGroupByPosition() == intGroupByPosition))
			{
				return objReportQuery;
			}
		}
		return null;
	}

	public String getViewNameForMidLevelQuery(int intDisplayFieldTableLevel)
	{
		return getViewName(this.uniqueInstanceId, intDisplayFieldTableLevel, null);
	}

	/**
	 * Throws when no table qualifies, since get(0) on an empty list does.
	 */
	public RGReportTable getFirstReportTableWithoutAncestorInSet(Set<RGReportTable> objTables)
	{
		return new ArrayList<>(getReportTablesWithoutAncestorInSet(objTables)).get(0);
	}

	/**
	 * Keeps each table that no table in the set is an ancestor of, in set order. Example: if A is
	 * an ancestor of B and C is unrelated to both, the result is A then C.
	 */
	public Set<RGReportTable> getReportTablesWithoutAncestorInSet(Set<RGReportTable> objTables)
	{
		Set objResult = new LinkedHashSet();
		for (RGReportTable objDescendentTable : objTables) {
			objResult.add(objDescendentTable);
			for (RGReportTable objAncestorTable : objTables) {
				if (objAncestorTable.isAncestorOf(objDescendentTable)) {
					objResult.remove(objDescendentTable);
					break;
				}
			}
		}
		return objResult;
	}

	/**
	 * Same positions as getSortFieldsWithoutInnermost but running from innermost minus 1 down to
	 * 0; with four sort fields that is 2, 1, 0.
	 */
	public List<RGSortField> getSortFieldsInReverseOrderWithoutInnermost()
	{
		List ret = new ArrayList();
		for (int intGroupByPosition = innermostSortFieldPosition() - 1; intGroupByPosition >= outermostSortFieldPosition(); intGroupByPosition--) {
			ret.add(getSortField(intGroupByPosition));
		}
		return ret;
	}

	public List<RGReportDisplayField> getDisplayFieldsOfAggregateType()
	{
		List ret = new ArrayList();
		for (RGReportDisplayField objDisplayField : this.displayFields) {
			if (objDisplayField.isAggregateValue()) {
				ret.add(objDisplayField);
			}
			else if (objDisplayField.isAggregateFormula()) {
				ret.add(objDisplayField);
			}
		}
		return ret;
	}

	public List<RGReportDisplayField> getDisplayFieldsOfConstantValueType()
	{
		List ret = new ArrayList();
		for (RGReportDisplayField objDisplayField : this.displayFields) {
			if (objDisplayField.isConstantValue()) {
				ret.add(objDisplayField);
			}
		}
		return ret;
	}

	/**
	 * Builds the condition for item-selection entry index. It starts with a null condition when
	 * only is-null criteria exist, with code-and-description matches when names are stored with
	 * codes, and otherwise with range matches ORed with single-value matches. An is null test may
	 * then be ORed in, a NOT option negates the whole result, and extra conditions for the field
	 * are ANDed on. The outcome goes into the OR or AND bucket according to the option type.
	 */
	public void applySelectionSettingsAllTool(FlexSelectParamDTO objSelSetting, int index, Map<Integer, RGCondition> conditionMap)
	{
		RGCondition objAndCondition = getConditionMapValue(Integer.valueOf(0), conditionMap);
		RGCondition objOrCondition = getConditionMapValue(Integer.valueOf(1), conditionMap);
		RGCondition objFieldSpecificCondition = null;

		FGFieldName TFGFieldName = parseFGFieldName(objSelSetting.getItemSelections().getDbFields().get(index));
		RGReportField objReportField = new RGReportField(this, TFGFieldName.getSortTable(), TFGFieldName.getSortField(), objSelSetting.getFieldType(), 0, objSelSetting.getIsRequiredForExists());

		RGCondition objCondition;
		RGCondition objTempCondition;
		// With only is-null criteria the value part stays a null condition, which leaves the
		// includeNulls branch to supply the test.
		if (objSelSetting.getItemSelections().isOnlyIncludesIsNullCriteria()) {
			objCondition = new RGNullCondition();
		}
		else if (objSelSetting.getItemSelections().getNamesStoredWithCodes().get(index).booleanValue())
		{
			List strs = new ArrayList();
			strs.add(objSelSetting.getItemSelections().getSelectedItems().get(index));
			objCondition = applySelectionSettingsAllToolBuildConditionFromValues(objSelSetting, index, objReportField, objSelSetting.getItemSelections().getSelectedItems());
		}
		else
		{
			List strRangeStarts = new ArrayList();
			// Only this entry's range strings are passed, so the range builder takes its
			// single-element path.
			strRangeStarts.add(objSelSetting.getItemSelections().getRangeStarts().get(index));
			List strRangeEnds = new ArrayList();
			strRangeEnds.add(objSelSetting.getItemSelections().getRangeEnds().get(index));
			objCondition = applySelectionSettingsAllToolBuildConditionFromRanges(objSelSetting, index, objReportField, strRangeStarts, strRangeEnds);

			// The value builder reads the entry at the index from the whole list.
			objTempCondition = applySelectionSettingsAllToolBuildConditionFromValues(objSelSetting, index, objReportField, objSelSetting.getItemSelections().getSingleValues());
			objCondition = objCondition.orCondition(objTempCondition);
		}

		// The is null test is joined after the value conditions, so it also falls under the
		// negation below.
		if (objSelSetting.getItemSelections().getIncludeNulls().get(index).booleanValue()) {
			objTempCondition = new RGSimpleCondition(objSelSetting.getFieldType(), objReportField, "is null", " NULL ", null, Boolean.valueOf(false), Boolean.valueOf(true));

			objTempCondition.getField().setRequiredForExists(objSelSetting.getIsRequiredForExists());
			objTempCondition = customModifySelectionSettingCondition(objTempCondition);
			objCondition = objCondition.orCondition(objTempCondition);
		}

		// Negation happens before the extra conditions are ANDed, so those extra conditions are
		// never negated.
		if (userConditionIsNotCondition(objSelSetting.getItemSelections().getOptionTypes().get(index))) {
			objCondition = objCondition.negated();
		}

		objTempCondition = getAdditionalConditionForDatabaseField(objReportField);
		if (!objTempCondition.isNullCondition()) {
			objCondition = objCondition.andCondition(objTempCondition);
		}

		// The default answer is false, so objFieldSpecificCondition stays null and the
		// field-specific dictionary is untouched unless a subclass overrides the hook.
		Boolean blnShouldBuildSpecificCondition = customShouldBuildSpecificConditionForDatabaseField(objReportField);

		if (blnShouldBuildSpecificCondition.booleanValue()) {
			objFieldSpecificCondition = getFieldSpecificConditionForDatabaseField(objReportField);
		}

		// An OR option type joins the OR bucket; every other option type joins the AND bucket.
		if (userConditionIsOrCondition(objSelSetting.getItemSelections().getOptionTypes().get(index))) {
			objOrCondition = objOrCondition.orCondition(objCondition);

			if (blnShouldBuildSpecificCondition.booleanValue()) {
				objFieldSpecificCondition = objFieldSpecificCondition.orCondition(objCondition);
				replaceFieldSpecificConditionForDatabaseField(objFieldSpecificCondition, objReportField);
	         }
	      }
	      else {
			objAndCondition = objAndCondition.andCondition(objCondition);

			if (blnShouldBuildSpecificCondition.booleanValue()) {
				objFieldSpecificCondition = objFieldSpecificCondition.andCondition(objCondition);
				replaceFieldSpecificConditionForDatabaseField(objFieldSpecificCondition, objReportField);
	         }
	      }

		// The buckets are written back because the combined conditions returned by andCondition
		// and orCondition are what the next entry must extend.
		conditionMap.put(Integer.valueOf(0), objAndCondition);
		conditionMap.put(Integer.valueOf(1), objOrCondition);
	}

	/**
	 * Scans the entries for a matching int key and returns null when there is none;
	 * applySelectionSettings seeds keys 0 and 1, so the bucket lookups find a value.
	 */
	private RGCondition getConditionMapValue(Integer key, Map<Integer, RGCondition> conditionMap) {
	      Iterator it = conditionMap.entrySet().iterator();
	      while (it.hasNext()) {
	         Map.Entry cond = (Map.Entry) it.next();
	         if (((Integer) cond.getKey()).intValue() == key) {
	            return (RGCondition) cond.getValue();
	            }
	         }
		return null;
	}

	public void applySelectionSettingsMatchTool(FlexSelectParamDTO objSelSetting, int intIndex, Map<Integer, RGCondition> conditionMap)
	{
		RGCondition objAndCondition =  getConditionMapValue(0 , conditionMap);
		RGCondition objOrCondition = getConditionMapValue(1 , conditionMap);
		RGCondition objFieldSpecificCondition = null;

		// Every per-index list of the match selections must have an entry at intIndex.
		Boolean blnIgnoreCapitalization = Boolean.valueOf(objSelSetting.getMatchSelections().getIgnoreCapits().get(intIndex).booleanValue());

		FGFieldName tFGFieldName = parseFGFieldName(objSelSetting.getMatchSelections().getDbFields().get(intIndex));
		// Unlike the item and value tools, this field gets null for the required-for-exists flag.
		RGReportField objReportField = new RGReportField(this, tFGFieldName.getSortTable(), tFGFieldName.getSortField(), objSelSetting.getFieldType(), 0, null);

		// The operator comes from the chosen match option and the operand from the entered
		// characters; capitalization is ignored only when that entry's flag says so.
		RGCondition objCondition = new RGSimpleCondition(objSelSetting.getFieldType(), objReportField, objSelSetting.getMatchSelections().getCboThats().get(intIndex).getMatch(), objSelSetting.getMatchSelections().getTxtTheChars().get(intIndex), "", blnIgnoreCapitalization, Boolean.valueOf(true));

		objCondition = customModifySelectionSettingCondition(objCondition);

		if (userConditionIsNotCondition(objSelSetting.getMatchSelections().getOptionTypes().get(intIndex))) {
			objCondition = objCondition.negated();
		}

		RGCondition objTempCondition = getAdditionalConditionForDatabaseField(objReportField);
		if (!(objTempCondition.isNullCondition())) {
			objCondition = objCondition.andCondition(objTempCondition);
		}

		Boolean blnShouldBuildSpecificCondition = customShouldBuildSpecificConditionForDatabaseField(objReportField);

		if (blnShouldBuildSpecificCondition.booleanValue()) {
			objFieldSpecificCondition = getFieldSpecificConditionForDatabaseField(objReportField);
		}

		if (userConditionIsOrCondition(objSelSetting.getMatchSelections().getOptionTypes().get(intIndex))) {
			objOrCondition = objOrCondition.orCondition(objCondition);

			if (blnShouldBuildSpecificCondition.booleanValue()) {
				objFieldSpecificCondition = objFieldSpecificCondition.orCondition(objCondition);
				replaceFieldSpecificConditionForDatabaseField(objFieldSpecificCondition, objReportField);
	         }
	      }
	      else {
			objAndCondition = objAndCondition.andCondition(objCondition);

			if (blnShouldBuildSpecificCondition.booleanValue()) {
				objFieldSpecificCondition = objFieldSpecificCondition.andCondition(objCondition);
				replaceFieldSpecificConditionForDatabaseField(objFieldSpecificCondition, objReportField);
	         }
	      }

		conditionMap.put(Integer.valueOf(0), objAndCondition);
		conditionMap.put(Integer.valueOf(1), objOrCondition);
	}

	/**
	 * Overwrites the field's running condition under its getTableAliasDotFieldName key.
	 */
	public void replaceFieldSpecificConditionForDatabaseField(RGCondition objCondition, RGReportField objReportField)
	{
		String strFieldName = objReportField.getTableAliasDotFieldName();

		getFieldSpecificConditionDictionary().put(strFieldName, objCondition);
	}

	public RGCondition getFieldSpecificConditionForDatabaseField(RGReportField objReportField)
	{
		RGCondition ret = null;
		String strFieldName = null;
		strFieldName = objReportField.getTableAliasDotFieldName();

		ret = getFieldSpecificConditionForFieldName(strFieldName);

		return ret;
	}

	/**
	 * When the field has no entry yet, a null condition is stored and returned, so the caller's OR
	 * or AND starts from it and the later replace call overwrites the same key.
	 */
	public RGCondition getFieldSpecificConditionForFieldName(String strFieldName)
	{
		RGCondition objCondition = new RGNullCondition();

		if (!(getFieldSpecificConditionDictionary().containsKey(strFieldName)))
			getFieldSpecificConditionDictionary().put(strFieldName, objCondition);
		else {
			objCondition = (RGCondition)getFieldSpecificConditionDictionary().get(strFieldName);
		}

		return objCondition;
	}

	public Boolean customShouldBuildSpecificConditionForDatabaseField(RGReportField objReportField)
	{
		return shouldBuildSpecificConditionForDatabaseField(objReportField);
	}

	public Boolean shouldBuildSpecificConditionForDatabaseField(RGReportField objReportField)
	{
		return Boolean.valueOf(false);
	}

	/**
	 * ANDs together every extra condition stored under the field's getTableAliasDotFieldName key,
	 * starting from a null condition; with no such key, the null condition returned tells callers
	 * to skip the AND.
	 */
	public RGCondition getAdditionalConditionForDatabaseField(RGReportField objReportField)
	{
		RGCondition objCondition = null;
		String strFieldName = null;
		List objTempConditions = null;

		objCondition = new RGNullCondition();
		strFieldName = objReportField.getTableAliasDotFieldName();
		if (getExtraConditionsDictionary().containsKey(strFieldName)) {
			objTempConditions = (List)getExtraConditionsDictionary().get(strFieldName);
			for (Object objTempCondition : objTempConditions) {
				objCondition = objCondition.andCondition((RGCondition)objTempCondition);
			}

		}

		return objCondition;
	}

	/**
	 * Builds a comparison from the value-selection entry, using its chosen operator with criteria
	 * 2 and 3 as the two operands and case not ignored. NOT negation, extra conditions and bucket
	 * placement then follow the same order as in the item and match tools.
	 */
	public void applySelectionSettingsExceptionTool(FlexSelectParamDTO objSelSetting, int intIndex, Map<Integer, RGCondition> conditionMap)
	{
		RGCondition objAndCondition = getConditionMapValue(Integer.valueOf(0), conditionMap);
		RGCondition objOrCondition = getConditionMapValue(Integer.valueOf(1), conditionMap);

		FGFieldName tFGFieldName = null;
		RGCondition objCondition = null;
		RGReportField objReportField = null;
		RGCondition objFieldSpecificCondition = null;
		RGCondition objTempCondition = null;

		tFGFieldName = parseFGFieldName(objSelSetting.getValueSelections().getDbFields().get(intIndex));
		objReportField = new RGReportField(this, tFGFieldName.getSortTable(), tFGFieldName.getSortField(), objSelSetting.getFieldType(), 0, objSelSetting.getIsRequiredForExists());

		objCondition = new RGSimpleCondition(objSelSetting.getFieldType(), objReportField, objSelSetting.getValueSelections().getCboIs().get(intIndex).getValueMatch(), objSelSetting.getValueSelections().getCriteria2s().get(intIndex), objSelSetting.getValueSelections().getCriteria3s().get(intIndex), Boolean.valueOf(false), Boolean.valueOf(true));

		if (userConditionIsNotCondition(objSelSetting.getValueSelections().getOptionTypes().get(intIndex))) {
			objCondition = objCondition.negated();
		}

		objTempCondition = getAdditionalConditionForDatabaseField(objReportField);
		if (!(objTempCondition.isNullCondition())) {
			objCondition = objCondition.andCondition(objTempCondition);
		}

		Boolean blnShouldBuildSpecificCondition = customShouldBuildSpecificConditionForDatabaseField(objReportField);

		if (blnShouldBuildSpecificCondition.booleanValue()) {
			objFieldSpecificCondition = getFieldSpecificConditionForDatabaseField(objReportField);
		}

		if (userConditionIsOrCondition(objSelSetting.getValueSelections().getOptionTypes().get(intIndex))) {
			objOrCondition = objOrCondition.orCondition(objCondition);

			if (blnShouldBuildSpecificCondition.booleanValue()) {
				objFieldSpecificCondition = objFieldSpecificCondition.orCondition(objCondition);
				replaceFieldSpecificConditionForDatabaseField(objFieldSpecificCondition, objReportField);
                    }
                }
                else
                {
			objAndCondition = objAndCondition.andCondition(objCondition);

			if (blnShouldBuildSpecificCondition.booleanValue()) {
				objFieldSpecificCondition = objFieldSpecificCondition.andCondition(objCondition);
				replaceFieldSpecificConditionForDatabaseField(objFieldSpecificCondition, objReportField);
                    }
                }

		conditionMap.put(Integer.valueOf(0), objAndCondition);
		conditionMap.put(Integer.valueOf(1), objOrCondition);
	}

	public void customProcessSelectionSetting(FlexSelectParamDTO objSelSetting)
	{
		processSelectionSetting(objSelSetting);
	}

	public void processSelectionSetting(FlexSelectParamDTO objSelSetting)
	{
	}

	/**
	 * Reads entry intIndex of the given list, and a null or empty entry yields a null condition at
	 * once. A leading pipe is dropped before parseString splits the rest.
	 */
	public RGCondition applySelectionSettingsAllToolBuildConditionFromValues(FlexSelectParamDTO objSelSetting, int intIndex, RGReportField objReportField, List strPipeDelimitedValues)
	{
		RGCondition objCondition = new RGNullCondition();
		RGCondition objTempCondition = null;
		FGFieldName tFGFieldName = null;
		RGReportField objReportFieldForName = null;
		List<String> strSingleValues = strPipeDelimitedValues;
		String strSingleValue = (String)strPipeDelimitedValues.get(intIndex);
		if ((strSingleValue == null) || (strSingleValue.length() <= 0)) {
			return objCondition;
		}
		Boolean blnNamesStoredWithCodes = objSelSetting.getItemSelections().getNamesStoredWithCodes().get(intIndex);
		if (blnNamesStoredWithCodes.booleanValue())
		{
			// The description table and field of the parsed name give the field the names are
			// matched on; that field is never required for exists.
			tFGFieldName = parseFGFieldName(objSelSetting.getItemSelections().getDbFields().get(intIndex));

			objReportFieldForName = new RGReportField(this, tFGFieldName.getDescTable(), tFGFieldName.getDescField(), "C", 0, null);

			objReportFieldForName.setRequiredForExists(false);
		}

		if (strSingleValue.startsWith("|"))
			strSingleValue = strSingleValue.substring(1);
		strSingleValues = parseString(strSingleValue, null);
		RGCondition objTempCondition2;
		int intIndex2;
		if (blnNamesStoredWithCodes.booleanValue())
		{
			// values alternate between a code and its description
			for (intIndex2 = 0; intIndex2 < strSingleValues.size(); intIndex2 += 2) {
				objTempCondition = new RGSimpleCondition(objSelSetting.getFieldType(), objReportField, "equal to", strSingleValues.get(intIndex2), "", Boolean.valueOf(false), Boolean.valueOf(true));

				objTempCondition = customModifySelectionSettingCondition(objTempCondition);

				// Each code position needs a following description entry, so an odd count makes
				// get throw. A description of (No Description) is matched with is null instead of
				// equality.
				if (strSingleValues.get(intIndex2 + 1).equals("(No Description)")) {
					objTempCondition2 = new RGSimpleCondition(objSelSetting.getFieldType(), objReportFieldForName, "is null", " NULL ", "", Boolean.valueOf(false), Boolean.valueOf(true));
				}
				else
				{
					objTempCondition2 = new RGSimpleCondition(objSelSetting.getFieldType(), objReportFieldForName, "equal to", strSingleValues.get(intIndex2 + 1), "", Boolean.valueOf(false), Boolean.valueOf(true));
				}

				objTempCondition2 = customModifySelectionSettingCondition(objTempCondition2);
				objTempCondition = objTempCondition.andCondition(objTempCondition2);
				objCondition = objCondition.orCondition(objTempCondition);
			}

		}
		else
		{
			for (intIndex2 = 0; intIndex2 < strSingleValues.size(); intIndex2++) {
				String tempStr = strSingleValues.get(intIndex2);
				// Example: O'Neil becomes O''Neil before cdb is applied; doubling a single quote
				// is how SQL writes one inside a string literal.
				strSingleValues.set(intIndex2,StringUtils.replace(tempStr, "'", "''"));
				strSingleValues.set(intIndex2,  cdb(strSingleValues.get(intIndex2)));
			}
			// "one of" takes the escaped values joined by commas.
			strSingleValue = buildCommaString(strSingleValues);

			objTempCondition = new RGSimpleCondition(objSelSetting.getFieldType(), objReportField, "one of", strSingleValue, "", Boolean.valueOf(false), Boolean.valueOf(true));

			objTempCondition = customModifySelectionSettingCondition(objTempCondition);
			objCondition = objCondition.orCondition(objTempCondition);
		}

		return objCondition;
	}

	/**
	 * A one-element start list is read at position 0 whatever intIndex is; otherwise entry
	 * intIndex is read. An empty start or end yields a null condition. After a leading pipe is
	 * dropped, each side is parsed, start i pairs with end i in a between including test, and all
	 * pairs are ORed; the end list must be at least as long as the start list. Example: starts 1
	 * and 10 with ends 5 and 20 give 1 to 5 OR 10 to 20.
	 */
	public RGCondition applySelectionSettingsAllToolBuildConditionFromRanges(FlexSelectParamDTO objSelSetting, int intIndex, RGReportField objReportField, List strPipeDelimitedRangeStarts, List strPipeDelimitedRangeEnds)
	{
		RGCondition objCondition = new RGNullCondition();
		RGCondition objTempCondition = null;
		List strRangeStarts = new ArrayList();
		List strRangeEnds = new ArrayList();
		strRangeStarts = strPipeDelimitedRangeStarts;
		strRangeEnds = strPipeDelimitedRangeEnds;
		String strRangeStart = null;
		String strRangeEnd = null;

		if (strRangeStarts.size() == 1)
		{
			strRangeStart = (String)strRangeStarts.get(0);
			strRangeEnd = (String)strRangeEnds.get(0);
		}
		else
		{
			strRangeStart = (String)strRangeStarts.get(intIndex);
			strRangeEnd = (String)strRangeEnds.get(intIndex);
		}
		// Length is read before any null test, so a null start or end throws.
		if ((strRangeStart.length() <= 0) || (strRangeEnd.length() <= 0))
		{
			return objCondition;
		}if (strRangeStart.startsWith("|"))
		{
			strRangeStart = strRangeStart.substring(1);
		}if (strRangeEnd.startsWith("|"))
		{
			strRangeEnd = strRangeEnd.substring(1);
		}
		strRangeStarts = parseString(strRangeStart, null);
		strRangeEnds = parseString(strRangeEnd, null);
		for (int intIndex2 = 0; intIndex2 < strRangeStarts.size(); intIndex2++)
		{
			objTempCondition = new RGSimpleCondition(objSelSetting.getFieldType(), objReportField, "between including", strRangeStarts.get(intIndex2), strRangeEnds.get(intIndex2), Boolean.valueOf(false), Boolean.valueOf(true));

			objTempCondition = customModifySelectionSettingCondition(objTempCondition);
			objCondition = objCondition.orCondition(objTempCondition);
		}
		return objCondition;
	}

	public RGCondition customModifySelectionSettingCondition(RGCondition objCondition)
	{
		return modifySelectionSettingCondition(objCondition);
	}

	/**
	 * Returns the condition to use in place of the given one.
	 */
	public abstract RGCondition modifySelectionSettingCondition(RGCondition objCondition);

	/**
	 * Same operator rule as buildConditionsFromMasterSetting, applied to a general setting's
	 * parsed table and field and its current value.
	 */
	public RGSimpleCondition buildConditionFromGeneralSetting(FlexGeneralParamDTO objGeneralSetting)
	{
		RGSimpleCondition objSimpleCondition = null;
		String strOperator = null;

		RGReportField objReportField = new RGReportField(this, getTableAliasFromMasterOrGeneralSetting(objGeneralSetting), getFieldNameFromMasterOrGeneralSetting(objGeneralSetting), objGeneralSetting.getFieldType(), 0, null);

		String temStr = objGeneralSetting.getFieldType();
		if (temStr.equals("C")) {
			strOperator = "matches exactly";
		} else if ((temStr.equals("N")) || (temStr.equals("D"))) {
			strOperator = "equal to";
		}
		objSimpleCondition = new RGSimpleCondition(objGeneralSetting.getFieldType(), objReportField, strOperator, objGeneralSetting.getCurrentValue(), "", Boolean.valueOf(false), Boolean.valueOf(true));

		return objSimpleCondition;
	}

	public void replaceTableInSortCriteria(String strTableAlias, String strReplacementAlias)
	{
		for (RGSortField objSortField : getSortFields())
			objSortField.replaceTable(strTableAlias, strReplacementAlias, this);
	}

	public void replaceTableInSelectionCriteria(String strTableAlias, String strReplacementAlias)
	{
		replaceTableInCondition(getSelectionCondition(), strTableAlias, strReplacementAlias);
	}

	/**
	 * Walks the condition tree in place. A simple condition on the old alias gets a new field on
	 * the replacement alias with the same name, type, length and required-for-exists flag, and a
	 * complex condition recurses into its first child and, when present, its second.
	 */
	public void replaceTableInCondition(RGCondition objCondition, String strTableAlias, String strReplacementAlias)
	{
		if (objCondition.isNullCondition());
		if ((objCondition.isSimpleCondition()) && (objCondition.getField().getReportTable().getAlias().equals(strTableAlias))) {
			RGReportField objReportField = new RGReportField(this, strReplacementAlias, objCondition.getField().getDatabaseField().getName(), objCondition.getField().getDatabaseField().getFieldType(), objCondition.getField().getDatabaseField().getFieldLength(), objCondition.getField().isRequiredForExists());

			objCondition.setField(objReportField);
		}
		if (objCondition.isComplexCondition()) {
			replaceTableInCondition(objCondition.getCondition1(), strTableAlias, strReplacementAlias);
			if (objCondition.getCondition2() != null)
				replaceTableInCondition(objCondition.getCondition2(), strTableAlias, strReplacementAlias);
		}
	}

	/**
	 * Joins the union of both sets, then drops any join whose two tables are both anchors, which
	 * keeps joins among the connect tables and joins linking them to an anchor.
	 */
	public List<RGJoinCondition> getConditionsToJoinTablesTogetherAndToOneOfOtherTables(Set<RGReportTable> objConnectTables, Set<RGReportTable> objAnchorTables)
	{
		List<RGJoinCondition> ret = new ArrayList<>();

		Set objTables = new LinkedHashSet();
		objTables.addAll(objConnectTables);
		objTables.addAll(objAnchorTables);

		List<RGCondition> objJoinConditions = getConditionsToJoinTablesTogether(objTables);
		for (RGCondition objJoinCondition : objJoinConditions) {
			if ((objAnchorTables.contains(((RGJoinCondition)objJoinCondition).getPrimaryKeyField().getReportTable())) && (objAnchorTables.contains(((RGJoinCondition)objJoinCondition).getForeignKeyField().getReportTable())))
			{
				continue;
			}
			ret.add((RGJoinCondition)objJoinCondition);
		}

		return ret;
	}

	/**
	 * Unlike the label lookup, this keeps scanning and returns the last field with the alias, or
	 * null; a null alias on any field throws.
	 */
	public RGReportDisplayField getDisplayFieldHavingAlias(String strAlias)
	{
		RGReportDisplayField ret = null;
		for (RGReportDisplayField objDisplayField : this.displayFields) {
			if (objDisplayField.getAlias().equals(strAlias)) {
				ret = objDisplayField;
			}
		}
		return ret;
	}

	/**
	 * Delegates to the subclass's cardinalityOfJoinCondition; overriding this method changes the
	 * answer without touching the abstract one.
	 */
	public String customCardinalityOfJoinCondition(RGJoinCondition objJoinCondition)
	{
		return cardinalityOfJoinCondition(objJoinCondition);
	}

	public abstract String cardinalityOfJoinCondition(RGJoinCondition objJoinCondition);

	/**
	 * Only OK returns true; error, user cancel and missing comparison parameter return false, and
	 * any other value throws.
	 */
	public boolean generationStatusIsOK()
	{
		if (this.generationStatus == cRGGenerationStatusOK) {
			return true;
		}
		if ((this.generationStatus == cRGGenerationStatusError) || (this.generationStatus == cRGGenerationStatusUserCancel) || (this.generationStatus == cRGGenerationStatusMissingComparisonParameter))
		{
			return false;
		}
		throw new IllegalArgumentException("Invalid Report Generation Status Value");
	}
}
