/*
 * Lists the five data types a standard report parameter can take.
 */
package com.bravavik.report.standard.domain;

/**
 * DataTypeEnumeration For Standard Report
 *
 *
 */
public enum DataTypeEnum {
    STRING,
    NUMBER,
    BOOLEAN,
    DATE,
    TEXT;
    private DataTypeEnum(){
    }
}
