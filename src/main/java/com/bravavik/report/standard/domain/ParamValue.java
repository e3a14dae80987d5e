package com.bravavik.report.standard.domain;

/**
 * Marker interface for value Object
 */
public interface ParamValue {
}
