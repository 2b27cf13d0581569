/*
 * Shows a two-page settings screen for one camera, identified by the intent extras that getData
 * reads before any view is built. The first page shows device details and rows that open other
 * setting screens, most of them only when status is 2, which updateStatusHandler labels as online.
 * The second page binds BridgeService, plays a live stream into an OpenGL surface, and offers
 * brightness, contrast, resolution, flip, IR and outdoor-mode controls, all sent through
 * NativeCaller. Results come back through setVideoData, setCameraParamNotify and
 * setPPPPMsgNotifyData, which pass most view work to Handlers. The flip field and the per-camera
 * multi-stream preference carry state between these callbacks and the controls.
 */
package vstc.vscam.camerset;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.data.LANCamera;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.GetSnapshotImage;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemVer;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.BJVIAN.client.BridgeService;
import vstc.BJVIAN.client.GlobalActivity;
import vstc.BJVIAN.client.OthersSettingActivity;
import vstc.BJVIAN.client.R;
import vstc.BJVIAN.client.SettingAlarmActivity;
import vstc.BJVIAN.client.SettingPresetActivity;
import vstc.vscam.net.WebData;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

public class CameraSettingMainActivity extends GlobalActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, GLFrameSurfaceListener {

	private TextView title_1, title_2;
	private ImageView title_bg_1, title_bg_2;
	private RelativeLayout r1, r2;
	private RelativeLayout more;
	private RelativeLayout back;
	private ViewPager viewpager;
	private BridgeService mBridgeService;
	private LinearLayout progress;
	private View leftview, rightview;
	/**
	 * Rows on the first page; initView1 finds each one in leftview and routes its clicks to
	 * onClick, which dispatches on the view id.
	 */
	private RelativeLayout setwifi, setpwd, setsys, setsd, setalarm, advancedset,camera_alarmpreset_llt, setdelete;
	private List<View> views;
	/**
	 * Screen width in pixels, captured in onCreate and passed to showAddNoteDialog when the push
	 * update gets errcode 19.
	 */
	private int wh;
	/**
	 * did is the camera id, used in every NativeCaller call and as the prefix of preference keys;
	 * Sstatus is the raw pppp_status extra, which getData parses into status.
	 */
	private String did, name, pwd, Sstatus, push2,
			push1, savepush2, doorPush;
	private String deviceType;
	/**
	 * Connection state code. The code treats 2 as online and 8 to 10 as wrong password, matching
	 * the labels in updateStatusHandler, which also overwrites this value on each status callback.
	 */
	private int status;
	private GLFrameSurface videoSurfaceView = null;
	/**
	 * Set once, on the first frame for this camera in setVideoData: "64" when the frame has
	 * h264Data == 1, otherwise "0". It selects the resolution mapping in resolutionParamHandler
	 * and onStopTrackingTouch.
	 */
	private String cameraType = "0";
	/**
	 * Read from the preference key did + "_cameratype" with default "-1"; only "65" turns on the
	 * saved multi-stream value and the 128 brightness default.
	 */
	private String cameraType65 = "0";
	private int pageIndex = 0;// 默认选中的页
	private TextView tv_did, tv_name, tv_status, tv_mac, tv_desc,
			tv_camerastatus;
	private RelativeLayout offline_layout;
	private LinearLayout cameraset_layout;
	private ImageView gonext;
	private RelativeLayout layout_push_other, layout_advance;// 门铃推送开关
	private Context context;
	private boolean isPwdSuessce = true;
	/**
	 * Lowered by the worker thread before it reports a failed push update and raised again in
	 * pushHandler, so that reverting the toggle there does not start a second request.
	 */
	private boolean isCanChange = true;//防止频繁点击
	/**
	 * Holds the flip mode as 0 to 3. resolutionParamHandler reads 1 and 3 as vertical flip on and
	 * 2 and 3 as horizontal flip on, so getVerticlFlip and getHorizontalFlip each toggle one of
	 * those two states.
	 */
	public int flip = 0;// 默认不翻转
	private RelativeLayout layout_model;
	private ImageView snapshot;
	private PPPManager.VideoFrame mDisplayFrame;
	private GLFrameRenderer mGLFRenderer;
	/**
	 * Stream parameter parsed to int for StartPPPPLivestream. It stays "4" unless
	 * getMultiStreamValue finds a saved value for a "65" camera.
	 */
	private String MultiStreamValue = "4";
	private DatabaseUtil dbUtil = null;

