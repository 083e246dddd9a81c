/*
 * Thin wrappers over android.util.Log under one tag built from the SDK version constant. Every
 * method drops a null message instead of passing it on, and log is an alias for logInfo.
 */
package com.zaltavik.analysis.utils;

import android.util.Log;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;

public class Logger {
	private final static String TAG = "<SDK Android>_" + ALYSDKConstant.SDK_VERSION_CODE;
	public static void logInfo(String msg) {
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
