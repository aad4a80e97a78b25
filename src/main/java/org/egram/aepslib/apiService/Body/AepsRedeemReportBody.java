/*
 * Holds the agent id and a date range as text, which Gson writes as bc_id, fromdate and todate.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of GetRedeeReport: the agent's redeem entries between two dates (yyyy-MM-dd).
 */
public class AepsRedeemReportBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    /**
     * The dates are plain strings: nothing here parses them or checks that fromDate comes before
     * toDate.
     */
    @SerializedName("fromdate")
    @Expose
    public String fromDate;
    @SerializedName("todate")
    @Expose
    public String toDate;

    public AepsRedeemReportBody(String bcId, String fromDate, String toDate) {
        this.bcId = bcId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }
}
