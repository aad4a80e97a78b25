/*
 * Holds one bank entry that Gson fills from a server reply, each field from the JSON key in its
 * SerializedName; the getters hand the fields out unchanged.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bank of the AEPSBankList reply: its name, its IIN (the bank's Aadhaar identifier) and the
 * URL of its logo.
 */
public class BankInfo {
    @SerializedName("BankName")
    @Expose
    public String bankName;
    @SerializedName("IIN")
    @Expose
    public String iin;
    @SerializedName("Url")
    @Expose
    public String url;

    public String getBankName() {
        return bankName;
    }

    public String getIIN() {
        return iin;
    }

    public String getUrl() {
        return url;
    }
}
