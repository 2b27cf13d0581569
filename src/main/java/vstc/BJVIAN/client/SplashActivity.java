/*
 * Forwards straight to the login screen and finishes, so Back from the login screen doesn't return
 * here.
 */
package vstc.BJVIAN.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher: opens the login screen. */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, StartActivity.class));
		finish();
	}
}
