/*
 * Both methods split the version on dots and parse one part as a number. A non-numeric part makes
 * parseInt throw NumberFormatException to the caller.
 */
package object.p2pipcam.utils;

/**
 * Rules on a camera's firmware version "a.b.c.d".
 */
public class SystemVer {

	/** The rule of CameraPlayActivity.getIsPreset: four parts, and the second is 3 or 63. */
	public static boolean supportPreset(String did, String ver) {
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int n = Integer.parseInt(temp[1]);
			return n == 3 || n == 63;
		}
		return false;
	}

	/** The function set named by the third part, 0 to 4; 0 for anything else. */
	public static int getIsFunction(String did, String ver) {
		String[] temp = ver.split("\\.");
		if (temp.length == 4) {
			int n = Integer.parseInt(temp[2]);
			if (n >= 0 && n <= 4) {
				return n;
			}
		}
		return 0;
	}
}
