/*
 * Holds one static listener, set from outside, which finish() calls.
 */
package vstc.BJVIAN.client;

import object.p2pipcam.utils.MyChangeLogIconInterface;

/** The user's settings; closing it has the registered side menu reload the avatar. */
public class UserSettingActivity extends GlobalActivity {
	private static MyChangeLogIconInterface changeLogIconInterface;

	public static void setMyChangeLogIconInterface(MyChangeLogIconInterface i) {
		changeLogIconInterface = i;
	}

	@Override
	public void finish() {
		// The listener runs after super.finish(), so the screen is already finishing when the menu
		// reloads; with no listener set, nothing is called.
		super.finish();
		if (changeLogIconInterface != null) {
			changeLogIconInterface.changeLog();
		}
	}
}
