package com.crystaldecisions.sdk.occa.infostore;

/*
 * Stand-in for the SDK's properties of an info object: each value is stored as its text when
 * the object is committed, and queries compare that text.
 */
public interface IProperties {

	void setProperty(String name, Object value);
}
