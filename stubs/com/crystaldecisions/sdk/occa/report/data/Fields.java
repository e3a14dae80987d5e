package com.crystaldecisions.sdk.occa.report.data;

import java.util.List;

/*
 * Stand-in for the SDK's list of fields: the parameter fields of an open report, in the order
 * of the report definition.
 */
public class Fields {

	private final List<ParameterField> fields;

	public Fields(List<ParameterField> fields) {
		this.fields = fields;
	}

	public int size() {
		return fields.size();
	}

	public ParameterField getField(int index) {
		return fields.get(index);
	}
}
