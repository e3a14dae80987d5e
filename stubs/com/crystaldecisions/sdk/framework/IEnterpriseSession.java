package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

/*
 * Stand-in for the SDK's enterprise session: hands out the services "InfoStore" (the CMS kept
 * in a local folder) and "RASReportFactory" (opens published reports); any other name fails.
 */
public interface IEnterpriseSession {

	Object getService(String serviceName) throws SDKException;

	Object getService(String serverName, String serviceName) throws SDKException;
}
