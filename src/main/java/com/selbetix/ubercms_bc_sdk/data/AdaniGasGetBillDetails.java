/*
 * Holds the inputs for a bill lookup: a customer id, an optional location, remarks and a merchant
 * id. Values go in through the constructor or setters and come back unchanged, and toString
 * renders them.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class AdaniGasGetBillDetails {

    private String customerId;
    /**
     * Boxed Doubles, so latitude and longitude may be null when no location is given, and toString
     * prints null.
     */
    private Double latitude;
    private Double longitude;
    private String remarks;
    private Integer corporateSuperMerchantId; // corporate super merchant id

    public AdaniGasGetBillDetails() {
    }

    /**
     * Arguments follow the field order; latitude and longitude are both Double, so swapping them
     * compiles without error.
     */
    public AdaniGasGetBillDetails(String customerId, Double latitude, Double longitude, String remarks, Integer corporateSuperMerchantId) {
        this.customerId = customerId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.remarks = remarks;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    /**
     * Quotes only the String fields; the coordinates and merchant id print bare.
     */
    @Override
    public String toString() {
        return "AdaniGasGetBillDetails{" +
                "customerId='" + customerId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", remarks='" + remarks + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                '}';
    }
}
