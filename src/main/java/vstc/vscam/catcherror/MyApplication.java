/*
 * Records itself in a static field at startup so any code can reach the application object, and
 * collects each screen passed to addActivity in a list.
 */
package vstc.vscam.catcherror;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** The application, which keeps the screens that registered so they can be closed together. */
public class MyApplication extends Application {
	private static MyApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this has run.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
