/*
 * The list adapter and BridgeService both read the shared LocalCameraData.listItems, which
 * loadCameras rebuilds from the cameras table while keeping known statuses. Changes come from
 * three places: the Add dialog, the settings screen returning a delete, and broadcasts from other
 * screens. Each of them writes the database and then reloads. connect starts a library session per
 * camera, and a static instance lets the side menu close itself through showView.
 */
package vstc.vscam.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import vstc.BJVIAN.client.BridgeService;
import vstc.BJVIAN.client.CameraPlayActivity;
import vstc.BJVIAN.client.R;
import vstc.vscam.camerset.CameraSettingMainActivity;
import vstc2.nativecaller.NativeCaller;

/**
 * The home screen: the user's cameras (a tap opens the live view, a long press the settings, and
 * Add stores a new one) with the side menu. Every camera is connected when it is loaded;
 * BridgeService keeps their statuses in LocalCameraData.
 */
public class FragmentMainActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	/**
	 * Request code for the settings screen; DELETE is the result code that screen returns to
	 * delete its camera.
	 */
	private static final int SETTING = 1;
	private static final int DELETE = 20;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still refers to this screen, so
	 * destroying an older home screen doesn't unset a newer one.
	 */
	private static FragmentMainActivity instance;
	private View menuFrame;
	private DatabaseUtil dbUtil;
	private SimpleAdapter adapter;
	/**
	 * The camera whose settings were opened last; onActivityResult deletes this one.
	 */
	private String settingDid;

	/** Camera name, new password and new name changes broadcast by the play and settings screens. */
	private final BroadcastReceiver cameraInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only options 2 and 5 are handled, and option 5 also reconnects. The row is updated
			// by the old id, while the new session uses "cameraid".
			int option = intent.getIntExtra("camera_option", 0);
			if (option != 2 && option != 5) {
				return;
			}
			String pwd = intent.getStringExtra("camera_pwd");
			dbUtil.open();
			dbUtil.updateCamera(intent.getStringExtra("camera_old_id"), intent.getStringExtra("camera_name"), pwd);
			dbUtil.close();
			loadCameras();
			if (option == 5) {
				connect(intent.getStringExtra("cameraid"), intent.getStringExtra("camera_user"), pwd);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		instance = this;
		dbUtil = new DatabaseUtil(this);
		menuFrame = findViewById(R.id.menu_frame);
		getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, new MenuFragment(this)).commit();
		ListView list = (ListView) findViewById(R.id.lv_cameras);
		// The adapter reads the shared list directly, so every change to the list needs
		// notifyDataSetChanged. Each row shows the name over the id.
		adapter = new SimpleAdapter(this, LocalCameraData.listItems, android.R.layout.simple_list_item_2,
				new String[] { "camera_name", "cameraid" }, new int[] { android.R.id.text1, android.R.id.text2 });
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		findViewById(R.id.btn_menu).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		// Registered here and unregistered in onDestroy, so broadcasts are applied for as long as
		// this screen exists, even in the background.
		registerReceiver(cameraInfoReceiver, new IntentFilter("object.ipcam.client.camerainforeceiver"));
		// "isexit" is true while this screen exists and becomes false when it is destroyed.
		MySharedPreferenceUtil.putBoolean(this, "isexit", true);
		startService(new Intent(this, BridgeService.class));
		loadCameras();
		// The lock is held because BridgeService writes statuses into this list from the library's
		// thread.
		synchronized (LocalCameraData.listItems) {
			for (Map<String, Object> m : LocalCameraData.listItems) {
				connect((String) m.get("cameraid"), (String) m.get("camera_user"), (String) m.get("camera_pwd"));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the rows for statuses that BridgeService changed while this screen was hidden.
		adapter.notifyDataSetChanged();
		for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
			String did = (String) LocalCameraData.listItems.get(i).get("cameraid");
			// Only the first camera flagged in the alarm preferences is opened. Its flag is
			// cleared first so the next resume doesn't open it again.
			if (AlarmStartSharedPreferenceUtil.getBoolean(this, did, false)) {
				AlarmStartSharedPreferenceUtil.putBoolean(this, did, false);
				openCamera(i);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(cameraInfoReceiver);
		MySharedPreferenceUtil.putBoolean(this, "isexit", false);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** Shows the home content, closing the side menu. */
	public static void showView() {
		if (instance != null) {
			instance.menuFrame.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_menu) {
			menuFrame.setVisibility(menuFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v.getId() == R.id.btn_add) {
			showAddDialog();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openCamera(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> m = LocalCameraData.listItems.get(position);
		settingDid = (String) m.get("cameraid");
		Intent it = new Intent(this, CameraSettingMainActivity.class);
		it.putExtra("cameraid", settingDid);
		it.putExtra("camera_name", (String) m.get("camera_name"));
		it.putExtra("camera_pwd", (String) m.get("camera_pwd"));
		it.putExtra("pppp_status", String.valueOf(m.get("pppp_status")));
		it.putExtra("camera_type_link", (String) m.get("camera_linktype"));
		startActivityForResult(it, SETTING);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A delete stops the camera's session, removes its row and reloads; any other result is
		// ignored.
		if (requestCode == SETTING && resultCode == DELETE) {
			NativeCaller.StopPPPP(settingDid);
			dbUtil.open();
			dbUtil.deleteCamera(settingDid);
			dbUtil.close();
			loadCameras();
		}
	}

	private void openCamera(int position) {
		Map<String, Object> m = LocalCameraData.listItems.get(position);
		// Each entry is copied, so later reloads or status writes don't change what the live view
		// was given.
		ArrayList<Map<String, Object>> listobj = new ArrayList<Map<String, Object>>();
		synchronized (LocalCameraData.listItems) {
			for (Map<String, Object> item : LocalCameraData.listItems) {
				listobj.add(new HashMap<String, Object>(item));
			}
		}
		Intent it = new Intent(this, CameraPlayActivity.class);
		it.putExtra("cameraid", (String) m.get("cameraid"));
		it.putExtra("camera_name", (String) m.get("camera_name"));
		it.putExtra("camera_user", (String) m.get("camera_user"));
		it.putExtra("camera_pwd", (String) m.get("camera_pwd"));
		// These values are Integers in each map, as loadCameras and BridgeService put them there.
		it.putExtra("camera_type", (Integer) m.get("camera_type"));
		it.putExtra("type_zoom", (Integer) m.get("camera_type_zoom"));
		it.putExtra("pppp_status", (Integer) m.get("pppp_status"));
		it.putExtra("listobj", (Serializable) listobj);
		startActivity(it);
	}

	/** Reads the cameras table again, keeping the statuses already known. */
	private void loadCameras() {
		dbUtil.open();
		Cursor c = dbUtil.fetchAllCameras();
		synchronized (LocalCameraData.listItems) {
			// Statuses are saved by id before the list is cleared, so a reload keeps connection
			// state; a camera new to the list starts at 0.
			Map<String, Object> statuses = new HashMap<String, Object>();
			for (Map<String, Object> m : LocalCameraData.listItems) {
				statuses.put((String) m.get("cameraid"), m.get("pppp_status"));
			}
			LocalCameraData.listItems.clear();
			while (c.moveToNext()) {
				Map<String, Object> m = new HashMap<String, Object>();
				// Columns are read by position: 1 is the name, 2 the id, 3 the user, 4 the
				// password, 5 the link type and 7 the zoom type. Column 6 isn't read, and every
				// camera gets type 1.
				m.put("camera_name", c.getString(1));
				m.put("cameraid", c.getString(2));
				m.put("camera_user", c.getString(3));
				m.put("camera_pwd", c.getString(4));
				m.put("camera_linktype", c.getString(5));
				m.put("camera_type", 1);
				m.put("camera_type_zoom", c.getInt(7));
				Object status = statuses.get(c.getString(2));
				m.put("pppp_status", status == null ? 0 : status);
				LocalCameraData.listItems.add(m);
			}
		}
		c.close();
		dbUtil.close();
		adapter.notifyDataSetChanged();
	}

	private void connect(String did, String user, String pwd) {
		// Each session passes the "userid" stored at login, or null if none has been stored.
		NativeCaller.StartPPPP(did, user, pwd, 1, MySharedPreferenceUtil.getString(this, "userid", null));
	}

	private void showAddDialog() {
		final View form = getLayoutInflater().inflate(R.layout.add_camera, null);
		new AlertDialog.Builder(this).setTitle(R.string.add_camera).setView(form)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String did = text(form, R.id.et_did);
						// An empty id closes the dialog without adding anything.
						if (did.length() == 0) {
							return;
						}
						String user = text(form, R.id.et_user), pwd = text(form, R.id.et_camera_pwd);
						dbUtil.open();
						// Stores the camera, reloads the list and connects it with the user and
						// password that were entered.
						dbUtil.addCamera(text(form, R.id.et_name), did, user, pwd);
						dbUtil.close();
						loadCameras();
						connect(did, user, pwd);
					}
				}).setNegativeButton(R.string.str_cancel, null).show();
	}

	private static String text(View form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString().trim();
	}
}
