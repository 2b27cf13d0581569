/*
 * Static values read across the app: the login's key, the current network reduced to a number, and
 * the path of the app's private files folder.
 */
package object.p2pipcam.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** What the login leaves for the rest of the app, and the network type. */
public class LoginData {
	/** The account server's key for this login; null before a login succeeds. */
	public static String LOGIN_SUCESS_AUTHKEY_NEW = null;

	/**
	 * -1 with no active network, 1 for Wi-Fi, and for mobile 3 when the extra info is "cmnet"
	 * (any case), otherwise 2.
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return -1;
		}
		// Mobile is checked first. Any type other than mobile or Wi-Fi, such as Ethernet, also
		// gives -1.
		if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			// A null extra info counts as not cmnet, so it gives 2.
			return extraInfo != null && extraInfo.toLowerCase().equals("cmnet") ? 3 : 2;
		}
		return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : -1;
	}

	/** The app's own folder, ending in "/". */
	public static String insatllPath(Context context) {
		// getFilesDir has no trailing separator, so one is added for callers that append a file
		// name.
		return context.getFilesDir().getAbsolutePath() + "/";
	}
}
