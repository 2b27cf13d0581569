package vstc.vscam.camerset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import vstc.BJVIAN.client.GlobalActivity;
import vstc.BJVIAN.client.R;

/** Edits a camera's name; saving returns result 2000 with "camera_name". */
public class CameraSetCameraName extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_value);
		final EditText value = (EditText) findViewById(R.id.et_value);
		value.setText(getIntent().getStringExtra("camera_name"));
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(2000, new Intent().putExtra("camera_name", value.getText().toString().trim()));
				finish();
			}
		});
	}
}
