package com.crystaldecisions.sdk.occa.report.data;

import java.util.Locale;

/*
 * Stand-in for the SDK's parameter field: name, description, type and default values of one
 * "param:" line of a report definition.
 */
public class ParameterField {

	private final String name;
	private final String description;
	private final FieldValueType type;
	private final Values defaultValues;

	public ParameterField(String name, String description, FieldValueType type, Values defaultValues) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.defaultValues = defaultValues;
	}

	public String getDisplayName(FieldDisplayNameType nameType, Locale locale) {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public FieldValueType getType() {
		return type;
	}

	public Values getDefaultValues() {
		return defaultValues;
	}
}
