/*
 * Empty ParamValue type standing for a number parameter value; holds no fields.
 */
package com.bravavik.report.standard.domain;

public class ParamNumberValue implements ParamValue {
}
