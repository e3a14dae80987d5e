package com.bravavik.report.standard.domain;

/** ValueEnumeration For Standard Report
 *
 */
public enum  ValueEnum {
    /**
     * Ordinals follow declaration order; reordering constants changes each ordinal.
     */
    DEFAULT,
    AVAILABLE,
    SELECTED;
    private ValueEnum(){

    }
}
