package com.crystaldecisions.sdk.occa.report.data;

/*
 * Stand-in for the SDK's value of a parameter: a default value of a parameter field is either
 * discrete or a range.
 */
public interface IValue {
}
