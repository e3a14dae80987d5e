/*
 * Serializable holder for three strings (a label, a key and a dictionary foreign key), set and
 * read through plain accessors with no checks, so any of them may be null.
 */
package com.bravavik.report.flex.domain;

import java.io.Serializable;

public class FlexMasterRptDictionaryItemDTO implements Serializable{

	String labelName;
	String keyName;
	String rptDictionaryForeignKey;

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getRptDictionaryForeignKey() {
		return rptDictionaryForeignKey;
	}

	public void setRptDictionaryForeignKey(String rptDictionaryForeignKey) {
		this.rptDictionaryForeignKey = rptDictionaryForeignKey;
	}
	

}
