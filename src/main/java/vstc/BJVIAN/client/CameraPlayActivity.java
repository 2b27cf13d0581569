/*
 * Plays one camera's live stream and lets the user control that camera from the screen, switching
 * between a portrait layout and a landscape layout. onCreate reads the camera from the intent,
 * builds both layouts and binds BridgeService; when the service connects it either starts the live
 * stream or starts a P2P connection. Public callbacks such as setVideoData, setAudioData,
 * setPPPPMsgNotifyData and setCameraParamNotify take data from outside and hand UI work to
 * Handlers created on the main thread. Settings kept per camera (saved resolution, preset
 * thumbnail paths, stream value, last talk or listen mode) live in SharedPreferences named after
 * strDID. Talk, listen, record, snapshot, preset, cruise and flip actions send NativeCaller
 * commands for strDID, and nextHandler swaps every one of these to another camera from the list.
 */
package vstc.BJVIAN.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.GLFrameSurfaceListener;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import object.p2pipcam.adapter.CameraSeeListViewAdapter;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.AudioPlayer;
import object.p2pipcam.utils.CaremaDes;
import object.p2pipcam.utils.CustomAudioRecorder;
import object.p2pipcam.utils.CustomAudioRecorder.AudioRecordResult;
import object.p2pipcam.utils.CustomBuffer;
import object.p2pipcam.utils.CustomBufferData;
import object.p2pipcam.utils.CustomBufferHead;
import object.p2pipcam.utils.CustomVideoRecord;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.ShakeListener;
import object.p2pipcam.utils.ShakeListener.OnShakeListener;
import object.p2pipcam.utils.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

/**
 * The activity is its own listener for clicks, gestures, touches, seek bars, grid items and
 * recorded audio, so most views register this and the shared callbacks branch on view id or on the
 * item's display name.
 */
