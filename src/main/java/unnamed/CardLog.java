/*
 * Static wrappers over android.util.Log using the tag CardServer or a caller's tag. All methods
 * except the two ending in Always are gated by debugEnabled, which starts false and is not changed
 * here, so they log nothing; the Always pair check releaseEnabled instead. info, debug, verbose,
 * logSent and logReceived forward to the gated methods.
 */
package unnamed;

import android.util.Log;

public class CardLog {
	private static String TAG = "CardServer";
	/**
	 * Changing debugEnabled turns on every gated method at once.
	 */
	private static Boolean debugEnabled = false;
	private static Boolean releaseEnabled = true;

	public static void logInfo(String msg) {
		if (debugEnabled)
			Log.i(TAG, msg);
	}

	public static void logError(String msg) {
		if (debugEnabled) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * Logs at error level, like logError.
	 */
	public static void logFault(String msg) {
		if (debugEnabled) {
			Log.e(TAG, msg);

		}
	}

	public static void logDebug(String msg) {
		if (debugEnabled) {
			Log.d(TAG, msg);

		}
	}

	public static void logDebugNumber(int i) {
		if (debugEnabled) {
			Log.d(TAG, Integer.toString(i));

		}
	}

	public static void logInfoTagged(String tag, String msg) {
		if (debugEnabled)
			Log.i(tag, msg);
	}

	public static void logErrorTagged(String tag, String msg) {
		if (debugEnabled) {
			Log.e(tag, msg);
		}
	}

	public static void logFaultTagged(String tag, String msg) {
		if (debugEnabled) {
			Log.e(tag, msg);

		}
	}

	public static void logDebugTagged(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, msg);

		}
	}

	public static void logDebugTaggedNumber(String tag, int i) {
		if (debugEnabled) {
			Log.d(tag, Integer.toString(i));

		}
	}

	public static void logInfoAlways(String tag, String msg) {
		if (releaseEnabled) {
			Log.i(tag, msg);

		}
	}

	public static void logErrorAlways(String tag, String msg) {
		if (releaseEnabled) {
			Log.e(tag, msg);

		}
	}

	public static void info(String msg) {
		logInfo(msg);
	}

	public static void info(String tag, String msg) {
		logInfoTagged(tag, msg);
	}

	public static void debug(String msg) {
		logDebug(msg);
	}

	public static void debug(String tag, String msg) {
		logDebugTagged(tag, msg);
	}

	/**
	 * verbose, logSent and logReceived all log at debug level.
	 */
	public static void verbose(String tag, String msg) {
		logDebugTagged(tag, msg);
	}

	public static void logSent(String tag, String msg) {
		logDebugTagged(tag, msg);
	}

	public static void logReceived(String tag, String msg) {
		logDebugTagged(tag, msg);
	}
}
