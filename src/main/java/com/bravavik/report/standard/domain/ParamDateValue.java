/*
 * Empty ParamValue type standing for a date parameter value; holds no fields.
 */
package com.bravavik.report.standard.domain;

public class ParamDateValue implements ParamValue {
}
