package com.crystaldecisions.sdk.occa.report.data;

import java.util.List;

/*
 * Stand-in for the SDK's list of values: the default values of a parameter field (none or one,
 * as the report definition gives).
 */
public class Values {

	private final List<IValue> values;

	public Values(List<IValue> values) {
		this.values = values;
	}

	public int size() {
		return values.size();
	}

	public IValue getValue(int index) {
		return values.get(index);
	}
}
