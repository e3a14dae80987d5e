/*
 * Contract for building a ReportClientDocument from chosen parameter values and viewer context,
 * which supplies the database credentials and the report template ID.
 */
package com.bravavik.report.crystal.viewer;

import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;
import com.bravavik.report.crystal.common.CrystalViewerSupportDTO;
import com.bravavik.report.standard.domain.StandardParamDTO;

import java.util.List;

public interface CrystalReportViewerService {
	ReportClientDocument runStandardReport(List<StandardParamDTO> standardParamDTOList, CrystalViewerSupportDTO crystalViewerSupportDTO);
}
