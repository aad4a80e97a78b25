/*
 * Mutable holder for a history query: a from/to date range plus a login id and a corporate id. It
 * is filled by the four-argument constructor or by setters, and printed by toString.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class HistoryReqModel {
    /**
     * Dates are plain Strings stored exactly as given, with no parsing and no check that fromDate
     * comes before toDate.
     */
    private String fromDate;
    private String toDate;
    private String bcLoginId;
    /**
     * A boxed Integer, so it stays null until it is set when the no-argument constructor is used.
     */
    private Integer bcCorporateId;

    public HistoryReqModel(String fromDate, String toDate, String bcLoginId, Integer bcCorporateId) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.bcLoginId = bcLoginId;
        this.bcCorporateId = bcCorporateId;
    }

    public HistoryReqModel() {
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public Integer getBcCorporateId() {
        return bcCorporateId;
    }

    public void setBcCorporateId(Integer bcCorporateId) {
        this.bcCorporateId = bcCorporateId;
    }

    @Override
    public String toString() {
        // Strings are printed inside quotes and bcCorporateId is printed bare. Unset fields show
        // as null.
        return "HistoryReqModel{" +
                "fromDate='" + fromDate + '\'' +
                ", toDate='" + toDate + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcCorporateId=" + bcCorporateId +
                '}';
    }
}
