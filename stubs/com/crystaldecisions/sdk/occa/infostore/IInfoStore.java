package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

/*
 * Stand-in for the SDK's info store: queries and commits the info objects of the CMS, which
 * InfoStore keeps in a local folder.
 */
public interface IInfoStore {

	IInfoObjects query(String query) throws SDKException;

	IPluginMgr getPluginMgr();

	IInfoObjects newInfoObjectCollection();

	void commit(IInfoObjects infoObjects) throws SDKException;
}
