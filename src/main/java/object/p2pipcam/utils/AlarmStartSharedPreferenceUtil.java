/*
 * Keeps the flags in a private preferences file of their own, alarm_start, with the DID itself as
 * the key.
 */
package object.p2pipcam.utils;

import android.content.Context;

/**
 * Flags, per DID, a camera whose alarm asked to be looked at while the app was not in use; the
 * home screen opens it after login and clears the flag.
 */
public class AlarmStartSharedPreferenceUtil {
	private static final String PREFS = "alarm_start";

	public static void putBoolean(Context ctx, String did, boolean value) {
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(did, value).commit();
	}

	public static boolean getBoolean(Context ctx, String did, boolean def) {
		// A DID that was never flagged gives def. Clearing a flag means writing false, not
		// removing the key.
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(did, def);
	}
}
