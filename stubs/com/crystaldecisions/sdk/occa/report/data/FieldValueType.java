package com.crystaldecisions.sdk.occa.report.data;

/*
 * Stand-in for the SDK's value types of a field: one for each type word a report definition
 * may give a parameter (string, number, currency, boolean, date, time, datetime).
 */
public enum FieldValueType {

	stringField, numberField, currencyField, booleanField, dateField, timeField, dateTimeField
}
