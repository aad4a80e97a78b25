/*
 * Mutable holder for a scanned QR request. It carries the login id, coordinates, the raw scanned
 * text and the device identifier, is filled by the constructor or by setters, and is printed by
 * toString.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class QrRequestModel {
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    /**
     * Stores the scanned text exactly as given. Nothing here parses or checks it.
     */
    private String scannedQr;
    private String imei;

    public QrRequestModel() {
    }

    /**
     * bcLatitude and bcLongitude are adjacent Double parameters, so swapping them compiles without
     * error and stores each value in the wrong field.
     */
    public QrRequestModel(String bcLoginId, Double bcLatitude, Double bcLongitude, String scannedQr,String imei) {
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.scannedQr = scannedQr;
        this.imei = imei;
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

    public String getScannedQr() {
        return scannedQr;
    }

    public void setScannedQr(String scannedQr) {
        this.scannedQr = scannedQr;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        // Strings are printed inside quotes and the coordinates are printed bare. Null fields
        // appear as null.
        return "QrRequestModel{" +
                "bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", scannedQr='" + scannedQr + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
