/*
 * Holds two commission values, each paired with a boolean flag, readable only through getters;
 * this class has no setter or constructor that assigns its package-private fields.
 */
package com.melvevia.cheeknatelecom.Api.Object;

public class CommissionDisplay {
    boolean commType;
    double commission;
    boolean rCommType;
    double rCommission;

    public double getCommission() {
        return this.commission;
    }

    public boolean isCommType() {
        return this.commType;
    }

    public double getrCommission() {
        return this.rCommission;
    }

    public boolean isrCommType() {
        return this.rCommType;
    }
}
