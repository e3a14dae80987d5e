package com.crystaldecisions.sdk.occa.pluginmgr;

/*
 * Stand-in for the SDK's plug-in: the kind of info object that adding it to a collection makes.
 */
public interface IPluginInfo {
}