public class CameraPlayActivity extends Activity implements
		OnClickListener, OnGestureListener, OnTouchListener,
		OnLongClickListener, AudioRecordResult, OnSeekBarChangeListener,
		GLFrameSurfaceListener, OnItemClickListener, OnItemLongClickListener {
	private boolean isLandOrPort;
	private GLFrameRenderer mGLFRenderer;
	/**
	 * Static maps keyed by camera DID, so the flags written into them outlive this activity
	 * instance. Each add method further down replaces the DID's entry with a one-key map holding
	 * the string "true" or "false".
	 */
	public  static Map<String, Map<Object, Object>> istouchlist = new HashMap<String, Map<Object, Object>>();
	public  static Map<String, Map<Object, Object>> istouchlist1 = new HashMap<String, Map<Object, Object>>();
	public  static Map<String, Map<Object, Object>> talklist = new HashMap<String, Map<Object, Object>>();
	public static Map<String, Map<Object, Object>> audiostartlist = new HashMap<String, Map<Object, Object>>();
	public static  Map<String, Map<Object, Object>> phonelist = new HashMap<String, Map<Object, Object>>();
	public static  Map<String, Map<Object, Object>> audiorecodlist = new HashMap<String, Map<Object, Object>>();
	private TextView tv_see;
	AnimationDrawable animationDrawable;
	private RelativeLayout back;
	private LinearLayout progress;
	private ImageView connetion_anim_Image;

	private TextView tv_play_set_land_camera_type;
	private  static  boolean istouchtalk=false;
	private  static boolean istouchmicro=false;
	private GridView funGridView;
	private GridView prot_funGridView;
	private ImageView imgRight;
	private ImageView imgLeft;
	private ImageView imgDown;
	private ImageView imgUp;
	private ImageView iv_change;
	private GridView cameralist_GridView;
	private int offset = 0;
	private int currIndex = 0;
	private ImageView imageView2;
	private TextView tv_set;
	private ImageView imageView1;
	private ViewPager viewPager;
	private List<View> views;
	private View prot_control_view, view2, view3, viewsee;
	private GLFrameSurface videoSurfaceView = null;
	/**
	 * Minimum fling distance in pixels, measured on the dominant axis, before onFling sends a pan
	 * command.
	 */
	private final int MINLEN = 50;
	/**
	 * Start code written into the head of each audio buffer that setAudioData queues.
	 */
	private static final int AUDIO_BUFFER_START_CODE = 0xFF00FF;
	/**
	 * Chooses the display, recording and resolution-menu path. "0" is the JPEG path, and "64" or
	 * "65" is the H.264 path. initRealView sets it from saved preferences, or setVideoData sets it
	 * from the first frame.
	 */
	private String cameraType = "0";
	/**
	 * Camera type saved in preferences for this DID, or "-1" when none was saved. Only "65" makes
	 * initRealView load the stream value and setResolutionh store it.
	 */
	private String cameraType65 = "0";
	private RelativeLayout r2, r3;
	private RelativeLayout backllt;
	private TextView vspeed, hspeed;
	private TextView caremaName;

	private View prot_line_llt;
	private  boolean isControlPTZ=false;
	private ImageView iv_land_move, iv_land_site, land_movetip, prot_movetip;
	private RelativeLayout layout_talk, layout_listen, layout_ir,
			layout_takepicture, layout_takevideo;
	private ImageView iv_circle;
	private ImageView iv_layout_talk, iv_layout_listen;
	private RelativeLayout layout_land_cruise, layout_port_cruise,
			layout_land_mirror, layout_port_mirror, layout_cruise;
	private RelativeLayout close_llt, land_move_tip_llt;
	private RelativeLayout land_funtiontop, land_funtionbottom, showFuntion_rlt;
	private ImageView land_caremaplay_talktip;
	private ImageView land_caremaplay_listenertip;
	private ImageView land_takevideo_cricle;
	private AnimationDrawable land_talk_animaition;
	private AnimationDrawable prot_talk_animaition;
	private AnimationDrawable prot_listener_animaition;
	private AnimationDrawable land_listener_animaition;
	private ImageView iv_land_big;
	private ImageView iv_land_narrow;
	private ImageView iv_land_toprot;
	private ImageView iv_land_ir;
	private FrameLayout iv_land_1080p;
	private ImageView iv_land_takevideo;
	private ImageView iv_land_takepicture;
	private ImageView iv_land_change;
	private RelativeLayout layout_land_buttom;
	private RelativeLayout layout_land_right;
	private ImageView preset1;
	private ImageView preset2;
	private ImageView preset3;
	private ImageView preset4;
	private ImageView preset5;
	private RelativeLayout layout_top;
	private int wh, hei;
	private TextView ipcam_name;
	private String sdfreeSize;
	private String sdtotalSize;
	private LinearLayout layout_viewpager;
	private RelativeLayout llt_video_tip;
	private ImageView takevide_circle;
	private TextView recTView;
	private SeekBar brightnessBar;
	private SeekBar contrastBar;
	private SeekBar resolutionBar;
	private List<CaremaDes> mCaremaDes = new ArrayList<CaremaDes>();
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	private LandFuntionAdapter mLandFuntionAdapter;
	ProtFuntionAdapter mProtFuntionAdapter;
	private Animation dismissTopAnim, showTopAnim, showAnim, dismissAnim,
			showRight, dissRight;
	private Animation funtionUpAnimation, funtionDownAnimation;
	private Animation flashAnimation;
	private Animation rotationAnimation;
	private RelativeLayout layout_top_buttom;
	/**
	 * True while the landscape move or preset panel is open. onSingleTapUp ignores taps in that
	 * state, so only the panel's close button or a chosen action hides it.
	 */
	private boolean isTopBottom = false;
	private PopupWindow resolutionPopWindow = null;
	public Dialog dia;
	/**
	 * True only while the five-preset grid is shown, which is the only case in which
	 * onItemLongClick offers to delete a preset.
	 */
	private boolean isSiteLongClick = false;

	/**
	 * Third argument of StartPPPPLivestream. It is parsed with Integer.parseInt each time, so it
	 * must always hold a numeric string. It defaults to "4" and is reloaded per DID for type 65
	 * cameras.
	 */
	private String MultiStreamValue = "4";
	/**
	 * -1 means no network, 1 Wi-Fi, 2 mobile, and 3 mobile whose extra info is "cmnet" (see
	 * getAPNType). Only 1 selects the Wi-Fi flow counters.
	 */
	private int netType = -1;
	/**
	 * Bytes counted since the last speed update, plus a starting 1.0. speedHandler resets it to
	 * 1.0 after each update.
	 */
	public double sunVideosize = 1.0;
	/**
	 * Bytes received while this activity lives. onDestroy converts it to MB and adds it to the
	 * stored totals.
	 */
	public float currentFlow = 0;
	public float countFlow = 0;
	public float monthFlow = 0;
	/**
	 * When true, the next accepted frame in setVideoData sets cameraType from its h264Data flag.
	 * initRealView clears it when a known type was saved.
	 */
	public boolean needInit = true;
	private static final int MSG_PPPP_STATUS = 0;
	private CustomVideoRecord myvideoRecorder;
	private boolean isAutoTalk = false;
	private boolean isAutoListener = false;
	public ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private ShakeListener mShakeListener = null;
	private int OnlinePos = 0;
	private boolean hasSeeCameraList = false;
	public CameraSeeListViewAdapter listAdapter = null;
	/**
	 * Comes from the intent extra "tag". When it is false, message 1 of startPPPPLiveHandler does
	 * not start the stream.
	 */
	private boolean needStartPPPP = true;
	private BridgeService mBridgeService;
	public double speed = 0;
	String dataDid;
	int frameTime;
	byte[] h264;
	int sessid;
	int size;
	int version;
	int type;
	/**
	 * goAudio sets this together with bAudioStart, so it is true while the camera's audio is
	 * played here. isMcriophone is its counterpart for sending microphone audio. goAudio and
	 * goMicroPhone never leave both true.
	 */
	private boolean isTalking = false;
	private boolean isMcriophone = false;
	/**
	 * True while camera audio is being played. ProtFuntionAdapter uses it to animate the listen
	 * item.
	 */
	private boolean bAudioStart = false;
	/**
	 * Gates AudioRecordData: microphone buffers are sent to the camera only while this is true.
	 */
	private boolean bAudioRecordStart = false;
	/**
	 * onTouch feeds it every touch on the video surface. Its callbacks onFling and onSingleTapUp
	 * pan the camera and toggle the overlays.
	 */
	private GestureDetector gd = new GestureDetector(this);
	/**
	 * Flipped on every IR button press; its value, not a camera report, picks the command value
	 * and the toast.
	 */
	private boolean irStatus = false;
	private CustomAudioRecorder customAudioRecorder = null;
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;
	private int cameraResolution = 1;
	private int cameraBrightness = 1;
	private int cameraContrast = 1;
	private boolean isTakeVideo = false;
	private long videotime = 0;
	private String strDID = null;
	private String pwd = null;
	private String camerauser = null;
	private String cameraname = null;
	private String currentDid = null;
	/**
	 * Only a starting value: getIntentData sets it to 10 before any stream is started.
	 */
	private int streamType = 3;
	private int nP2PMode = 1;
	/**
	 * A value of 1 shows the zoom side panel in landscape (see showControlLOS). It is read from
	 * the intent and then overridden from the saved firmware version in getIntentData.
	 */
	private int type_zoom;
	private boolean isShowingTop = false;
	private boolean isShowingLandButtom = false;
	private int nTimeoutRemain = 180;
	private boolean isExit = false;
	/**
	 * Stays false until ppHandler hides the progress layout on the first frame. Until then,
	 * portrait taps do not toggle the top bar.
	 */
	private boolean isCanTouch = false;
	private Bitmap bitmap;
	private DatabaseUtil dbUtil;
	private int isSdtakevideo;
	/**
	 * Connection status from the intent. onServiceConnected and cameraStatusHandler branch on it,
	 * and nextHandler sets it to the "online" value 1 when switching cameras.
	 */
	private int cameraStatus = -1;
	private long starttime = 0;
	private long endtime = 0;
	/**
	 * Latest H.264 frame, kept so that getH264Snapshot can turn it into a bitmap for pictures and
	 * preset thumbnails.
	 */
	private PPPManager.VideoFrame mDisplayFrame;
	/**
	 * Posted by setVideoData while the progress layout is shown. It hides the layout and unlocks
	 * portrait taps, so it normally runs once per connection.
	 */
	Handler ppHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("vst", "progress -- g");
			progress.setVisibility(View.GONE);
			isCanTouch = true;
		};
	};
	/**
	 * Posted for H.264 frames while the surface still has a background. It removes the picture
	 * left by the JPEG path or the black color set in goPlayActivity.
	 */
	Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			videoSurfaceView.setBackgroundDrawable(null);
			Log.e("vst", "mGLFRenderer= set=null ");

		};
	};

	/**
	 * Each message carries one frame's original length. Every byte goes into both counters, but
	 * the speed text changes only on the first frame after runtime raises isUpdateSpeed, which
	 * happens every five seconds; that is why the sum is divided by 5. Example: about 51200 bytes
	 * in one window gives 51200 / 1024 / 5 = 10.0, and the ".##" format shows it as "10KB/s".
	 */
	Handler speedHandler = new Handler() {
		public void handleMessage(Message msg) {
			int tempsize = ((Integer) msg.obj).intValue();
			sunVideosize += tempsize;
			currentFlow += tempsize;
			if (isUpdateSpeed) {
				isUpdateSpeed = false;
				speed = sunVideosize/1024/5.0;
				DecimalFormat df=new DecimalFormat(".##");
				String st=df.format(speed);
				vspeed.setText(st + "KB/s");
				hspeed.setText(st + "KB/s");
				sunVideosize = 1.0;
			}
		};
	};

	/**
	 * Retries the stream while no frame has arrived. Each run stops the stream, queues a restart
	 * one second later and runs itself again five seconds later. setVideoData cancels it at the
	 * first frame, and onDestroy cancels it on exit.
	 */
	private Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (!isInit) {

				
				LogTools.LogWe("no video re-request");
				  Toast.makeText(CameraPlayActivity.this, "连接视频失败，正在重新连接...",3000).show();
				startPPPPLiveHandler.sendEmptyMessage(0);
				   startPPPPLiveHandler.sendEmptyMessageDelayed(1, 1000);
                   timeHandler.sendEmptyMessageDelayed(0, 5000);
			}
		};
	};


	/**
	 * Size last given to the GL renderer. setVideoData resizes the renderer only when a frame's
	 * size differs from this.
	 */
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;

	/**
	 * Set by the first accepted frame. timeHandler keeps retrying only while it is false.
	 */
	private boolean isInit = false;
	/**
	 * False while a JPEG frame is waiting in videoHandler. setVideoData drops new JPEG frames
	 * until the handler sets it back, so at most one decode is queued at a time.
	 */
	private boolean bDisplayFinished = true;

	/**
	 * Decodes JPEG frames (what 2) on the main thread. The decoded frame stays in bmp for
	 * snapshots, and a copy scaled to the screen becomes the surface background. In portrait the
	 * copy is screen width by half the screen height; in landscape it fills the screen. When
	 * decoding fails, the flag is released and nothing is drawn.
	 */
	private Handler videoHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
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
				int widths = CameraPlayActivity.this.getWindowManager()
						.getDefaultDisplay().getWidth();
				int heights = CameraPlayActivity.this.getWindowManager()
						.getDefaultDisplay().getHeight();
				if (CameraPlayActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					bitmap = Bitmap.createScaledBitmap(bmp, widths, heights / 2,
							true);

				} else if (CameraPlayActivity.this.getResources()
						.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					bitmap = Bitmap.createScaledBitmap(bmp, widths, heights,
							true);
				}

				break;
			}
			Drawable drawable = new BitmapDrawable(bitmap);
			Log.e("vst", "decode byte bitmap" + bitmap.getByteCount());
			videoSurfaceView.setBackgroundDrawable(drawable);
			bDisplayFinished = true;
		}
	};

	
	/**
	 * Both branches of goTakeVideo reset it to false.
	 */
	private boolean fristFrameType = false;

	/**
	 * Height of one camera-list cell: half of what remains after a 58 dp band and the status bar.
	 * Example: 1920 px tall at density 3.0 gives 58 dp = 174 px; with a 72 px status bar the
	 * result is (1920 - 174 - 72) / 2 = 837.
	 */
	public int getItemHeight() {
		int statusHeight = getStatusBarHeight(this);
		int Totalheight = getWindowManager().getDefaultDisplay().getHeight();
		int centerHeight = dip2px(this, 58);
		int ItemHeight = ((Totalheight - centerHeight - statusHeight) / 2);
		return ItemHeight;
	}

	/**
	 * Converts dp to px, rounding to the nearest pixel. Example: at density 2.0, 58 dp becomes
	 * (int)(116 + 0.5) = 116.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Reads the status bar height through reflection on the platform's internal dimension class.
	 * Any exception is printed and the method returns 0, so callers get a height with no status
	 * bar taken off.
	 */
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * The order of the init calls matters. getIntentData sets strDID and cameraname, which
	 * initPlayView uses. buttomfindview finds tv_see, which InitViewPager may hide. InitViewPager
	 * inflates the pager pages that initChildView searches. initMicrophone must run before the
	 * saved talk mode is restored below, because StartTalk does nothing without a recorder.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("info", "CameraPlayActivity onCreate");
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.camera_play);
		dbUtil = new DatabaseUtil(this);
		wh = getWindowManager().getDefaultDisplay().getWidth();
		hei = getItemHeight();
		gd.setIsLongpressEnabled(true);
		getIntentData();
		initPlayView();
		
		buttomfindview();
		InitViewPager();
		initChildView();
		initMicrophone();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("info", "竖屏");
			layout_viewpager.setVisibility(View.VISIBLE);
			layout_top_buttom.setVisibility(View.VISIBLE);
			layout_land_buttom.setVisibility(View.GONE);
			vspeed.setVisibility(View.GONE);
			layout_land_right.setVisibility(View.GONE);
			prot_line_llt.setVisibility(View.VISIBLE);
			isLandOrPort = false;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("info", "横屏");
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			layout_viewpager.setVisibility(View.GONE);
			layout_top_buttom.setVisibility(View.GONE);
			layout_land_buttom.setVisibility(View.GONE);
			vspeed.setVisibility(View.GONE);
			layout_land_right.setVisibility(View.GONE);
			isLandOrPort = true;
			prot_line_llt.setVisibility(View.GONE);
		}
		// The stream is started only after the service connects (see mConn). Until then no
		// NativeCaller stream call is made for this camera.
		Intent it = new Intent();
		it.setClass(this, BridgeService.class);
		bindService(it, mConn, Context.BIND_AUTO_CREATE);
		// Starts the five-second speed ticker; its first tick comes after two seconds.
		updateSpeedHandler.postDelayed(runtime, 2000);
		// The stored flow totals are chosen by network type here, and onDestroy writes back to the
		// same pair. Any netType other than 1, including no network, uses the mobile counters.
		netType = getAPNType(getApplicationContext());
		if (netType == 1) {
			countFlow = SharedFlowData.getSharedPreferencewifiFlowData(getApplicationContext());
			monthFlow = SharedFlowData
					.getSharedPreferencewifiMonthFlowData(getApplicationContext());
		} else {
			countFlow = SharedFlowData.getSharedPreference3gFlowData(getApplicationContext());
			monthFlow = SharedFlowData
					.getSharedPreference3gMonthFlowData(getApplicationContext());
		}
		Log.d("info", "countFlow===============" + countFlow);
		
		// Restores the mode saved in finish: 1 turns talking back on and 2 turns listening back
		// on. 0, the default, leaves both off.
		if (getTalkOrListener() == 1) {
			goMicroPhone();
		} else if (getTalkOrListener() == 2) {
			goAudio();
		}

		if (mProtFuntionAdapter != null) {
			mProtFuntionAdapter.notifyDataSetChanged();
		}
	
	}
	

	
	/**
	 * Asks for a new password for a camera. out decides what cancelling does: true closes this
	 * activity, while false, used for a camera picked from the list, keeps playing the current
	 * one. The dialog cannot be dismissed by back or an outside touch, and it is 88% of the screen
	 * width.
	 */
	public void showWrongPwdDialog(boolean out, String did, String name) {
		dia = new Dialog(this, R.style.WrongPwdDialog);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		dia.setContentView(R.layout.custom_wrong_pwd);
		Window dialogWindow = dia.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (d.getWidth() * 0.88);
		dialogWindow.setAttributes(lp);
		dia.setCancelable(false);
		dia.show();
		LinearLayout submit = (LinearLayout) dia.findViewById(R.id.l1);
		LinearLayout cancel = (LinearLayout) dia.findViewById(R.id.l2);
		TextView tv_title = (TextView) dia.findViewById(R.id.dia_title);
		tv_title.setText(name + " " + getText(R.string.pppp_status_wrongpwd));
		// The user name sent with the new password is always "admin".
		submit.setOnClickListener(new DialogOnclick(did, name,
				"admin", dia));
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dia.isShowing()) {
					dia.dismiss();
				}
				if (out) {
					CameraPlayActivity.this.finish();
				}
			}
		});
	}
	
	
	/**
	 * Submit handler of the wrong-password dialog. It keeps the camera identity it was built with,
	 * so it applies to that DID even if the activity has switched cameras since.
	 */
	class DialogOnclick implements OnClickListener {
		String did, name, user;
		Dialog log;

		public DialogOnclick(String did, String name, String user, Dialog log) {
			this.did = did;
			this.name = name;
			this.user = user;
			this.log = log;
		}

		@Override
		public void onClick(View v) {
			EditText et_pwd = (EditText) log.findViewById(R.id.et_edit_pwd);
			String newpwd = et_pwd.getText().toString().trim();
			Log.d("info", "dialog did:" + did + " user:" + user);
			// A password that is empty after trimming only shows a toast, and the dialog stays
			// open.
			if (newpwd.length() == 0 || newpwd == null || newpwd.equals("")) {
				Toast.makeText(
						CameraPlayActivity.this,
						getResources().getString(R.string.pwdempty),
						1000).show();
			} else {
				// Broadcasts the change to a receiver inside this package, with camera_option 5
				// and the same DID as old and new id. The local pwd field is replaced too, and
				// onServiceConnected passes that field to StartPPPP.
				Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
				intent.setPackage(getPackageName());
				intent.putExtra("camera_name", name);
				intent.putExtra("cameraid", did);
				intent.putExtra("camera_user", user);
				intent.putExtra("camera_pwd", newpwd);
				intent.putExtra("camera_old_id", did);
				intent.putExtra("camera_option", 5);
				sendBroadcast(intent);
				pwd = newpwd;
				if (log.isShowing()) {
					log.dismiss();
				}
			}

		}

	}
	


	
	
	/**
	 * Returns -1 with no active network, 1 for Wi-Fi and 2 for mobile. Mobile becomes 3 when its
	 * extra info is "cmnet", compared without case. Other network types also return -1.
	 */
	public int getAPNType(Context context) {
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			Log.e("networkInfo.getExtraInfo()",
					"networkInfo.getExtraInfo() is " + networkInfo.getExtraInfo());
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}
	
	/**
	 * The activity relayouts itself here on rotation instead of being rebuilt, so overlay flags
	 * such as isShowingTop and isShowingLandButtom are reset by hand and the resolution popup is
	 * closed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("info", "onConfigurationChanged");
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			final WindowManager.LayoutParams attrs = getWindow()
					.getAttributes();
			// Clears only the fullscreen bit and keeps the other window flags.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);

			showFuntion_rlt.clearAnimation();
			showFuntion_rlt.setVisibility(View.GONE);
			isLandOrPort = false;
			isShowingTop = false;
			layout_viewpager.setVisibility(View.VISIBLE);
			layout_top_buttom.setVisibility(View.VISIBLE);
			layout_land_buttom.setVisibility(View.GONE);
			layout_land_right.setVisibility(View.GONE);
			vspeed.setVisibility(View.GONE);
			layout_top.setVisibility(View.GONE);
			if (resolutionPopWindow != null) {
				if (resolutionPopWindow.isShowing()) {
					resolutionPopWindow.dismiss();
				}
			}
			// The landscape talk and listen indicators are hidden when leaving landscape. The same
			// flag tests in the landscape branch show them again, so a mode that is running stays
			// visible after rotating back.
			if (!isTalking) {
				if (bAudioRecordStart) {
					land_caremaplay_talktip.setVisibility(View.GONE);
					if (land_talk_animaition.isRunning()) {
						land_talk_animaition.stop();
					}
				}
			}
			if (!isMcriophone) {
				if (bAudioStart) {
					land_caremaplay_listenertip.setVisibility(View.GONE);
					if (land_listener_animaition.isRunning()) {
						land_listener_animaition.stop();
					}
				}
			}
			if (isTakeVideo) {
				llt_video_tip.setVisibility(View.GONE);
			}
			if (mProtFuntionAdapter != null) {
				mProtFuntionAdapter.notifyDataSetChanged();
			}
			prot_line_llt.setVisibility(View.VISIBLE);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			prot_line_llt.setVisibility(View.GONE);
			Log.d("info", "横屏");
			isLandOrPort = true;
			isShowingLandButtom = false;
			isShowingTop = false;
			layout_viewpager.setVisibility(View.GONE);
			layout_top_buttom.setVisibility(View.GONE);
			layout_top.setVisibility(View.GONE);
			layout_land_buttom.setVisibility(View.GONE);
			layout_land_right.setVisibility(View.GONE);
			vspeed.setVisibility(View.GONE);
			if (!isTalking) {
				if (bAudioRecordStart) {
					land_caremaplay_talktip.setVisibility(View.VISIBLE);
					if (land_talk_animaition != null) {
						land_talk_animaition.start();
					}
				}
			}
			if (!isMcriophone) {
				if (bAudioStart) {

					land_caremaplay_listenertip.setVisibility(View.VISIBLE);
					if (land_listener_animaition != null) {
						land_listener_animaition.start();
					}
				}
			}
			// A recording started in portrait shows no REC tip, so the blinking dot and label are
			// turned on here when entering landscape.
			if (isTakeVideo) {
				takevide_circle.setVisibility(View.VISIBLE);
				takevide_circle.startAnimation(flashAnimation);
				recTView.setVisibility(View.VISIBLE);
				llt_video_tip.setVisibility(View.VISIBLE);
			}
		}
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Reads the camera identity, credentials and initial status from the intent. It also builds
	 * the list of other cameras that a shake or a grid tap can switch to.
	 */
	@SuppressWarnings("unchecked")
	private void getIntentData() {
		Intent it = getIntent();
		strDID = it.getStringExtra("cameraid");
		currentDid = strDID;
		pwd = it.getStringExtra("camera_pwd");
		camerauser = it.getStringExtra("camera_user");
		cameraname = it.getStringExtra("camera_name");
		nP2PMode = it.getIntExtra("camera_type", 1);
		type_zoom = it.getIntExtra("type_zoom", -1);
		cameraStatus = it.getIntExtra("pppp_status", -1);
		needStartPPPP = it.getBooleanExtra("tag", true);
		listItems = new ArrayList<Map<String, Object>>();
		ArrayList<Map<String, Object>> tempItems;
		// The list extra is optional; when it is missing, listItems stays empty and no camera list
		// is offered.
		tempItems = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("listobj");
	

	if(tempItems!=null){
		if (tempItems.size() > 0) {
			for (int p = 0; p < tempItems.size(); p++) {
				Map<String, Object> mapItem = tempItems.get(p);
				int status = (Integer) mapItem.get("pppp_status");
				// Cameras whose status is 3, 4, 5, 6 or 7 are left out of the switch list. Every
				// item must carry an Integer "pppp_status", or the cast throws.
				if (status != 4 && status != 3 && status!=7 && status != 5 && status != 6) {
					listItems.add(mapItem);
				}
			} }}

		
		// The list page and the shake switch need at least two cameras, since the one playing is
		// in the list too.
		if (listItems == null) {
			hasSeeCameraList = false;
		} else if (listItems != null && (listItems.size() == 1 || listItems.size() == 0)) {
			hasSeeCameraList = false;
		} else {
			Log.e("vst", "listItems.size()" + listItems.size());
			OnlinePos = 0;
			hasSeeCameraList = true;
			// OnlinePos becomes the index of the playing camera, matched without case, so that the
			// next shake moves on from it. If no item matches, it stays 0.
			for (int n = 0; n < listItems.size(); n++) {
				if (((String) listItems.get(n).get("cameraid"))
						.equalsIgnoreCase(strDID)) {
					OnlinePos = n;
					break;
				}
			}
			mShakeListener = new ShakeListener(this);
			// The listener stops itself on each shake and is restarted only after the delayed
			// switch. In landscape the shake is ignored and the listener stays stopped.
			mShakeListener.setOnShakeListener(new OnShakeListener() {
				public void onShake() {
					mShakeListener.stop();
					if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
						// Shaking switches to the next camera in the list, wrapping around.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Example with three cameras: OnlinePos 0 goes to 1, 1 goes to 2,
								// and 2 wraps to 0.
								if (OnlinePos < listItems.size() - 1) {
									OnlinePos++;
								} else if (OnlinePos == listItems.size() - 1) {
									OnlinePos = 0;
								}
								goPlayActivity(OnlinePos, 0);
								mShakeListener.start();

							}
						}, 2000);
					}
				}
			});
		}
		// Every stream started from this activity uses stream type 10, whatever the field held
		// before.
		streamType = 10;
		// "0" is the stored default when no firmware version is known. In that case type_zoom
		// keeps the intent value; otherwise the version decides it (see getIsPreset).
		String systemver = getSystemVer(strDID);
		if (!systemver.equals("0")) {
			if (getIsPreset(strDID, systemver)) {
				type_zoom = 1;
			} else {
				type_zoom = 0;
			}
		}

		Log.d("info", ".....start did:" + strDID + ",type_zoom:" + type_zoom
				+ ",cameraStatus:" + cameraStatus + ",needStartPPPP:"
				+ needStartPPPP);
	}
	/**
	 * Sets up the GL surface and renderer used for H.264 frames, and finds the landscape overlay
	 * views with their animations. It also loads the five preset thumbnails and creates the audio
	 * buffer and player that StartAudio and setAudioData use.
	 */
	private void initPlayView() {
		videoSurfaceView = (GLFrameSurface) findViewById(R.id.videoSurface); 
		videoSurfaceView.setOnTouchListener(this);
		videoSurfaceView.setLongClickable(true);
		// The OpenGL ES 2 context version must be set before setRenderer.
		videoSurfaceView.setEGLContextClientVersion(2);        
		mGLFRenderer = new GLFrameRenderer(videoSurfaceView);
		videoSurfaceView.setRenderer(mGLFRenderer);     
		// The local recorder is bound to the DID at this point; nextHandler replaces it when
		// switching cameras.
		myvideoRecorder = new CustomVideoRecord(this, strDID);  
		initRealView();
		takevide_circle = (ImageView) findViewById(R.id.takevide_circle);
		recTView = (TextView) findViewById(R.id.rec_tip);

		dismissTopAnim = AnimationUtils.loadAnimation(this,
				R.anim.ptz_top_anim_dismiss);
		showTopAnim = AnimationUtils.loadAnimation(this,
				R.anim.ptz_top_anim_show);
		showAnim = AnimationUtils.loadAnimation(this,
				R.anim.ptz_otherset_anim_show);
		dismissAnim = AnimationUtils.loadAnimation(this,
				R.anim.ptz_otherset_anim_dismiss);
		showRight = AnimationUtils.loadAnimation(this, R.anim.right_show);
		dissRight = AnimationUtils.loadAnimation(this, R.anim.right_dismiss);

		// Blinks the REC dot with a one-second fade that repeats without end.
		flashAnimation = new AlphaAnimation(0.1f, 1.1f);
		flashAnimation.setDuration(1000);
		flashAnimation.setRepeatCount(Animation.INFINITE);
		takevide_circle.setAnimation(flashAnimation);
		funtionUpAnimation = new AlphaAnimation(0.1f, 1.1f);
		funtionUpAnimation.setDuration(700);

		funtionDownAnimation = new AlphaAnimation(1.1f, 0.0f);
		funtionDownAnimation.setDuration(700);
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		vspeed = (TextView) findViewById(R.id.vnet_speed);
		hspeed = (TextView) findViewById(R.id.hnet_speed);
		ipcam_name = (TextView) findViewById(R.id.camname);
		ipcam_name.setText(cameraname);
		preset1 = (ImageView) findViewById(R.id.preset1);
		preset2 = (ImageView) findViewById(R.id.preset2);
		preset3 = (ImageView) findViewById(R.id.preset3);
		preset4 = (ImageView) findViewById(R.id.preset4);
		preset5 = (ImageView) findViewById(R.id.preset5);
		preset1.setOnClickListener(this);
		preset1.setOnLongClickListener(this);
		preset2.setOnClickListener(this);
		preset2.setOnLongClickListener(this);
		preset3.setOnClickListener(this);
		preset3.setOnLongClickListener(this);
		preset4.setOnClickListener(this);
		preset4.setOnLongClickListener(this);
		preset5.setOnClickListener(this);
		preset5.setOnLongClickListener(this);
		llt_video_tip = (RelativeLayout) findViewById(R.id.llt_video_tip);
		llt_video_tip.setOnClickListener(this);
		prot_line_llt = findViewById(R.id.prot_line_llt);
		iv_land_move = (ImageView) findViewById(R.id.play_land_move);
		iv_land_move.setOnClickListener(this);
		iv_land_site = (ImageView) findViewById(R.id.play_land_site);
		iv_land_site.setOnClickListener(this);
		caremaName = (TextView) findViewById(R.id.play_land_nametip);
		caremaName.setText(cameraname);
		land_movetip = (ImageView) findViewById(R.id.land_caremaplay_l_movetip);
		land_movetip.setOnClickListener(this);
		prot_movetip = (ImageView) findViewById(R.id.land_caremaplay_p_movetip);
		prot_movetip.setOnClickListener(this);
		backllt = (RelativeLayout) findViewById(R.id.back_llt);
		backllt.setOnClickListener(this);
	      
		close_llt = (RelativeLayout) findViewById(R.id.close_funtion);
		close_llt.setOnClickListener(this);
		land_move_tip_llt = (RelativeLayout) findViewById(R.id.land_move_tip_llt);
		land_move_tip_llt.setOnClickListener(this);
		land_funtiontop = (RelativeLayout) findViewById(R.id.land_funtiontop);
		land_funtionbottom = (RelativeLayout) findViewById(R.id.land_funtionbottom);
		showFuntion_rlt = (RelativeLayout) findViewById(R.id.show_funtion);
		funGridView = (GridView) findViewById(R.id.gridview_caremades);
		land_caremaplay_talktip = (ImageView) findViewById(R.id.land_caremaplay_talktip);
		land_caremaplay_listenertip = (ImageView) findViewById(R.id.land_caremaplay_listenertip);
		land_caremaplay_talktip.setOnClickListener(this);
		land_caremaplay_listenertip.setOnClickListener(this);
		land_caremaplay_talktip.setBackgroundResource(R.anim.land_talk_list);
		land_caremaplay_listenertip
				.setBackgroundResource(R.anim.land_listener_list);
		land_talk_animaition = (AnimationDrawable) land_caremaplay_talktip
				.getBackground();
		land_talk_animaition.setOneShot(false);
		land_listener_animaition = (AnimationDrawable) land_caremaplay_listenertip
				.getBackground();
		land_listener_animaition.setOneShot(false);
		// Loads preset slots 1 to 5, showing a saved thumbnail or the add-preset image.
		for (int i = 1; i < 6; i++) {
			updatePresetBitmap(i);
		}

		imgDown = (ImageView) findViewById(R.id.imgdown);
		imgLeft = (ImageView) findViewById(R.id.imgleft);
		imgRight = (ImageView) findViewById(R.id.imgright);
		imgUp = (ImageView) findViewById(R.id.imgup);
		layout_viewpager = (LinearLayout) findViewById(R.id.layout_viewpager);
		layout_top_buttom = (RelativeLayout) findViewById(R.id.linearLayout1);
		layout_land_buttom = (RelativeLayout) findViewById(R.id.layout_land_buttom);
		layout_land_right = (RelativeLayout) findViewById(R.id.layout_land_right);
		iv_land_ir = (ImageView) findViewById(R.id.iv_land_ir);
		iv_land_ir.setOnClickListener(this);
		iv_land_1080p = (FrameLayout) findViewById(R.id.iv_land_1080p);
		iv_land_1080p.setOnClickListener(this);

		tv_play_set_land_camera_type = (TextView) findViewById(R.id.play_set_land_camera_type);
		// Label for the saved resolution: 0 is qvga, 1 and 2 are vga, 4 is lvga. 2 is the default
		// when nothing was saved. Any other value keeps the layout's text.
		if (getPresetResolution() == 0) {
			tv_play_set_land_camera_type.setText(getString(R.string.qvga));
		} else if (getPresetResolution() == 2) {
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
		} else if (getPresetResolution() == 4) {
			tv_play_set_land_camera_type.setText(getString(R.string.lvga));
		} else if (getPresetResolution() == 1) {
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
		}
		iv_land_takevideo = (ImageView) findViewById(R.id.iv_land_takevideo);
		iv_land_takevideo.setOnClickListener(this);

		iv_land_takepicture = (ImageView) findViewById(R.id.iv_land_takepicture);
		iv_land_takepicture.setOnClickListener(this);
		iv_land_change = (ImageView) findViewById(R.id.iv_land_change);
		iv_land_change.setOnClickListener(this);

		iv_land_toprot = (ImageView) findViewById(R.id.iv_land_toprot);
		iv_land_toprot.setOnClickListener(this);
		iv_land_big = (ImageView) findViewById(R.id.iv_land_big);
		iv_land_big.setOnClickListener(this);
		iv_land_narrow = (ImageView) findViewById(R.id.iv_land_narrow);
		iv_land_narrow.setOnClickListener(this);
		iv_change = (ImageView) findViewById(R.id.iv_change);
		iv_change.setOnClickListener(this);
		progress = (LinearLayout) findViewById(R.id.progressLayout);
		connetion_anim_Image = (ImageView) findViewById(R.id.camera_connection_anim);
		connetion_anim_Image
				.setBackgroundResource(R.anim.connetioning_anim);
		// The player reads from the same buffer that setAudioData fills, so both must stay paired.
		// nextHandler recreates them together.
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);

	}

	/**
	 * Restarts the connecting animation each time the activity becomes visible. The background was
	 * set in initPlayView, so it is already an AnimationDrawable.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		animationDrawable = (AnimationDrawable) connetion_anim_Image
				.getBackground();
		animationDrawable.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Loads the saved camera type for the current DID. Types 65, 64 and 0 fix cameraType at once,
	 * so setVideoData does not guess it from the first frame. nextHandler calls this again after
	 * changing strDID.
	 */
	private void initRealView() {

		cameraType65 = MySharedPreferenceUtil.getPackName(CameraPlayActivity.this, strDID
				+ "_cameratype", "-1");
		Log.e("vst", "摄像机类型:" + cameraType65);
		if ("65".equals(cameraType65)) {
			getMultiStreamValue(strDID);

			}
		if (cameraType65.equals("65") || cameraType65.equals("64") ||cameraType65.equals("0")) {
			needInit = false;
			cameraType = cameraType65;
		}
		Log.e("vst", "摄像机类型2:" + cameraType65);
		Log.e("vst", "initrealview **cameraType" + cameraType);
	}
	
	/**
	 * Stores the stream value per DID, in a preferences file named after the DID with the DID as
	 * key.
	 */
	private void setMultiStreamValue(String did, String value) {
		String sp_name = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		sp.edit().putString(did, value).commit();
	}

	/**
	 * Defaults to "4" when nothing was stored for this DID.
	 */
	private void getMultiStreamValue(String did) {
		String sp_name = did + "_MultiStream";
		SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		MultiStreamValue = sp.getString(did, "4");
	}

	/**
	 * True while the horizontal or vertical tour runs. closeThisActivity sends the matching stop
	 * command for each flag that is still set.
	 */
	private boolean isLeftRight = false;
	private boolean isUpDown = false;

 
	/**
	 * Wires the two pager tabs to pages 0 and 1, and the back button to onClick.
	 */
	private void buttomfindview() {
		imageView1 = (ImageView) findViewById(R.id.cursor1);
		imageView2 = (ImageView) findViewById(R.id.cursor2);
		tv_set = (TextView) findViewById(R.id.text_set);
		tv_see = (TextView) findViewById(R.id.text_see);
		r2 = (RelativeLayout) findViewById(R.id.r2);
		r3 = (RelativeLayout) findViewById(R.id.r3);
		r2.setOnClickListener(new MyOnClickListener(0));
		r3.setOnClickListener(new MyOnClickListener(1));
        back = (RelativeLayout) findViewById(R.id.back); 
		back.setOnClickListener(this);
	
}

	/**
	 * Mirror state from 0 to 3. getHorizontalFlip and getVerticlFlip change it and return the new
	 * value to send. It starts at 0 and only those two methods change it.
	 */
	public int flip = 0;

	/**
	 * Page 0 is the control grid, and page 1, the camera list, is added only when there are at
	 * least two cameras. view2 and view3 are inflated here for initChildView but are not pages.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		prot_control_view = inflater.inflate(
				R.layout.play_camera_viewpager_protcontrol, null);
		view2 = inflater.inflate(R.layout.play_camera_viewpager_set, null);
		view3 = inflater.inflate(R.layout.play_camera_viewpager_set1, null);
		viewsee = inflater.inflate(R.layout.play_camera_viewpager_see, null);

		views.add(prot_control_view);
		Log.e("vst", "hasSeeCameraList" + hasSeeCameraList);
		if (hasSeeCameraList) {

			views.add(viewsee);
		} else {
			tv_see.setVisibility(View.GONE);
		}

		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Tab click that moves the pager to a fixed page index.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * Colours the tab of the selected page and shows its underline cursor. Only pages 0 and 1 are
	 * handled.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {

				tv_set.setTextColor(getResources().getColor(
						R.color.color_main_buttom_yellow));
				tv_see.setTextColor(getResources().getColor(
						R.color.color_huise));
				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.GONE);
			} else if (arg0 == 1) {

				tv_set.setTextColor(getResources().getColor(
						R.color.color_huise));
				tv_see.setTextColor(getResources().getColor(
						R.color.color_main_buttom_yellow));
				imageView1.setVisibility(View.GONE);
				imageView2.setVisibility(View.VISIBLE);

			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * Pager adapter over a fixed list of views. Items are the views themselves, so
	 * isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {

			this.mListViews = mListViews;

		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {

			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * Converts px to sp, rounding to the nearest value. Example: 30 px at a scaled density of 2.0
	 * gives (int)(15 + 0.5) = 15.
	 */
	public int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * True when the locale's language code ends with "zh". The result goes to the camera-list
	 * adapter.
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	/**
	 * Finds the control views inside the inflated pager layouts and builds the portrait function
	 * grid. It also builds the camera list grid when there is one, and sets the seek bar ranges.
	 * InitViewPager must run first, or the inflated views are null.
	 */
	private void initChildView() {

		int nameSize = 0;
		String markinfo = SharedFlowData.getCameraRemarkInfo(strDID, this)
				.trim();
		if (!markinfo.equals("")) {
			nameSize = markinfo.length();
		}
		layout_listen = (RelativeLayout) view2
				.findViewById(R.id.layout_listen);
		layout_listen.setOnClickListener(this);
		iv_layout_listen = (ImageView) view2.findViewById(R.id.listen);
		layout_talk = (RelativeLayout) view2.findViewById(R.id.layout_talk);
		layout_talk.setOnClickListener(this);
		iv_layout_talk = (ImageView) view2.findViewById(R.id.talk);
		layout_takepicture = (RelativeLayout) view2
				.findViewById(R.id.layout_takepicture);
		layout_takepicture.setOnClickListener(this);
		layout_takevideo = (RelativeLayout) view2
				.findViewById(R.id.layout_takevideo);
		layout_takevideo.setOnClickListener(this);
		iv_circle = (ImageView) view2.findViewById(R.id.circle);
		rotationAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_circle);
		LinearInterpolator lin = new LinearInterpolator();
		rotationAnimation.setInterpolator(lin);
		land_takevideo_cricle = (ImageView) findViewById(R.id.circle_land);
		layout_land_cruise = (RelativeLayout) view2
				.findViewById(R.id.layout_land_cruise);
		layout_land_cruise.setOnClickListener(this);
		layout_port_cruise = (RelativeLayout) view2
				.findViewById(R.id.layout_port_cruise);
		layout_port_cruise.setOnClickListener(this);
		layout_land_mirror = (RelativeLayout) view3
				.findViewById(R.id.layout_land_mirror);
		layout_land_mirror.setOnClickListener(this);
		layout_port_mirror = (RelativeLayout) view3
				.findViewById(R.id.layout_port_mirror);
		layout_port_mirror.setOnClickListener(this);

		layout_ir = (RelativeLayout) view3.findViewById(R.id.layout_ir);
		layout_ir.setOnClickListener(this);
		layout_cruise = (RelativeLayout) view3
				.findViewById(R.id.layout_preset_cruise);
		layout_cruise.setOnClickListener(this);
		{
			// The portrait grid holds the four actions from setProtFuntion in two columns. Clicks
			// reach onItemClick, which matches items by name.
			prot_funGridView = (GridView) prot_control_view
					.findViewById(R.id.prot_gridview_caremades);
			cameralist_GridView = (GridView) viewsee
					.findViewById(R.id.see_gridview);
			if (hasSeeCameraList) {
				listAdapter = new CameraSeeListViewAdapter(
						CameraPlayActivity.this, wh, hei, isZh(), listItems,
						CameraPlayActivity.this);
				cameralist_GridView.setNumColumns(2);
				cameralist_GridView.setAdapter(listAdapter);
			}
			setProtFuntion();
			mProtFuntionAdapter = new ProtFuntionAdapter(this, prot_CaremaDes);
			prot_funGridView.setNumColumns(2);
			prot_funGridView.setAdapter(mProtFuntionAdapter);
			prot_funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			prot_funGridView.setOnItemClickListener(this);
		}
		// Brightness and contrast go from 0 to 255 and are sent as they are. Resolution goes from
		// 0 to 5 and is mapped in onStopTrackingTouch.
		brightnessBar = (SeekBar) view3
				.findViewById(R.id.seekbar_brightness);
		brightnessBar.setOnSeekBarChangeListener(this);
		brightnessBar.setMax(255);
		contrastBar = (SeekBar) view3
				.findViewById(R.id.seekbar_contrast);
		contrastBar.setOnSeekBarChangeListener(this);
		contrastBar.setMax(255);
		resolutionBar = (SeekBar) view3
				.findViewById(R.id.seekbar_resolution);
		resolutionBar.setOnSeekBarChangeListener(this);
		resolutionBar.setMax(5);

	}

	/**
	 * Asks the native layer for three parameter groups. Their answers come back through callbacks
	 * such as setCameraParamNotify.
	 */
	private void getCameraParams(String did) {
		NativeCaller.PPPPGetSystemParams(did, 2);
		NativeCaller.PPPPGetSystemParams(strDID, 22);
		NativeCaller.PPPPGetSystemParams(strDID, 4);

	}
	
	private int connectionType = 0;

	/**
	 * Restarts the stream one second after setPPPPMsgNotifyData receives type 1.
	 */
	private Handler reStartStreamHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("vst", "PPPPMsgNotify   StartPPPPLivestream");
				NativeCaller.StartPPPPLivestream(strDID, streamType,
						Integer.parseInt(MultiStreamValue));
				break;

			}
		};
	};

	/**
	 * Reacts to connection status codes from setPPPPMsgNotifyData. Code 2 starts the stream and
	 * asks for parameters. Codes 3, 5, 6, 7 and 10 show a reason and close the activity. Codes 8
	 * and 9 open the password dialog, whose cancel also closes the activity. Other codes are only
	 * logged.
	 */
	public Handler cameraStatusHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			LogTools.LogWe("cameraplay status:" + what);
			switch (what) {
			case 2:
				// When the intent already said status 2, onServiceConnected has started the
				// stream, so it is not started twice. cameraStatus is not updated here, so later
				// code 2 messages repeat the start when the initial status was anything else.
				if (cameraStatus != 2) {
					startPPPPLiveHandler.sendEmptyMessage(1);
					getCameraParams(strDID);
					Log.i("PLAY", "摄像机在线 -----PlayActivity_H264");
				}
				break;
			case 3:
				Toast.makeText(
						CameraPlayActivity.this,
						getResources().getText(
								R.string.pppp_status_connect_failed), Toast.LENGTH_LONG).show();
				finish();
				break;
			case 5:
				Toast.makeText(
						CameraPlayActivity.this,
						getResources().getText(
								R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG).show();
				finish();
				break;
			case 6:
				Toast.makeText(
						CameraPlayActivity.this,
						getResources().getText(R.string.device_not_on_line), Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case 7:
				Toast.makeText(
						CameraPlayActivity.this,
						getResources().getText(
								R.string.pppp_status_connect_timeout), Toast.LENGTH_LONG).show();
				finish();
				break;
			case 8:

				Toast.makeText(
						CameraPlayActivity.this,
						getResources().getText(R.string.pppp_status_wrongpwd),
						Toast.LENGTH_LONG).show();
				showWrongPwdDialog(true, strDID, cameraname);
				
				break;
			case 9:

				Toast.makeText(
						CameraPlayActivity.this,
						getResources().getText(R.string.pppp_status_wrongpwd),
						Toast.LENGTH_LONG).show();
				showWrongPwdDialog(true, strDID, cameraname);
				

				break;
			case 10:
				Toast.makeText(
						CameraPlayActivity.this,
						getResources().getText(R.string.pppp_status_wrongpwd),
						Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		};
	};

	/**
	 * Events for any DID other than strDID are dropped. Type 0 carries a connection status in
	 * param, and type 1 asks for a stream restart.
	 */
	public void setPPPPMsgNotifyData(String did, int type, int param) {
		if (did.equals(strDID)) {
			if (type == MSG_PPPP_STATUS) {
				Message msg = cameraStatusHandler.obtainMessage();
				msg.what = param;
				msg.sendToTarget();
			}
			if (type == 1) {
				Log.e("vst", "PPPPMsgNotify   restartstream");
				// Removing the pending message first merges a burst of restart requests into one.
				// Example: three requests 300 ms apart lead to a single start one second after the
				// last of them.
				reStartStreamHandler.removeMessages(1);
				reStartStreamHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	}

	/**
	 * Message 0 stops the stream of the current strDID, and message 1 starts it with stream type
	 * and stream value when needStartPPPP allows. Callers rely on this order: a stop sent just
	 * before a start runs first.
	 */
	private Handler startPPPPLiveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				LogTools.LogWe("stop pppplive");
				NativeCaller.StopPPPPLivestream(strDID);
				break;
			case 1:
				if (needStartPPPP) {
					Log.e("vst", "PPPPMsgNotify   StartPPPPLivestream22222");
					NativeCaller.StartPPPPLivestream(strDID, streamType,
							Integer.parseInt(MultiStreamValue));
					Log.e("vst", "startpppp live **streamType= " + streamType
							+ "***MultiStreamValue" + MultiStreamValue);
					LogTools.LogWe("start pppplive:" + MultiStreamValue);
				}
				break;
			}
		};
	};

	/**
	 * Single click handler for almost every button, including those in the resolution popup, which
	 * registers this activity too.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeThisActivity();
			finish();
			break;
		case R.id.back_llt:
			closeThisActivity();
			finish();
			break;

		case R.id.iv_change:
			goPlayMode();
			break;

		// A preset slot with a saved thumbnail sends the go command (31, 33, 35, 37, 39 for slots
		// 1 to 5). An empty slot is set up through addPreset instead.
		case R.id.preset1:
			if (queraPresetBitmap(1)) {
				NativeCaller.PPPPPTZControl(strDID, 31);
			} else {
				addPreset(1);
			}
			break;
		case R.id.preset2:
			if (queraPresetBitmap(2)) {
				NativeCaller.PPPPPTZControl(strDID, 33);
			} else {
				addPreset(2);
			}
			break;
		case R.id.preset3:
			if (queraPresetBitmap(3)) {
				NativeCaller.PPPPPTZControl(strDID, 35);
			} else {
				addPreset(3);
			}
			break;
		case R.id.preset4:
			if (queraPresetBitmap(4)) {
				NativeCaller.PPPPPTZControl(strDID, 37);
			} else {
				addPreset(4);
			}
			break;
		case R.id.preset5:
			if (queraPresetBitmap(5)) {
				NativeCaller.PPPPPTZControl(strDID, 39);
			} else {
				addPreset(5);
			}
			break;
		case R.id.llt_video_tip:
			goTakeVideo();
			break;
		case R.id.land_caremaplay_talktip:
			goMicroPhone();
			break;
		case R.id.land_caremaplay_listenertip:
			goAudio();
			break;
		case R.id.land_caremaplay_l_movetip:
			goHoriTour();
			break;
		case R.id.land_caremaplay_p_movetip:
			goVertTour();
			break;
		// Each press flips irStatus and sends the opposite value. The first press, with irStatus
		// false, sends 0 and shows the ir_off toast.
		case R.id.iv_land_ir:
			if (irStatus) {
				irStatus = false;
				NativeCaller.PPPPCameraControl(strDID, 14, 1);
				showToast(R.string.ir_on);
			} else {
				irStatus = true;
				NativeCaller.PPPPCameraControl(strDID, 14, 0);
				showToast(R.string.ir_off);
			}
			break;

		case R.id.iv_land_takevideo:
			goTakeVideo();
			break;
		case R.id.iv_land_takepicture:
			takePictureHandler.sendEmptyMessage(0);
			break;
		case R.id.iv_land_change:
			goPlayMode();
			break;

		case R.id.close_funtion:
			isTopBottom = false;
			funtionViewBgGone();
			
			break;

		// Toggles the preset cruise. Starting it resets the step counter and runs the first step
		// after 500 ms. Stopping only clears the flag, and cameraRunnable ends at its next run.
		case R.id.land_move_tip_llt:
			 if(!isStartPresetCruise){
				 if(cameraCount!=0){
					 cameraCount = 0;
				 }
				 isStartPresetCruise = true;
				 presetHandler.postDelayed(cameraRunnable, 500);
			 }else{
				 isStartPresetCruise = false;
			 }
			break;
		// Opens the panel of the two tour actions. The corner bars and preset tip are hidden, and
		// only the close button stays.
		case R.id.play_land_move:
			isTopBottom = true;
			showFuntion_rlt.setVisibility(View.VISIBLE);
			showFuntion_rlt.startAnimation(funtionUpAnimation);
			if (resolutionPopWindow != null) {
				if (resolutionPopWindow.isShowing()) {
					resolutionPopWindow.dismiss();
				}
			}
			land_funtiontop.setVisibility(View.GONE);
			land_funtionbottom.setVisibility(View.GONE);
			close_llt.setVisibility(View.VISIBLE);
			land_move_tip_llt.setVisibility(View.GONE);
			isSiteLongClick = false;
			setLandMove();
			break;
		// Opens the five-preset panel. It turns on isSiteLongClick so a long press can delete a
		// preset, and shows the cruise tip.
		case R.id.play_land_site:
			isTopBottom = true;
			showFuntion_rlt.setVisibility(View.VISIBLE);
			showFuntion_rlt.startAnimation(funtionUpAnimation);
			if (resolutionPopWindow != null) {
				if (resolutionPopWindow.isShowing()) {
					resolutionPopWindow.dismiss();
				}
			}
			land_funtiontop.setVisibility(View.GONE);
			land_funtionbottom.setVisibility(View.GONE);
			close_llt.setVisibility(View.VISIBLE);
			isSiteLongClick = true;
			land_move_tip_llt.setVisibility(View.VISIBLE);
			setLandSite();
			break;

		case R.id.iv_land_1080p:
			showFuntion_rlt.clearAnimation();
			showFuntion_rlt.setVisibility(View.GONE);
			showResolutionPopWindow();
			break;
		case R.id.iv_land_toprot:
			showFuntion_rlt.clearAnimation();
			showFuntion_rlt.setVisibility(View.GONE);
			goPlayMode();
			break;
		// Zoom buttons send command 18 or 17 with value 1 and then value 0, back to back.
		case R.id.iv_land_big:
			NativeCaller.PPPPCameraControl(strDID, 18, 1);
			NativeCaller.PPPPCameraControl(strDID, 18, 0);
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.big),500).show();
			break;
		case R.id.iv_land_narrow:
			NativeCaller.PPPPCameraControl(strDID, 17, 1);
			NativeCaller.PPPPCameraControl(strDID, 17, 0);
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.narrow),500).show();
			break;
		case R.id.layout_ir:
			if (irStatus) {
				irStatus = false;
				NativeCaller.PPPPCameraControl(strDID, 14, 1);
				showToast(R.string.ir_on);
			} else {
				irStatus = true;
				NativeCaller.PPPPCameraControl(strDID, 14, 0);
				showToast(R.string.ir_off);
			}
			break;
		case R.id.land_setting_vga_close:
			resolutionPopWindow.dismiss();
			break;
		// JPEG choices use setResolution (command 0) and save the choice, so the label and the
		// popup highlight it next time.
		case R.id.ptz_resolution_jpeg_qvga:
			resolutionPopWindow.dismiss();
			cameraResolution = 0;
			setResolution(0);
			savePresetResolution(0);
			tv_play_set_land_camera_type.setText(getString(R.string.qvga));
			break;
		case R.id.ptz_resolution_jpeg_vga:
			resolutionPopWindow.dismiss();
			cameraResolution = 1;
			setResolution(1);
			savePresetResolution(1);
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
			break;
		case R.id.land_setting_px_close:
			resolutionPopWindow.dismiss();
			break;
		// H.264 choices use setResolutionh (command 16). Middle saves 2 with the vga label, max
		// saves 1 with the qvga label, and vga saves 4 with the lvga label.
		case R.id.ptz_resolution_h264_middle:
			resolutionPopWindow.dismiss();
			cameraResolution = 2;
			setResolutionh(2);
			savePresetResolution(2);
			tv_play_set_land_camera_type.setText(getString(R.string.vga));
			break;
		case R.id.ptz_resolution_h264_max:
			resolutionPopWindow.dismiss();
			cameraResolution = 1;
			setResolutionh(1);
			savePresetResolution(1);
			tv_play_set_land_camera_type.setText(getString(R.string.qvga));
			break;
		case R.id.ptz_resolution_h264_vga:
			resolutionPopWindow.dismiss();
			cameraResolution = 4;
			setResolutionh(4);
			savePresetResolution(4);
			tv_play_set_land_camera_type.setText(getString(R.string.lvga));
			break;
		case R.id.layout_listen:
			goAudio();
			break;

		case R.id.layout_talk:
			goMicroPhone();
			break;

		case R.id.layout_takepicture:
			Log.i("info", "takepicture");
			takePictureHandler.sendEmptyMessage(0);
			break;
		case R.id.layout_takevideo:
			goTakeVideo();
			break;
		case R.id.layout_land_cruise:
			goHoriTour();
			break;
		case R.id.layout_port_cruise:
			goVertTour();
			break;
		// Each mirror tap sends the new combined flip state, so horizontal and vertical mirroring
		// can be on together.
		case R.id.layout_land_mirror:
			NativeCaller.PPPPCameraControl(strDID, 5, getHorizontalFlip());
			break;
		case R.id.layout_port_mirror:
			NativeCaller.PPPPCameraControl(strDID, 5, getVerticlFlip());
			break;
		case R.id.layout_preset_cruise:
			if(!isStartPresetCruise){
			if (cameraCount != 0) {
				cameraCount = 0;
			}
			isStartPresetCruise = true;
			presetHandler.postDelayed(cameraRunnable, 500);
			}else{
				isStartPresetCruise = false;
			}
			break;
		// These three H.264 choices change the stream but save nothing, so the label and the saved
		// value stay as they were.
		case R.id.ptz_resolution_h264_qvga:
			resolutionPopWindow.dismiss();
			cameraResolution = 5;
			setResolutionh(5);
			break;
		case R.id.ptz_resolution_h264_720p:
			resolutionPopWindow.dismiss();
			cameraResolution = 3;
			setResolutionh(3);
			break;
		case R.id.ptz_resolution_h264_high:
			resolutionPopWindow.dismiss();
			cameraResolution = 1;
			setResolutionh(1);
			break;
		}
	}

	/**
	 * Starts or stops local recording. For H.264 cameras the native layer is also told to record
	 * (RecordLocal 1 or 0). The recorder mode is 2 for JPEG and 1 otherwise. videotime is set at
	 * the start so that the first frame's time span is measured from the moment recording began.
	 */
	private void goTakeVideo() {
		if (isTakeVideo) {
			showToast(R.string.ptz_takevideo_end);
			Log.d("tag", "停止录像");
			if (!cameraType.equals("0")) {
				NativeCaller.RecordLocal(strDID, 0);
			}
			isTakeVideo = false;
			fristFrameType = false;
			takevide_circle.clearAnimation();
			takevide_circle.setVisibility(View.GONE);
			recTView.setVisibility(View.GONE);
			myvideoRecorder.stopRecordVideo();
			land_takevideo_cricle.clearAnimation();
			iv_circle.clearAnimation();
			iv_circle.setVisibility(View.GONE);
			land_takevideo_cricle.setVisibility(View.GONE);
			llt_video_tip.setVisibility(View.GONE);
		} else {
			isTakeVideo = true;
			fristFrameType = false;
			showToast(R.string.ptz_takevideo_begin);
			Log.d("tag", "开始录像");
			if (!cameraType.equals("0")) {
				NativeCaller.RecordLocal(strDID, 1);
			}
			videotime = new Date().getTime();
			if (cameraType.equals("0")) {
				myvideoRecorder.startRecordVideo(2);
			} else {
				myvideoRecorder.startRecordVideo(1);
			}
			iv_circle.setVisibility(View.VISIBLE);
			iv_circle.setAnimation(rotationAnimation);
			land_takevideo_cricle.setVisibility(View.VISIBLE);
			land_takevideo_cricle.setAnimation(rotationAnimation);
			if (isLandOrPort) {
				llt_video_tip.setVisibility(View.VISIBLE);
				takevide_circle.setVisibility(View.VISIBLE);
				takevide_circle.startAnimation(flashAnimation);
				recTView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Reads the mode saved by finish for this DID, with 0 when none was saved.
	 */
	private int getTalkOrListener(){
  		  String sp_name = strDID + "TalkOrListener";
    	  SharedPreferences sp = getSharedPreferences(sp_name, Context.MODE_PRIVATE);
		return sp.getInt(strDID, 0);
  	   
     }
	/**
	 * Stops recording and the rotating progress circles. It is used on exit and on a camera
	 * switch, and unlike goTakeVideo it sends no RecordLocal command.
	 */
	private void stopTakevideo() {
		if (isTakeVideo) {
			showToast(R.string.ptz_takevideo_end);
			Log.d("tag", "停止录像");
			isTakeVideo = false;
			myvideoRecorder.stopRecordVideo();
			land_takevideo_cricle.clearAnimation();
			iv_circle.clearAnimation();
			iv_circle.setVisibility(View.GONE);
			land_takevideo_cricle.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the other orientation explicitly and sets or clears fullscreen at once.
	 * onConfigurationChanged then relayouts the views.
	 */
	private void goPlayMode() {
		Log.i("info", "goPlayMode");
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("info", "横屏切换");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			final WindowManager.LayoutParams attrs = getWindow()
					.getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("info", "竖屏切换");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void showToast(int rid) {
		Toast.makeText(this, getResources().getString(rid), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Toggles the vertical tour, with 26 to start and 27 to stop, and shows its tip while it runs.
	 */
	private void goVertTour() {
		if (isUpDown) {
			isUpDown = false;
			NativeCaller.PPPPPTZControl(strDID, 27);
			prot_movetip.setVisibility(View.GONE);
			Log.d("tag", "垂直巡视停止:27");
		} else {
			prot_movetip.setVisibility(View.VISIBLE);
			isUpDown = true;
			NativeCaller.PPPPPTZControl(strDID, 26);
			Log.d("tag", "垂直巡视:26");
		}
	}

	/**
	 * Toggles the horizontal tour, with 28 to start and 29 to stop, and shows its tip while it
	 * runs.
	 */
	private void goHoriTour() {
		if (isLeftRight) {
			isLeftRight = false;
			NativeCaller.PPPPPTZControl(strDID, 29);
			land_movetip.setVisibility(View.GONE);
			Log.d("tag", "水平巡视停止:29");
		} else {
			isLeftRight = true;
			NativeCaller.PPPPPTZControl(strDID, 28);
			land_movetip.setVisibility(View.VISIBLE);
			Log.d("tag", "水平巡视开始28");
		}
	}

	// Toggles the horizontal bit (value 2) of the flip state.
	private int getHorizontalFlip() {
		// Example: with flip 1 (vertical only), one call returns 3 and a second returns 1 again.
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

	// Toggles the vertical bit (value 1) of the flip state.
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


	/**
	 * Stops audio, talk and recording before unbinding, so that nothing keeps feeding native calls
	 * for this DID. It also adds this session's traffic to the stored totals.
	 */
	@Override
	protected void onDestroy() {
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		timeHandler.removeMessages(0);
		StopAudio();
		StopTalk();
		releaseTalk();
		stopTakevideo();
	
		// currentFlow holds bytes; example: 5,242,880 bytes adds 5.0 MB to both the running total
		// and the month total.
		float flowsize = (float) (currentFlow / 1024.0 / 1024.0);
		if (netType == 1) {
			SharedFlowData.setSharedPreferencewifiFlowData(countFlow + flowsize, getApplicationContext());
			SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + flowsize, getApplicationContext());
		} else {
			SharedFlowData.setSharedPreference3gFlowData(countFlow + flowsize, getApplicationContext());
			SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + flowsize, getApplicationContext());
		}
		isExit = true;
		// The service is told to drop its reference to this activity before unbinding.
		mBridgeService.unbindSetNull("CameraPlayActivity");
		unbindService(mConn);
		preset1.destroyDrawingCache();
		preset2.destroyDrawingCache();
		preset3.destroyDrawingCache();
		preset4.destroyDrawingCache();
		preset5.destroyDrawingCache();
		// If a fling panned the camera at least once, the four codes 1, 3, 5 and 7 are sent on
		// exit. These are each one above the direction codes 0, 2, 4 and 6 that onFling sends.
		if(isControlPTZ){
			NativeCaller.PPPPPTZControl(strDID, 1);
			NativeCaller.PPPPPTZControl(strDID, 3);
			NativeCaller.PPPPPTZControl(strDID, 5);
			NativeCaller.PPPPPTZControl(strDID, 7);
		}
		Log.d("info", "CameraPlayActivity onDestroy"+flowsize);
		updateSpeedHandler.removeCallbacks(runtime);
		super.onDestroy();
	}

	/**
	 * Saves the mode to restore next time: 1 when talking, 2 when listening, otherwise 0. Back,
	 * the back buttons and the error paths all call this.
	 */
	@Override
	public void finish() {
		super.finish();
		if(isMcriophone){
			saveTalkOrListener(1);
		}else if(isTalking){
			saveTalkOrListener(2);
		}else if(!isMcriophone&&!isTalking){
			saveTalkOrListener(0);
		}
	
	}


	/**
	 * Entry point for decoded frames. Frames for strDID or currentDid are accepted; goPlayActivity
	 * sets currentDid before nextHandler swaps strDID, so the new camera's frames are not dropped
	 * during a switch. h264Data 1 goes straight to the GL renderer on the calling thread. Other
	 * frames are handed to videoHandler for JPEG decoding, at most one at a time.
	 */
	public void setVideoData(String did, byte[] videobuf, int h264Data, int len,
			int width, int height, int time, int originFrameLen) {
		if (did.equalsIgnoreCase(strDID) || did.equalsIgnoreCase(currentDid)) {
			if (progress.isShown()) {
				Message msg = ppHandler.obtainMessage();
				msg.sendToTarget();
			}
			Message msgs = new Message();
			msgs.obj = Integer.valueOf(originFrameLen);
			speedHandler.sendMessage(msgs);
			if(!isInit){
				isInit = true;
				timeHandler.removeMessages(0);}
			
			// The first accepted frame fixes cameraType once when initRealView did not.
			if (needInit) {
				needInit = false;
				if (h264Data == 1) {
					cameraType = "64";
				} else {
					cameraType = "0";
				}	
			}
			if (h264Data == 1) {
				if(videoSurfaceView.getBackground()!=null){
					Message msg = viewHandler.obtainMessage();
					msg.sendToTarget();
				}
				int frameSize = width * height;
				
				if (mGLFRenderer == null) {
					 Log.e("vst", "mGLFRenderer==null ");
					return;
				}
				// The renderer is resized only when the frame size changes. Example: moving from
				// 1280x720 to 640x360 triggers one resize; later 640x360 frames do not.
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
				mGLFRenderer.update(videobuf,frameSize);
			} else {
				if (!bDisplayFinished)
					return;
				bDisplayFinished = false;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("len", len);
				msg.obj = videobuf;
				msg.setData(b);
				msg.what = 2;
				videoHandler.sendMessage(msg);
			}

			// Frames reach the external recorder here only on the JPEG path. The span is the time
			// since the previous frame, or since recording started for the first one.
			if (isTakeVideo) {
				Date date = new Date();
				long times = date.getTime();
				int tspan = (int) (times - videotime);
				Log.d("tag", "play  tspan:" + tspan);
				videotime = times;
				if (videoRecorder != null && cameraType.equals("0")) {
					videoRecorder.VideoRecordData(2, videobuf, width, height,tspan);
				}
			}
		}

	}

	/**
	 * Raw H.264 data goes to the external recorder with its type and size while recording. The
	 * timing works as in setVideoData.
	 */
	public void callBackH264Data(String did, byte[] h264, int type, int size,
			int sessid, int version, int time) {
	
		if (isTakeVideo) {
			Date date = new Date();
			long times = date.getTime();
			int tspan = (int) (times - videotime);
			Log.d("tag", "callBackH264Data play  tspan:" + tspan);
			videotime = times;
			if (videoRecorder != null) {
				videoRecorder.VideoRecordData(type, h264, size, 0, tspan);
			}
		}
	}
 
 /**
  * The JPEG path reuses the last decoded frame; the H.264 path converts the latest frame. Either
  * can be null before the first frame.
  */
 private Bitmap getCameraSnapshot(){
	 if(cameraType.equals("0")){
		 return bmp;
	 }else{
		 return getH264Snapshot();
	 }
 }
 
 /**
  * Copies the latest H.264 frame into an RGB_565 bitmap of the frame's size. It returns null when
  * there is no frame or the size is zero.
  */
 private Bitmap getH264Snapshot(){
   
   Bitmap bitmap = null;
   if (mDisplayFrame != null) {
     final int width = mDisplayFrame.width;
     final int height = mDisplayFrame.height;
     final int frameSize = width * height;    

     if (frameSize > 0) {
       ByteBuffer buffer = PPPManager.shareInstance().getRgb565(mDisplayFrame);
       Bitmap.Config config = Bitmap.Config.RGB_565;
       bitmap = Bitmap.createBitmap(width, height, config);
       bitmap.copyPixelsFromBuffer(buffer);
     }
   }
   
   return bitmap;
   
 }
 
	
 /**
  * Last decoded JPEG frame, kept unscaled for snapshots. savePicToSDcard never recycles this
  * bitmap.
  */
 private Bitmap bmp;
	/**
	 * Stops any previous shutter sound, plays it again and saves the current frame as a picture.
	 * When there is no frame, only the sound plays.
	 */
	private Handler takePictureHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			sensorAlarmSound(2);
			sensorAlarmSound(1);
			Bitmap pic = getCameraSnapshot();
			if (pic != null) {
				savePicToSDcard(pic, 0, 0);
			}
		}
	};
	 private int nowResolution = -1;

		 private  int bmpW;
		 /**
		  * Builds a preset thumbnail from the current frame. It shows the thumbnail in the slot at
		  * once and saves it to the preset directory, which also stores its path so the slot
		  * counts as set. With no frame it does nothing.
		  */
		 private void setPositionPicture(int position) {
					Bitmap snapshot = getCameraSnapshot();
					if (snapshot == null) {
						return;
					}
					bitmap = scaleBitmap(snapshot);		
					changePresetBitmap(bitmap, position);
			savePicToSDcard(bitmap, 1, position);
		}

		/**
		 * Scales the snapshot to fit a fifth of the display. Example: display 1080x1920 gives 216
		 * and 384; a 1280x720 frame gets scaleW = 384/1280 = 0.3 and scaleH = 216/720 = 0.3,
		 * giving a 384x216 thumbnail.
		 */
		public Bitmap scaleBitmap(Bitmap bmp) {
	        int btmWidth = bmp.getWidth();
	        int btmHeight = bmp.getHeight();
	        int disWidth = getWindowManager().getDefaultDisplay().getWidth()/5;
	        int disHeight = getWindowManager().getDefaultDisplay().getHeight()/5;
	        Log.i("info","缩放尺寸"+disWidth+"////"+disHeight);
			float scaleW = ((float)disHeight) / btmWidth;
			float scaleH = ((float)disWidth) / btmHeight;
	        Matrix matrix = new Matrix();
	        matrix.postScale(scaleW, scaleH);
	        Bitmap bt = Bitmap.createBitmap(bmp, 0, 0, btmWidth, btmHeight, matrix, true);
	        return bt;
	    }
	/**
	 * Minute-resolution stamp in the default locale's time zone. It is both the file-name prefix
	 * and the database key, so picture numbers restart every minute.
	 */
	private String getStrDate() {
		Date d = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
		String strDate = f.format(d);
		return strDate;
	}

	/**
	 * Writes a bitmap as JPEG at quality 50. Type 0 is a user picture with a numbered file name
	 * and a database entry; type 1 is a preset thumbnail named DID_position, which replaces the
	 * file of the same slot. The method is synchronized so that two saves in the same minute do
	 * not both read the same count. Errors are only logged.
	 */
	private synchronized void savePicToSDcard(Bitmap bmp, int type,
			int position) {
		if (bmp != null) {
			FileOutputStream fos = null;
			File file = null;
			File dir = null;
			String strDate = getStrDate();
			dbUtil.open();
			Cursor cursor = dbUtil.queryVideoOrPictureByDate(strDID, strDate,
					"picture");
			Log.d("info", "takepicture cursor.size:" + cursor.getCount());
			// The next number comes from this minute's pictures for the camera. Example: two
			// already stored gives seri 3 and the name stamp + "_3" + DID + ".jpg".
			int seri = cursor.getCount() + 1;
			Log.d("info", "takepicture seri:" + seri);
			Log.d("info", "takepicture strDate:" + strDate);
			cursor.close();
			dbUtil.close();
			try {
				if (type == 0) {
					dir = new File(Environment.getExternalStorageDirectory(), "/eye4/picture");
				} else if (type == 1) {
					dir = new File(Environment.getExternalStorageDirectory(), "/eye4/preset");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				if (type == 0) {
					file = new File(dir, strDate + "_" + seri + strDID + ".jpg");
				} else if (type == 1) {
					file = new File(dir, strDID + "_" + position + ".jpg");
				}
				fos = new FileOutputStream(file);
				if (bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
					fos.flush();
					Log.d("tag", "takepicture success");
					if (type == 0) {
						dbUtil.open();
						dbUtil.createVideoOrPic(strDID,
								file.getAbsolutePath(), "picture", strDate);
						dbUtil.close();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										CameraPlayActivity.this,
										getResources().getString(
												R.string.ptz_takepic_ok),
										500).show();
							}
						});
						// The saved picture is released, unless it is the last JPEG frame, which
						// getCameraSnapshot hands out again.
						if (bmp != this.bmp && !bmp.isRecycled()) {
							Log.i("info","拍照回收");
							bmp.recycle();
						}  
					} else {
						savePresetBitmap(file.getAbsolutePath(), position);
					}
				}
			} catch (Exception e) {
				Log.d("tag", "exception:" + e.getMessage());
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Preset thumbnail paths are kept per DID, in a file named after the DID, under the key
	 * DID_position.
	 */
	private void savePresetBitmap(String path, int position) {
		String sp_name = strDID + "_preset";
		SharedPreferences sp = getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
		sp.edit().putString(strDID + "_" + position, path).commit();
	}

	private String getPresetBitmap(int position) {
		String sp_name = strDID + "_preset";
		SharedPreferences sp = getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
		String path = sp.getString(strDID + "_" + position, null);
		return path;
	}

	/**
	 * The saved resolution choice is what initPlayView and showResolutionPopWindow show;
	 * getPresetResolution returns 2 when nothing was saved.
	 */
	private void savePresetResolution(int current) {
		String sp_name = strDID + "_resolution";
		SharedPreferences sp = getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
		sp.edit().putInt(strDID, current).commit();
	}

	private int getPresetResolution() {
		String sp_name = strDID + "_resolution";
		SharedPreferences sp = getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
		return sp.getInt(strDID, 2);
	}

	/**
	 * Written by finish and read by getTalkOrListener.
	 */
	private void saveTalkOrListener(int current) {
		String sp_name = strDID + "TalkOrListener";
		SharedPreferences sp = getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
		sp.edit().putInt(strDID, current).commit();
	}



	/**
	 * Putting null removes the key in SharedPreferences, so queraPresetBitmap then reports the
	 * slot as empty and the add-preset image comes back. The thumbnail file itself is not deleted.
	 */
	private void changeLocalPresetToNull(int position) {
		String sp_name = strDID + "_preset";
		SharedPreferences sp = getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
		sp.edit().putString(strDID + "_" + position, null).commit();
		updatePresetBitmap(position);

	}

	/**
	 * A slot counts as set whenever a path is stored, whether or not the file still exists.
	 */
	private boolean queraPresetBitmap(int pos) {
		String path = getPresetBitmap(pos);
		if (path != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows a slot's saved thumbnail, or the add-preset image when no path is stored. If a path is
	 * stored but the file is gone or cannot be decoded, the slot keeps its current image.
	 */
	private void updatePresetBitmap(int pos) {
		String path = getPresetBitmap(pos);
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				Drawable able = Drawable.createFromPath(path);
				if (able != null) {
					if (pos == 1) {
						preset1.setBackgroundDrawable(able);
					} else if (pos == 2) {
						preset2.setBackgroundDrawable(able);
					} else if (pos == 3) {
						preset3.setBackgroundDrawable(able);
					} else if (pos == 4) {
						preset4.setBackgroundDrawable(able);
					} else if (pos == 5) {
						preset5.setBackgroundDrawable(able);
					}
				}
			}
		} else {
			if (pos == 1) {
				preset1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.add_preset));
			} else if (pos == 2) {
				preset2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.add_preset));
			} else if (pos == 3) {
				preset3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.add_preset));
			} else if (pos == 4) {
				preset4.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.add_preset));
			} else if (pos == 5) {
				preset5.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.add_preset));
			}
		}
	}

	/**
	 * Shows a new thumbnail at once without reading the file back. Positions outside 1 to 5 are
	 * ignored.
	 */
	private void changePresetBitmap(Bitmap bmp, int pos) {
		Drawable able = new BitmapDrawable(bmp);
		if (pos == 1) {
			preset1.setBackgroundDrawable(able);
		} else if (pos == 2) {
			preset2.setBackgroundDrawable(able);
		} else if (pos == 3) {
			preset3.setBackgroundDrawable(able);
		} else if (pos == 4) {
			preset4.setBackgroundDrawable(able);
		} else if (pos == 5) {
			preset5.setBackgroundDrawable(able);
		}
	}

	/**
	 * PCM from the camera is queued only while the player runs; otherwise it is dropped.
	 */
	public void setAudioData(byte[] pcm, int len) {
		if (audioPlayer.isAudioPlaying()) {
			CustomBufferHead head = new CustomBufferHead();
			CustomBufferData data = new CustomBufferData();
			head.length = len;
			head.startcode = AUDIO_BUFFER_START_CODE;
			data.head = head;
			data.data = pcm;
			AudioBuffer.addData(data);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	/**
	 * The larger of the two travel distances picks the axis, and that distance must exceed MINLEN.
	 * Example: from (300,200) to (150,230), xx = 150 and yy = 30, so the fling is horizontal; x1 >
	 * x2 sends code 6 and fades the matching arrow. Vertical codes are tried only when xx does not
	 * exceed yy.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float xx, yy;
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();
		if (x1 > x2) {
			xx = x1 - x2;
		} else {
			xx = x2 - x1;
		}
		if (y1 > y2) {
			yy = y1 - y2;
		} else {
			yy = y2 - y1;
		}

			if (xx > yy) {
				if (x1 > x2 && xx > MINLEN) {
					Log.d("tag", "向右");
					isControlPTZ = true;
					NativeCaller.PPPPPTZControl(strDID, 6);
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.imageview_yin_xian);
					imgRight.setBackgroundResource(R.drawable.down_image);
					imgRight.startAnimation(animation);
					imgRight.setVisibility(View.INVISIBLE);
				} else if (x1 < x2 && xx > MINLEN) {
					Log.d("tag", "向左");
					isControlPTZ = true;
					NativeCaller.PPPPPTZControl(strDID, 4);
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.imageview_yin_xian);
					imgLeft.setBackgroundResource(R.drawable.right_image);
					imgLeft.startAnimation(animation);
					imgLeft.setVisibility(View.INVISIBLE);
				}
			} else if (y1 > y2 && yy > MINLEN) {
				Log.d("tag", "向下");
				isControlPTZ = true;
				NativeCaller.PPPPPTZControl(strDID, 2);
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.imageview_yin_xian);
				imgDown.setBackgroundResource(R.drawable.left_image);
				imgDown.startAnimation(animation);
				imgDown.setVisibility(View.INVISIBLE);
			} else if (y1 < y2 && yy > MINLEN) {
				Log.d("tag", "向上");
				isControlPTZ = true;
				NativeCaller.PPPPPTZControl(strDID, 0);
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.imageview_yin_xian);
				imgUp.setBackgroundResource(R.drawable.up_image);
				imgUp.startAnimation(animation);
				imgUp.setVisibility(View.INVISIBLE);
			}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Ignored while a move or preset panel is open. Otherwise a tap first closes the resolution
	 * popup. In landscape it then opens the four-action panel or closes it; in portrait it toggles
	 * the top bar once the first frame has arrived. It returns false so the event is not consumed.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (!isTopBottom) {
			if (resolutionPopWindow != null) {
				if (resolutionPopWindow.isShowing()) {
					resolutionPopWindow.dismiss();
					return false;
				}
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (showFuntion_rlt.getVisibility() == View.GONE) {
					showFuntion_rlt.setVisibility(View.VISIBLE);
					showFuntion_rlt.startAnimation(funtionUpAnimation);
					if (resolutionPopWindow != null) {
						if (resolutionPopWindow.isShowing()) {
							resolutionPopWindow.dismiss();
						}
					}
					isSiteLongClick = false;
					setLandFuntion();
					land_funtiontop.setVisibility(View.VISIBLE);
					land_funtiontop
							.setBackgroundResource(R.drawable.carema_play_land_top);
					land_funtionbottom.setVisibility(View.VISIBLE);
					land_funtionbottom
							.setBackgroundResource(R.drawable.carema_play_land_bottom);

					close_llt.setVisibility(View.GONE);
					land_move_tip_llt.setVisibility(View.GONE);
					showControlLOS();
					// Cameras whose firmware supports presets do not show the move and site
					// buttons.
					if (SystemVer.supportPreset(strDID, getSystemVer(strDID))) {
						iv_land_move.setVisibility(View.GONE);
						iv_land_site.setVisibility(View.GONE);
					} else {
						iv_land_move.setVisibility(View.VISIBLE);
						iv_land_site.setVisibility(View.VISIBLE);
					}
				} else {
					funtionViewBgGone();

				}
			} else if (isCanTouch) {
				showTop(false, true);
			}

		}
		return false;

	}


	
	/**
	 * Toggles the top bar and the speed label. isAnimation picks whether the change is animated.
	 * isLand hides the five preset slots and uses the landscape background; false shows them on
	 * the portrait title background.
	 */
	private void showTop(boolean isLand,boolean isAnimation){
		if (isShowingTop) {
			isShowingTop = false;
			if (layout_top.getVisibility() != View.GONE) {
				layout_top.setVisibility(View.GONE);
				if(isAnimation){
					layout_top.startAnimation(dismissTopAnim);
				}
				
			}
		
		 vspeed.setVisibility(View.GONE);
			
		} else {
			isShowingTop = true;
	
			if (layout_top.getVisibility() != View.VISIBLE) {
				layout_top.setVisibility(View.VISIBLE);
				if(isAnimation){
					layout_top.startAnimation(showTopAnim);
				}
			}
			vspeed.setVisibility(View.VISIBLE);
			if(isLand){
				preset1.setVisibility(View.GONE);
				preset2.setVisibility(View.GONE);
				preset3.setVisibility(View.GONE);
				preset4.setVisibility(View.GONE);
				preset5.setVisibility(View.GONE);
				layout_top.setBackgroundResource(R.drawable.carema_play_land_top);
			}else{
			preset1.setVisibility(View.VISIBLE);
			preset2.setVisibility(View.VISIBLE);
			preset3.setVisibility(View.VISIBLE);
			preset4.setVisibility(View.VISIBLE);
			preset5.setVisibility(View.VISIBLE);
			layout_top.setBackgroundResource(R.drawable.play_set_title);
				
			}
		
			Log.e("vst", "SystemVer.supportPreset(strDID, getSystemVer(strDID))"+SystemVer.supportPreset(strDID, getSystemVer(strDID)));
		}
	}
	/**
	 * Shows the zoom side panel only for type_zoom 1.
	 */
	private void showControlLOS() {
		if (type_zoom == 1) {
			layout_land_right.setVisibility(View.VISIBLE);
			layout_land_right.setAnimation(showAnim);
		} else {
			layout_land_right.setVisibility(View.GONE);
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gd.onTouchEvent(event);
	}

	/**
	 * Stops the stream and any running tour, and releases the shutter player before the activity
	 * finishes. Exceptions from the media player calls are swallowed.
	 */
	private void closeThisActivity() {
		
		startPPPPLiveHandler.sendEmptyMessage(0);
		if (resolutionPopWindow != null) {
			if (resolutionPopWindow.isShowing()) {
				resolutionPopWindow.dismiss();
			}
		}
		if (isUpDown) {
			NativeCaller.PPPPPTZControl(strDID, 27);
			isUpDown = false;
		}
		if (isLeftRight) {
			NativeCaller.PPPPPTZControl(strDID, 29);
			isLeftRight = false;
		}

		try {
			if (sensorMediaPlayer != null) {
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Back runs the same teardown as the back buttons and consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeThisActivity();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A long press on a set preset slot offers deletion. The method always returns true, so a long
	 * press never also fires the slot's click.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.preset1:
			if (queraPresetBitmap(1)) {
				showPresetDialog(1);
			}
			break;
		case R.id.preset2:
			if (queraPresetBitmap(2)) {
				showPresetDialog(2);
			}
			break;
		case R.id.preset3:
			if (queraPresetBitmap(3)) {
				showPresetDialog(3);
			}
			break;
		case R.id.preset4:
			if (queraPresetBitmap(4)) {
				showPresetDialog(4);
			}
			break;
		case R.id.preset5:
			if (queraPresetBitmap(5)) {
				showPresetDialog(5);
			}
			break;
		}
		return true;
	}

	/**
	 * Saves the thumbnail first, while the frame still shows the current view, then sends the set
	 * command (30, 32, 34, 36, 38 for slots 1 to 5). The command is sent whether or not a
	 * thumbnail could be saved.
	 */
	private void addPreset(int position) {
		setPositionPicture(position);
		if (position == 1) {
			NativeCaller.PPPPPTZControl(strDID, 30);
		} else if (position == 2) {
			NativeCaller.PPPPPTZControl(strDID, 32);
		} else if (position == 3) {
			NativeCaller.PPPPPTZControl(strDID, 34);
		} else if (position == 4) {
			NativeCaller.PPPPPTZControl(strDID, 36);
		} else if (position == 5) {
			NativeCaller.PPPPPTZControl(strDID, 38);
		}
	}

	/**
	 * Deleting only clears the locally stored thumbnail path; no command goes to the camera. The
	 * landscape grid is refreshed when it is open.
	 */
	private void showPresetDialog(int position) {
		AlertDialog.Builder adb = new AlertDialog.Builder(CameraPlayActivity.this);
		adb.setMessage(
				getResources().getString(R.string.replacepresent))
				.setPositiveButton(
						getResources().getString(R.string.delete_camera),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								changeLocalPresetToNull(position);
								if (showFuntion_rlt.getVisibility() == View.VISIBLE) {
									mLandFuntionAdapter.notifyDataSetChanged();
								}

							}
						})
				.setNegativeButton(
						getResources().getString(R.string.str_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create().show();
	}

	/**
	 * Does nothing when the popup is already showing. The JPEG type offers two choices and types
	 * 64 and 65 offer three, each highlighting the saved value; any other cameraType shows no
	 * popup.
	 */
	private void showResolutionPopWindow() {
		if (resolutionPopWindow != null)
			if (resolutionPopWindow.isShowing()) {
				return;
			}
		if (cameraType.equals("0")) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					CameraPlayActivity.this).inflate(
					R.layout.land_setting_jpegpicpx, null);
			TextView qvga = (TextView) layout
					.findViewById(R.id.ptz_resolution_jpeg_qvga);
			TextView vga = (TextView) layout
					.findViewById(R.id.ptz_resolution_jpeg_vga);
			ImageView vga_close = (ImageView) layout
					.findViewById(R.id.land_setting_vga_close);
			if (getPresetResolution() == 0) {
				qvga.setBackgroundResource(R.drawable.land_setting_resolution_select);
			} else {
				vga.setBackgroundResource(R.drawable.land_setting_resolution_select);
			}
			
			qvga.setOnClickListener(this);
			vga.setOnClickListener(this);
			vga_close.setOnClickListener(this);
			resolutionPopWindow = new PopupWindow(layout,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			resolutionPopWindow.showAtLocation(
					(View) CameraPlayActivity.this.findViewById(R.id.camera_play),
					Gravity.CENTER, 0, 0);
			resolutionPopWindow.setOutsideTouchable(true);
		} else if (cameraType.equals("64") || cameraType.equals("65")) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					CameraPlayActivity.this).inflate(
					R.layout.land_setting_picpx, null);
			TextView vga = (TextView) layout
					.findViewById(R.id.ptz_resolution_h264_vga);
			TextView middle = (TextView) layout
					.findViewById(R.id.ptz_resolution_h264_middle);
			TextView max = (TextView) layout
					.findViewById(R.id.ptz_resolution_h264_max);
			ImageView px_close = (ImageView) layout
					.findViewById(R.id.land_setting_px_close);
			middle.setOnClickListener(this);
			max.setOnClickListener(this);
			vga.setOnClickListener(this);
			px_close.setOnClickListener(this);
			if (getPresetResolution() == 1) {
				max.setBackgroundResource(R.drawable.land_setting_resolution_select);
			} else if (getPresetResolution() == 2) {
				middle.setBackgroundResource(R.drawable.land_setting_resolution_select);
			} else if (getPresetResolution() == 4) {
				vga.setBackgroundResource(R.drawable.land_setting_resolution_select);
			}
			resolutionPopWindow = new PopupWindow(layout,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			resolutionPopWindow.showAtLocation(
					(View) CameraPlayActivity.this.findViewById(R.id.camera_play),
					Gravity.CENTER, 0, 0);
			resolutionPopWindow.setOutsideTouchable(true);
		}
	}


	/**
	 * The recorder reports captured buffers back to AudioRecordData on this activity.
	 */
	private void initMicrophone() {
		customAudioRecorder = new CustomAudioRecorder(this, this);
	}

	/**
	 * Sends microphone audio to the camera only while talking, and skips empty buffers.
	 */
	@Override
	public void AudioRecordData(byte[] data, int len) {
		if (bAudioRecordStart) {
			if (len > 0) {
				NativeCaller.PPPPTalkAudioData(strDID, data, len);
			}
		}
	}

	/**
	 * Replaces this DID's entry in the shared map. The other add methods below follow the same
	 * pattern for their own maps.
	 */
	void addAudioRecord(String key, String istalk) {
		if (audiorecodlist.size() != 0) {
			if (audiorecodlist.containsKey(strDID)) {
				audiorecodlist.remove(strDID);
			}
		}
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put(key, istalk);
		audiorecodlist.put(strDID, map);
	}

	/**
	 * Reads the flag back for this DID. When no entry or key exists, the field keeps its value.
	 */
	void getAudioRecord() {
		if (audiorecodlist.containsKey(strDID)) {
			Map<Object, Object> map = audiorecodlist.get(strDID);
			if (map.containsKey(audiostart)) {
				if (map.get(audiostart).equals("true")) {
					bAudioRecordStart = true;
				} else {
					bAudioRecordStart = false;
				}
			}
		}

	}

	void addMicrophone(String key, String istalk) {
		if (phonelist.size() != 0) {
			if (phonelist.containsKey(strDID)) {
				phonelist.remove(strDID);
			}
		}
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put(key, istalk);
		phonelist.put(strDID, map);

	}

	void getMicrophone() {
		if (phonelist.containsKey(strDID)) {
			Map<Object, Object> map = phonelist.get(strDID);
			if (map.containsKey(mcriophone)) {
				if (map.get(mcriophone).equals("true")) {
					isMcriophone = true;
				} else {
					isMcriophone = false;
				}
			}
		}
	}

	void addAudioStart(String key, String istalk) {
		if (audiostartlist.size() != 0) {
			if (audiostartlist.containsKey(strDID)) {
				audiostartlist.remove(strDID);
			}
		}
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put(key, istalk);
		audiostartlist.put(strDID, map);
	}

	void getAudioStart() {
		if (audiostartlist.containsKey(strDID)) {
			Map<Object, Object> map = audiostartlist.get(strDID);
			if (map.containsKey(audio)) {
				if (map.get(audio).equals("true")) {
					bAudioStart = true;
				} else {
					bAudioStart = false;
				}
			}
		}
	}

	/**
	 * Clears stale PCM before the player starts, then asks the camera for audio. It locks the
	 * activity together with the StopAudio variants.
	 */
	private void StartAudio() {
		synchronized (this) {
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
			NativeCaller.PPPPStartAudio(strDID);
		}
	}
	/**
	 * Stops the player before clearing the buffer, so it cannot read data being cleared, then
	 * stops the camera's audio.
	 */
	private  void StopAudio() {
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
			NativeCaller.PPPPStopAudio(strDID);
		}
	}

	private void nextStopAudio(String did) {
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
			NativeCaller.PPPPStopAudio(did);
		}
	}

	/**
	 * Same as StopAudio but for a given DID.
	 */
	private void StopAudio(String did) {
		synchronized (this) {
			audioPlayer.AudioPlayStop();
			AudioBuffer.ClearAll();
			NativeCaller.PPPPStopAudio(did);
		}
	}

	/**
	 * Starts capture first so microphone buffers are ready when the camera's talk session opens.
	 */
	private void StartTalk() {
		if (customAudioRecorder != null) {
			Log.i("info", "startTalk");
			customAudioRecorder.StartRecord();
			NativeCaller.PPPPStartTalk(strDID);
		}
	}

	private void StopTalk() {
		if (customAudioRecorder != null) {
			Log.i("info", "stopTalk");
			customAudioRecorder.StopRecord();
			NativeCaller.PPPPStopTalk(strDID);
		}
	}
	private void nextStopTalk(String did) {
		if (customAudioRecorder != null) {
			Log.i("info", "stopTalk");
			customAudioRecorder.StopRecord();
			NativeCaller.PPPPStopTalk(strDID);
		}
	}

	/**
	 * Frees the recorder. nextHandler creates a new one after calling this, and onDestroy calls it
	 * last.
	 */
	private void releaseTalk() {
		if (customAudioRecorder != null) {
			customAudioRecorder.releaseRecord();
			Log.i("info", "releaseTalk");
		}
	}

	void addTalking(String key, String istalk) {
		if (talklist.size() != 0) {
			if (talklist.containsKey(strDID)) {
				talklist.remove(strDID);
			}
		}
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put(key, istalk);
		talklist.put(strDID, map);

	}
	void  addtouchlist(String key,String istouch){
		if(istouchlist.size()!=0){
			if(istouchlist.containsKey(strDID)){
				istouchlist.remove(strDID);
			}
		}
		Map<Object, Object> map=new HashMap<Object, Object>();
		map.put(key, istouch);
		istouchlist.put(strDID, map);
	  }
	void  addtouchmilist(String key,String istouch){
		if(istouchlist1.size()!=0){
			if(istouchlist1.containsKey(strDID)){
				istouchlist1.remove(strDID);
			}
		}
		Map<Object, Object> map=new HashMap<Object, Object>();
		map.put(key, istouch);
		istouchlist1.put(strDID, map);
	}
