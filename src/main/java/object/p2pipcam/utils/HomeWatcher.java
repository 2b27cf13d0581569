/*
 * startWatch registers a receiver for the system's close-dialogs broadcast, and stopWatch removes
 * it. In between, each broadcast's reason extra decides which listener method runs.
 */
package object.p2pipcam.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the home key (or, held, the recent apps key) closes the system
 * dialogs.
 */
public class HomeWatcher {

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context context;
	private OnHomePressedListener listener;
	private boolean watching = false;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// The listener is read at each broadcast, so it may be set before or after startWatch.
			// A broadcast with no reason, or with any other reason, is ignored.
			if (listener == null || reason == null) {
				return;
			}
			if (reason.equals("homekey")) {
				listener.onHomePressed();
			} else if (reason.equals("recentapps")) {
				listener.onHomeLongPressed();
			}
		}
	};

	public HomeWatcher(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}

	public void startWatch() {
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		watching = true;
	}

	public void stopWatch() {
		// The flag prevents unregistering a receiver that is not registered, which would throw
		// IllegalArgumentException.
		if (watching) {
			context.unregisterReceiver(receiver);
			watching = false;
		}
	}
}
