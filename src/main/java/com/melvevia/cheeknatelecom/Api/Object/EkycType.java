/*
 * Gson model holding an ekycStep string and an int id; a missing id key leaves id at 0 and a
 * missing ekycStep leaves it null.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EkycType {
    @SerializedName("ekycStep")
    @Expose
    private String ekycStep;
    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return this.id;
    }

    public String getEkycStep() {
        return this.ekycStep;
    }
}
