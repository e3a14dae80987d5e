package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

/*
 * Stand-in for the SDK's collection of info objects: a query result, or new objects to commit.
 * Adding a plug-in makes a new object of its kind with a new, unique ID.
 */
public interface IInfoObjects {

	boolean isEmpty();

	IInfoObject get(int index);

	IInfoObject add(IPluginInfo plugin) throws SDKException;
}
