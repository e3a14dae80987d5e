/*
 * Holds the non-parameter values of one saved standard report instance as plain bean properties,
 * filled through setters and read back through getters, with no checks on any value. The instance
 * and template ids are boxed Longs, so either may be null until set.
 */
package com.bravavik.report.standard.domain;

import java.io.Serializable;

/**
 * The rptinstance values of a saved standard report instance that are not parameters.
 */
public class StandardRptInstanceSupportDTO implements Serializable {

	private Long rptInstanceId;
	private Long templateID;
	private String creatingUser;
	private String modifyingUser;
	private String rptInstanceDescription;
	private String published;
	private String subTitleName;

	public Long getRptInstanceId() {
		return rptInstanceId;
	}

	public void setRptInstanceId(Long rptInstanceId) {
		this.rptInstanceId = rptInstanceId;
	}

	public Long getTemplateID() {
		return templateID;
	}

	public void setTemplateID(Long templateID) {
		this.templateID = templateID;
	}

	public String getCreatingUser() {
		return creatingUser;
	}

	public void setCreatingUser(String creatingUser) {
		this.creatingUser = creatingUser;
	}

	public String getModifyingUser() {
		return modifyingUser;
	}

	public void setModifyingUser(String modifyingUser) {
		this.modifyingUser = modifyingUser;
	}

	public String getRptInstanceDescription() {
		return rptInstanceDescription;
	}

	public void setRptInstanceDescription(String rptInstanceDescription) {
		this.rptInstanceDescription = rptInstanceDescription;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getSubTitleName() {
		return subTitleName;
	}

	public void setSubTitleName(String subTitleName) {
		this.subTitleName = subTitleName;
	}

	@Override
	public String toString() {
		// Prints both ids, e.g. "Instance ID = 12: Template ID = 3"; an unset id shows as "null".
		return "Instance ID = " + rptInstanceId + ": Template ID = " + templateID;
	}
}
