/*
 * Loads ringtone and alert-mode settings from a private SharedPreferences file into static fields
 * and writes single string settings back. The constructor must run before appInit, because it sets
 * the shared context, preferences and alert-way name array that appInit reads.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import vstc.BJVIAN.client.R;

public class SettingData {
	public static String ringtonePath;
	public static String ringToneName;
	public static String alertWay;
	public static String[] alertWayArrayName;
	public static Context mContext;
	public static SharedPreferences settings;
	public static final int ALERT_ONE_MINUTE = 0;
	public static final int ALERT_HAND_TO_STOP = 1;
	public static final int ALERT_ONCE = 2;

	/**
	 * Instance field holding the same key string that appInit passes literally.
	 */
	public String ALERT_WAY = "alert_way";

	public static final String PREFS_NAME = "MyPrefsFileSetting";
	public static final String SETTING_RINGTONE_PATH = "ringtone_path";
	public static final String SETTING_RINGTONE_NAME = "ringtone_name";

	public SettingData(Context c) {
		super();
		mContext = c;
		settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		alertWayArrayName = c.getResources().getStringArray(
				R.array.alert_way_array_name);
		appInit();
	}

	public static void appInit() {
		// Defaults: no stored path gives null, no name gives a single space, and no alert way
		// gives the first entry of the resource array.
		ringtonePath = settings.getString(SETTING_RINGTONE_PATH, null);
		ringToneName = settings.getString(SETTING_RINGTONE_NAME, " ");
		alertWay = settings.getString("alert_way", alertWayArrayName[0]);
	}

	public SharedPreferences getSharedPref() {
		if (settings == null) {
			settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		return settings;
	}

	public SharedPreferences.Editor getEdit() {

		return getSharedPref().edit();
	}

	public void putString(String key, String value) {

		SharedPreferences.Editor editor = getEdit();
		editor.putString(key, value);
		// commit writes synchronously before putString returns.
		editor.commit();
	}

}
