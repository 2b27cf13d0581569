/*
 * Stand-in for the WeChat SDK's logging class (an outside SDK that can't be had here).
 * It hands each line on to android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

public final class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
