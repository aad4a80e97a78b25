/*
 * Gson fills these fields by key name from the uDetailsWTW object of UserDetailByMobResponse. A
 * key missing from the reply leaves its field at 0 or false. An absent wallet flag therefore reads
 * the same as a wallet that can't receive, and isDoubleFactor defaults to false.
 */
package com.melvevia.cheeknatelecom.Api.Object;

/**
 * The user found by mobile number for a wallet-to-wallet transfer: who it is and which of its
 * wallets (prepaid, utility, bank) can receive.
 */
public class UserDetailsWTW {
    int userID;
    String outletName;
    boolean prepaidB;
    boolean utilityB;
    boolean bankB;
    boolean isDoubleFactor;

    public int getUserID() {
        return userID;
    }

    public String getOutletName() {
        return outletName;
    }

    public boolean isPrepaidB() {
        return prepaidB;
    }

    public boolean isUtilityB() {
        return utilityB;
    }

    public boolean isBankB() {
        return bankB;
    }

    public boolean isDoubleFactor() {
        return isDoubleFactor;
    }
}
