package com.zaltavik.analysis.utils;

import android.util.Log;

public class Logger {
	/**
	 * Every message from this class is logged under this one tag.
	 */
	private final static String TAG = "<SDK Android>_40010";
	public static void logInfo(String msg) {
		// Null messages are dropped instead of being passed to Log.
		if (msg != null) {
			Log.i(TAG, msg);
		}
	}

	public static void log(String msg) {
		logInfo(msg);
	}

	public static void logDebug(String msg) {
		if (msg != null) {
			Log.d(TAG, msg);
		}
	}

	public static void logError(String msg) {
			if (msg != null) {
				Log.e(TAG, msg);
			}
	}
}
