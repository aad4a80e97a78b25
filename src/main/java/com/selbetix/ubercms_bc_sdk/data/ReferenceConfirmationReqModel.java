/*
 * Groups a transaction id, a reference id, a mobile number, two denomination breakdowns and two
 * string lists into one mutable object with no logic of its own. Callers build it all at once
 * through the seven-argument constructor, or piece by piece through the no-argument constructor
 * and the setters. Nothing checks the values, and any field may be null.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.util.List;

public class ReferenceConfirmationReqModel {
    private String fingpayTransactionId;
    private String referenceId;
    private UberCmsDenominationsModel denominations;
    private List<String> mutilatedNotesList;
    private UberCmsFakeDenominationsModel fakeNotesdenominations;
    private List<String> fakeNotesList;
    private String mobileNumber;

    /**
     * Stores both lists and both denomination objects by reference, not as copies. Later changes
     * the caller makes to them show through the getters and toString.
     */
    public ReferenceConfirmationReqModel(String fingpayTransactionId, String referenceId, UberCmsDenominationsModel denominations, List<String> mutilatedNotesList, UberCmsFakeDenominationsModel fakeNotesdenominations, List<String> fakeNotesList, String mobileNumber) {
        this.fingpayTransactionId = fingpayTransactionId;
        this.referenceId = referenceId;
        this.denominations = denominations;
        this.mutilatedNotesList = mutilatedNotesList;
        this.fakeNotesdenominations = fakeNotesdenominations;
        this.fakeNotesList = fakeNotesList;
        this.mobileNumber = mobileNumber;
    }

    /**
     * Leaves all seven fields null until the setters run.
     */
    public ReferenceConfirmationReqModel() {}

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public UberCmsDenominationsModel getDenominations() {
        return denominations;
    }

    public void setDenominations(UberCmsDenominationsModel denominations) {
        this.denominations = denominations;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's state.
     */
    public List<String> getMutilatedNotesList() {
        return mutilatedNotesList;
    }

    public void setMutilatedNotesList(List<String> mutilatedNotesList) {
        this.mutilatedNotesList = mutilatedNotesList;
    }

    public UberCmsFakeDenominationsModel getFakeNotesdenominations() {
        return fakeNotesdenominations;
    }

    public void setFakeNotesdenominations(UberCmsFakeDenominationsModel fakeNotesdenominations) {
        this.fakeNotesdenominations = fakeNotesdenominations;
    }

    /**
     * Like the other list getter, returns the same list instance the constructor or setter
     * received.
     */
    public List<String> getFakeNotesList() {
        return fakeNotesList;
    }

    public void setFakeNotesList(List<String> fakeNotesList) {
        this.fakeNotesList = fakeNotesList;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Nested denomination objects print through their own toString and the lists through the
     * list's toString, so their text is embedded here. Null members print as null, and null
     * strings print as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "ReferenceConfirmationReqModel{" +
                "fingpayTransactionId='" + fingpayTransactionId + '\'' +
                ", referenceId='" + referenceId + '\'' +
                ", denominations=" + denominations +
                ", mutilatedNotesList=" + mutilatedNotesList +
                ", fakeNotesdenominations=" + fakeNotesdenominations +
                ", fakeNotesList=" + fakeNotesList +
                ", mobileNumber='" + mobileNumber + '\'' +
                '}';
    }
}
