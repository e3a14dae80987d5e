package com.crystaldecisions.sdk.occa.report.data;

/*
 * Stand-in for the SDK's range parameter value: a default given as a range "FROM .. TO" in the
 * report definition.
 */
public interface IParameterFieldRangeValue extends IValue {
}
