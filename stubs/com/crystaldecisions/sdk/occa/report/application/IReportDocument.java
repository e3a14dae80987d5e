package com.crystaldecisions.sdk.occa.report.application;

/*
 * Stand-in for the SDK's report document of an open client document: gives the report's title
 * from its definition.
 */
public interface IReportDocument {

	String getName();
}
