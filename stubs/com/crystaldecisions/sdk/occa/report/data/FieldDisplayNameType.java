package com.crystaldecisions.sdk.occa.report.data;

/*
 * Stand-in for the SDK's kinds of field display name: fieldName gives the parameter's name as
 * the report definition writes it.
 */
public enum FieldDisplayNameType {

	fieldName
}
