/*
 * Forwards messages to android.util.Log at four levels, prefixing every tag with "MPOS_", so a tag
 * "Pos" logs as "MPOS_Pos".
 */
package com.mf.mpos.util;

import android.util.Log;

/**
 * Log收集者
 */
public class Logger {
    /**
     * DEBUG is a constant true, so the early returns never run; changing it to false silences all
     * four methods.
     */
    public static final boolean DEBUG=true;
    public static final String _PRE="MPOS_";
    public static void i(String TAG, String message) {
        if(!DEBUG){
            return;
        }
        Log.i(_PRE+TAG, message);
    }

    /**
     * 打印调试日志
     */
    public static void d(String TAG, String message) {
        if(!DEBUG){
            return;
        }
        Log.d(_PRE+TAG, message);
    }

    /**
     * 打印错误日志
     */
    public static void e(String TAG, String message) {
        if(!DEBUG){
            return;
        }
        Log.e(_PRE+TAG, message);
    }

    /**
     * 打印详细log日志
     */
    public static void v(String TAG, String message) {
        if(!DEBUG){
            return;
        }
        Log.v(_PRE + TAG, message);
    }
}
