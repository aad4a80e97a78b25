/*
 * Gson model of one row holding tagVehicleClass, mapperVehicleClass, product and decriotion
 * strings plus an int oid. Each @SerializedName value must match the server key exactly, including
 * the spelling decriotion, so a field can be renamed only if its annotation keeps the old key. The
 * fields are public as well as exposed through getters.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FasTagClassList {
    @SerializedName("decriotion")
    @Expose
    public String decriotion;
    @SerializedName("mapperVehicleClass")
    @Expose
    public String mapperVehicleClass;
    @SerializedName("oid")
    @Expose
    public int oid;
    @SerializedName("product")
    @Expose
    public String product;
    @SerializedName("tagVehicleClass")
    @Expose
    public String tagVehicleClass;

    public String getTagVehicleClass() {
        return this.tagVehicleClass;
    }

    public String getMapperVehicleClass() {
        return this.mapperVehicleClass;
    }

    public String getDecriotion() {
        return this.decriotion;
    }

    public String getProduct() {
        return this.product;
    }

    public int getOid() {
        return this.oid;
    }
}