	/**
	 * Binding callback. It registers this activity with the service, then acts on the status known
	 * at that moment. Status 2 starts the stream at once; 8 or 9 stops the connection and shows
	 * the wrong-password text; anything else starts a connection as "admin", and the stream then
	 * starts in updateStatusHandler once status 2 arrives.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogTools.LogWe("----mConn----");
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.setCameraSettingMainActivity(CameraSettingMainActivity.this);
			if (status == 2) {
				NativeCaller.StartPPPPLivestream(did, 10,
						Integer.parseInt(MultiStreamValue));
				Log.i("PLAY",
						"摄像机在线 服务已经连接PlayActivity_H264"+MultiStreamValue);
			} else if (status == 8 || status == 9) {
				NativeCaller.StopPPPP(did);
				tv_camerastatus.setText(getResources().getString(
						R.string.pppp_status_wrongpwd));
			} else {
				NativeCaller.StartPPPP(did, "admin", pwd, 1,
						MySharedPreferenceUtil.getString(
								CameraSettingMainActivity.this, "userid", ""));
			}
		}
	};
	/**
	 * Posted from setVideoData while the loading overlay is visible; it hides the overlay on the
	 * main thread.
	 */
	Handler ppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progress.setVisibility(View.GONE);
			isCanTouch = true;
		}
	};
	private boolean isCanTouch = false;
	/**
	 * Guards the one-time work done on the first frame for this camera: choosing cameraType and
	 * asking for the camera parameters.
	 */
	private boolean isInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getData must run before findview and the initView methods, because they read did and
		// status; findview must run before initView1 and initView2, because they search the pages
		// it inflates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting_mainview);
		context = this;
		dbUtil = new DatabaseUtil(this);
		wh = this.getWindowManager().getDefaultDisplay().getWidth();
		getData();
		findview();
		initView1();
		initView2();
	}

	private void getData() {
		Intent it = getIntent();
		did = it.getStringExtra("cameraid");
		name = it.getStringExtra("camera_name");
		pwd = it.getStringExtra("camera_pwd");
		Sstatus = it.getStringExtra("pppp_status");
		deviceType = it.getStringExtra("camera_type_link");
		Log.e("vst", "deviceType" + deviceType);
		// Integer.parseInt throws NumberFormatException if the pppp_status extra is missing or not
		// numeric, so a caller must always send it.
		status = Integer.parseInt(Sstatus);
		// 获取摄像机的类型
		cameraType65 = MySharedPreferenceUtil.getPackName(this, did
				+ "_cameratype", "-1");
		LogTools.LogWe("摄像机类型:" + cameraType65 + ",did:" + did);
		// Only "65" cameras load a saved stream value; every other type keeps the default "4".
		if ("65".equals(cameraType65)) {
			getMultiStreamValue(did); 
		}

		// 获取改摄像头的 是否开启门铃推送的信息
		dbUtil.open();
		// All four values are read in one open/close of the database; savepush2 comes from the
		// same query as push2.
		push1 = dbUtil.fetchAllCamerasPush1(did);
		push2 = dbUtil.fetchAllCamerasPush(did);
		savepush2 = dbUtil.fetchAllCamerasPush(did);
		doorPush = dbUtil.fetchAllCamerasDoorPush(did);
		dbUtil.close();
	}

	/**
	 * 获取摄像头的mac地址
	 */
	private String getCameraMac(String did) {
		dbUtil.open();
		Cursor cursor = dbUtil.getCameraMac(did);
		String mac = "";
		while (cursor.moveToNext()) {
			mac = cursor.getString(cursor.getColumnIndex("cameramac"));
		}
		cursor.close();
		dbUtil.close();
		LogTools.LogWe("getmac:" + mac);
		return mac;
	}

	/**
	 * 获取缓存中多码流的值
	 */
	private void getMultiStreamValue(String did) {
		// Each camera gets its own preference file, and the camera id is also the key. For did
		// "ABC" the value is read from file "ABC_MultiStream", key "ABC", with default "4".
		String sp_name = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(sp_name, MODE_PRIVATE);
		MultiStreamValue = sp.getString(did, "4");
	}

	private void initView1() {
		offline_layout = (RelativeLayout) leftview
				.findViewById(R.id.camera_offline_layout);
		cameraset_layout = (LinearLayout) leftview.findViewById(R.id.set_layout);
		// The offline layout replaces the settings list until the camera is online;
		// updateStatusHandler swaps the two again on later status changes.
		if (status == 2) {
			offline_layout.setVisibility(View.GONE);
			cameraset_layout.setVisibility(View.VISIBLE);
		} else {
			offline_layout.setVisibility(View.VISIBLE);
			cameraset_layout.setVisibility(View.GONE);
		}

		String mac = getCameraMac(did);// 获取摄像头的mac地址

		snapshot = (ImageView) leftview.findViewById(R.id.snapshot);
		// Uses the stored snapshot for this camera when one exists, otherwise the default image.
		Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
		if (drawable != null) {
			snapshot.setBackgroundDrawable(drawable);
		} else {
			snapshot.setBackgroundResource(R.drawable.snapshot_default);
		}

		gonext = (ImageView) leftview.findViewById(R.id.gonext);
		gonext.setOnClickListener(this);

		// 获取见面上厕summary的控件
		tv_did = (TextView) leftview.findViewById(R.id.camera_did);
		tv_did.setText(did);

		tv_name = (TextView) leftview.findViewById(R.id.tv_name);
		tv_name.setText(name);

		tv_status = (TextView) leftview.findViewById(R.id.camera_status);
		// Status 10 also counts as a wrong password here, and in those cases isPwdSuessce is
		// cleared, which decides whether onActivityResult adds oldpwd to its broadcast.
		if (status == 2) {
			tv_status.setText(getResources().getString(
					R.string.pppp_status_online));
		} else if (status == 8 || status == 9 || status == 10) {
			tv_status.setText(getResources().getString(
					R.string.pppp_status_wrongpwd));
			isPwdSuessce = false;
		} else {
			tv_status.setText(getResources().getString(
					R.string.devicecontrol_deviceoffline));
		}
		tv_mac = (TextView) leftview.findViewById(R.id.camera_mac);
		tv_mac.setText(mac);

		tv_desc = (TextView) leftview.findViewById(R.id.tv_desc);
		String markinfo = SharedFlowData.getCameraRemarkInfo(did,
				getApplicationContext()).trim();
		LogTools.LogWe("mark:" + markinfo);
		// An empty remark leaves the layout's default text in place.
		if (!markinfo.equals("") && markinfo.length() != 0) {
			tv_desc.setText(markinfo);
		}
		// Opens the remark editor with the current remark. The request code 0 is not checked; the
		// reply is handled by resultCode 2015 in onActivityResult.
		tv_desc.setOnClickListener(new View.OnClickListener() {
			boolean flag = true;

			@Override
			public void onClick(View view) {// 跳转到修改备注名称界面
				String info = SharedFlowData.getCameraRemarkInfo(did,
						getApplicationContext()).trim();// 获取原先的备注
				Intent it = new Intent(CameraSettingMainActivity.this,
						CameraSetCameraDescActivity.class);
				it.putExtra("name", info);
				startActivityForResult(it, 0);
			}
		});

		setwifi = (RelativeLayout) leftview.findViewById(R.id.camera_setwifi);
		setpwd = (RelativeLayout) leftview.findViewById(R.id.camera_setpwd);
		setsys = (RelativeLayout) leftview.findViewById(R.id.camera_setsys);
		setsd = (RelativeLayout) leftview.findViewById(R.id.camera_setsd);
		setalarm = (RelativeLayout) leftview.findViewById(R.id.camera_setalarm);
		advancedset = (RelativeLayout) leftview.findViewById(R.id.camera_advancedsetting);
		setdelete = (RelativeLayout) leftview.findViewById(R.id.camera_delete);
		setdelete.setOnClickListener(this);
		layout_push_other = (RelativeLayout) leftview
				.findViewById(R.id.rl_push_switch);
		layout_advance = (RelativeLayout) leftview
				.findViewById(R.id.camera_advancedsetting);

		tbPushSwitch = (ToggleButton) leftview.findViewById(R.id.push_switch);
		camera_alarmpreset_llt = (RelativeLayout) leftview
				.findViewById(R.id.camera_alarmpreset);
		camera_alarmpreset_llt.setOnClickListener(this);
		// 根据系统版本决定显示哪些设置项
		String systemver = MySharedPreferenceUtil.getSystemVer(context, did);
		if (systemver.equals("0")) {// 默认
			camera_alarmpreset_llt.setVisibility(View.GONE);
			setalarm.setVisibility(View.GONE);
			layout_advance.setVisibility(View.GONE);
		} else {
			int type = SystemVer.getIsFunction(did, systemver);
			if (type != 0) {
				if (type == 1) {
					setalarm.setVisibility(View.GONE);
					layout_advance.setVisibility(View.VISIBLE);
				} else if (type == 2) {
					setalarm.setVisibility(View.GONE);
					layout_advance.setVisibility(View.VISIBLE);
				} else if (type == 3) {
					setalarm.setVisibility(View.VISIBLE);
					layout_advance.setVisibility(View.GONE);
				} else if (type == 4) {
					setalarm.setVisibility(View.VISIBLE);
					layout_advance.setVisibility(View.GONE);
				}
			} else {
				setalarm.setVisibility(View.GONE);
				layout_advance.setVisibility(View.GONE);
			}
		}

		// 判断该摄像机是否是关联摄像机
		boolean isLinkCamera = LocalCameraData.getCameraIsLink(did);
		LogTools.LogWe("isLinkCamera:" + isLinkCamera);
		// The push row is kept only for cameras that LocalCameraData reports as linked.
		if (!isLinkCamera) {
			layout_push_other.setVisibility(View.GONE);
		}

		setwifi.setOnClickListener(this);
		setpwd.setOnClickListener(this);
		setsys.setOnClickListener(this);
		setsd.setOnClickListener(this);
		setalarm.setOnClickListener(this);
		advancedset.setOnClickListener(this);

		push1 = "0";
		if (push1.equals("0")) {// 不支持门铃推送
			layout_push_other.setVisibility(View.GONE);
		} else {// 否则就显示出来
			if (status == 2) {
				layout_push_other.setVisibility(View.VISIBLE);
				if (push2.equals("1")) {// 开启了
					tbPushSwitch.setChecked(true);
				}

				tbPushSwitch
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton bv,
									final boolean isChecked) {
								// Skips the network request while isCanChange is false, which is
								// the case when the handler is reverting the toggle after a
								// failure.
								if (isCanChange) {
									if (isChecked) {
										push2 = "1";
									} else {
										push2 = "0";
									}
									// Keeps the toggle disabled until pushHandler handles the
									// reply; pushHandler re-enables it first for every message
									// code.
									tbPushSwitch.setEnabled(false);

									new Thread() {
										@Override
										public void run() {
											String[] params = {
													"updateDevs",
													LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
													name, pwd, did, push2 };// 要提交的文件名和参数
											// The reply is read as JSON. ret 0 with errcode 0
											// sends what 1, which saves push2 to the database.
											// errcode 19 sends what 2, which reverts the toggle
											// and shows a note dialog. ret 2, any other reply, or
											// an empty or null reply sends what 4, which reverts
											// the toggle and shows a toast. If parsing throws
											// JSONException, no message is sent.
											String result = WebData
													.sendHttpMessge(
															"updateDevs",
															params);// 发送更新设备推送开关的命令
											if (result != null
													&& !result.equals("")) {
												try {
													JSONObject obj = new JSONObject(
															result);
													int ret = obj.optInt("ret");
													int errcode = obj
															.optInt("errcode");
													if (ret == 0
															&& errcode == 0) {
														Message msg = pushHandler
																.obtainMessage();
														Bundle bunde = new Bundle();
														bunde.putString("did",
																did);
														bunde.putString("pwd",
																pwd);
														msg.obj = bunde;
														msg.what = 1;
														msg.sendToTarget();
													} else if (errcode == 19) {
														Message msg = pushHandler
																.obtainMessage();
														Bundle bunde = new Bundle();
														bunde.putBoolean(
																"isChecked",
																isChecked);
														// Lowered before sending so that
														// tbPushSwitch.setChecked(!isChecked) in the handler
														// does not send a new update.
														isCanChange = false;
														msg.obj = bunde;
														msg.what = 2;
														msg.sendToTarget();
													} else if (ret == 2) {
														Message msg = pushHandler
																.obtainMessage();
														Bundle bunde = new Bundle();
														bunde.putBoolean(
																"isChecked",
																isChecked);
														isCanChange = false;
														msg.obj = bunde;
														msg.what = 4;
														msg.sendToTarget();
													} else {
														Message msg = pushHandler
																.obtainMessage();
														isCanChange = false;
														Bundle bunde = new Bundle();
														bunde.putBoolean(
																"isChecked",
																isChecked);
														msg.obj = bunde;
														msg.what = 4;
														msg.sendToTarget();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												Message msg = pushHandler
														.obtainMessage();
												Bundle bunde = new Bundle();
												bunde.putBoolean("isChecked",
														isChecked);
												isCanChange = false;
												msg.obj = bunde;
												msg.what = 4;
												msg.sendToTarget();
											}
										}
									}.start();
								}
							}
						});
			}
		}
	}

	private void initView2() {
		progress = (LinearLayout) rightview.findViewById(R.id.progressLayout);
		tv_camerastatus = (TextView) rightview
				.findViewById(R.id.setting_camerastatus);

		layout_model = (RelativeLayout) rightview
				.findViewById(R.id.layout_model);
		// The outdoor-mode row is shown only when the camera type is "0"; with the default "-1" it
		// keeps its layout visibility.
		if (cameraType65.equals("0")) {// 老摄像机
			layout_model.setVisibility(View.VISIBLE);
		}

		// The last switch states saved for this camera, "0" meaning off, are used to restore the
		// toggles below.
		String modelstatus = MySharedPreferenceUtil.getPackName(this, did
				+ "_outdoor_switch", "0");
		String irstatus = MySharedPreferenceUtil.getPackName(this, did
				+ "_ir_switch", "0");

		tbModelSwitch = (ToggleButton) rightview
				.findViewById(R.id.model_switch);
		// Every click sends control 3 with value 2, whatever the new state is, and only the stored
		// preference follows the checked state.
		tbModelSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeCaller.PPPPCameraControl(did, 3, 2);
				if (tbModelSwitch.isChecked()) {
					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this, did
									+ "_outdoor_switch", "1");
				} else {
					MySharedPreferenceUtil.savePackName(
							CameraSettingMainActivity.this, did
									+ "_outdoor_switch", "0");

				}
			}
		});
		// setChecked does not fire an OnClickListener, so restoring the saved state here sends
		// nothing to the camera.
		if (modelstatus.equals("0")) {
			tbModelSwitch.setChecked(false);
		} else {
			tbModelSwitch.setChecked(true);
		}

		tbIRSwitch = (ToggleButton) rightview.findViewById(R.id.ir_switch);
		tbVerticalSwtich = (ToggleButton) rightview
				.findViewById(R.id.vertical_switch);
		tbHorizontalSwitch = (ToggleButton) rightview
				.findViewById(R.id.horizontal_switch);

		// Sends control 14 with 1 or 0 to match the ir_on or ir_off toast, and saves the new state
		// under did + "_ir_switch".
		tbIRSwitch.setOnClickListener(new View.OnClickListener() {// 红外指令
					@Override
					public void onClick(View v) {
						if (tbIRSwitch.isChecked()) {
							NativeCaller.PPPPCameraControl(did, 14, 1); // 开启
							Toast.makeText(
									CameraSettingMainActivity.this,
									getResources().getString(
											R.string.ir_on), 500).show();
							MySharedPreferenceUtil.savePackName(
									CameraSettingMainActivity.this, did
											+ "_ir_switch", "1");
						} else {
							NativeCaller.PPPPCameraControl(did, 14, 0); // 关闭
							Toast.makeText(
									CameraSettingMainActivity.this,
									getResources().getString(
											R.string.ir_off), 500).show();
							MySharedPreferenceUtil.savePackName(
									CameraSettingMainActivity.this, did
											+ "_ir_switch", "0");
						}
					}
				});

		if (irstatus.equals("0")) {
			tbIRSwitch.setChecked(false);
		} else {
			tbIRSwitch.setChecked(true);
		}

		// getVerticlFlip updates flip before returning, so the value sent with control 5 is the
		// new combined mode, not a separate vertical flag.
		tbVerticalSwtich.setOnClickListener(new View.OnClickListener() {// 翻转
					@Override
					public void onClick(View v) {
						NativeCaller.PPPPCameraControl(did, 5,
								getVerticlFlip());
					}
				});

		// Same as the vertical switch, but toggles the horizontal part of flip; for example, from
		// flip 1 it sends 3.
		tbHorizontalSwitch.setOnClickListener(new View.OnClickListener() {// 转向
					@Override
					public void onClick(View v) {
						NativeCaller.PPPPCameraControl(did, 5,
								getHorizontalFlip());
					}
				});

		videoSurfaceView = (GLFrameSurface) rightview
				.findViewById(R.id.videoSurface_layout);
		videoSurfaceView.setLongClickable(true);
		videoSurfaceView.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(videoSurfaceView);
		videoSurfaceView.setRenderer(mGLFRenderer);
		// Only binds the service; the stream itself starts from mConn or updateStatusHandler.
		startVideo();

		// Brightness and contrast run from 0 to 255 and resolution has six steps, 0 to 5. Values
		// are sent only when the user lets go, in onStopTrackingTouch.
		brightnessBar = (SeekBar) rightview.findViewById(R.id.seekbar_1);
		brightnessBar.setOnSeekBarChangeListener(this);
		brightnessBar.setMax(255);

		contrastBar = (SeekBar) rightview.findViewById(R.id.seekbar_2);
		contrastBar.setOnSeekBarChangeListener(this);
		contrastBar.setMax(255);

		resolutionBar = (SeekBar) rightview.findViewById(R.id.seekbar_3);
		resolutionBar.setOnSeekBarChangeListener(this);
		resolutionBar.setMax(5);
	}

	/**
	 * Inflates both pages once and keeps them in views for the adapter. r1 and r2 act as tabs that
	 * jump to page 0 or page 1.
	 */
	private void findview() {
		title_1 = (TextView) this.findViewById(R.id.tv_1);
		title_2 = (TextView) this.findViewById(R.id.tv_2);
		title_bg_1 = (ImageView) this.findViewById(R.id.title_1);
		title_bg_2 = (ImageView) this.findViewById(R.id.title_2);
		r1 = (RelativeLayout) this.findViewById(R.id.r1);
		r2 = (RelativeLayout) this.findViewById(R.id.r2);
		back = (RelativeLayout) this.findViewById(R.id.back);
		more = (RelativeLayout) this.findViewById(R.id.videoset);
		back.setOnClickListener(this);
		more.setOnClickListener(this);
		LayoutInflater inflater = getLayoutInflater();
		leftview = inflater.inflate(R.layout.camerasetting_viewpager_up1,
				null);
		rightview = inflater.inflate(R.layout.camerasetting_viewpager_up2,
				null);

		views = new ArrayList<View>();
		views.add(leftview);
		views.add(rightview);
		viewpager = (ViewPager) this.findViewById(R.id.viewpagers);
		viewpager.setAdapter(new MyViewPagerAdapter(views));

		viewpager.setCurrentItem(0);// 默认打开第一个
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(0));

		r1.setOnClickListener(new MyOnClickListener(0));
		r2.setOnClickListener(new MyOnClickListener(1));
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}

	/**
	 * Serves the two fixed page views, adding and removing the same instances instead of creating
	 * new ones.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The object returned by instantiateItem is the page view itself, so an identity check
			// is enough.
			return arg0 == arg1;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private int position = 0;

		public MyOnPageChangeListener(int i) {
			position = i;
		}

		public void onPageSelected(int arg0) {
			if (position == 0) {
				viewpager.setCurrentItem(arg0);
			} else {
				viewpager.setCurrentItem(arg0);
			}
			// The video-defaults button is shown only on page 1, where the video controls are;
			// pageIndex and the tab highlight follow the selected page.
			if (arg0 == 0) {
				pageIndex = 0;
				more.setVisibility(View.GONE);
				title_1.setTextColor(getResources().getColor(
						R.color.color_startcode_bg));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources()
						.getColor(R.color.color_huise));
				title_bg_2.setVisibility(View.GONE);
			} else {
				pageIndex = 1;
				more.setVisibility(View.VISIBLE);
				title_1.setTextColor(getResources()
						.getColor(R.color.color_huise));
				title_bg_1.setVisibility(View.GONE);

				title_2.setTextColor(getResources().getColor(
						R.color.color_startcode_bg));

				title_bg_2.setVisibility(View.VISIBLE);
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 销毁一些资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the stream and unbinds; it calls unbindService, so it relies on startVideo having
		// bound the service in initView2.
		stopVideo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.videoset:
			showDefaultSetDialog(this);
			break;
		case R.id.gonext:
			Intent itsetname = new Intent(this, CameraSetCameraName.class);
			itsetname.putExtra("camera_name", name);
			itsetname.putExtra("cameraid", did);
			// The name editor answers with resultCode 2000, which onActivityResult handles.
			startActivityForResult(itsetname, 2022);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.camera_setwifi:
			// Wi-Fi setup opens only when getAPNType returns 1 and the camera id is in
			// LANCamera.localCameraset; each failure shows its own toast.
			if (LoginData.getAPNType(this) != 1) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.cameraset_camera_notwifi), 500)
						.show();
			} else {
				if (LANCamera.localCameraset.contains(did)) {
					Intent it = new Intent(this, CameraSetWifiActivity.class);
					it.putExtra("cameraid", did);
					startActivity(it);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.cameraset_camera_not_samewifi),
							500).show();
				}
			}
			break;
		case R.id.camera_setsd:
			if (status == 2) {
				Intent itsd = new Intent(this, CameraSetSDCardActivity.class);
				itsd.putExtra("cameraid", did);
				startActivity(itsd);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}
			break;
		case R.id.camera_setpwd:
			if (status == 2) {
				Intent it = new Intent(this, CameraSetCameraPasswordActivity.class);
				it.putExtra("camera_pwd", pwd);
				it.putExtra("cameraid", did);
				it.putExtra("camera_name", name);
				it.putExtra("pppp_status", status);
				startActivity(it);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}

			break;
		case R.id.camera_alarmpreset:// 预置点和巡航
			if (status == 2) {
				Intent itl = new Intent(this, SettingPresetActivity.class);
				itl.putExtra("cameraid", did);
				itl.putExtra("camera_pwd", pwd);
				startActivity(itl);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}
			break;
		case R.id.camera_setalarm:
			if (status == 2) {
				Intent itl = new Intent(this, SettingAlarmActivity.class);
				itl.putExtra("cameraid", did);
				itl.putExtra("camera_pwd", pwd);
				startActivity(itl);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}

			break;
		case R.id.camera_advancedsetting: //进入高级设置界面
			// Unlike the other entries, this one opens without checking status.
			Intent it = new Intent(this, AdvancedSettingsActivity.class);
			it.putExtra("cameraid", did);
			it.putExtra("camera_pwd", pwd);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.camera_setsys:
			if (status == 2) {
				Intent itfir = new Intent(this, OthersSettingActivity.class);
				itfir.putExtra("cameraid", did);
				startActivity(itfir);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.main_setting_prompt),
						1000).show();
			}

			break;
		case R.id.camera_delete:
			// Confirming returns result code 20 to the launching activity and closes this screen;
			// this screen deletes nothing itself.
			new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(R.string.del_alert))
					.setPositiveButton( // 设置确定按钮
							getResources().getString(R.string.str_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 删除普通的摄像机
									setResult(20);
									CameraSettingMainActivity.this.finish();
								}
							})
					.setNegativeButton( // 设置取消按钮
							getResources().getString(R.string.str_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;
		}
	}

	// 获取视频数据的监听！
	public void setVideoData(String dids, byte[] videobuf, int h264Data,
			int len, int width, int height, int timestamp) {
		if (progress.isShown()) {
			Message msg = ppHandler.obtainMessage();
			msg.sendToTarget();
		}
		if (did.equals(dids)) {
			if (!isInit) {
				isInit = true;
				if (h264Data == 1) {
					cameraType = "64";
				} else {
					cameraType = "0";
				}
				getCameraParams();
			}
			if (h264Data == 1) {
				// The renderer gets width * height as the frame size; a 1280 x 720 frame gives
				// 921600.
				int frameSize = width * height;
				if (mVideoWidth != width || mVideoHeight != height) {
					mGLFRenderer.setViewSize(width, height);
					mGLFRenderer.update(width, height);
					mVideoWidth = width;
					mVideoHeight = height;
				}
				PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
				frame.videoBuffer = videobuf;
				frame.width = width;
				frame.height = height;
				frame.h264Data = h264Data;
				mDisplayFrame = frame;
				mGLFRenderer.update(videobuf, frameSize);
			} else if (bDisplayFinished) {
				bDisplayFinished = false;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("len", len);
				msg.obj = videobuf;
				msg.setData(b);
				msg.what = 2;
				videoHandler.sendMessage(msg);
			}
		}
	}

	private int mVideoHeight = 0;
	private int mVideoWidth = 0;
	private Bitmap bmp;
	private boolean bDisplayFinished = true;

	/**
	 * Decodes the bytes with BitmapFactory and scales the result to the screen width and half the
	 * screen height in portrait, or full height in landscape; on a 1080 x 1920 portrait screen
	 * that is 1080 x 960. It then sets the bitmap as the surface background. bDisplayFinished is
	 * set back to true on both success and decode failure, so frames are accepted again.
	 */
	private Handler videoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int videoDataLens = msg.getData().getInt("len");
			byte[] videodatas = (byte[]) msg.obj;
			Bitmap bitmap = null;
			switch (msg.what) {
			case 2:
				bmp = BitmapFactory.decodeByteArray(videodatas, 0,
						videoDataLens);
				if (bmp == null) {
					Log.d("info", "bmp can't be decode...");
					bDisplayFinished = true;

					return;
				}
				int widths = CameraSettingMainActivity.this
						.getWindowManager().getDefaultDisplay().getWidth();
				int heights = CameraSettingMainActivity.this
						.getWindowManager().getDefaultDisplay().getHeight();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					bitmap = Bitmap.createScaledBitmap(bmp, widths,
							(heights / 2), true);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					bitmap = Bitmap
							.createScaledBitmap(bmp, widths,
									(heights), true);
				}
				break;
			}
			Drawable drawable = new BitmapDrawable(bitmap);
			videoSurfaceView.setBackgroundDrawable(drawable);
			bDisplayFinished = true;
		};
	};
	private ToggleButton tbModelSwitch, tbPushSwitch, tbVerticalSwtich,
			tbIRSwitch, tbHorizontalSwitch;
	private SeekBar brightnessBar, contrastBar,
			resolutionBar;
	private int cameraResolution = 1;

	/**
	 * Maps the camera's resolution to a bar position on the main thread. For type "0" a resolution
	 * of 1 gives position 2 and any other gives 5. For other types the position is 5 minus the
	 * resolution, so resolution 2 gives 3; values outside 0 to 5 leave the bar unchanged.
	 */
	private Handler resolutionParamHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int resolution = b.getInt("resolution");
			int brightness = b.getInt("brightness");
			int contrast = b.getInt("contrast");
			brightnessBar.setProgress(brightness);
			cameraResolution = resolution;
			if (cameraType.equals("0")) {
				if (resolution == 1) {// 640
					resolutionBar.setProgress(2);
				} else {// 320宽
					resolutionBar.setProgress(5);
				}
			} else {
				if (resolution == 0) {
					resolutionBar.setProgress(5);
				} else if (resolution == 1) {
					resolutionBar.setProgress(4);
				} else if (resolution == 2) {
					resolutionBar.setProgress(3);
				} else if (resolution == 3) {
					resolutionBar.setProgress(2);
				} else if (resolution == 4) {
					resolutionBar.setProgress(1);
				} else if (resolution == 5) {
					resolutionBar.setProgress(0);
				}
			}

			contrastBar.setProgress(contrast);

			// 调节上下 左右翻转按钮
			if (flip == 2 || flip == 3) {
				tbHorizontalSwitch.setChecked(true);
			} else {
				tbHorizontalSwitch.setChecked(false);
			}
			if (flip == 1 || flip == 3) {
				tbVerticalSwtich.setChecked(true);
			} else {
				tbVerticalSwtich.setChecked(false);
			}
		};
	};
	/**
	 * One dialog is kept so that pressing the button again while it is showing dismisses it
	 * instead of opening a second one.
	 */
	private AlertDialog dialog = null;
	boolean isShowSetLayout = false;

	private void getCameraParams() {
		// Asks the camera for its system parameters; setCameraParamNotify is the method here that
		// takes such values and refreshes the bars.
		NativeCaller.PPPPGetSystemParams(did, 2);
	}

	private void startVideo() {
		Intent it = new Intent();
		it.setClass(this, BridgeService.class);
		// BIND_AUTO_CREATE starts the service if it is not running; the connection result arrives
		// in mConn.
		bindService(it, mConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Stops the stream, detaches this activity from the service once it has connected, then
	 * unbinds.
	 */
	private void stopVideo() {
		NativeCaller.StopPPPPLivestream(did);
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("CameraSettingMainActivity");
		}
		unbindService(mConn);
	}

	/**
	 * Left empty so that dragging sends nothing; the value is sent once, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		Log.i("info", "progress:" + progress);
		switch (seekBar.getId()) {
		case R.id.seekbar_1:
			NativeCaller.PPPPCameraControl(did, 1,
					progress);
			break;
		case R.id.seekbar_2:
			NativeCaller.PPPPCameraControl(did, 2, progress);
			break;
		case R.id.seekbar_3:
			// 设置分辨率
			if ("64".equals(cameraType)) {
				switch (progress) {
				case 0:
					setResolutionh(5);
					break;
				case 1:
					setResolutionh(4);
					break;
				case 2:
					setResolutionh(3);
					break;
				case 3:
					setResolutionh(2);
					break;
				case 4:
					setResolutionh(1);
					break;
				case 5:
					setResolutionh(0);
					break;
				default:
					break;
				}
			}
			// For "0" cameras there are only two settings: positions 0 to 2 send resolution 1, and
			// 3 to 5 send 0, both through control 0.
			if ("0".equals(cameraType)) {
				if (progress <= 2) {
					setResolution(1);
				} else {
					setResolution(0);
				}
			}
			break;
		}
	}

	protected void setResolution(int resolution) {
		Log.d("info", "setResolution resolution:" + resolution);
		NativeCaller.PPPPCameraControl(did, 0,
				resolution);
	}

	protected void setResolutionh(int resolution) {
		Log.d("info", "setResolution resolution:" + resolution);
		NativeCaller.PPPPCameraControl(did, 16, resolution);
		// For "65" cameras the chosen value is saved, so the next StartPPPPLivestream, through
		// getMultiStreamValue and MultiStreamValue, uses it as the stream parameter.
		if (cameraType65.equals("65")) {
			setMultiStreamValue(did, resolution + ""); // 保存对应did的码流的值
		}
	}

	/**
	 * 保存对应did的码流的值
	 */
	private void setMultiStreamValue(String did, String value) {
		String sp_name = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(sp_name, MODE_PRIVATE);
		// commit writes synchronously on the calling thread before returning.
		sp.edit().putString(did, value).commit();
	}

	private void showDefaultSetDialog(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.cameraset_default_vedio_params);
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							CameraSettingMainActivity.this.defaultVideoParams();
						}
					});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Sets contrast to 128 and brightness to 128 for "65" cameras or 80 otherwise. After 5000 ms
	 * it asks for the parameters again so that the bars show what the camera now reports.
	 */
	private void defaultVideoParams() {
		// 亮度、对比度设置
		if (cameraType65.equals("65")) {
			LogTools.LogWe("65--------");
			NativeCaller.PPPPCameraControl(did, 1, 128);
			NativeCaller.PPPPCameraControl(did, 2, 128);
		} else {
			NativeCaller.PPPPCameraControl(did, 1, 80);
			NativeCaller.PPPPCameraControl(did, 2, 128);
		}
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCameraParams();
			}
		}, 5000);
	}

	public void setCameraParamNotify(String did2, int resolution,
			int brightness, int contrast, int hue, int saturation,
			int flipMode, int frameRate, int mode) {
		LogTools.LogWe("did:" + did + ",resolution:" + resolution
				+ ",brightness:" + brightness + ",contrast:" + contrast
				+ ",hue:" + hue + "saturation:" + saturation + "flip:"
				+ flipMode + ",fram:" + frameRate + ",mode:" + mode);

		// flip is written directly on the calling thread, while the other values go to
		// resolutionParamHandler in a Bundle. hue, saturation, frameRate and mode are only logged.
		flip = flipMode;// 获取视频翻转的值
		Message msg = resolutionParamHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("resolution", resolution);
		b.putInt("brightness", brightness);
		b.putInt("contrast", contrast);
		msg.setData(b);
		resolutionParamHandler.sendMessage(msg);
	}

	/**
	 * Toggles the horizontal part of flip: 0 to 2, 1 to 3, 2 to 0, and 3 or any other value to 1.
	 * flip is updated before returning, so repeated clicks alternate.
	 */
	private int getHorizontalFlip() {
		int flipValue;
		if (flip == 0) {
			flipValue = 2;
		} else if (flip == 1) {
			flipValue = 3;
		} else if (flip == 2) {
			flipValue = 0;
		} else {
			flipValue = 1;
		}
		flip = flipValue;
		Log.i("new", "水平flipValue:" + flip);
		return flipValue;
	}

	/**
	 * Toggles the vertical part of flip: 0 to 1, 1 to 0, 2 to 3, and 3 or any other value to 2.
	 */
	private int getVerticlFlip() {
		int flipValue;
		if (flip == 0) {
			flipValue = 1;
		} else if (flip == 1) {
			flipValue = 0;
		} else if (flip == 2) {
			flipValue = 3;
		} else {
			flipValue = 2;
		}
		flip = flipValue;
		Log.i("new", "垂直flipValue:" + flip);
		return flipValue;
	}

	private boolean irStatus = false;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogTools.LogWe("onActivityResult:" + resultCode);
		// 2000 comes from the name editor. The new name is shown and broadcast to the app's
		// camera-info receiver with option 2 and the current password and push2; oldpwd is added
		// only while isPwdSuessce holds.
		if (resultCode == 2000) { // 返回数据成功
			String editname = data.getStringExtra("camera_name");
			this.name = editname;
			tv_name.setText(editname);
			Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
			intent.setPackage(getPackageName());
			intent.putExtra("camera_name", editname);
			intent.putExtra("cameraid", did);
			intent.putExtra("camera_user", "admin");
			intent.putExtra("camera_pwd", pwd);
			intent.putExtra("camera_old_id", did);
			intent.putExtra("camera_option", 2);
			intent.putExtra("camera_push2", push2);
			intent.putExtra("isPwdSuessce", isPwdSuessce);
			if (isPwdSuessce) {// 请求密码修改成功
				intent.putExtra("oldpwd", pwd);
			}
			sendBroadcast(intent);
		}
		// 2015 comes from the remark editor. "-1" or an empty remark shows the placeholder text,
		// but the value itself is still saved as the remark.
		if (resultCode == 2015) {
			String name = data.getStringExtra("name");
			LogTools.LogWe("修改备注:" + name);
			if (name.equals("-1") || name.equals("") || name.length() == 0) {
				tv_desc.setText(getString(R.string.cameravideo_remark_info));
			} else {
				tv_desc.setText(name);
			}
			SharedFlowData.setCameraRemarkInfo(did, name, this);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 更新状态
	 */
	private Handler updateStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int msgId = msg.what;
			status = msgId;
			int strId = 0;
			if (msgId == 0) {
				strId = R.string.pppp_status_connecting;
			} else if (msgId == 1) {
				strId = R.string.pppp_status_initialing;
			} else if (msgId == 2) {
				strId = R.string.pppp_status_online;
			} else if (msgId == 3) {
				strId = R.string.pppp_status_connect_failed;
			} else if (msgId == 4) {
				strId = R.string.pppp_status_disconnect;
			} else if (msgId == 5) {
				strId = R.string.pppp_status_invalid_id;
			} else if (msgId == 6) {
				strId = R.string.device_not_on_line;
			} else if (msgId == 7) {
				strId = R.string.pppp_status_connect_timeout;
			} else if (msgId == 8) {
				strId = R.string.pppp_status_wrongpwd;
			} else if (msgId == 9) {
				strId = R.string.pppp_status_wrongpwd;
			} else if (msgId == 10) {
				strId = R.string.pppp_status_wrongpwd;
			} else {
				strId = R.string.pppp_status_unknown;
			}
			tv_status.setText(strId);
			if (msgId == 2) {// 已连接
				cameraset_layout.setVisibility(View.VISIBLE);
				offline_layout.setVisibility(View.GONE);
				NativeCaller.StartPPPPLivestream(did, 10,
						Integer.parseInt(MultiStreamValue));
			} else {
				cameraset_layout.setVisibility(View.GONE);
				offline_layout.setVisibility(View.VISIBLE);
			}
		}
	};
	private Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// 解除频繁点击
			tbPushSwitch.setEnabled(true);
			switch (what) {
			// 开启或者关闭，门铃推送按钮，请求网络成功
			case 1:
				// 如果数据库中已有这个摄像机的信息，进行修改数据库更改
				dbUtil.open();
				// Only a confirmed server change is written to the database, using the push2 value
				// that the toggle listener set.
				dbUtil.updateCameraPush2(did, push2);
				dbUtil.close();
				break;
			case 2:
				Bundle bunde = (Bundle) msg.obj;
				boolean isC = bunde.getBoolean("isChecked");
				tbPushSwitch.setChecked(!isC);
				isCanChange = true;
				mBridgeService.showAddNoteDialog(wh);
				break;
			case 4:// 修改失败
				Bundle bund = (Bundle) msg.obj;
				boolean isChecked = bund.getBoolean("isChecked");
				tbPushSwitch.setChecked(!isChecked);
				isCanChange = true;
				Toast.makeText(
						context,
						getResources().getString(R.string.sensor_edit_falie),
						Toast.LENGTH_LONG).show();
				break;
			case 333:
				Toast.makeText(
						context,
						getResources().getString(
								R.string.netoperation_timeout), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Splits name on ";", trims each part and strips a leading "var ", then returns the text after
	 * the first "=" in the first part that starts with tag. For "var x=5; var y=7;" and tag "y" it
	 * returns "7". The match is by prefix, so tag "x" also matches "xy=1"; if nothing matches it
	 * returns "-1".
	 */
	private String spitValue(String name, String tag) {
		String value = "-1";
		String[] strs = name.split(";");
		for (int i = 0; i < strs.length; i++) {
			String str1 = strs[i].trim();
			if (str1.startsWith("var ")) {
				str1 = str1.substring(4, str1.length());
			}
			Log.i("info", "str1:" + str1);
			if (str1.startsWith(tag)) {
				value = str1.substring(str1.indexOf("=") + 1);
				break;
			}
		}
		return value;
	}

	@Override
	public void onPlayStart() {

	}

	@Override
	public void onPlayState(int state) {
	}

	/*
	 * 连接摄像机的回调函数
	 */
	public void setPPPPMsgNotifyData(String cameraDid, int msgType, int cameraParam) {
		// Only connection-status messages (msgType 0) for this camera are used, and cameraParam
		// becomes the handler's what code.
		if (cameraDid.equals(did) && msgType == 0) {
			updateStatusHandler.sendEmptyMessage(cameraParam);
		}
	}
}
