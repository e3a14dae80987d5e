package com.crystaldecisions.sdk.plugin.desktop.report;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/*
 * Stand-in for the SDK's report object: refreshProperties reads the report definition of the
 * object's file, and fails when there is none or it cannot be read.
 */
public interface IReport extends IInfoObject {

	void refreshProperties() throws SDKException;
}
