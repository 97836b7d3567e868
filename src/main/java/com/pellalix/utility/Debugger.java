/*
 * Sends debug, info and error messages to Android's log under one fixed tag.
 */
package com.pellalix.utility;

import android.util.Log;

public final class Debugger {
	private static final String TAG = "pellalix";

	public static void LogD(String msg) {
		Log.d(TAG, msg);
	}

	public static void LogI(String msg) {
		Log.i(TAG, msg);
	}

	public static void LogE(String msg) {
		Log.e(TAG, msg);
	}
}
