/*
 * Carries the agent id, the phone and four images as strings under the keys front, back, face and
 * thumb.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of onlyKycDoc: the BC agent's KYC documents as Base64 JPEG images.
 */
public class AepsKycDocBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("phone")
    @Expose
    public String phone;
    /**
     * Each image field holds the whole Base64 text, so the request grows with the images, at about
     * four characters for every three bytes.
     */
    @SerializedName("front")
    @Expose
    public String front;
    @SerializedName("back")
    @Expose
    public String back;
    @SerializedName("face")
    @Expose
    public String face;
    @SerializedName("thumb")
    @Expose
    public String thumb;

    public AepsKycDocBody(String bcId, String phone, String front, String back, String face, String thumb) {
        this.bcId = bcId;
        this.phone = phone;
        this.front = front;
        this.back = back;
        this.face = face;
        this.thumb = thumb;
    }
}
