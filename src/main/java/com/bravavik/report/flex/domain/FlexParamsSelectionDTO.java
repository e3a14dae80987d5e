/*
 * Bundles one flex report's template and instance ids with its four tab selections and its title
 * and subtitle. The full constructor assigns reportTemplateId and reportInstanceId, which are
 * inherited from ReportParamsSelectionDTO. Lists are stored and handed out by reference, so
 * changes made through a getter's list show up in the DTO.
 */
package com.bravavik.report.flex.domain;

import com.bravavik.report.common.domain.ReportParamsSelectionDTO;

import java.util.ArrayList;
import java.util.List;

public class FlexParamsSelectionDTO extends ReportParamsSelectionDTO
{
	private List<FlexGlobalSettingsParamDTO> globalSettingsDTOs;
	private List<FlexGeneralParamDTO> generalSelectionsDTOs;
	/**
	 * Under the no-argument constructor the Sort and Select lists start empty, while the Global
	 * Settings and General lists start null. The full constructor overwrites all four with
	 * whatever it receives, null included.
	 */
	private List<FlexSortParamDTO> sortSelectionDT0s= new ArrayList<FlexSortParamDTO>();
	private List<FlexSelectParamDTO> selectSelectionDT0s = new ArrayList<FlexSelectParamDTO>();
	
	

	

	/**
	 * Title and subtitle are set only through their setters; neither constructor touches them.
	 */
	private  String reportTitle;
	private  String reportSubTitle;
	
	public List<FlexSelectParamDTO> getSelectSelectionDT0s() {
		return selectSelectionDT0s;
	}


	public void setSelectSelectionDT0s(List<FlexSelectParamDTO> selectSelectionDT0s) {
		this.selectSelectionDT0s = selectSelectionDT0s;
	}


	public List<FlexSortParamDTO> getSortSelectionDT0s() {
		return sortSelectionDT0s;
	}


	public void setSortSelectionDT0s(List<FlexSortParamDTO> sortSelectionDT0s) {
		this.sortSelectionDT0s = sortSelectionDT0s;
	}


	public FlexParamsSelectionDTO(Long reportTemplateId, Long reportInstanceId,
			List<FlexGlobalSettingsParamDTO> globalSettingsDTOs,
			List<FlexGeneralParamDTO> generalSelectionsDTOs,List<FlexSortParamDTO> sortSelectionDTOs, List<FlexSelectParamDTO> selectSelectionDTOs)
	{
		this.reportTemplateId = reportTemplateId;
		this.reportInstanceId = reportInstanceId;
		this.globalSettingsDTOs = globalSettingsDTOs;
		this.generalSelectionsDTOs = generalSelectionsDTOs;
		this.sortSelectionDT0s=sortSelectionDTOs;
		this.selectSelectionDT0s=selectSelectionDTOs;
	}


	public FlexParamsSelectionDTO()
	{
		
	}


	public String getReportTitle()
	{
		return reportTitle;
	}


	public void setReportTitle(String reportTitle)
	{
		this.reportTitle = reportTitle;
	}


	public String getReportSubTitle()
	{
		return reportSubTitle;
	}


	public void setReportSubTitle(String reportSubTitle)
	{
		this.reportSubTitle = reportSubTitle;
	}


	public List<FlexGlobalSettingsParamDTO> getGlobalSettingsDTOs()
	{
		return globalSettingsDTOs;
	}


	public void setGlobalSettingsDTOs(List<FlexGlobalSettingsParamDTO> globalSettingsDTOs)
	{
		this.globalSettingsDTOs = globalSettingsDTOs;
	}


	public List<FlexGeneralParamDTO> getGeneralSelectionsDTOs()
	{
		return generalSelectionsDTOs;
	}


	public void setGeneralSelectionsDTOs(List<FlexGeneralParamDTO> generalSelectionsDTOs)
	{
		this.generalSelectionsDTOs = generalSelectionsDTOs;
	}


}
