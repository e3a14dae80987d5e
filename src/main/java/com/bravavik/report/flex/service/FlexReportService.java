package com.bravavik.report.flex.service;

import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.bravavik.report.flex.domain.FlexGeneralParamDTO;
import com.bravavik.report.flex.domain.FlexGlobalSettingsParamDTO;
import com.bravavik.report.flex.domain.FlexSelectParamDTO;
import com.bravavik.report.flex.domain.FlexSortParamDTO;
import com.bravavik.report.viewgenerator.domain.ViewGeneratorParameterExeception;

import java.util.List;

/**
 * Runs and saves flex reports built from the four parameter tabs.
 */
public interface FlexReportService
{
	/**
	 * Loads the saved tab values for the instance and runs with them. Each form returns the
	 * FLEXINSTANCEID of rptFlexTable under which the run's report rows lie.
	 */
	int runFlexReport(Long reportTemplateId, Long reportInstanceId) throws ViewGeneratorParameterExeception;
	/**
	 * Looks up the instance's template first, then behaves like the two-id form.
	 */
	int runFlexReport(Long reportInstanceId) throws ViewGeneratorParameterExeception;
	
	/**
	 * The implementation appends a "Financial Record Type" setting to gsList, so gsList must be
	 * mutable.
	 */
	int runFlexReport(Long reportTemplateId, Long reportInstanceId, List<FlexGlobalSettingsParamDTO> gsList,
				List<FlexSelectParamDTO> slList, List<FlexGeneralParamDTO> genList, List<FlexSortParamDTO> srList) throws ViewGeneratorParameterExeception;
	
	/**
	 * Creates a new instance. Any existing instance with the same title is deleted first.
	 */
	long saveFlexReportAs(Long reportTemplateId, String reportTitle, String reportSubTitle,
			List<FlexGeneralParamDTO> generalParamDTOs,
			List<FlexGlobalSettingsParamDTO> globalSettingParamDTOs,
			List<FlexSelectParamDTO> selectParamDTOs,
			List<FlexSortParamDTO> sortParamDTOs,
			boolean updateDefaultGlobalSettingsValues);

	/**
	 * A null reportInstanceId is handled as a save-as that creates a new instance.
	 */
	long saveFlexReport(Long reportTemplateId, Long reportInstanceId,
			String reportTitle, String reportSubTitle,
			List<FlexGeneralParamDTO> generalParamDTOs,
			List<FlexGlobalSettingsParamDTO> globalSettingParamDTOs,
			List<FlexSelectParamDTO> selectParamDTOs,
			List<FlexSortParamDTO> sortParamDTOs,
			boolean updateDefaultGlobalSettingsValues);
	
	/**
	 * Run report synchronous.
	 * @param reportTemplateId
	 * @param reportInstanceId
	 * @param reportInstanceName
	 * @param globalSettingsList
	 * @param selectTabSettingsList
	 * @param generalSettingsList
	 * @param sortParamList
	 * @return
	 */
	ReportClientDocument runFlexReportSynchronous(Long reportTemplateId, Long reportInstanceId, String reportInstanceName,
			 List<FlexGlobalSettingsParamDTO> globalSettingsList, List<FlexSelectParamDTO> selectTabSettingsList,
			 List<FlexGeneralParamDTO> generalSettingsList,
			 List<FlexSortParamDTO> sortParamList
	);
}
