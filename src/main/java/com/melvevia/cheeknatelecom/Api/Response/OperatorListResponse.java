/*
 * OperatorList caches this whole reply as JSON under operatorListPref, and getOperatorListResponse
 * rebuilds it from there.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.OperatorList;

import java.util.ArrayList;

/**
 * The operators of every service.
 */
public class OperatorListResponse extends BasicResponse {
    ArrayList<OperatorList> operators;

    public ArrayList<OperatorList> getOperators() {
        return operators;
    }
}
