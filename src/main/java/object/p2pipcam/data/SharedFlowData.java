/*
 * Stores every value in one private preferences file, flow_data, and commits each write
 * synchronously. Remarks are keyed by remark_ plus the DID. The traffic totals sit under wifi and
 * 3g, and the monthly figures under the same prefix plus an underscore and the current month as
 * yyyyMM.
 */
package object.p2pipcam.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each camera's remark, and the video traffic in MB over Wi-Fi and over mobile data: in all, and
 * in the current month (a new month starts again at 0).
 */
public class SharedFlowData {
	private static final String PREFS = "flow_data";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String month() {
		// The month key is formatted anew on every call, so reads and writes move to a fresh key
		// when the month changes. A key never written reads as 0, which is how a month starts
		// again at 0; the keys of earlier months stay in the file.
		return new SimpleDateFormat("yyyyMM").format(new Date());
	}

	public static String getCameraRemarkInfo(String did, Context ctx) {
		// A camera with no remark yet gives an empty string.
		return prefs(ctx).getString("remark_" + did, "");
	}

	public static void setCameraRemarkInfo(String did, String remark, Context ctx) {
		prefs(ctx).edit().putString("remark_" + did, remark).commit();
	}

	public static float getSharedPreferencewifiFlowData(Context ctx) {
		return prefs(ctx).getFloat("wifi", 0);
	}

	public static void setSharedPreferencewifiFlowData(float flow, Context ctx) {
		// The stored value is replaced, not added to, so a caller counting traffic must read the
		// value, add to it and write it back.
		prefs(ctx).edit().putFloat("wifi", flow).commit();
	}

	public static float getSharedPreferencewifiMonthFlowData(Context ctx) {
		return prefs(ctx).getFloat("wifi_" + month(), 0);
	}

	public static void setSharedPreferencewifiMonthFlowData(float flow, Context ctx) {
		prefs(ctx).edit().putFloat("wifi_" + month(), flow).commit();
	}

	public static float getSharedPreference3gFlowData(Context ctx) {
		return prefs(ctx).getFloat("3g", 0);
	}

	public static void setSharedPreference3gFlowData(float flow, Context ctx) {
		prefs(ctx).edit().putFloat("3g", flow).commit();
	}

	public static float getSharedPreference3gMonthFlowData(Context ctx) {
		return prefs(ctx).getFloat("3g_" + month(), 0);
	}

	public static void setSharedPreference3gMonthFlowData(float flow, Context ctx) {
		prefs(ctx).edit().putFloat("3g_" + month(), flow).commit();
	}
}
