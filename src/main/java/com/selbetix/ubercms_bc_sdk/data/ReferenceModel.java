/*
 * Bundles a login id, a latitude and longitude pair, an agency code, a mobile number, a numeric
 * merchant id, a reference id and an integer flag into one mutable value object. It only stores,
 * returns and prints these fields. Every field is a boxed type, so any of them can be null.
 * Nothing here validates ranges or meaning.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class ReferenceModel {
    private String bcLoginId;
    /**
     * Boxed Double rather than double, so a missing coordinate is null, not 0.0. Unboxing a null
     * into a double throws NullPointerException.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String agencyCode;
    private String mobileNumber;
    private Integer corporateSuperMerchantId;
    private String referenceId;
    /**
     * A plain Integer. This class gives its values no meaning and does not restrict them.
     */
    private Integer showDenominationsFlag;

    /**
     * Leaves every field null, including both coordinates.
     */
    public ReferenceModel() {}

    public ReferenceModel(String bcLoginId, Double bcLatitude, Double bcLongitude, String agencyCode, String mobileNumber, Integer corporateSuperMerchantId, String referenceId, Integer showDenominationsFlag) {
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.agencyCode = agencyCode;
        this.mobileNumber = mobileNumber;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.referenceId = referenceId;
        this.showDenominationsFlag = showDenominationsFlag;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public Double getBcLatitude() {
        return bcLatitude;
    }

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public Double getBcLongitude() {
        return bcLongitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Integer getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public Integer getShowDenominationsFlag() {
        return showDenominationsFlag;
    }

    public void setShowDenominationsFlag(Integer showDenominationsFlag) {
        this.showDenominationsFlag = showDenominationsFlag;
    }

    /**
     * Numbers print unquoted and strings in single quotes. A null latitude shows as
     * bcLatitude=null, and a null login id as bcLoginId='null'.
     */
    @Override
    public String toString() {
        return "ReferenceModel{" +
                "bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", agencyCode='" + agencyCode + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                ", referenceId='" + referenceId + '\'' +
                ", showDenominationsFlag=" + showDenominationsFlag +
                '}';
    }
}
