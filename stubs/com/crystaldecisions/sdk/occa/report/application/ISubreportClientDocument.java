package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

/*
 * Stand-in for the SDK's subreport document: gives the database controller through which the
 * subreport is logged on.
 */
public interface ISubreportClientDocument {

	DatabaseController getDatabaseController() throws ReportSDKException;
}
