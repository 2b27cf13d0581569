/*
 * Records which bars to colour and applies the colour only inside setTintColor, so the enable
 * calls have to come first.
 */
package vstc.vscam.fragment;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status and navigation bars of a screen, where enabled (Android 5 and later). */
public class SystemBarTintManager {
	private final Window window;
	private boolean statusBar, navigationBar;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBar = enabled;
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBar = enabled;
	}

	public void setTintColor(int color) {
		// Below API 21 this does nothing. From 21 on, the window is set to draw bar backgrounds
		// and then each enabled bar gets the colour.
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (statusBar) {
			window.setStatusBarColor(color);
		}
		if (navigationBar) {
			window.setNavigationBarColor(color);
		}
	}
}
