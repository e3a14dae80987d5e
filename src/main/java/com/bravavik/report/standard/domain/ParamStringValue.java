/*
 * Wraps one String as a ParamValue; the constructor routes through setStringValue, so null is
 * stored as given.
 */
package com.bravavik.report.standard.domain;

public class ParamStringValue implements ParamValue {

    private String StringValue;

    public ParamStringValue(String stringValue) {
        setStringValue(stringValue);
    }

    public String getStringValue() {
        return StringValue;
    }

    public void setStringValue(String stringValue) {
        StringValue = stringValue;
    }
}
