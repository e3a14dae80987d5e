package com.crystaldecisions.sdk.occa.report.lib;

/*
 * Stand-in for the SDK's list of strings: here the names of the subreports of an open report.
 */
public interface IStrings {

	boolean isEmpty();

	int size();

	String getString(int index);
}
