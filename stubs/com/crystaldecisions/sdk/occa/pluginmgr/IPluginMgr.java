package com.crystaldecisions.sdk.occa.pluginmgr;

import com.crystaldecisions.sdk.exception.SDKException;

/*
 * Stand-in for the SDK's plug-in manager: knows the plug-ins "CrystalEnterprise.Folder" and
 * "CrystalEnterprise.Report"; any other name fails.
 */
public interface IPluginMgr {

	IPluginInfo getPluginInfo(String progId) throws SDKException;
}
