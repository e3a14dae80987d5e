/*
 * Declares data access for a report template's parameters, looked up by template ID or name, and
 * for the selectable values of a combo-box or list parameter.
 */
package com.bravavik.report.standard.dao;

import com.bravavik.report.standard.domain.ParamAvailableValue;
import com.bravavik.report.standard.domain.StandardParamDTO;

import java.util.List;

public interface ReportParamDAO {

	public List<StandardParamDTO> getStandardParamDTOList(Long reportTemplateID);

	public List<StandardParamDTO> getStandardParamDTOList(
			String reportTemplateName);

	public List<ParamAvailableValue> getAvailableValuesForCBOorLIST(
			StandardParamDTO standardParamDTO);

}
