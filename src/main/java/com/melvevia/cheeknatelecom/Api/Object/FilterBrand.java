/*
 * Read-only holder of brand and category ids and names, an isActive flag, loginID and lt. None of
 * its package-private fields carries @SerializedName, so if Gson fills it, each field maps to the
 * JSON key with its own name.
 */
package com.melvevia.cheeknatelecom.Api.Object;

public class FilterBrand {
    int brandId;
    String brandName;
    int categoryID;
    String categoryName;
    boolean isActive;
    int loginID;
    int lt;

    public int getLt() {
        return this.lt;
    }

    public int getLoginID() {
        return this.loginID;
    }

    public int getCategoryID() {
        return this.categoryID;
    }

    public int getBrandId() {
        return this.brandId;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public boolean isActive() {
        return this.isActive;
    }
}
