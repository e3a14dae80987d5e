package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/*
 * Stand-in for the SDK's database controller of a report or subreport: logon records the user
 * on the open document and prints one line; no database is reached.
 */
public class DatabaseController {

	private final ReportClientDocument document;
	private final String subreportName;

	DatabaseController(ReportClientDocument document, String subreportName) {
		this.document = document;
		this.subreportName = subreportName;
	}

	public void logon(String user, String password) throws ReportSDKException {
		document.logon(subreportName, user, password);
	}
}
