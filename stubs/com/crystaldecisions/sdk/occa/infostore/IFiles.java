package com.crystaldecisions.sdk.occa.infostore;

/*
 * Stand-in for the SDK's files of an info object: the file added here is copied into the CMS
 * folder when the object is committed.
 */
public interface IFiles {

	void addFile(String path);
}
