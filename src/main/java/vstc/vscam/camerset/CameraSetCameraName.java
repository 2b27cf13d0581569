/*
 * Shows the value handed over in the extra; Save returns the trimmed text under the same extra
 * with the result code.
 */
package vstc.vscam.camerset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import vstc.BJVIAN.client.GlobalActivity;
import vstc.BJVIAN.client.R;

/** Edits a camera's name; saving returns result 2000 with "camera_name". */
public class CameraSetCameraName extends GlobalActivity {
	/** The extra that carries the value both ways, and the result code of a save. */
	protected String extra = "camera_name";
	/**
	 * Subclasses change both fields in their constructor, which runs before onCreate reads them.
	 */
	protected int saved = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_value);
		final EditText value = (EditText) findViewById(R.id.et_value);
		value.setText(getIntent().getStringExtra(extra));
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving by Back sets no result, so the caller gets the default cancel code.
				setResult(saved, new Intent().putExtra(extra, value.getText().toString().trim()));
				finish();
			}
		});
	}
}
