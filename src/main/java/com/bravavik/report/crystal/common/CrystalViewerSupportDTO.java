package com.bravavik.report.crystal.common;

/**
 * What the viewer needs besides the parameters: the report template and the database logon.
 */
public class CrystalViewerSupportDTO {

	private Long reportTemplateID;
	private String user;
	private String password;

	public Long getReportTemplateID() {
		return reportTemplateID;
	}

	public void setReportTemplateID(Long reportTemplateID) {
		this.reportTemplateID = reportTemplateID;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
