package com.crystaldecisions.sdk.occa.report.lib;

/*
 * Stand-in for the SDK's checked exception of the report side: thrown when a report definition
 * cannot be read, when a document is used while not open, or when a parameter or subreport is
 * not in the report.
 */
public class ReportSDKException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportSDKException(String message) {
		super(message);
	}

	public ReportSDKException(String message, Throwable cause) {
		super(message, cause);
	}
}
