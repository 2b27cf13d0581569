/*
 * Every screen based on this class first gets a padded text page showing its title and each extra
 * on its own line, as key and value sorted by key. A subclass that calls setContentView afterwards
 * replaces that page.
 */
package vstc.BJVIAN.client;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * The base of the app's screens. Until a screen sets its own content it shows its title and what
 * its caller handed over.
 */
public class GlobalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder(getTitle());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The TreeSet fixes the order; for example, extras b=2 and a=1 show "a: 1" and then
			// "b: 2".
			for (String key : new TreeSet<String>(extras.keySet())) {
				text.append('\n').append(key).append(": ").append(extras.get(key));
			}
		}
		TextView page = new TextView(this);
		page.setPadding(24, 24, 24, 24);
		page.setText(text);
		setContentView(page);
	}
}
