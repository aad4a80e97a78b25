package com.newland.mpos.payswiff.mtype.util;

/**
 * The payswiff build's byte, hex and BCD conversions: the same as the main SDK's.
 */
public class ISOUtils extends com.newland.mtype.util.ISOUtils {
}
