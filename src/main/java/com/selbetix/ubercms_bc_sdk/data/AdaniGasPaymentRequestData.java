/*
 * Collects the values of one gas bill payment through setters alone, so a caller fills it step by
 * step and hands the whole object on. Nothing here reads the values back.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The bill-payment request of the Adani gas flow.
 */
public class AdaniGasPaymentRequestData {

    private String amount;
    private String depositorMobileNumber;
    private String depositorName;
    /**
     * The id and the coordinates use boxed types, so they stay null when never set instead of
     * defaulting to a number.
     */
    private Integer fpPkId;
    private Double latitude;
    private Double longitude;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDepositorMobileNumber(String depositorMobileNumber) {
        this.depositorMobileNumber = depositorMobileNumber;
    }

    public void setDepositorName(String depositorName) {
        this.depositorName = depositorName;
    }

    public void setFpPkId(Integer fpPkId) {
        this.fpPkId = fpPkId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
