/*
 * Groups the fixed error texts as public static final strings, so every call site shows the same
 * wording.
 */
package com.selbetix.ubercms_bc_sdk.utils;

/**
 * Fixed messages of the calls that have no Context to read string resources from.
 */
public class Constants {

    public static final String BAD_REQUEST = "Bad request";
    public static final String INTERNAL_ERROR = "Internal server error";
    public static final String SERVER_ISSUE = "Server issue. Please try again later";
    public static final String DEVICE_CONNECTIVITY = "Unable to reach the server. Please check your connectivity";
    public static final String NETWORK_UNAVAILABLE = "Network unavailable. Please try again";
    /**
     * These two form a display text and a detail text, which fits the two-message constructors of
     * the exceptions.
     */
    public static final String PARSEDISPMSG = "Invalid response";
    public static final String PARSEDETMSG = "The response from the server could not be read";
}
