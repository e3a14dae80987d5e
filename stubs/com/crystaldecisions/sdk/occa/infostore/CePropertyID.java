package com.crystaldecisions.sdk.occa.infostore;

/*
 * Stand-in for the SDK's property names: the name under which an info object's parent folder
 * ID is stored.
 */
public class CePropertyID {

	public static final String SI_PARENTID = "SI_PARENTID";
}
