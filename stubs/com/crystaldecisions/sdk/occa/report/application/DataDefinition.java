package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/*
 * Stand-in for the SDK's data definition of an open document: gives the parameter fields of
 * its report definition.
 */
public class DataDefinition {

	private final ReportClientDocument document;

	DataDefinition(ReportClientDocument document) {
		this.document = document;
	}

	public Fields getParameterFields() throws ReportSDKException {
		return new Fields(document.getParameterFieldList());
	}
}
