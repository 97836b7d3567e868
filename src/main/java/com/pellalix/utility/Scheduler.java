package com.pellalix.utility;

import android.os.Handler;
import android.os.Looper;

public final class Scheduler {
	/**
	 * Posts the runnable to the main looper, so it runs after the caller returns even when the
	 * caller is on the main thread.
	 */
	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
