package com.pax.mposapi;

import android.content.Context;

import com.pax.mposapi.comm.CommLink;

/**
 * Stand-in for the PAX mPOS SDK's ClssConfig (the SDK itself is not available): the shared
 * communication settings, the receive timeout in milliseconds and the link to the reader.
 */
public class ClssConfig {
    private static ClssConfig instance;

    public int recvTimeout = 5000;
    public CommLink link;

    public static synchronized ClssConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ClssConfig();
        }
        return instance;
    }
}
