/*
 * Fixed at construction, with no getters or setters. It names the outlet, the transaction's TID
 * and vendor id, an integer status with a remark, and the card, bank and device IMEI.
 */
package com.seldeto.emoneylib.Object;

/** Body of SDK/UpdateMiniBankStatus: the SDK's outcome of an initiated mini-bank transaction. */
public class UMBSReq {
    private int OutletID;
    private String TID;
    private String VendorID;
    private int Status;
    private String Remark;
    private String CardNumber;
    private String BankName;
    private String IMEI;

    public UMBSReq(int outletID, String TID, String vendorID, int status, String remark, String cardNumber,
                   String bankName, String IMEI) {
        OutletID = outletID;
        this.TID = TID;
        VendorID = vendorID;
        Status = status;
        Remark = remark;
        CardNumber = cardNumber;
        BankName = bankName;
        this.IMEI = IMEI;
    }
}
