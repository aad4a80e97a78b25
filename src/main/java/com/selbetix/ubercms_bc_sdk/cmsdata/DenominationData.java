/*
 * Holds one row: a denomination label, a note count and the row total, all set once by the
 * constructor and never changed afterwards.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * One row of the denominations list: "500 X ", the note count and the row's total.
 */
public class DenominationData {

    private String denomination;
    /**
     * count is a boxed Integer and may be null, unlike the primitive total, so unboxing it needs a
     * null check.
     */
    private Integer count;
    private double total;

    public DenominationData(String denomination, Integer count, double total) {
        this.denomination = denomination;
        this.count = count;
        this.total = total;
    }

    public String getDenomination() {
        return denomination;
    }

    public Integer getCount() {
        return count;
    }

    public double getTotal() {
        return total;
    }
}
