/*
 * Holds one compile-time debug switch, which is set to off.
 */
package com.newland.mpos.payswiff.config;

public class Constants {

    public final static boolean DEBUG_MODE = false;
}
