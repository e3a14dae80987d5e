/*
 * Declares data access for saved report instances: fetching an instance's parameter list by ID or
 * by name, listing instance names and IDs, and saving or updating instances.
 */
package com.bravavik.report.standard.dao;

import com.bravavik.report.standard.domain.StandardParamDTO;
import com.bravavik.report.standard.domain.StandardRptInstanceSupportDTO;

import java.util.List;

public interface ReportInstanceParamDAO {

	public List<StandardParamDTO> getStandardReportInstanceParamDTOList(
			Long reportInstanceID);

	public List<StandardParamDTO> getStandardReportInstanceParamDTOList(
			String reportInstanceName);

	public List<String> getReportInstanceNames();

	public List<Long> getReportInstanceIDs();

	public void saveStandardReportInstance(String reportInstanceName,
			List<StandardParamDTO> standardParamList,
			StandardRptInstanceSupportDTO rptInstanceSupportDTO);

	/**
	 * Argument order differs from saveStandardReportInstance: the support object comes first, and
	 * no instance name is passed.
	 */
	public void updateStandardReportInstance(
			StandardRptInstanceSupportDTO rptInstanceSupportDTO,
			List<StandardParamDTO> standardParamList);

}
