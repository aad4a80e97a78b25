/*
 * Static wrappers around android.util.Log under one fixed tag, each writing only while DEBUG is
 * true; trace and verbose forward to debug, and logException logs only the exception's toString(),
 * with no stack trace.
 */
package unnamed;

import android.util.Log;

public class Logger2 {
	private static String TAG = "POS_SDK";
	/**
	 * Off by default, and protected, so only this package or subclasses can turn logging on.
	 */
	protected static Boolean DEBUG = false;

	public static void info(String msg) {
		if (DEBUG)
			Log.i(TAG, msg);
	}

	public static void error(String msg) {
		if (DEBUG)
			Log.e(TAG, msg);
	}

	public static void logException(Exception exception) {
		if (DEBUG)
			Log.e(TAG, exception.toString());
	}

	public static void debug(String msg) {
		if (DEBUG)
			Log.d(TAG, msg);
	}

	protected static void debugInt(int msg) {
		if (DEBUG)
			Log.d(TAG, Integer.toString(msg));
	}

	public static void trace(String msg) {
		debug(msg);
	}

	public static void verbose(String msg) {
		debug(msg);
	}

	public static void warn(String msg) {
		if (DEBUG)
			Log.w(TAG, msg);
	}

	public static void printError(String error) {
		if (DEBUG) {
			Log.e(TAG, error);
		}
	}
}
