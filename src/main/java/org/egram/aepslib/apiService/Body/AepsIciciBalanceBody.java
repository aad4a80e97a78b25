/*
 * Sends the agent id and the pipe as bc_id and pipe; pipe is a free string that is passed through
 * unchecked.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of gateway2toptentxn: the agent whose last transactions are listed, for one bank pipe.
 */
public class AepsIciciBalanceBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("pipe")
    @Expose
    public String pipe;

    public AepsIciciBalanceBody(String bcId, String pipe) {
        this.bcId = bcId;
        this.pipe = pipe;
    }
}
