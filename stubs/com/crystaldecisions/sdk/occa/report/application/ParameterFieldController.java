package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/*
 * Stand-in for the SDK's parameter field controller: sets the current value of a parameter of
 * the open report ("" names the main report) and prints one line for it; a parameter the report
 * does not have fails.
 */
public class ParameterFieldController {

	private final ReportClientDocument document;

	ParameterFieldController(ReportClientDocument document) {
		this.document = document;
	}

	public void setCurrentValue(String subreportName, String parameterName, Object value) throws ReportSDKException {
		document.setCurrentValue(subreportName, parameterName, value);
	}
}
