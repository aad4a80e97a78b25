/*
 * areas stays null if the reply lacks it. ApiUtilMethods.PincodeArea hands this whole object to
 * the caller's ApiCallBack.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.PincodeArea;

import java.util.ArrayList;

/**
 * The areas of a pincode.
 */
public class PincodeAreaResponse extends BasicResponse {
    ArrayList<PincodeArea> areas;

    public ArrayList<PincodeArea> getAreas() {
        return areas;
    }
}
