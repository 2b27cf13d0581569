/*
 * Every write goes through commit, which writes to disk before returning; its success flag is
 * discarded.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences in one file; the camera firmware versions live in "system_firm",
 * keyed by DID, where CameraPlayActivity reads them too.
 */
public class MySharedPreferenceUtil {
	private static final String PREFS = "vstc_user";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String def) {
		return prefs(ctx).getString(key, def);
	}

	public static void putString(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean def) {
		return prefs(ctx).getBoolean(key, def);
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static String getPackName(Context ctx, String key, String def) {
		// Reads and writes the same file as getString and putString; the key alone decides what is
		// stored.
		return getString(ctx, key, def);
	}

	public static void savePackName(Context ctx, String key, String value) {
		putString(ctx, key, value);
	}

	public static String getSystemVer(Context ctx, String did) {
		// A DID with no stored version gives 0. SystemVer then finds one part instead of four, so
		// presets are off and the function set is 0.
		return ctx.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
	}
}
