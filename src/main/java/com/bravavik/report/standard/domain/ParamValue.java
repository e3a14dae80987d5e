package com.bravavik.report.standard.domain;

import java.io.Serializable;

/**
 * Marker interface for value Object
 */
public interface ParamValue extends Serializable {
}
