/*
 * Adds nothing to its parent: the constructor passes denomination, count and total straight up, so
 * both types build the same row.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The denominations row (cmsdata.DenominationData) under the name the denominations screen uses.
 */
public class DenominationData extends com.selbetix.ubercms_bc_sdk.cmsdata.DenominationData {

    public DenominationData(String denomination, Integer count, double total) {
        super(denomination, count, total);
    }
}
