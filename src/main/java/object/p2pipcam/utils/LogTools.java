/*
 * Both methods write a warning-level message under the tag vst.
 */
package object.p2pipcam.utils;

import android.util.Log;

public class LogTools {
	private static final String TAG = "vst";

	public static void LogWe(String msg) {
		Log.w(TAG, msg);
	}

	public static void logW(String msg) {
		Log.w(TAG, msg);
	}
}
