/*
 * ApiUtilMethods.enqueue treats statuscode 1 as success. For any other code, isVersionValid false
 * shows the update dialog in place of msg.
 */
package com.melvevia.cheeknatelecom.Api.Response;

/**
 * The plain status answer; after add-to-cart it also carries the cart's total item count.
 */
public class BasicResponse {
    int statuscode;
    String msg;
    boolean isVersionValid;
    int totalItem;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public int getTotalItem() {
        return totalItem;
    }
}
