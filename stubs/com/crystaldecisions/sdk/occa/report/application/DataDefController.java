package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/*
 * Stand-in for the SDK's data definition controller of an open document: gives its data
 * definition and its parameter field controller.
 */
public class DataDefController {

	private final ReportClientDocument document;

	DataDefController(ReportClientDocument document) {
		this.document = document;
	}

	public DataDefinition getDataDefinition() throws ReportSDKException {
		document.checkOpen();
		return new DataDefinition(document);
	}

	public ParameterFieldController getParameterFieldController() throws ReportSDKException {
		document.checkOpen();
		return new ParameterFieldController(document);
	}
}
