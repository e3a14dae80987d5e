/*
 * Holds a data type and a wizard style alongside int constants; reSQL through reHighByte are
 * distinct powers of two, while reList and reSelOne are both 0.
 */
package com.bravavik.report.standard.domain;

/**
 * Establish parameter style and type for Wizard
*/

public class paramType {

    private DataTypeEnum dataType;
    private WizStyleEnum wizStyle;

    private int reList = 0;
    private int reSQL = 1;
    private int reSelOne = 0;
    private int reSelAll = 4;
    private int reVerify = 8;
    private int reSubParam = 16;
    private int reRange = 32;
    private int reNil = 64;
    private int reOptional = 128;
    private int reHighByte = 256;

    public void setWizStyle(DataTypeEnum dataType, int Flag){
    }
}
