/*
 * Mutable holder for one report's data, filled through setters and read back through getters with
 * no checks. CrystalReportReader sets only the file name and full path, and CrystalReportPublisher
 * reads just those two. The viewer service gets a Report from the parameter DAO and hands it on to
 * open the report document. The template and instance IDs are Long objects that stay null until
 * set, while the three exists flags start false.
 */
package com.bravavik.report.crystal.reports;

public class Report {

	private String reportPath;
	private String reportName;
	private String reportInstanceName;
	private Long reportTemplateID;
	private Long reportInstanceID;
	private String reportNameInBOE;
	/**
	 * These flags read false until a setter changes them.
	 */
	private boolean existsInRptTemplate = false;
	private boolean existsInNewBOE = false;
	private boolean existsInRptInstance = false;
	private String reportInstanceDescription;
	private String reportType;

	public String getReportInstanceName() {
		return reportInstanceName;
	}

	public void setReportInstanceName(String reportInstanceName) {
		this.reportInstanceName = reportInstanceName;
	}

	public boolean isExistsInRptInstance() {
		return existsInRptInstance;
	}

	public void setExistsInRptInstance(boolean existsInRptInstance) {
		this.existsInRptInstance = existsInRptInstance;
	}

	public String getReportInstanceDescription() {
		return reportInstanceDescription;
	}

	public void setReportInstanceDescription(String reportInstanceDescription) {
		this.reportInstanceDescription = reportInstanceDescription;
	}

	@Override
	public String toString() {
		// With only a name set, this gives "Report Name = Sales.rpt: Report Instance ID = null:
		// Report Template ID = null".
		return "Report Name = " + getReportName() + ": Report Instance ID = " + getReportInstanceID()
				+ ": Report Template ID = " + getReportTemplateID();
	}

	public boolean isExistsInRptTemplate() {
		return existsInRptTemplate;
	}

	public void setExistsInRptTemplate(boolean existsInRptTemplate) {
		this.existsInRptTemplate = existsInRptTemplate;
	}

	public boolean isExistsInNewBOE() {
		return existsInNewBOE;
	}

	public void setExistsInNewBOE(boolean existsInNewBOE) {
		this.existsInNewBOE = existsInNewBOE;
	}

	public Long getReportTemplateID() {
		return reportTemplateID;
	}

	public void setReportTemplateID(Long reportTemplateID) {
		this.reportTemplateID = reportTemplateID;
	}

	public Long getReportInstanceID() {
		return reportInstanceID;
	}

	public void setReportInstanceID(Long reportInstanceID) {
		this.reportInstanceID = reportInstanceID;
	}

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportNameInBOE() {
		return reportNameInBOE;
	}

	public void setReportNameInBOE(String reportNameInBOE) {
		this.reportNameInBOE = reportNameInBOE;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

}
