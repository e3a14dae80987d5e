package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.List;

/*
 * Stand-in for the SDK's collection of info objects: a query result of InfoStore, or new
 * objects to commit to it. Adding a plug-in makes a new object with the next ID at once.
 */
public class InfoObjects implements IInfoObjects {

	private final InfoStore store;
	private final List<InfoObject> objects;

	InfoObjects(InfoStore store, List<InfoObject> objects) {
		this.store = store;
		this.objects = objects;
	}

	public boolean isEmpty() {
		return objects.isEmpty();
	}

	public IInfoObject get(int index) {
		return objects.get(index);
	}

	public IInfoObject add(IPluginInfo plugin) throws SDKException {
		InfoObject object = store.newObject(plugin);
		objects.add(object);
		return object;
	}

	List<InfoObject> list() {
		return objects;
	}
}
