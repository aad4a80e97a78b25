/*
 * The field name bBalanceData is the reply's key. Balancecheck stores the whole object as JSON
 * under balancePref, which getBalanceResponse reads back.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.BalanceData;

/**
 * The agent's balances, and whether the agent must complete EKYC.
 */
public class BalanceResponse extends BasicResponse {
    BalanceData bBalanceData;
    boolean isEKYCForced;

    public BalanceData getBalanceData() {
        return bBalanceData;
    }

    public boolean isEKYCForced() {
        return isEKYCForced;
    }
}