/**
 * Keys used inside the shared per-DID maps. Each add and get pair must use the same field for the
 * flag to be found.
 */
private String touchtalk="tt";
private String touchmicro="tttt";
public String talk="talk";
public String audio="audiostart";
public String mcriophone="MicroPhone";
public String audiostart="audiorecod";
	/**
	 * Toggles talking and gives it priority over listening. Trace: while listening, a talk tap
	 * stops playback, sets isAutoListener and starts the microphone. A second talk tap stops the
	 * microphone and, because isAutoListener is set, calls goAudio, which finds both modes off and
	 * starts listening again.
	 */
	private void goMicroPhone() {
		if (!isTalking) {
			if (bAudioRecordStart) {
				Log.d("tag", "停止说话");
				land_caremaplay_talktip.setVisibility(View.GONE);
				if (land_talk_animaition.isRunning()) {
					land_talk_animaition.stop();
				} 
				isMcriophone = false;
				bAudioRecordStart = false;
				 addMicrophone(mcriophone, "false");
				 addAudioRecord(audiostart, "false");
				iv_layout_talk
						.setBackgroundResource(R.drawable.play_set_setting_talk);
				isAutoTalk = false;
				StopTalk();
				  if (isAutoListener) {
					   goAudio();
				   }
			} else {

				Log.d("tag", "开始说话");
				if (isLandOrPort) {
					land_caremaplay_talktip.setVisibility(View.VISIBLE);
					if (land_talk_animaition != null) {
						land_talk_animaition.start();
					}
				}
				isMcriophone = true;
				bAudioRecordStart = true;
				addMicrophone(mcriophone, "true");
				addAudioRecord(audiostart, "true");
				iv_layout_talk
						.setBackgroundResource(R.drawable.play_set_setting_talk_press);
				StartTalk();
			}
		} else {
			Log.d("tag", "停止 对讲 开始说话");
			isTalking = false;
			bAudioStart = false;
			 addTalking(talk, "false");
			 addAudioStart(audio, "false");
			isAutoListener = true;
			StopAudio();
			iv_layout_talk
					.setBackgroundResource(R.drawable.play_set_setting_talk_press);
			iv_layout_listen
					.setBackgroundResource(R.drawable.play_set_setting_listen);
			if (isLandOrPort) {
			land_caremaplay_talktip.setVisibility(View.VISIBLE);
			if (land_talk_animaition != null) {
				land_talk_animaition.start();
			}
		}
			isMcriophone = true;
			bAudioRecordStart = true;
			 addMicrophone(mcriophone, "true");
			 addAudioRecord(audiostart, "true");
			StartTalk();
		}
          addtouchlist(touchtalk, "true");
          addtouchmilist(touchmicro, "true");
	}

	/**
	 * Toggles listening and gives it priority over talking. Switching from talk sets isAutoTalk,
	 * so stopping listening later calls goMicroPhone and talking resumes. The landscape indicator
	 * follows the flags only while isLandOrPort is true; onConfigurationChanged syncs it on
	 * rotation.
	 */
	private void goAudio() {
		if (!isMcriophone) {
			if (bAudioStart) {
				Log.d("tag", "没有声音");
				if (isLandOrPort) {
					land_caremaplay_listenertip.setVisibility(View.GONE);
					if (land_listener_animaition.isRunning()) {
						land_listener_animaition.stop();
					}
				}
				isTalking = false;
				bAudioStart = false;
				   addTalking(talk, "false");
				   addAudioStart(audio, "false");
				iv_layout_listen
						.setBackgroundResource(R.drawable.play_set_setting_listen);
				isAutoListener = false;
				StopAudio();
				if (isAutoTalk) {
					goMicroPhone();
				}
			} else {
				Log.d("tag", "有声");
				if (isLandOrPort) {
					land_caremaplay_listenertip.setVisibility(View.VISIBLE);
					if (land_listener_animaition != null) {
						land_listener_animaition.start();
					}
				}
				isTalking = true;
				bAudioStart = true;
				 addTalking(talk, "true");
				iv_layout_listen
						.setBackgroundResource(R.drawable.play_set_setting_listen_press);
				 addAudioStart(audio, "true");
				StartAudio();
			}

		} else {
			Log.d("tag", "停止 说话 开始对讲");
			isMcriophone = false;
			bAudioRecordStart = false;
			  addMicrophone(mcriophone, "false");
			   addAudioRecord(audiostart, "false");
			isAutoTalk = true;
			StopTalk();
			isTalking = true;
			bAudioStart = true;
			iv_layout_talk
					.setBackgroundResource(R.drawable.play_set_setting_talk);
			iv_layout_listen
					.setBackgroundResource(R.drawable.play_set_setting_listen_press);
			if (isLandOrPort) {
				land_caremaplay_listenertip.setVisibility(View.VISIBLE);
				if (land_listener_animaition != null) {
					land_listener_animaition.start();
				}
			}
			addTalking(talk, "true");
			addAudioStart(audio, "true");
			StartAudio();
		}
		 addtouchmilist(touchmicro, "true");
		 addtouchlist(touchtalk, "true");
	}

	/**
	 * Receives recorded frames from setVideoData and callBackH264Data. It is set from outside with
	 * setVideoRecord, and frames are skipped while it is null.
	 */
	public interface VideoRecorder {
		public void VideoRecordData(int type, byte[] mVideoData,
				int frameInfoLength, int frameNo, int mtime);
	}

	public void setVideoRecord(VideoRecorder videoRecorder) {
		this.videoRecorder = videoRecorder;
	}

	public VideoRecorder videoRecorder;


	/**
	 * Only resolution, brightness and contrast are passed on, and the bars are updated on the main
	 * thread.
	 */
	public void setCameraParamNotify(String did, int resolution,
			int brightness, int contrast, int hue, int saturation,
			int flipState, int frameRate, int mode) {
		Log.i("info", "did:" + did + ",resolution:" + resolution
				+ ",brightness:" + brightness + ",contrast:" + contrast
				+ ",hue:" + hue + "saturation:" + saturation + "flip:"
				+ flipState + ",fram:" + frameRate + ",mode:" + mode);

		Message msg = resolutionParamHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("resolution", resolution);
		b.putInt("brightness", brightness);
		b.putInt("contrast", contrast);
		msg.setData(b);
		resolutionParamHandler.sendMessage(msg);
	}

	/**
	 * Mirrors the camera's values onto the seek bars. For H.264 the bar is 5 minus the resolution;
	 * example: resolution 2 sets the bar to 3. For JPEG, resolution 1 sets the bar to 2 and any
	 * other value sets it to 5.
	 */
	private Handler resolutionParamHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			int resolution = b.getInt("resolution");
			int brightness = b.getInt("brightness");
			int contrast = b.getInt("contrast");
			cameraBrightness = brightness;
			cameraContrast = contrast;
			brightnessBar.setProgress(brightness);
			cameraResolution = resolution;
			if (cameraType.equals("0")) {
				if (resolution == 1) {
					resolutionBar.setProgress(2);
				} else {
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
		}

	};

	/**
	 * JPEG resolution goes out as command 0.
	 */
	protected void setResolution(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(strDID, 0, Resolution);
	}

	protected void setResolutionh264(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(strDID, 0, Resolution);
	}

	Handler sdHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String obj = (String) msg.obj;
		};
	};

	/**
	 * Builds a status line from the SD card report: status 1 and 2 include the free size in MB,
	 * and any other status gives a generic text. The line is handed to sdHandler.
	 */
	public void callBack_RecordSchParams(int record_sd_status, int sdtotal,
			int sdfree) {
		Log.i("info", "sd status:" + record_sd_status + "size:" + sdtotal
				+ "free:" + sdfree);
		String mess = "";
		if (record_sd_status == 1) {
			mess = getResources().getString(R.string.sdcard_inserted) + "/"
					+ getResources().getString(R.string.cameraplay_text_sd_size)
					+ sdfree + " MB";
		} else if (record_sd_status == 2) {
			mess = getString(R.string.sdcard_video) + "/"
					+ getResources().getString(R.string.cameraplay_text_sd_size)
					+ sdfree + " MB";
		} else {
			mess = getString(R.string.sdcard_status_info);
		}
		Message msg = new Message();
		msg.obj = mess;
		sdHandler.sendMessage(msg);
	}

	public void CallBack_DatetimeParams(String did, int now, int tz,
			int ntp_enable, String ntp_svr) {
		Log.i("info", "timeback:" + now);
	}

	private void startTimeout() {
		Message msgMessage = new Message();
		timeoutHandle.sendMessageDelayed(msgMessage, 1000);
	}

	private Handler timeoutHandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
		};
	};

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * H.264 resolution goes out as command 16. For type 65 cameras the value is also saved as the
	 * stream value used by the next StartPPPPLivestream.
	 */
	protected void setResolutionh(int Resolution) {
		Log.d("info", "setResolution resolution:" + Resolution);
		NativeCaller.PPPPCameraControl(strDID, 16, Resolution);
		if (cameraType65.equals("65")) {
			setMultiStreamValue(strDID, Resolution + "");
		}
	}

	/**
	 * Values are sent when the drag ends, not while it moves. For type 64, bar p sends resolution
	 * 5 - p; example: bar 1 sends 4. For JPEG, bars 0 to 2 send 1 and 3 to 5 send 0. Type 65 sends
	 * nothing from this bar.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		Log.i("info", "progress:" + progress);
		switch (seekBar.getId()) {
		case R.id.seekbar_brightness:
			NativeCaller.PPPPCameraControl(strDID, 1, progress);
			break;
		case R.id.seekbar_contrast:
			NativeCaller.PPPPCameraControl(strDID, 2, progress);
			break;
		case R.id.seekbar_resolution:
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
				}
			}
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

	@Override
	public void onPlayStart() {

	}

	@Override
	public void onPlayState(int state) {

	}


	/**
	 * The portrait grid's four actions. onItemClick and the adapter match them by display name, so
	 * the names must stay distinct.
	 */
	private void setProtFuntion() {
		prot_CaremaDes = new ArrayList<CaremaDes>();
		CaremaDes desPic = new CaremaDes(
				getResources().getString(
						R.string.cameraplay_team_operate_takepicture),
				getResources().getDrawable(R.drawable.caremaplay_prot_pic));
		CaremaDes desVideo = new CaremaDes(
				getResources().getString(
						R.string.cameraplay_team_operate_video),
				getResources().getDrawable(R.drawable.caremaplay_prot_video));
		CaremaDes desTalk = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_talk),
				getResources().getDrawable(R.drawable.caremaplay_prot_talk));
		CaremaDes desListener = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_listen), getResources()
				.getDrawable(R.drawable.caremaplay_prot_listener));
		prot_CaremaDes.add(desPic);
		prot_CaremaDes.add(desVideo);
		prot_CaremaDes.add(desTalk);
		prot_CaremaDes.add(desListener);
	}

	/**
	 * Rebuilds the landscape grid with the four actions in one row. The adapter is built with
	 * update true, so no preset thumbnails are drawn.
	 */
	private void setLandFuntion() {
		if (mCaremaDes != null) {
			if (mCaremaDes.size() > 0) {
				mCaremaDes.clear();
			}
		}
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes desPic = new CaremaDes(
				getResources().getString(
						R.string.cameraplay_team_operate_takepicture),
				getResources().getDrawable(R.drawable.caremaplay_land_pic));
		CaremaDes desVideo = new CaremaDes(
				getResources().getString(
						R.string.cameraplay_team_operate_video),
				getResources().getDrawable(R.drawable.caremaplay_land_video));
		CaremaDes desTalk = new CaremaDes(
				getResources().getString(R.string.cameraplay_team_operate_talk),
				getResources().getDrawable(R.drawable.caremaplay_land_talk));
		CaremaDes desListener = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_listen), getResources()
				.getDrawable(R.drawable.caremaplay_land_listener));
		mCaremaDes.add(desPic);
		mCaremaDes.add(desVideo);
		mCaremaDes.add(desTalk);
		mCaremaDes.add(desListener);
		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, true);
		funGridView.setNumColumns(4);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(false);
	}

	/**
	 * Rebuilds the landscape grid with the two tour actions side by side.
	 */
	private void setLandMove() {
		if (mCaremaDes != null) {
			if (mCaremaDes.size() > 0) {
				mCaremaDes.clear();
			}
		}
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes land_move = new CaremaDes(
				getResources().getString(
						R.string.cameraplay_team_operate_horizontal_cruise),
				getResources().getDrawable(R.drawable.caremaplay_land_move));
		CaremaDes prot_move = new CaremaDes(
				getResources().getString(
						R.string.cameraplay_team_operate_vertical_cruise),
				getResources().getDrawable(R.drawable.caremaplay_prot_move));
		mCaremaDes.add(land_move);
		mCaremaDes.add(prot_move);
		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, true);
		funGridView.setNumColumns(2);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(false);
	}

	/**
	 * Rebuilds the landscape grid with the five preset slots. update false makes the adapter draw
	 * each saved thumbnail, and long-clicks reach onItemLongClick.
	 */
	private void setLandSite() {
		if (mCaremaDes != null) {
			if (mCaremaDes.size() > 0) {
				mCaremaDes.clear();
			}
		}
		mCaremaDes = new ArrayList<CaremaDes>();
		CaremaDes des1 = new CaremaDes(getResources().getString(R.string.get1),
				getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des2 = new CaremaDes(getResources().getString(R.string.get2),
				getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des3 = new CaremaDes(getResources().getString(R.string.get3),
				getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des4 = new CaremaDes(getResources().getString(R.string.get4),
				getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		CaremaDes des5 = new CaremaDes(getResources().getString(R.string.get5),
				getResources().getDrawable(R.drawable.caremaplay_land_siteset));
		mCaremaDes.add(des1);
		mCaremaDes.add(des2);
		mCaremaDes.add(des3);
		mCaremaDes.add(des4);
		mCaremaDes.add(des5);
		mLandFuntionAdapter = new LandFuntionAdapter(this, mCaremaDes, false);
		funGridView.setNumColumns(5);
		funGridView.setAdapter(mLandFuntionAdapter);
		funGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		funGridView.setLongClickable(true);
		funGridView.setOnItemLongClickListener(this);
	}

	/**
	 * Fades the landscape panel out and hides the zoom side panel with it.
	 */
	private void funtionViewBgGone() {
		showFuntion_rlt.startAnimation(funtionDownAnimation);
		showFuntion_rlt.setVisibility(View.GONE);
		layout_land_right.setVisibility(View.GONE);
	}

	/**
	 * Portrait grid click, matched by the item's name. The grid is then redrawn so the talk,
	 * listen and record highlights follow the new state.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CaremaDes m = prot_CaremaDes.get(position);
		if (m.getName().equals(
				getResources().getString(
						R.string.cameraplay_team_operate_takepicture))) {
			takePictureHandler.sendEmptyMessage(0);
		} else if (m.getName().equals(
				getResources().getString(
						R.string.cameraplay_team_operate_video))) {
			goTakeVideo();
		} else if (m.getName().equals(
				getResources().getString(
						R.string.cameraplay_team_operate_talk))) {
			goMicroPhone();
		} else if (m.getName().equals(
				getResources().getString(
						R.string.cameraplay_team_operate_listen))) {
			goAudio();
		}
		mProtFuntionAdapter.notifyDataSetChanged();
	}

	/**
	 * Adapter for the landscape panel. A tap on an item's icon goes to setFunImageView. When
	 * isUpdateBitmap is false, slot n shows preset n + 1's saved thumbnail.
	 */
	class LandFuntionAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<CaremaDes> list;
		private boolean isUpdateBitmap;

		public LandFuntionAdapter(Context context, List<CaremaDes> list,
				boolean update) {
			this.list = list;
			inflater = LayoutInflater.from(context);
			this.isUpdateBitmap = update;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private ViewHolder holder;

		/**
		 * Reuses the view holder from a recycled row. The click listener is set again on each bind
		 * so that it refers to this row's item.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.land_funtion_listitem,
						null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView
						.findViewById(R.id.funtion_name);
				holder.pic = (ImageView) convertView
						.findViewById(R.id.funtion_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.num.setText(list.get(position).getName());
			holder.pic.setBackgroundDrawable(list.get(position).getBg());
			holder.pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setFunImageView(list.get(position));
				}
			});
			holder.pic.setLongClickable(true);
			if (!isUpdateBitmap) {
				updateSiteBitmap(holder.pic, position + 1);
			}
			return convertView;
		}

		/**
		 * Leaves the icon alone when no path is stored or the file is missing.
		 */
		private void updateSiteBitmap(ImageView image, int pos) {
			String path = getPresetBitmap(pos);
			if (path != null) {
				File file = new File(path);
				if (file.exists()) {
					Drawable able = Drawable.createFromPath(path);
					if (able != null) {
						image.setBackgroundDrawable(able);
					}
				}
			}
		}

		private class ViewHolder {
			TextView num;
			ImageView pic;
		}
	}

	/**
	 * Adapter for the portrait grid. Its rows reflect isTakeVideo, bAudioRecordStart, bAudioStart,
	 * isTalking and isMcriophone, so callers refresh it after any of these change.
	 */
	class ProtFuntionAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<CaremaDes> list;

		public ProtFuntionAdapter(Context context, List<CaremaDes> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private ViewHolder holder;

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.prot_funtion_listitem,
						null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(R.id.p_name);
				holder.pic = (ImageView) convertView.findViewById(R.id.p_icon);
				holder.point = (ImageView) convertView
						.findViewById(R.id.p_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.num.setText(list.get(position).getName());
			if (list
					.get(position)
					.getName()
					.equals(getString(R.string.cameraplay_team_operate_takepicture))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
				holder.num.setTextColor(getResources().getColor(
						R.color.color_huise));
			} else if (list
					.get(position)
					.getName()
					.equals(getString(R.string.cameraplay_team_operate_video))) {
				if (isTakeVideo) {
					Log.d("tag", "停止录像");
					holder.point.setVisibility(View.VISIBLE);
					AlphaAnimation pointAnimation = new AlphaAnimation(0.1f,
							1.1f);
					pointAnimation.setDuration(1000);
					pointAnimation.setRepeatCount(Animation.INFINITE);
					holder.point.setAnimation(pointAnimation);
					holder.num.setTextColor(getResources().getColor(
							R.color.color_main_buttom_yellow));

				} else {
					holder.point.setVisibility(View.GONE);
					holder.point.clearAnimation();
					holder.num.setTextColor(getResources().getColor(
							R.color.color_huise));
				}
				holder.pic.setBackgroundDrawable(list.get(position).getBg());

			} else if (list
					.get(position)
					.getName()
					.equals(getString(R.string.cameraplay_team_operate_talk))) {
				// The talk row animates while the microphone is on and listening is off. The
				// animation object is created from this row's background on each bind. Any
				// exception inside the block is caught, leaving the row as far as it got.
				try {
					holder.pic.setBackgroundResource(
							R.drawable.port_talk_nomel);
					if (isTalking) {
						if (prot_talk_animaition.isRunning()) {
							prot_talk_animaition.stop();
						}
						holder.pic.setBackgroundDrawable(list.get(position)
								.getBg());
						holder.num.setTextColor(getResources().getColor(
								R.color.color_huise));
					} else {
						holder.pic
								.setBackgroundResource(R.anim.prot_talk_list);
						prot_talk_animaition = (AnimationDrawable) holder.pic
								.getBackground();
						prot_talk_animaition.setOneShot(false);
						if (bAudioRecordStart) {

							Log.d("tag", "停止说话");
							prot_talk_animaition.start();
							holder.num.setTextColor(getResources().getColor(
									R.color.color_main_buttom_yellow));
						} else {
							Log.d("tag", "开始说话");

							if (prot_talk_animaition.isRunning()) {
								prot_talk_animaition.stop();
							}
							holder.pic.setBackgroundDrawable(list.get(position)
									.getBg());
							holder.num.setTextColor(getResources().getColor(
									R.color.color_huise));
						}
					}
				} catch (Exception e) {
				}
			} else if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_listen))) {
				// The listen row mirrors the talk row: it animates while camera audio plays and
				// the microphone is off.
				try {
					holder.pic.setBackgroundResource(R.drawable.port_listener_nomel);
					if (isMcriophone) {
						if (prot_listener_animaition.isRunning()) {
							prot_listener_animaition.stop();
						}
						holder.pic.setBackgroundDrawable(list.get(position)
								.getBg());
						holder.num.setTextColor(getResources().getColor(
								R.color.color_huise));
					} else {
						holder.pic.setBackgroundResource(R.anim.prot_listener_list);
						prot_listener_animaition = (AnimationDrawable) holder.pic
								.getBackground();
						prot_listener_animaition.setOneShot(false);
						if (bAudioStart) {
							prot_listener_animaition.start();
							holder.num.setTextColor(getResources().getColor(
									R.color.color_main_buttom_yellow));
						} else {
							if (prot_listener_animaition.isRunning()) {
								prot_listener_animaition.stop();
							}
							holder.pic.setBackgroundDrawable(list.get(position)
									.getBg());
							holder.num.setTextColor(getResources().getColor(
									R.color.color_huise));
						}
					}
				} catch (Exception e) {
				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView num;
			ImageView pic, point;
		}
	}


	/**
	 * Item-click handler for a given action list, with the same branches as setFunImageView.
	 */
	private class MyonItemClick implements OnItemClickListener {
		private List<CaremaDes> m_CaremaDes = new ArrayList<CaremaDes>();

		public MyonItemClick(List<CaremaDes> mCaremaDes) {
			m_CaremaDes = mCaremaDes;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			isTopBottom = false;
			CaremaDes m = m_CaremaDes.get(position);
			if (m.getName().equals(
					getResources().getString(
							R.string.cameraplay_team_operate_takepicture))) {
				takePictureHandler.sendEmptyMessage(0);
				funtionViewBgGone();
			} else if (m.getName().equals(
					getResources().getString(
							R.string.cameraplay_team_operate_video))) {
				goTakeVideo();
				funtionViewBgGone();
			} else if (m.getName().equals(
					getResources()
							.getString(R.string.cameraplay_team_operate_talk))) {
				if (land_caremaplay_listenertip.getVisibility() == View.VISIBLE) {
					land_caremaplay_listenertip.setVisibility(View.GONE);
				}
				goMicroPhone();
				funtionViewBgGone();
			} else if (m.getName().equals(
					getResources().getString(
							R.string.cameraplay_team_operate_listen))) {
				if (land_caremaplay_talktip.getVisibility() == View.VISIBLE) {
					land_caremaplay_talktip.setVisibility(View.GONE);
				}
				goAudio();
				funtionViewBgGone();
			} else if (m.getName().equals(
					getResources().getString(R.string.get1))) {
				if (queraPresetBitmap(1)) {
					NativeCaller.PPPPPTZControl(strDID, 31);
					funtionViewBgGone();
				} else {
					addPreset(1);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get2))) {

				if (queraPresetBitmap(2)) {
					NativeCaller.PPPPPTZControl(strDID, 33);
					funtionViewBgGone();
				} else {
					addPreset(2);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get3))) {

				if (queraPresetBitmap(3)) {
					NativeCaller.PPPPPTZControl(strDID, 35);
					funtionViewBgGone();
				} else {
					addPreset(3);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get4))) {

				if (queraPresetBitmap(4)) {
					NativeCaller.PPPPPTZControl(strDID, 37);
					funtionViewBgGone();
				} else {
					addPreset(4);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName().equals(
					getResources().getString(R.string.get5))) {

				if (queraPresetBitmap(5)) {
					NativeCaller.PPPPPTZControl(strDID, 39);
					funtionViewBgGone();
				} else {
					addPreset(5);
					if (mLandFuntionAdapter != null) {
						mLandFuntionAdapter.notifyDataSetChanged();
					}
				}
			} else if (m.getName()
					.equals(getResources().getString(
							R.string.cameraplay_team_operate_horizontal_cruise))) {
				goHoriTour();
				funtionViewBgGone();
			} else if (m.getName()
					.equals(getResources().getString(
							R.string.cameraplay_team_operate_vertical_cruise))) {
				goVertTour();
				funtionViewBgGone();
			}
		}
	}

	/**
	 * Long press in the preset grid; positions 0 to 4 stand for slots 1 to 5. It only acts when
	 * the slot is set and the grid is the preset grid, and always consumes the press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (isSiteLongClick) {
			switch (position) {
			case 0:
				if (queraPresetBitmap(1)) {
					showPresetDialog(1);
				}
				break;
			case 1:
				if (queraPresetBitmap(2)) {
					showPresetDialog(2);
				}
				break;
			case 2:
				if (queraPresetBitmap(3)) {
					showPresetDialog(3);
				}
				break;
			case 3:
				if (queraPresetBitmap(4)) {
					showPresetDialog(4);
				}
				break;
			case 4:
				if (queraPresetBitmap(5)) {
					showPresetDialog(5);
				}
				break;
			default:
				break;
			}
		}
		return true;
	}



	/**
	 * Runs the landscape action whose name matches. Most actions close the panel. Setting a new
	 * preset keeps the panel open and redraws it, so the new thumbnail shows in its slot.
	 */
	private void setFunImageView(CaremaDes m) {
		isTopBottom = false;
		if (m.getName().equals(
				getResources().getString(
						R.string.cameraplay_team_operate_takepicture))) {
			takePictureHandler.sendEmptyMessage(0);
			funtionViewBgGone();
		} else if (m.getName().equals(
				getResources()
						.getString(R.string.cameraplay_team_operate_video))) {
			goTakeVideo();
			funtionViewBgGone();
		} else if (m.getName().equals(
				getResources()
						.getString(R.string.cameraplay_team_operate_talk))) {
			if (land_caremaplay_listenertip.getVisibility() == View.VISIBLE) {
				land_caremaplay_listenertip.setVisibility(View.GONE);
			}
			goMicroPhone();
			funtionViewBgGone();
		} else if (m.getName().equals(
				getResources().getString(
						R.string.cameraplay_team_operate_listen))) {
			if (land_caremaplay_talktip.getVisibility() == View.VISIBLE) {
				land_caremaplay_talktip.setVisibility(View.GONE);
			}
			goAudio();
			funtionViewBgGone();
		} else if (m.getName().equals(
				getResources().getString(R.string.get1))) {
			if (queraPresetBitmap(1)) {
				NativeCaller.PPPPPTZControl(strDID, 31);
				funtionViewBgGone();
			} else {
				addPreset(1);
				if (mLandFuntionAdapter != null) {
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(
				getResources().getString(R.string.get2))) {

			if (queraPresetBitmap(2)) {
				NativeCaller.PPPPPTZControl(strDID, 33);
				funtionViewBgGone();
			} else {
				addPreset(2);
				if (mLandFuntionAdapter != null) {
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(
				getResources().getString(R.string.get3))) {

			if (queraPresetBitmap(3)) {
				NativeCaller.PPPPPTZControl(strDID, 35);
				funtionViewBgGone();
			} else {
				addPreset(3);
				if (mLandFuntionAdapter != null) {
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(
				getResources().getString(R.string.get4))) {

			if (queraPresetBitmap(4)) {
				NativeCaller.PPPPPTZControl(strDID, 37);
				funtionViewBgGone();
			} else {
				addPreset(4);
				if (mLandFuntionAdapter != null) {
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName().equals(
				getResources().getString(R.string.get5))) {

			if (queraPresetBitmap(5)) {
				NativeCaller.PPPPPTZControl(strDID, 39);
				funtionViewBgGone();
			} else {
				addPreset(5);
				if (mLandFuntionAdapter != null) {
					mLandFuntionAdapter.notifyDataSetChanged();
				}
			}
		} else if (m.getName()
				.equals(getResources()
						.getString(R.string.cameraplay_team_operate_horizontal_cruise))) {
			goHoriTour();
			funtionViewBgGone();
		} else if (m.getName()
				.equals(getResources()
						.getString(R.string.cameraplay_team_operate_vertical_cruise))) {
			goVertTour();
			funtionViewBgGone();
		}
	}

	/**
	 * Firmware version saved per DID, or "0" when unknown.
	 */
	private String getSystemVer(String did) {
		String ver = getSharedPreferences(
				"system_firm", Context.MODE_PRIVATE)
				.getString(did, "0");
		return ver;
	}

	private boolean getIsPreset(String did, String sysver) {

		boolean back = false;
		String temp[] = sysver.split("\\.");
		if (temp.length == 4) {
			int n = Integer.parseInt(temp[1]);
			if (n == 3 || n == 63) {
				back = true;
			}
		}
		return back;
	}

	/**
	 * Shutter sound player. sensorAlarmSound(2) and closeThisActivity release it and set it back
	 * to null, so the next picture creates a new one.
	 */
	MediaPlayer sensorMediaPlayer = null;

	/**
	 * id 1 plays the shutter sound only when no player exists. id 2 stops the current player and
	 * releases it.
	 */
	public void sensorAlarmSound(int id) {
		if (id == 1 && sensorMediaPlayer == null) {

			sensorMediaPlayer = MediaPlayer.create(this, R.raw.cutpic);
			sensorMediaPlayer
					.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {

						}

					});
			sensorMediaPlayer.setLooping(false);
			sensorMediaPlayer.start();
		}

		try {
			if (id == 2 && sensorMediaPlayer != null) {
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Switches playback to the camera named in the message. Audio, talk and recording are stopped
	 * while strDID still names the old camera, so those stop commands reach it. Then the audio
	 * objects and the recorder are rebuilt, strDID is swapped, the saved type of the new DID is
	 * loaded, and the new stream is started and its parameters requested.
	 */
	Handler nextHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			StopAudio();
			StopTalk();
			releaseTalk();
			stopTakevideo();
			if (AudioBuffer != null) {
				AudioBuffer = null;
			}
			AudioBuffer = new CustomBuffer();
			if (audioPlayer != null) {
				audioPlayer = null;
			}
			audioPlayer = new AudioPlayer(AudioBuffer);
			if (customAudioRecorder != null) {
				customAudioRecorder = null;
			}
			customAudioRecorder = new CustomAudioRecorder(
					CameraPlayActivity.this, CameraPlayActivity.this);
			isTalking = false;
			isMcriophone = false;
			bAudioStart = false;
			bAudioRecordStart = false;
			mProtFuntionAdapter.notifyDataSetChanged();
			Bundle b = msg.getData();
			String name = b.getString("name");
			cameraname = name;
			String did = b.getString("did");
			cameraStatus = b.getInt("online");
			strDID = did;
			myvideoRecorder.stopRecordVideo();
			if (myvideoRecorder != null) {
				myvideoRecorder = null;
			}
			myvideoRecorder = new CustomVideoRecord(CameraPlayActivity.this,
					strDID);

			// Without a saved type, the new camera keeps the previous cameraType, because needInit
			// is not set here.
			initRealView(); 
			startPPPPLiveHandler.sendEmptyMessage(1);
			getCameraParams(strDID);
			if (layout_top.getVisibility() != View.GONE) {
				layout_top.setVisibility(View.GONE);
				layout_top.startAnimation(dismissTopAnim);
			}
			vspeed.setVisibility(View.GONE);
			for (int i = 1; i < 6; i++) {
				updatePresetBitmap(i);
			}
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.opening_camera) + " " + name,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0,
					dip2px(CameraPlayActivity.this, -75));
			toast.show();
		}

	};

	/**
	 * Preset cruise state shared by the two start buttons and cameraRunnable.
	 */
	private boolean isStartPresetCruise = false;
	private int cameraCount = 0;
	
	private Handler presetHandler = new Handler();
	
	// Moves the camera through presets 1 to 5, one every ten seconds.
	private Runnable cameraRunnable = new Runnable(){
		@Override
		public void run(){
		// Trace: the first run at 500 ms sends slot 1's go code and counts to 1. Each later run,
		// ten seconds apart, sends the next slot's code. The run after slot 5 sees a count of 5,
		// clears the flag and ends, about 50.5 seconds after the start.
		Log.i("info", "11111cruiseCount:" + cameraCount);
		if (cameraCount >= 5 ||!isStartPresetCruise
				) {
			Log.i("info", "停止巡航");
			isStartPresetCruise = false;
			presetHandler.removeCallbacks(this);

		} else {
			switch (cameraCount) {
			case 0:
				NativeCaller.PPPPPTZControl(strDID, 31);
				break;
			case 1:
				NativeCaller.PPPPPTZControl(strDID, 33);
				break;
			case 2:
				NativeCaller.PPPPPTZControl(strDID, 35);
				break;
			case 3:
				NativeCaller.PPPPPTZControl(strDID, 37);
				break;
			case 4:
				NativeCaller.PPPPPTZControl(strDID, 39);
				break;
			}
			presetHandler.postDelayed(this, 10000);
			cameraCount++;

			Log.i("info", "333cruiseCount:" + cameraCount);
		}
		
		}

	};

	/**
	 * Short toasts for a camera picked from the list: 0 not online, 1 connect timeout, 2 invalid
	 * id, 3 already playing. All are shown a little above centre.
	 */
	Handler toastHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.device_not_on_line),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
						0, dip2px(CameraPlayActivity.this, -75));
				toast.show();
				break;
			case 1:
				Toast toast1 = Toast.makeText(getApplicationContext(),
						getString(R.string.pppp_status_connect_timeout),
						Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
						0, dip2px(CameraPlayActivity.this, -75));
				toast1.show();
				break;
			case 2:
				Toast toast2 = Toast.makeText(getApplicationContext(),
						getString(R.string.pppp_status_invalid_id),
						Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
						0, dip2px(CameraPlayActivity.this, -75));
				toast2.show();
				break;
			case 3:
				Toast toast3 = Toast.makeText(getApplicationContext(),
						getString(R.string.camera_playing), Toast.LENGTH_SHORT);
				toast3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
						0, dip2px(CameraPlayActivity.this, -75));
				toast3.show();
				break;
			}
		};
	};

	/**
	 * Once bound, the activity registers with the service, then picks the start path from the
	 * intent status. Status 2 starts the stream at once. 8 or 9 asks for a password. Anything else
	 * starts a connection as "admin" with the current password and the saved user id.
	 */
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();

			mBridgeService.setCameraPlayActivity(CameraPlayActivity.this);
			if (cameraStatus  == 2) {
				startPPPPLiveHandler.sendEmptyMessage(1);
				getCameraParams(strDID);
			} else if (cameraStatus == 8 || cameraStatus == 9) {
				showWrongPwdDialog(true, strDID, cameraname);
			} else {
				LogTools.LogWe( "startp2p");
				Log.e("vst", "PPPPMsgNotify   StartPPPPLivestream33333");
				NativeCaller.StartPPPP(strDID, "admin", pwd,
						1, MySharedPreferenceUtil.getString(CameraPlayActivity.this, "userid", null));
			}
		}
	};

	/**
	 * Switches to the camera at pos in the list adapter. Statuses 0, 1 and 2 start a switch, 8 and
	 * 9 ask for its password while this camera keeps playing, and 5, 6 and 7 only show a toast.
	 * Any other status starts a connection for that camera without switching. Picking the camera
	 * already playing shows a toast.
	 */
	public void goPlayActivity(int pos, int isAlarm) {
		Map<String, Object> mapItem = listAdapter.getItemContent(pos);
		LogTools.LogWe("---" + mapItem.toString());
		if (mapItem == null) {
			return;
		}
		String name = (String) mapItem.get("camera_name");
		String did = (String) mapItem.get("cameraid");
		String user = (String) mapItem.get("camera_user");
		String pwd = (String) mapItem.get("camera_pwd");
		int type = (Integer) mapItem.get("camera_type");
		int type_zoom = (Integer) mapItem.get("camera_type_zoom");
		if (strDID.equals(did)) {
			toastHandler.sendEmptyMessage(3);
		} else {
			currentDid = did;
			int status = (Integer) mapItem.get("pppp_status");
			if (status == 2  || status == 0 || status == 1) {
				
				OnlinePos = pos;
				videoSurfaceView.setBackgroundColor(getResources().getColor(R.color.color_black));
				startPPPPLiveHandler.sendEmptyMessage(0);
				// Any switch still pending is dropped, so only the latest pick goes ahead. The
				// one-millisecond delay puts the switch after the stop message just sent for the
				// old camera.
				nextHandler.removeCallbacksAndMessages(null);
				progress.setVisibility(View.VISIBLE);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("online", 1);
				b.putString("did", did);
				b.putString("name", name);
				b.putString("user", user);
				b.putString("pwd", pwd);
				msg.setData(b);
				nextHandler.sendMessageDelayed(msg, 1);
			} else if (status == 8 || status == 9) {
				Log.e("vst", "did -- " + did + "***showWrongPwdDialog");
					    showWrongPwdDialog(false, did, name);
			} else if (status == 6) {
				toastHandler.sendEmptyMessage(0);
			} else if (status == 7) {
				toastHandler.sendEmptyMessage(1);
			} else if (status == 5) {
				toastHandler.sendEmptyMessage(2);
			} else {
				LogTools.LogWe("startp2p");
				NativeCaller.StartPPPP(did, "admin", pwd,
						1, MySharedPreferenceUtil.getString(CameraPlayActivity.this, "userid", null));
			}
		}
	}

	/**
	 * Raised by runtime every five seconds and cleared by speedHandler when it updates the speed
	 * text.
	 */
	private boolean isUpdateSpeed = false;
	private Handler updateSpeedHandler = new Handler();
	private final int sleeptime = 5000;
	/**
	 * Re-posts itself every five seconds until onDestroy removes it.
	 */
	Runnable runtime = new Runnable() {
		@Override
		public void run() {
			isUpdateSpeed = true;
			updateSpeedHandler.postDelayed(this, sleeptime);
		}
	};
}
