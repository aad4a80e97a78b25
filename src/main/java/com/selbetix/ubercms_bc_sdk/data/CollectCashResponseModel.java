/*
 * Carries the collected amount as a double, read through its only getter.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * A cash-collection request as the server answers it.
 */
public class CollectCashResponseModel {

    private double amount;

    public double getAmount() {
        return amount;
    }
}
