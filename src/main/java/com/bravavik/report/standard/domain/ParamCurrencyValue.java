/*
 * Empty ParamValue type standing for a currency parameter value; holds no fields.
 */
package com.bravavik.report.standard.domain;

public class ParamCurrencyValue implements  ParamValue {
}
