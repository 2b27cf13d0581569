/*
 * Replaces the base page with a plain list holding one row per bean in the "weak" parcelable
 * extra, each shown as the name followed by the camera id in brackets.
 */
package vstc.BJVIAN.client;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import object.p2pipcam.bean.WeakPassWordBean;

/** Lists the cameras with weak passwords that the safety center hands over as "weak". */
public class WeakCameraPasswordActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> rows = new ArrayList<String>();
		ArrayList<WeakPassWordBean> weak = getIntent().getParcelableArrayListExtra("weak");
		// Without that extra, the list is shown empty instead of failing.
		if (weak != null) {
			for (WeakPassWordBean bean : weak) {
				rows.add(bean.getName() + " (" + bean.getDid() + ")");
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
