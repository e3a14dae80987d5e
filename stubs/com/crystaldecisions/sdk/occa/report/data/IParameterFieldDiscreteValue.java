package com.crystaldecisions.sdk.occa.report.data;

/*
 * Stand-in for the SDK's discrete parameter value: one default value, as the text the report
 * definition gives.
 */
public interface IParameterFieldDiscreteValue extends IValue {

	Object getValue();
}
