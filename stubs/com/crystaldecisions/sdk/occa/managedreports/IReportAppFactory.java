package com.crystaldecisions.sdk.occa.managedreports;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.report.application.ReportClientDocument;

import java.util.Locale;

/*
 * Stand-in for the SDK's report factory: opens the report definition stored in the CMS for a
 * published report object.
 */
public interface IReportAppFactory {

	ReportClientDocument openDocument(IInfoObject infoObject, int options, Locale locale) throws SDKException;
}
