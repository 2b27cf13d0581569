package vstc.vscam.camerset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import vstc.BJVIAN.client.GlobalActivity;
import vstc.BJVIAN.client.R;

/** Edits a camera's remark, handed over as "name"; saving returns result 2015 with "name". */
public class CameraSetCameraDescActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_value);
		final EditText value = (EditText) findViewById(R.id.et_value);
		value.setText(getIntent().getStringExtra("name"));
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(2015, new Intent().putExtra("name", value.getText().toString().trim()));
				finish();
			}
		});
	}
}
