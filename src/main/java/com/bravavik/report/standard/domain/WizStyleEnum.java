package com.bravavik.report.standard.domain;

/**
 * Wizard Style Enumeration For standard report Param
 *
 *
 */
public enum WizStyleEnum {
    /**
     * Renaming a constant changes what name() returns and valueOf() accepts.
     */
    TEXT,
    CHK,
    CALENDAR,
    LIST,
    CBO;

    private WizStyleEnum(){

    }
}
