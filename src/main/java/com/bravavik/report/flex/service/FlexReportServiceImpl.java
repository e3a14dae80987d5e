/*
 * Runs and saves flex report instances by reading tab parameters through FlexReportParamDAO and
 * passing them to FlexReportGenerator. A run loads or accepts the four tab lists and appends the
 * "Financial Record Type" global setting. It then lays saved Sort and Select items over the
 * template's full available lists and orders General rows (one template only) and Global Settings
 * rows by the DAO's id order. Finally it picks a report type from the selections and hands
 * everything to generateReportData. Saving either replaces any same-titled instance with a new one
 * or updates an existing instance in place. Both collaborators come in through setters and must be
 * set before any run or save.
 */
package com.bravavik.report.flex.service;

import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.bravavik.report.flex.dao.FlexReportParamDAO;
import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;
import com.bravavik.report.viewgenerator.domain.ViewGeneratorParameterExeception;
import com.bravavik.report.viewgenerator.service.FlexReportGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlexReportServiceImpl implements FlexReportService {

	/**
	 * Every method reaches this through getFlexReportParameterDAO, and nothing here checks it for
	 * null.
	 */
	private FlexReportParamDAO flexReportParameterDAO;
	private FlexReportGenerator flexReportGenerator;
	
	/**
	 * determineReportType lets a higher priority replace a lower one, matching DTO report type
	 * strings against the constant names. Priority 1 is also its fallback when nothing matches.
	 */
	private static enum ReportType {
		ENCOUNTER(1), EFR(2), CHARGEITEM(3);
		private int priority;

		private ReportType(int priority) {
			this.priority = priority;
		}
	}

	public  FlexReportGenerator getFlexReportGenerator() {
		return flexReportGenerator;
	}
	
	public  void setFlexReportGenerator(FlexReportGenerator flexReportGenerator) {
		this.flexReportGenerator = flexReportGenerator;
	}
	
	public FlexReportParamDAO getFlexReportParameterDAO() {
		return flexReportParameterDAO;
	}
	public void setFlexReportParameterDAO(FlexReportParamDAO flexReportParameterDAO) {
		this.flexReportParameterDAO = flexReportParameterDAO;
	}
	
	/**
	 * 
	 *  Run Flex Report using template Id and instance Id
	 *  
	 */
	
	@Override
	public int runFlexReport(Long reportTemplateId,Long reportInstanceId) throws ViewGeneratorParameterExeception {
		
		// The Select and Sort lists loaded here hold only the saved items; the supplied-lists
		// overload fills in the rest from the template's available lists.
		List<FlexGeneralParamDTO> generalParamDTOs=getFlexReportParameterDAO().getGeneralTabParameters(reportTemplateId,reportInstanceId);
		List<FlexGlobalSettingsParamDTO> globalSettingParamDTOs=getFlexReportParameterDAO().getGlobalSettingsTabParameters(reportTemplateId,reportInstanceId);
		List<FlexSelectParamDTO> selectParamDTOs=getFlexReportParameterDAO().getSelectTabSelectedList(reportTemplateId, reportInstanceId);
		List<FlexSortParamDTO> sortParamDTOs=getFlexReportParameterDAO().getSortTabSelectedList(reportTemplateId, reportInstanceId);
		return runFlexReport(reportTemplateId,reportInstanceId, globalSettingParamDTOs, 	selectParamDTOs, 	generalParamDTOs, 	sortParamDTOs);
	}
	/**
	 *  Requires just the report instance ID
	 * @throws ViewGeneratorParameterExeception 
	 */
	@Override
	public int runFlexReport(Long reportInstanceId) throws ViewGeneratorParameterExeception {
		// Finds the instance's template, and every later DAO read then uses that template id.
		Long templateId = getFlexReportParameterDAO().getFlexReportTemplateId(reportInstanceId);
		return runFlexReport( templateId,reportInstanceId);
	}
	/**
	 *  Run Flex Report using supplied Lists
	 *  
	 */
	@Override
	public int runFlexReport(Long reportTemplateId, Long reportInstanceId,List<FlexGlobalSettingsParamDTO> globalSettingParamDTOs,List<FlexSelectParamDTO> selectParamDTOs,List<FlexGeneralParamDTO> generalParamDTOs,List<FlexSortParamDTO> sortParamDTOs)
	throws ViewGeneratorParameterExeception
	{
		
		// Appends to the caller's list, so that list must be modifiable and grows by one element
		// on each call. reOrderGlobalSettingsParameters later places the item by its master
		// setting object id.
		FlexGlobalSettingsParamDTO fgsp = getFlexReportParameterDAO().getGlobalSettingsTabParameters(reportTemplateId,reportInstanceId, "Financial Record Type");
		globalSettingParamDTOs.add(fgsp);
			
		// Merging must come before determineReportType, which reads the selected and default flags
		// across the full lists rather than only the saved items.
		List<FlexSortParamDTO> fullSortParamDTOList = mergeRemainderSortParameters(reportTemplateId, sortParamDTOs);
		List<FlexSelectParamDTO> fullSelectParamDTOList=mergeRemainderSelectParameters(reportTemplateId, selectParamDTOs);
		List<FlexGeneralParamDTO> orderedGeneralParamDTOList = reOrderGeneralParameters(reportTemplateId, generalParamDTOs);
		List<FlexGlobalSettingsParamDTO> orderedGlobalSettingsParamDTOList = reOrderGlobalSettingsParameters(reportTemplateId, globalSettingParamDTOs);
		String reportType=determineReportType(fullSortParamDTOList,fullSelectParamDTOList);
		// An empty map and the fixed table name go to the generator, and its int result is
		// returned unchanged.
		HashMap hcmDictionary = new LinkedHashMap();
		String rptFlexTable = "rptFlexTable";
		return getFlexReportGenerator().generateReportData(reportTemplateId,orderedGlobalSettingsParamDTOList,fullSelectParamDTOList,orderedGeneralParamDTOList,fullSortParamDTOList,reportType,hcmDictionary,rptFlexTable);
	}
	
	/** Ensures each Select tab param has either a user selected/defined value, or its default
	 * @param reportTemplateId
	 * @param selectParamDTOs
	 * @return
	 */
	private List<FlexSelectParamDTO> mergeRemainderSelectParameters(
			Long reportTemplateId, List<FlexSelectParamDTO> selectParamDTOs) {
		// Starts from every Select param available to the template and swaps in each saved item at
		// the position of its equal, so the output keeps the available list's order. A saved item
		// with no equal makes indexOf return -1, and set then throws IndexOutOfBoundsException.
		List<FlexSelectParamDTO> fullSelectParamDTOList  = getFlexReportParameterDAO().getSelectTabAvailableList(reportTemplateId);
		for(FlexSelectParamDTO fspo:selectParamDTOs){
			int selectParamIndex=fullSelectParamDTOList.indexOf(fspo);
			fullSelectParamDTOList.set(selectParamIndex, fspo);
		}
		return fullSelectParamDTOList;
	}
	
	private List<FlexGeneralParamDTO> reOrderGeneralParameters(
			Long reportTemplateId, List<FlexGeneralParamDTO> generalParamDTOs) {
		// Only the Daily Resource Utilization report gets its columns reordered
		List<FlexGeneralParamDTO>  reOrderedList = new ArrayList<FlexGeneralParamDTO>();
		String templateName = getFlexReportParameterDAO().getReportTemplateName(reportTemplateId);
		// Any other template gets back the very list it passed in.
		if (!"Daily Resource Utilization".equals(templateName))
		{
			return generalParamDTOs;
		}
		
		// Keys items by general object id, so a repeated id keeps the last item. The DAO's ordered
		// ids then build the output: an id with no item adds null, and items whose id is absent
		// are dropped. For example, items 7 and 3 with ordered ids [3, 7, 9] give [item3, item7,
		// null].
		Map<Long, FlexGeneralParamDTO>  genMap = new LinkedHashMap<Long, FlexGeneralParamDTO>();
		for (FlexGeneralParamDTO fgo : generalParamDTOs)
		{
			genMap.put(fgo.getRptGeneralObjectId(), fgo);
		}
		List<Long> reorderedIdList = getFlexReportParameterDAO().getOrderedGeneralTabParameterObjectIds(reportTemplateId);
		for(Long oid:reorderedIdList){
			reOrderedList.add( genMap.get(oid) );
		}
		return reOrderedList;
	}
	
	private List<FlexGlobalSettingsParamDTO> reOrderGlobalSettingsParameters(
			Long reportTemplateId, List<FlexGlobalSettingsParamDTO> globalSettingParamDTOs) {
		// Runs for every template and follows the same keying rules, by master setting object id.
		// The appended Financial Record Type item therefore survives only if its id is in the
		// ordered list.
		List<FlexGlobalSettingsParamDTO>  reOrderedList = new ArrayList<FlexGlobalSettingsParamDTO>();
		Map<Long, FlexGlobalSettingsParamDTO>  globalMap = new LinkedHashMap<Long, FlexGlobalSettingsParamDTO>();
		for (FlexGlobalSettingsParamDTO fgo : globalSettingParamDTOs)
		{
			globalMap.put(fgo.getMasterSettingObjectId(), fgo);
		}
		List<Long> reorderedIdList = getFlexReportParameterDAO().getOrderedGlobalSettingsTabParameterObjectIds(reportTemplateId);
		for(Long oid:reorderedIdList){
			reOrderedList.add( globalMap.get(oid) );
		}
		return reOrderedList;
	}
	
	/** Merges the defaults from the sort parameter list with the user set ones.
	 * @param reportTemplateId
	 * @param sortParamDTOs
	 * @return
	 */
	private List<FlexSortParamDTO> mergeRemainderSortParameters(
			Long reportTemplateId, List<FlexSortParamDTO> sortParamDTOs) {
		// Same overlay as for Select params: unsaved sorts keep their template defaults, and a
		// saved sort with no equal entry throws from set(-1, ...).
		List<FlexSortParamDTO> fullSortParamDTOList = getFlexReportParameterDAO().getSortTabAvailableList(reportTemplateId);
		for(FlexSortParamDTO fspo:sortParamDTOs){
			int sortParamIndex=fullSortParamDTOList.indexOf(fspo);
			fullSortParamDTOList.set(sortParamIndex, fspo);
		}
		return fullSortParamDTOList;
	}
	
	/** Picks the highest-priority report type among the selected sorts (or the default sort) and the populated selects, falling back to priority 1. */
	private String determineReportType(List<FlexSortParamDTO> sortParamDTOs,List<FlexSelectParamDTO> selectParamDTOs){		
		boolean sortSelected=false;
		String selectReportType = "";
		String defaultReportType = "";
		// priority is shared by all three passes below, so a later pass can only raise the chosen
		// type, never lower it.
		int priority = 0;
		for (FlexSortParamDTO aFlexSort: sortParamDTOs){
			if(aFlexSort.getSelected()){
				sortSelected = true;
				for (ReportType aReportType : ReportType.values()){
					if(aReportType.toString().equals(aFlexSort.getReportType()) && aReportType.priority > priority){
						priority = aReportType.priority;
						selectReportType = aReportType.toString();
					}
				}
			}else if(!"".equals(aFlexSort.getDefaultSortKeyName())){
				// Each unselected sort with a default key overwrites this value, so the last such
				// sort in list order wins. A null key name also passes, since "".equals(null) is
				// false.
				defaultReportType=aFlexSort.getReportType();
			}
		}
		// The default sort's type counts only when no sort is selected.
		if(!sortSelected){
				for (ReportType aReportType : ReportType.values()){
					if(aReportType.toString().equals(defaultReportType) && aReportType.priority > priority){
						priority = aReportType.priority;
						selectReportType = aReportType.toString();
					}
				}
		}
		// Populated selects then compete with the sort result. For example, a selected EFR sort
		// (2) plus a populated CHARGEITEM select (3) gives CHARGEITEM. With an ENCOUNTER select
		// (1) instead, EFR stays.
		for (FlexSelectParamDTO aSelSetting : selectParamDTOs){
			if(aSelSetting.getPopulated())
			{
			for (ReportType aReportType : ReportType.values()){
				if(aReportType.toString().equals(aSelSetting.getReportType()) && aReportType.priority > priority){
					priority = aReportType.priority;
					selectReportType = aReportType.toString();
				}
			}
			}
		}
		// Reached when no report type string matched any constant; ENCOUNTER, the only priority-1
		// type, is chosen.
		if("".equals(selectReportType)){
			for (ReportType aReportType : ReportType.values()){
				if(aReportType.priority==1){
					selectReportType = aReportType.toString();
				}
			}
		}
		return selectReportType;
	}
	
	/**
	 * 
	 * Save Flex report as a new instance, replacing any instance with the same title
	 * 
	 */
	
	@Override
	public long saveFlexReportAs( Long reportTemplateId,
			String reportTitle,
			String reportSubTitle,
			List<FlexGeneralParamDTO> generalParamDTOs,
			List<FlexGlobalSettingsParamDTO> globalSettingParamDTOs,
			List<FlexSelectParamDTO> selectParamDTOs,
			List<FlexSortParamDTO> sortParamDTOs,
			boolean updateDefaultGlobalSettingsValues)
	{
		// Deleting first means saving under a taken title replaces that instance and returns a new
		// id.
		int rptInstanceCount = getFlexReportParameterDAO().getReportInstanceCountByName(reportTitle);
		if (rptInstanceCount > 0)
		{
			getFlexReportParameterDAO().deleteReportInstance(reportTitle);
		}
		
		// The new id keys each tab save below, so the instance row must exist first.
		long rptInstanceId=getFlexReportParameterDAO().saveReportInstance(reportTitle, reportSubTitle, reportTemplateId);
		
		getFlexReportParameterDAO().saveGeneralTabParameters(rptInstanceId,generalParamDTOs);
		
		// Fetched with the new instance id and appended to the caller's list before saving, so the
		// list must be modifiable and the caller sees the extra element afterwards.
		FlexGlobalSettingsParamDTO fgsp = getFlexReportParameterDAO().getGlobalSettingsTabParameters(reportTemplateId,rptInstanceId, "Financial Record Type");
		globalSettingParamDTOs.add(fgsp);
		
		getFlexReportParameterDAO().saveGlobalSettingsTabParameters(rptInstanceId, globalSettingParamDTOs, updateDefaultGlobalSettingsValues);
		getFlexReportParameterDAO().saveSelectTabParameters(rptInstanceId, selectParamDTOs);
		getFlexReportParameterDAO().saveSortTabParameters(rptInstanceId, sortParamDTOs);
		
		return rptInstanceId;
	}
	/**
	 * 
	 * Saves Flex Report
	 * 
	 */
	@Override
	public long saveFlexReport(Long reportTemplateId, Long reportInstanceId,
							   String reportTitle, String reportSubTitle,
							   List<FlexGeneralParamDTO> generalParamDTOs,
							   List<FlexGlobalSettingsParamDTO> globalSettingParamDTOs,
							   List<FlexSelectParamDTO> selectParamDTOs,
							   List<FlexSortParamDTO> sortParamDTOs, 
							   boolean updateDefaultGlobalSettingsValues)
	{
		// A null id sends the call down the save-as path, which also removes any instance holding
		// the same title.
		if (reportInstanceId == null)
		{
			return saveFlexReportAs(reportTemplateId,
										  reportTitle,
										  reportSubTitle,
										  generalParamDTOs,
										  globalSettingParamDTOs,
										  selectParamDTOs,
										  sortParamDTOs,
										  updateDefaultGlobalSettingsValues);
		}
		
		// The instance keeps its id. General and Global Settings use update calls, while Select
		// and Sort use the save calls, which replace the instance's rows. Unlike saveFlexReportAs,
		// no Financial Record Type item is appended here.
		getFlexReportParameterDAO().updateGeneralTabParameters(reportInstanceId, generalParamDTOs);
		getFlexReportParameterDAO().updateReportInstanceTitles(reportInstanceId, reportTitle, reportSubTitle);
		getFlexReportParameterDAO().updateGlobalSettingsTabParameters(reportInstanceId, globalSettingParamDTOs, updateDefaultGlobalSettingsValues);
		getFlexReportParameterDAO().saveSelectTabParameters(reportInstanceId, selectParamDTOs);
		getFlexReportParameterDAO().saveSortTabParameters(reportInstanceId, sortParamDTOs);

		return reportInstanceId;
	}
	
	/**
	 * Not implemented; always returns null.
	 * @param reportTemplateId
	 * @param reportInstanceId
	 * @param reportInstanceName
	 * @param globalSettingsList
	 * @param selectTabSettingsList
	 * @param generalSettingsList
	 * @param sortParamList
	 * @return
	 */
	@Override
	public ReportClientDocument runFlexReportSynchronous(Long reportTemplateId,
			Long reportInstanceId, String reportInstanceName,
			List<FlexGlobalSettingsParamDTO> globalSettingsList,
			List<FlexSelectParamDTO> selectTabSettingsList,
			List<FlexGeneralParamDTO> generalSettingsList,
			List<FlexSortParamDTO> sortParamList) 
	{
		return null;
	}
}
