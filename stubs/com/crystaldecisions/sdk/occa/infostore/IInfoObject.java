package com.crystaldecisions.sdk.occa.infostore;

/*
 * Stand-in for the SDK's info object (a folder or a report in the CMS): its ID, title
 * (SI_NAME), files and properties.
 */
public interface IInfoObject {

	int getID();

	void setTitle(String title);

	IFiles getFiles();

	IProperties properties();
}
