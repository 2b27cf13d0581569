/*
 * Keeps the side menu's callback in a static field, so the latest registration replaces any
 * earlier one and outlives the screen.
 */
package vstc.BJVIAN.client;

import object.p2pipcam.utils.MyChangeLogIconInterface;

/** The cameras as a grid: shows its title; it keeps the side menu that registered with it. */
public class CamerGridActivity extends GlobalActivity {
	private static MyChangeLogIconInterface changeLogIconInterface;

	public static void setMyChangeLogIconInterface(MyChangeLogIconInterface i) {
		changeLogIconInterface = i;
	}
}
