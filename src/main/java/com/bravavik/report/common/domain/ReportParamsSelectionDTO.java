/*
 * Serializable base for report parameter selections, holding template and instance ids as nullable
 * Long values that subclasses reach through the protected fields or the accessors.
 */
package com.bravavik.report.common.domain;

import java.io.Serializable;

public abstract class ReportParamsSelectionDTO implements Serializable {

	protected Long reportTemplateId;
	protected Long reportInstanceId;
	
	
	public Long getReportTemplateId() {
		return reportTemplateId;
	}
	public void setReportTemplateId(Long reportTemplateId) {
		this.reportTemplateId = reportTemplateId;
	}
	public Long getReportInstanceId() {
		return reportInstanceId;
	}
	public void setReportInstanceId(Long reportInstanceId) {
		this.reportInstanceId = reportInstanceId;
	}
	
}
