/*
 * The file name is built from the accountname string that MySharedPreferenceUtil keeps.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the account that is logged in: one file per "accountname".
 */
public class MyAccountNameSharedPreferenceUtil {
	private static MyAccountNameSharedPreferenceUtil instance;

	/**
	 * The instance holds no state; getBoolean is static and works without it.
	 */
	public static synchronized MyAccountNameSharedPreferenceUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new MyAccountNameSharedPreferenceUtil();
		}
		return instance;
	}

	private static SharedPreferences prefs(Context ctx) {
		// The name is looked up again on every call, so switching accounts switches files with no
		// reload.
		return ctx.getSharedPreferences("account_" + MySharedPreferenceUtil.getString(ctx, "accountname", ""),
				Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context ctx, String key, boolean def) {
		return prefs(ctx).getBoolean(key, def);
	}
}
