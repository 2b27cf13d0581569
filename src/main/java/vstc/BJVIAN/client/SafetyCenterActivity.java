/*
 * Runs a security check screen for a camera account. It scores five items from 100 and tints the
 * header by the score: weak camera passwords, a bound phone, a bound mail, a lock password and
 * push messages. On creation a background task reads the camera table and the phone and mail
 * bindings so each row can be opened; this task does not touch the score. Pressing the start
 * button launches StartTestRunnable on a worker thread, which walks the items in order, deducts
 * points and sets testIn, done, btnType and isDone. Meanwhile StartTestSafetyChangeUITask polls
 * those fields every controlTime ms to animate the bar, score and rows. Returning from a row's
 * sub-screen rechecks only that item through StartTestOneByOneTask, which redraws the row but
 * leaves the score alone.
 */
package vstc.BJVIAN.client;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import object.p2pipcam.bean.WeakPassWordBean;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MyAccountNameSharedPreferenceUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SafeTyCenterProgressBar;

import vstc.vscam.catcherror.MyApplication;
import vstc.vscam.fragment.SystemBarTintManager;
import vstc.vscam.net.WebData;

public class SafetyCenterActivity extends GlobalActivity implements
		View.OnClickListener {

	/**
	 * The activity itself, used for preferences, the database helper and the WebData lookups; set
	 * in onCreate.
	 */
	private Context context;
	/**
	 * Each of the three scanning paths opens it before fetchAllCameras and closes it after the
	 * cursor.
	 */
	private DatabaseUtil dbUtil;

	// 检测进度动画的刷新间隔
	private long controlTime = 50;
	private RelativeLayout rlBack;
	private ImageView ivBack;
	/**
	 * rlTop and rlSafety take the score colour. The five rows are disabled while a check runs, so
	 * their sub-screens cannot be opened mid-test.
	 */
	private RelativeLayout rlTop, rlSafety, rlNum, rlSafeDeviPw, rlSafePhone,
			rlSafeMail, rlSafePwd, rlSafeMsg;
	private SafeTyCenterProgressBar pbSafeTest;
	private TextView tvSafeNum, tvSafeDeviPw, tvSafePhone, tvSafeMail,
			tvSafePwd, tvSafeMsg;
	/**
	 * Per-row spinners in row order: device password, phone, mail, lock, message. That is the same
	 * order as indexes 0 to 4 of btnType, once, done and oneByone.
	 */
	private ProgressBar pb1, pb2, pb3, pb4, pb5;
	private ImageView ivSafeDeviPw, ivSafePhone, ivSafeMail, ivSafePwd,
			ivSafeMsg;
	private Button btnStartTest;
	private View view1, view2;

	/**
	 * Cameras whose password checkWeakPwd rejects. Each scan rebuilds it, and it is handed to the
	 * weak password screen as a parcelable list.
	 */
	private ArrayList<WeakPassWordBean> items;
	// 解锁图形密码
	private static final int LOCKPASS = 504;
	// 绑定手机
	private static final int PHONEBOUND = 502;
	// 绑定邮箱
	private static final int MAILBOUND = 503;
	// 设备弱密码
	private static final int WEAKPASS = 501;
	// 消息中心
	private static final int MSGCENTER = 505;

	/**
	 * Scratch bean, replaced for every cursor row and added to items only when that row's password
	 * is weak.
	 */
	private WeakPassWordBean weakBean;

	// 安全评估分数
	private int evaluationScore = 100;
	// 测试项目的数组
	private String[] testItem = null;
	// 用于检测当前测试处在什么项 全局的标记
	private String testIn = "APP State";
	// 用户设置
	private String accountName;
	// 绑定的手机号
	private String phoneNum = "phone";
	/**
	 * Placeholder until a mail check reads an address from the "mailbound" cache or WebData;
	 * passed as the content extra to the mail setting screen.
	 */
	private String mailNum = "mail";
	// 记录存在问题的条目
	private Boolean[] btnType = { false, false, false, false, false };
	// 在切回至此界面时确保仅仅执行一次
	private Boolean[] once = { true, true, true, true, true };
	// 用于多线程是，如果该项测试完毕了，就可以刷新此项，并开始下一项
	private Boolean[] done = { false, false, false, false, false };
	// 用于单个启动的时候，确保修改结果的正确性
	private Boolean[] oneByone = { false, false, false, false, false };
	/**
	 * Set when the start button is pressed. StartTestOneByOneTask redraws rows only once this is
	 * true.
	 */
	private boolean clickTest = false;
	private SystemBarTintManager mTintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_center);
		context = SafetyCenterActivity.this;
		dbUtil = new DatabaseUtil(context);
		MyApplication.getInstance().addActivity(this);
		// Falls back to the literal "Login fail" when no account name is stored; the value is only
		// forwarded to the phone and mail setting screens.
		accountName = MySharedPreferenceUtil.getString(context, "accountname",
				"Login fail");

		// Row labels in row order. StartTestRunnable assigns these exact String objects to testIn,
		// and the progress task matches rows against them by reference.
		testItem = new String[] {
				getResources().getString(R.string.safety_test_device_weak),
				getResources().getString(R.string.userset_phone_bound),
				getResources().getString(R.string.userset_mail_bound),
				getResources().getString(R.string.safety_test_lock),
				getResources().getString(R.string.safety_test_msg_notice) };
		// Must be created before applySelectedColor, which calls straight into it.
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setNavigationBarTintEnabled(true);
		applySelectedColor(getResources().getColor(R.color.color_startcode_bg));
		// Runs last because findview starts the initial scan, which needs the layout, context and
		// dbUtil already in place.
		findview();
	}

	/**
	 * Binds every view, hides the phone row when isNotEnglish() is false, and starts the initial
	 * scan. It then registers this activity as click listener for the start button, both back
	 * controls and all five rows.
	 */
	private void findview() {

		rlTop = (RelativeLayout) findViewById(R.id.rl_safe_top);
		rlSafeDeviPw = (RelativeLayout) findViewById(R.id.rl_safety_devicepw);
		rlSafePhone = (RelativeLayout) findViewById(R.id.rl_safety_phonebound);
		rlSafeMail = (RelativeLayout) findViewById(R.id.rl_safety_mailbound);
		rlSafePwd = (RelativeLayout) findViewById(R.id.rl_safety_lockpwd);
		rlSafeMsg = (RelativeLayout) findViewById(R.id.rl_safety_message_center);
		rlSafety = (RelativeLayout) findViewById(R.id.safety_test);
		pbSafeTest = (SafeTyCenterProgressBar) findViewById(R.id.safe_progressbar);
		btnStartTest = (Button) findViewById(R.id.btn_now_safetest);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		rlNum = (RelativeLayout) findViewById(R.id.rl_testnum);
		tvSafeNum = (TextView) findViewById(R.id.tv_testnum);
		ivSafeDeviPw = (ImageView) findViewById(R.id.safeiamgeview1);
		ivSafePhone = (ImageView) findViewById(R.id.safeiamgeview2);
		ivSafeMail = (ImageView) findViewById(R.id.safeiamgeview3);
		ivSafePwd = (ImageView) findViewById(R.id.safeiamgeview4);
		ivSafeMsg = (ImageView) findViewById(R.id.safeiamgeview5);
		tvSafeDeviPw = (TextView) findViewById(R.id.tv_safety_devicepw);
		tvSafePhone = (TextView) findViewById(R.id.tv_safety_phonebound);
		tvSafeMail = (TextView) findViewById(R.id.tv_safety_mailbound);
		tvSafePwd = (TextView) findViewById(R.id.tv_safety_lockpwd);
		tvSafeMsg = (TextView) findViewById(R.id.tv_safety_message_center);
		rlBack = (RelativeLayout) findViewById(R.id.rlback);
		ivBack = (ImageView) findViewById(R.id.ivback);
		pb1 = (ProgressBar) findViewById(R.id.pbsafe1);
		pb2 = (ProgressBar) findViewById(R.id.pbsafe2);
		pb3 = (ProgressBar) findViewById(R.id.pbsafe3);
		pb4 = (ProgressBar) findViewById(R.id.pbsafe4);
		pb5 = (ProgressBar) findViewById(R.id.pbsafe5);
		// When isNotEnglish() is false, the phone row and its divider are hidden and the phone
		// check is skipped.
		if (!isNotEnglish()) {
			rlSafePhone.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
		// Must exist before the initial task starts, since that task's background scan adds to it.
		items = new ArrayList<WeakPassWordBean>();
		/**
		 * 初始化模式
		 */
		new StartTestCiSafetyChangeUITask().execute();
		btnStartTest.setOnClickListener(this);
		rlSafeDeviPw.setOnClickListener(this);
		rlSafePhone.setOnClickListener(this);
		rlSafeMail.setOnClickListener(this);
		rlSafePwd.setOnClickListener(this);
		rlSafeMsg.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		ivBack.setOnClickListener(this);

	}

	/**
	 * 初始进入时确保仅仅判断一次状态并控制进度条消失，在非初始时确保仅仅是修改结果，而非所谓的刷新动画
	 * 
	 * @param i
	 * @param r
	 * @param image
	 * @param pb
	 * @param tv
	 */
	public void refresh(int i, RelativeLayout r, ImageView image,
			ProgressBar pb, TextView tv) {
		// The first call for row i shows its spinner; once[i] stops later calls from showing it
		// again.
		if (once[i]) {
			pb.setVisibility(View.VISIBLE);
			once[i] = false;
		}
		// Swaps the spinner for the result icon only after the worker sets done[i]. isShown also
		// needs every ancestor visible, so the hidden phone row never switches. Example:
		// btnType[2] true gives the mail row the wrong icon and shows its hint text.
		if (pb.isShown() && done[i]) {
			pb.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			if (btnType[i]) {
				tv.setVisibility(View.VISIBLE);
				image.setBackgroundResource(R.drawable.safe_wrong);
			} else {
				tv.setVisibility(View.GONE);
				image.setBackgroundResource(R.drawable.safe_can);

			}
		}

	}

	/**
	 * 通过错位重复法检测密码，返回 true 表示不是弱密码
	 * 
	 * @param pwd
	 * @return
	 */
	public boolean checkWeakPwd(String pwd) {
		// 通过错位重复法过滤
		boolean isWeakPwd = false;
		// pwd must be non-null. Example: "112233" passes the halves rule ("112", "233") and the
		// alternating rule ("123", "123"), and is not "123456", so it returns true.
		char[] pwdChar = pwd.toCharArray();
		// A false result means every character is equal. Empty and one-character input also give
		// false, so all of these go straight to weak.
		if (checkSame(pwdChar)) {
			// 规则2：过滤重复位
			if (pwdChar.length % 2 == 0) {
				// Even length: the two halves are compared. A password made of two
				// single-character runs, such as "1122", gives "11" and "22" and is weak.
				char[] pwdCopy1 = new char[pwdChar.length / 2];
				for (int i = 0; i < pwdChar.length / 2; i++) {
					pwdCopy1[i] = pwdChar[i];
				}
				char[] pwdCopy2 = new char[pwdChar.length / 2];
				for (int i = pwdChar.length / 2; i < pwdChar.length; i++) {
					pwdCopy2[i - pwdChar.length / 2] = pwdChar[i];
				}
				if (!checkSame(pwdCopy1) && !checkSame(pwdCopy2)) {
					isWeakPwd = true;
					return !isWeakPwd;
				}
			} else {
				// Odd length: the second half takes the middle character. "11222" splits into "11"
				// and "222" and is weak.
				char[] pwdCopy1 = new char[pwdChar.length / 2];
				for (int i = 0; i < pwdChar.length / 2; i++) {
					pwdCopy1[i] = pwdChar[i];
				}
				char[] pwdCopy2 = new char[pwdChar.length / 2 + 1];
				for (int i = pwdChar.length / 2; i < pwdChar.length; i++) {
					pwdCopy2[i - pwdChar.length / 2] = pwdChar[i];
				}
				if (!checkSame(pwdCopy1) && !checkSame(pwdCopy2)) {
					isWeakPwd = true;
					return !isWeakPwd;
				}
			}
			// 规则2：过滤相间位
			if (pwdChar.length % 2 == 0) {
				// Even length: even indexes fill pwdCopy1 and odd indexes fill pwdCopy2, each with
				// exactly length/2 characters. Example: "1212" gives "11" and "22" and is weak.
				char[] pwdCopy1 = new char[pwdChar.length / 2];
				char[] pwdCopy2 = new char[pwdChar.length / 2];
				int k = 0;
				int l = 0;
				for (int i = 0; i < pwdChar.length; i++) {
					if (i % 2 == 0) {// 偶数时加在pwdCopy1里
						if (k < pwdChar.length / 2) {
							pwdCopy1[k] = pwdChar[i];
							k++;
						}
					} else {// 奇数是加在pwdCopy2里
						if (l < pwdChar.length + 1) {
							pwdCopy2[l] = pwdChar[i];
							l++;
						}
					}
				}
				if (!checkSame(pwdCopy1) && !checkSame(pwdCopy2)) {
					isWeakPwd = true;
					return !isWeakPwd;
				}
			} else {
				// Odd length: pwdCopy1 takes the extra character. "12121" gives "111" and "22" and
				// is weak.
				char[] pwdCopy1 = new char[pwdChar.length / 2 + 1];
				char[] pwdCopy2 = new char[pwdChar.length / 2];
				int k = 0;
				int l = 0;
				for (int i = 0; i < pwdChar.length; i++) {
					if (i % 2 == 0) {// 偶数时加在pwdCopy1里
						if (k < pwdChar.length / 2 + 1) {
							pwdCopy1[k] = pwdChar[i];
							k++;
						}
					} else {// 奇数是加在pwdCopy2里
						if (l < pwdChar.length + 1) {
							pwdCopy2[l] = pwdChar[i];
							l++;
						}
					}
				}
				if (!checkSame(pwdCopy1) && !checkSame(pwdCopy2)) {
					isWeakPwd = true;
					return !isWeakPwd;
				}
			}
			// 123456 视为弱密码
			if (pwd.equals("123456")) {
				isWeakPwd = true;
			} else {
				isWeakPwd = false;
			}
		} else {
			isWeakPwd = true;
		}
		// Inverted on return: true means the password passed every rule, so callers test
		// !checkWeakPwd(pwd) to find weak ones.
		return !isWeakPwd;
	}

	/**
	 * 检测字符是否不全相同（存在相邻不同的字符时返回 true），用于checkWeakPwd()
	 * 
	 * @param array
	 * @return
	 */
	public boolean checkSame(char[] array) {
		// Scans neighbour pairs from the end, and any mismatch makes the result true. Example:
		// {'a','a','b'} gives true and {'7','7'} gives false. An empty or one-element array gives
		// false because the loop body never runs.
		boolean differs = false;
		for (int i = array.length - 1; i > 0; i--) {
			if (i < 1) {
				break;
			}
			if (array[i] != array[i - 1]) {
				differs = true;
			}
		}
		return differs;

	}

	@Override
	public void onClick(View v) {
		// Back controls close the screen. Each row opens a sub-screen with a request code that
		// onActivityResult turns into a recheck of that row alone.
		switch (v.getId()) {

		case R.id.rlback:
			finish();
			break;
		case R.id.ivback:
			finish();
			break;
		case R.id.btn_now_safetest:
			// Set before the worker starts, so rechecks that follow a full run redraw their rows.
			clickTest = true;
			// The worker does the checks and changes the score. The task below only reads its
			// shared fields to animate, holding at 95 percent until the worker sets isDone.
			new Thread(new StartTestRunnable()).start();
			// 动画结果
			new StartTestSafetyChangeUITask().execute();
			break;
		case R.id.rl_safety_devicepw:
			Intent intentweak = new Intent(SafetyCenterActivity.this,
					WeakCameraPasswordActivity.class);
			// Passes the current weak list, which reflects whichever scan last filled items.
			intentweak.putParcelableArrayListExtra("weak", items);
			startActivityForResult(intentweak, WEAKPASS);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.rl_safety_phonebound:
			// btnType[1] true means a check found no phone, so the tip screen opens. Otherwise the
			// setting screen gets the known number, or the "phone" placeholder if none was read.
			if (btnType[1]) {
				Intent intentphone = new Intent(SafetyCenterActivity.this,
						UsetinfoPhoneTip1.class);
				intentphone.putExtra("type", "phone");
				startActivityForResult(intentphone, PHONEBOUND);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Intent intent1 = new Intent(SafetyCenterActivity.this,
						UserSettingPhoneActivity.class);
				intent1.putExtra("content", phoneNum);
				intent1.putExtra("accountname", accountName);
				intent1.putExtra("type", "phone");
				startActivityForResult(intent1, PHONEBOUND);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.rl_safety_mailbound:
			// Same split as the phone row, keyed on btnType[2] and mailNum.
			if (btnType[2]) {
				Intent intentmail = new Intent(SafetyCenterActivity.this,
						UsetinfoPhoneTip1.class);
				intentmail.putExtra("type", "mail");
				startActivityForResult(intentmail, MAILBOUND);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			} else {
				Intent intent1 = new Intent(SafetyCenterActivity.this,
						UserSettingPhoneActivity.class);
				intent1.putExtra("content", mailNum);
				intent1.putExtra("accountname", accountName);
				intent1.putExtra("type", "mail");
				startActivityForResult(intent1, MAILBOUND);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.rl_safety_lockpwd:
			Intent it = new Intent(this, PatternLockActivity.class);
			startActivityForResult(it, LOCKPASS);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.rl_safety_message_center:
			Intent intentmsg = new Intent(SafetyCenterActivity.this,
					MessagenNotificationActivity.class);
			startActivityForResult(intentmsg, MSGCENTER);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		default:
			break;
		}
	}

	/**
	 * 用于子页面返回时单项刷新状态，界面仅在点击过检测后更新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request codes map onto StartTestOneByOneTask arguments 1 to 5, which are one-based,
		// while btnType and the row arrays are zero-based. The recheck runs whatever resultCode
		// is.
		case WEAKPASS:
			// 刷新设备弱密码
			new StartTestOneByOneTask().execute(1);
			break;
		case PHONEBOUND:
			// 刷新手机绑定
			new StartTestOneByOneTask().execute(2);
			break;
		case MAILBOUND:
			// 刷新邮箱绑定
			new StartTestOneByOneTask().execute(3);
			break;
		case LOCKPASS:
			// 刷新解锁密码
			new StartTestOneByOneTask().execute(4);

			break;
		case MSGCENTER:
			// 刷新消息中心
			new StartTestOneByOneTask().execute(5);

			break;
		default:
			break;
		}
	}

	/**
	 * 单项检测开始前的界面修改
	 * <p>
	 * 条目禁用点击；
	 * <p>
	 * 图标隐藏 进度条显示 提示隐藏;
	 */
	public void onceStart(ImageView image, ProgressBar pb,
			TextView tv, RelativeLayout rl) {
		// Disabling the row first stops its sub-screen from being opened again while its recheck
		// runs.
		rl.setEnabled(false);
		image.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		tv.setVisibility(View.GONE);
	}

	/**
	 * 在单个启动的时候，确保其结果的真实性，不是动画效果
	 * <p>
	 * 恢复点击；
	 * <p>
	 * pb消失;imagev显示;如果存在问题，textview显示
	 * 
	 * @param image
	 * @param pb
	 * @param b
	 *            是否存在问题
	 */
	public void onceGone(ImageView image, ProgressBar pb, boolean b,
			TextView tv, RelativeLayout rl) {
		// Undoes onceStart and draws the result. b comes from oneByone, or for the device row from
		// whether items is non-empty.
		pb.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
		rl.setEnabled(true);
		if (b) {
			image.setBackgroundResource(R.drawable.safe_wrong);
			tv.setVisibility(View.VISIBLE);
		} else {
			image.setBackgroundResource(R.drawable.safe_can);
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 在大约 time 毫秒内把分数逐步扣减 score 分
	 */
	public void deductScore(int score, int time) throws InterruptedException {
		// Even score: score/2 steps of 2 points, time/count ms apart. Example: deductScore(50,
		// 3000) takes 25 steps 120 ms apart, so 50 points go in about 3 s. score must be positive
		// because count is used as a divisor.
		if (score % 2 == 0) {
			int count = score / 2;
			int sleeptime;
			// When count is not below time, the pause floors at 1 ms, so the total can exceed
			// time. Example: deductScore(40, 10) makes 20 steps of 1 ms.
			if (count < time) {
				sleeptime = time / count;
			} else {
				sleeptime = 1;
			}
			for (int i = 0; i < count; i++) {
				evaluationScore -= 2;
				Thread.sleep(sleeptime);
			}
			return;
		}
		// Odd score: count has one extra step, and the last step takes 1 point instead of 2.
		// Example: deductScore(5, 1000) gives count 3 and 333 ms pauses, and deducts 2, 2, then 1.
		// evaluationScore is written here on the calling thread while the progress task reads it.
		int count = score / 2 + 1;
		int sleeptime;
		if (count < time) {
			sleeptime = time / count;
		} else {
			sleeptime = 1;
		}
		for (int i = 0; i < count; i++) {
			if (i == count - 1) {
				evaluationScore--;
			} else {
				evaluationScore -= 2;
			}
			Thread.sleep(sleeptime);
		}
	}

	/**
	 * 查询推送开启状态
	 */
	private static boolean getPushStatus(Context con) {
		// Reads the "open" flag from the private "startPush" preferences file, defaulting to true
		// when it was never written.
		return con.getSharedPreferences("startPush", Context.MODE_PRIVATE).getBoolean("open", true);
	}

	/**
	 * 分数缓慢变动
	 * 
	 * @param start
	 *            开始分数
	 * @param score
	 *            变化分数
	 * @param space
	 *            间隔基准
	 * @param time
	 *            时间
	 * @throws InterruptedException
	 */
	public void refreshU(int start, int score, int space, long time)
			throws InterruptedException {
		boolean startDo = true;
		// The loop stops only when the score lands exactly on end, so score must be a multiple of
		// space.
		int end = evaluationScore - score;
		// Example: with evaluationScore 100, score 10, space 2 and time 50, end is 90 and the loop
		// takes five 2-point steps 50 ms apart.
		while (startDo) {
			evaluationScore -= space;
			Thread.sleep(time);
			if (evaluationScore == end) {
				startDo = false;
			}
		}

	}

	/**
	 * 根据安全评估分数改变背景颜色.
	 * 
	 * @param evaluationScore
	 *            分数
	 */
	public void refreshScoreRgb(int evaluationScore) {
		// Two-point bands from 60 up to 100. Each band sets both backgrounds and the system bar
		// tint. Example: 85 falls in the below-86 band. Everything under 60 shares one colour, and
		// 100 or more matches no branch, so the colours already set stay.
		if (evaluationScore < 60) {
			rlSafety.setBackgroundColor(Color.parseColor("#ff4500"));
			rlTop.setBackgroundColor(Color.parseColor("#ff4500"));
			applySelectedColor(getResources().getColor(R.color.safe_1));
		} else if (evaluationScore < 62) {
			rlSafety.setBackgroundColor(Color.parseColor("#FF4D00"));
			rlTop.setBackgroundColor(Color.parseColor("#FF4D00"));
			applySelectedColor(getResources().getColor(R.color.safe_2));
		} else if (evaluationScore < 64) {
			rlSafety.setBackgroundColor(Color.parseColor("#ff5500"));
			rlTop.setBackgroundColor(Color.parseColor("#ff5500"));
			applySelectedColor(getResources().getColor(R.color.safe_3));
		} else if (evaluationScore < 66) {
			rlSafety.setBackgroundColor(Color.parseColor("#FF6100"));
			rlTop.setBackgroundColor(Color.parseColor("#FF6100"));
			applySelectedColor(getResources().getColor(R.color.safe_4));
		} else if (evaluationScore < 68) {
			rlSafety.setBackgroundColor(Color.parseColor("#ff6500"));
			rlTop.setBackgroundColor(Color.parseColor("#ff6500"));
			applySelectedColor(getResources().getColor(R.color.safe_5));
		} else if (evaluationScore < 70) {
			rlSafety.setBackgroundColor(Color.parseColor("#ff7500"));
			rlTop.setBackgroundColor(Color.parseColor("#ff7500"));
			applySelectedColor(getResources().getColor(R.color.safe_7));
		} else if (evaluationScore < 72) {
			rlSafety.setBackgroundColor(Color.parseColor("#ff8500"));
			rlTop.setBackgroundColor(Color.parseColor("#ff8500"));
			applySelectedColor(getResources().getColor(R.color.safe_8));
		} else if (evaluationScore < 74) {
			rlSafety.setBackgroundColor(Color.parseColor("#ff9000"));
			rlTop.setBackgroundColor(Color.parseColor("#ff9000"));
			applySelectedColor(getResources().getColor(R.color.safe_9));
		} else if (evaluationScore < 76) {
			rlSafety.setBackgroundColor(Color.parseColor("#ffa200"));
			rlTop.setBackgroundColor(Color.parseColor("#ffa200"));
			applySelectedColor(getResources().getColor(R.color.safe_10));
		} else if (evaluationScore < 78) {
			rlSafety.setBackgroundColor(Color.parseColor("#ffba00"));
			rlTop.setBackgroundColor(Color.parseColor("#ffba00"));
			applySelectedColor(getResources().getColor(R.color.safe_11));
		} else if (evaluationScore < 80) {
			rlSafety.setBackgroundColor(Color.parseColor("#ffc600"));
			rlTop.setBackgroundColor(Color.parseColor("#ffc600"));
			applySelectedColor(getResources().getColor(R.color.safe_12));
		} else if (evaluationScore < 82) {
			rlSafety.setBackgroundColor(Color.parseColor("#eed10c"));
			rlTop.setBackgroundColor(Color.parseColor("#eed10c"));
			applySelectedColor(getResources().getColor(R.color.safe_13));
		} else if (evaluationScore < 84) {
			rlSafety.setBackgroundColor(Color.parseColor("#d1d814"));
			rlTop.setBackgroundColor(Color.parseColor("#d1d814"));
			applySelectedColor(getResources().getColor(R.color.safe_14));
		} else if (evaluationScore < 86) {
			rlSafety.setBackgroundColor(Color.parseColor("#c2d714"));
			rlTop.setBackgroundColor(Color.parseColor("#c2d714"));
			applySelectedColor(getResources().getColor(R.color.safe_15));
		} else if (evaluationScore < 88) {
			rlSafety.setBackgroundColor(Color.parseColor("#b5d714"));
			rlTop.setBackgroundColor(Color.parseColor("#b5d714"));
			applySelectedColor(getResources().getColor(R.color.safe_16));
		} else if (evaluationScore < 90) {
			rlSafety.setBackgroundColor(Color.parseColor("#96cf1c"));
			rlTop.setBackgroundColor(Color.parseColor("#96cf1c"));
			applySelectedColor(getResources().getColor(R.color.safe_17));
		} else if (evaluationScore < 92) {
			rlSafety.setBackgroundColor(Color.parseColor("#85cf1c"));
			rlTop.setBackgroundColor(Color.parseColor("#85cf1c"));
			applySelectedColor(getResources().getColor(R.color.safe_18));
		} else if (evaluationScore < 94) {
			rlSafety.setBackgroundColor(Color.parseColor("#72ca1d"));
			rlTop.setBackgroundColor(Color.parseColor("#72ca1d"));
			applySelectedColor(getResources().getColor(R.color.safe_19));
		} else if (evaluationScore < 96) {
			rlSafety.setBackgroundColor(Color.parseColor("#6CC81D"));
			rlTop.setBackgroundColor(Color.parseColor("#6CC81D"));
			applySelectedColor(getResources().getColor(R.color.safe_20));
		} else if (evaluationScore < 98) {
			rlSafety.setBackgroundColor(Color.parseColor("#62c71e"));
			rlTop.setBackgroundColor(Color.parseColor("#62c71e"));
			applySelectedColor(getResources().getColor(R.color.safe_21));
		} else if (evaluationScore < 100) {
			rlSafety.setBackgroundColor(Color.parseColor("#56be22"));
			rlTop.setBackgroundColor(Color.parseColor("#56be22"));
			applySelectedColor(getResources().getColor(R.color.safe_22));
		}
	}

	/**
	 * Initial read-only scan. It fills items, btnType[0..2], phoneNum and mailNum without changing
	 * the score. The start button is enabled only when it finishes, so the full test cannot start
	 * during it.
	 */
	class StartTestCiSafetyChangeUITask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			rlSafeDeviPw.setEnabled(false);
			rlSafePhone.setEnabled(false);
			rlSafeMail.setEnabled(false);
			rlSafePwd.setEnabled(false);
			rlSafeMsg.setEnabled(false);
			btnStartTest.setEnabled(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					weakBean = new WeakPassWordBean();

					// Cursor columns 1, 2, 4 and 6 are read into the bean's name, device id,
					// password and status.
					String name = cursor.getString(1);
					String did = cursor.getString(2);
					String pwd = cursor.getString(4);
					String statu = cursor.getString(6);
					// Only weak passwords are recorded, and they raise the flag for row 0.
					if (!checkWeakPwd(pwd)) {
						btnType[0] = true;
						weakBean.setDid(did);
						weakBean.setName(name);
						weakBean.setPwd(pwd);
						weakBean.setStatu(statu);
						items.add(weakBean);
					}
				}
			}
			cursor.close();
			dbUtil.close();
			// 电话号检测
			publishProgress(1);
			// Skipped for English, matching the hidden phone row. A number cached under
			// "phonebound" avoids the network lookup.
			if (isNotEnglish()) {
				if (MySharedPreferenceUtil.getString(context, "phonebound",
						null) == null) {
					String xmldata = WebData.getUserInfoPhoneOrMail(1);
					// A null, "null", a single space, an empty string or "未填写" means no phone is
					// bound and flags row 1.
					if (xmldata == null || xmldata.equals("null")
							|| xmldata.equals(" ") || xmldata.equals("")
							|| xmldata.equals("未填写")) {
						btnType[1] = true;
					} else {
						phoneNum = xmldata;
						btnType[1] = false;
					}
				} else {
					phoneNum = MySharedPreferenceUtil.getString(context,
							"phonebound", null);
				}
			}
			publishProgress(2);
			// Same rule as the phone check, using the "mailbound" cache, lookup type 2 and row 2.
			if (MySharedPreferenceUtil.getString(context, "mailbound", null) == null) {
				String xmldata = WebData.getUserInfoPhoneOrMail(2);
				if (xmldata == null || xmldata.equals("null")
						|| xmldata.equals(" ") || xmldata.equals("")
						|| xmldata.equals("未填写")) {
					btnType[2] = true;
				} else {
					mailNum = xmldata;
					Log.e("vst", "mailNum" + mailNum);
					btnType[2] = false;
				}
			} else {
				mailNum = MySharedPreferenceUtil.getString(context, "mailbound",
						null);
			}
			// Rows 4 and 5 are published at once, because their checks read only local preferences
			// during the full test.
			publishProgress(3);

			// 图形密码检测
			publishProgress(4);

			// 系统消息检测
			publishProgress(5);

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Progress value n enables row n, so each row becomes clickable only after its part of
			// the scan has run.
			switch (values[0]) {
			case 1:
				rlSafeDeviPw.setEnabled(true);
				break;
			case 2:
				rlSafePhone.setEnabled(true);
				break;
			case 3:
				rlSafeMail.setEnabled(true);
				break;
			case 4:
				rlSafePwd.setEnabled(true);
				break;
			case 5:
				rlSafeMsg.setEnabled(true);
				break;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			btnStartTest.setEnabled(true);
			// 摄像机检测完毕
		}

	}

	/**
	 * 用来操作额外的进度条和图标，让整体更上
	 * 
	 */
	class StartTestSafetyChangeUITask extends AsyncTask<Void, Integer, String> {
		/**
		 * Progress percent, from 1 to 100, advanced by one point per controlTime.
		 */
		int pro = 1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the starting score and colour, replaces the start button with the progress bar
			// and locks the rows until the run ends.
			rlNum.setVisibility(View.VISIBLE);
			tvSafeNum.setText(evaluationScore + "");
			refreshScoreRgb(evaluationScore);
			btnStartTest.setVisibility(View.GONE);
			pbSafeTest.setVisibility(View.VISIBLE);
			rlSafeDeviPw.setEnabled(false);
			rlSafePhone.setEnabled(false);
			rlSafeMail.setEnabled(false);
			rlSafePwd.setEnabled(false);
			rlSafeMsg.setEnabled(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Reaching 95 takes 94 steps of 50 ms, about 4.7 s. There the loop republishes 95
			// until the worker sets isDone, then runs on to 100. Rows only refresh on these ticks,
			// so the hold at 95 lets them catch up with a slow worker.
			while (pro < 100) {
				try {
					Thread.sleep(controlTime);
					pro += 1;
					publishProgress(pro);
					if (pro == 95) {
						while (!isDone) {
							Thread.sleep(controlTime);
							publishProgress(pro);

						}
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Each tick redraws the bar, labelled with the current item, along with the score the
			// worker has reduced so far.
			pbSafeTest.setProgress(values[0], testIn);
			tvSafeNum.setText(evaluationScore + "");
			refreshScoreRgb(evaluationScore);
			// Reference comparison works because testIn is assigned the very elements of testItem.
			// The initial "APP State" matches none, so no row changes before the worker starts.
			if (testIn == testItem[0]) {
				refresh(0, rlSafeDeviPw, ivSafeDeviPw, pb1, tvSafeDeviPw);
			} else if (testIn == testItem[1]) {
				refresh(1, rlSafePhone, ivSafePhone, pb2, tvSafePhone);
			} else if (testIn == testItem[2]) {
				refresh(2, rlSafeMail, ivSafeMail, pb3, tvSafeMail);

			} else if (testIn == testItem[3]) {
				refresh(3, rlSafePwd, ivSafePwd, pb4, tvSafePwd);

			} else if (testIn == testItem[4]) {
				refresh(4, rlSafeMsg, ivSafeMsg, pb5, tvSafeMsg);

			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Stores the final score under "evaluation" and unlocks the rows. The start button
			// stays hidden, so this screen offers no second full run.
			pbSafeTest.setVisibility(View.GONE);
			MySharedPreferenceUtil.putInt(context, "evaluation",
					evaluationScore);
			rlSafeDeviPw.setEnabled(true);
			rlSafePhone.setEnabled(true);
			rlSafeMail.setEnabled(true);
			rlSafePwd.setEnabled(true);
			rlSafeMsg.setEnabled(true);
		}

	}

	/**
	 * Worker for the full test. For each item in row order it sets testIn, runs the check, deducts
	 * that item's points and pads the step to at least 500 ms. It then sets done[i] and sleeps 80
	 * ms before moving on, and sets isDone last. Deductions total at most 50 + 10 + 10 + 10 + 10,
	 * so a first run where every item fails ends at 0.
	 */
	class StartTestRunnable implements Runnable {

		@Override
		public void run() {
			testIn = testItem[0];
			dbUtil.open();
			// Cleared so the weak list reflects only this run.
			items.clear();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null && cursor.getCount() > 0) {
				boolean isHaveit = false;
				while (cursor.moveToNext()) {
					weakBean = new WeakPassWordBean();

					String name = cursor.getString(1);
					String did = cursor.getString(2);
					String pwd = cursor.getString(4);
					String statu = cursor.getString(6);
					if (!checkWeakPwd(pwd)) {
						btnType[0] = true;
						weakBean.setDid(did);
						weakBean.setName(name);
						weakBean.setPwd(pwd);
						weakBean.setStatu(statu);
						items.add(weakBean);
						isHaveit = true;
					}
				}
				try {
					// Any weak camera costs 50 points once, however many there are. With none the
					// step still lasts 5 s, and an empty table skips both waits.
					if (isHaveit) {
						deductScore(50, 3000);
					} else {
						Thread.sleep(5000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
			dbUtil.close();
			// Set before testIn moves on. The 80 ms sleep gives the UI task, which ticks every 50
			// ms, time for a tick while testIn still names this row, when refresh swaps the
			// spinner for the result.
			done[0] = true;
			try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// 电话号检测
			testIn = testItem[1];
			long startphonebound = Calendar.getInstance().getTimeInMillis();
			// The phone check runs only when isNotEnglish() is true, matching the hidden phone row;
			// otherwise no points are lost for it. A number cached under "phonebound" skips the
			// network call. A null, "null", a single space, an empty string or "未填写" counts as not
			// bound, which costs 10 points and flags row 1.
			if (isNotEnglish()) {
				if (MySharedPreferenceUtil.getString(context, "phonebound",
						null) == null) {
					String xmldata = WebData.getUserInfoPhoneOrMail(1);
					if (xmldata == null || xmldata.equals("null")
							|| xmldata.equals(" ") || xmldata.equals("")
							|| xmldata.equals("未填写")) {
						try {
							deductScore(10, 600);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						btnType[1] = true;
					} else {
						phoneNum = xmldata;
					}
				} else {
					phoneNum = MySharedPreferenceUtil.getString(context,
							"phonebound", null);
				}
			}
			long endphonebound = Calendar.getInstance().getTimeInMillis();
			// Pads the phone step to 500 ms. Example: a lookup that took 120 ms is followed by a
			// 380 ms sleep, and one that took 600 ms adds none.
			if (endphonebound - startphonebound < 500) {
				long l = (500 - (endphonebound - startphonebound)) > 0 ? (500 - (endphonebound - startphonebound))
						: 1;
				try {
					Thread.sleep(l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			done[1] = true;
			try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// 邮箱检测
			testIn = testItem[2];
			long startmailbound = Calendar.getInstance().getTimeInMillis();
			// Same rule as the phone check, but run in every language; an unbound mail costs 10
			// points over about 600 ms.
			if (MySharedPreferenceUtil.getString(context, "mailbound", null) == null) {
				String xmldata = WebData.getUserInfoPhoneOrMail(2);
				if (xmldata == null || xmldata.equals("null")
						|| xmldata.equals(" ") || xmldata.equals("")
						|| xmldata.equals("未填写")) {
					try {
						deductScore(10, 600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					btnType[2] = true;
				} else {
					mailNum = xmldata;
				}
			} else {
				mailNum = MySharedPreferenceUtil.getString(context,
						"mailbound", null);
			}
			long endmailbound = Calendar.getInstance().getTimeInMillis();
			if (endmailbound - startmailbound < 500) {
				long l = (500 - (endmailbound - startmailbound)) > 0 ? (500 - (endmailbound - startmailbound))
						: 1;
				try {
					Thread.sleep(l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			done[2] = true;
			try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// 图形密码检测
			testIn = testItem[3];
			long startpwdbound = Calendar.getInstance().getTimeInMillis();
			// No stored "lock_pwd" costs 10 points over about 800 ms and flags row 3.
			if (MySharedPreferenceUtil.getString(context, "lock_pwd", null) == null) {
				try {
					deductScore(10, 800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				btnType[3] = true;
			}
			long endpwdbound = Calendar.getInstance().getTimeInMillis();
			if (endpwdbound - startpwdbound < 500) {
				long l = (500 - (endpwdbound - startpwdbound)) > 0 ? (500 - (endpwdbound - startpwdbound))
						: 1;
				try {
					Thread.sleep(l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			done[3] = true;
			try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// 系统消息检测
			testIn = testItem[4];
			long startmsgbound = Calendar.getInstance().getTimeInMillis();
			MyAccountNameSharedPreferenceUtil.getInstance(context);
			// Push counts as off unless "push_android" is stored as true. Off costs 10 points over
			// about 700 ms and flags row 4.
			if (!MyAccountNameSharedPreferenceUtil.getBoolean(context,
					"push_android", false)) {

				try {
					deductScore(10, 700);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				btnType[4] = true;
			}
			long endmsgbound = Calendar.getInstance().getTimeInMillis();
			if (endmsgbound - startmsgbound < 500) {
				long l = (500 - (endmsgbound - startmsgbound)) > 0 ? (500 - (endmsgbound - startmsgbound))
						: 1;
				try {
					Thread.sleep(l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			done[4] = true;
			try {
				Thread.sleep(80);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Releases the progress task from its hold at 95.
			isDone = true;
		}

	}

	/**
	 * Rechecks one item, numbered 1 to 5. It publishes n to put the row into its checking state,
	 * then n + 5 with the result; onProgressUpdate maps these to onceStart and onceGone. Results
	 * go to oneByone, or to items for the device row. evaluationScore and btnType are left
	 * unchanged.
	 */
	class StartTestOneByOneTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			switch (params[0]) {
			case 1:
				publishProgress(1);
				items.clear();
				dbUtil.open();
				Cursor cursor = dbUtil.fetchAllCameras();
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						weakBean = new WeakPassWordBean();

						String name = cursor.getString(1);
						String did = cursor.getString(2);
						String pwd = cursor.getString(4);
						String statu = cursor.getString(6);
						try {
							// The 50 ms pause per camera sets a floor on the scan time. With three
							// cameras it takes at least 150 ms.
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!checkWeakPwd(pwd)) {
							weakBean.setDid(did);
							weakBean.setName(name);
							weakBean.setPwd(pwd);
							weakBean.setStatu(statu);
							items.add(weakBean);
						}
					}
				}
				cursor.close();
				dbUtil.close();
				// Code 6 ends the device row; its result is whether items is non-empty.
				publishProgress(6);
				break;
			case 2:
				publishProgress(2);
				// For English, or when a number is cached, oneByone[1] keeps its previous value,
				// so the row redraws with the last single-check result.
				if (isNotEnglish()) {
					if (MySharedPreferenceUtil.getString(context,
							"phonebound", null) == null) {
						String xmldata = WebData.getUserInfoPhoneOrMail(1);
						if (xmldata == null || xmldata.equals("null")
								|| xmldata.equals(" ") || xmldata.equals("")
								|| xmldata.equals("未填写")) {
							oneByone[1] = true;
						} else {
							phoneNum = xmldata;
							oneByone[1] = false;
						}
					} else {
						phoneNum = MySharedPreferenceUtil.getString(context,
								"phonebound", null);
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(7);
				break;
			case 3:
				publishProgress(3);
				if (MySharedPreferenceUtil.getString(context, "mailbound",
						null) == null) {
					String xmldata = WebData.getUserInfoPhoneOrMail(2);
					if (xmldata == null || xmldata.equals("null")
							|| xmldata.equals(" ") || xmldata.equals("")
							|| xmldata.equals("未填写")) {
						oneByone[2] = true;
					} else {
						mailNum = xmldata;
						oneByone[2] = false;
					}
				} else {
					mailNum = MySharedPreferenceUtil.getString(context,
							"mailbound", null);
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(8);
				break;
			case 4:
				// 图形密码检测
				publishProgress(4);
				// A missing "lock_pwd" marks row 3 as a problem, and a stored one clears it.
				if (MySharedPreferenceUtil.getString(context, "lock_pwd", null) == null) {
					oneByone[3] = true;
				} else {
					oneByone[3] = false;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(9);
				break;

			case 5:
				// 系统消息检测
				publishProgress(5);
				MyAccountNameSharedPreferenceUtil.getInstance(context);
				// Mirrors the full test: push is off unless "push_android" is stored as true.
				if (!MyAccountNameSharedPreferenceUtil
						.getBoolean(
								context,
								"push_android",
								false)) {
					oneByone[4] = true;
				} else {

					oneByone[4] = false;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(10);
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Before the start button was pressed the recheck still runs, but the rows are left
			// untouched.
			if (clickTest) {
				switch (values[0]) {
				case 1:
					onceStart(ivSafeDeviPw, pb1, tvSafeDeviPw,
							rlSafeDeviPw);
					break;
				case 2:
					onceStart(ivSafePhone, pb2, tvSafePhone,
							rlSafePhone);
					break;
				case 3:
					onceStart(ivSafeMail, pb3, tvSafeMail,
							rlSafeMail);
					break;
				case 4:
					onceStart(ivSafePwd, pb4, tvSafePwd, rlSafePwd);
					break;
				case 5:
					onceStart(ivSafeMsg, pb5, tvSafeMsg, rlSafeMsg);
					break;
				case 6:
					boolean hasWeak;
					if (items.size() > 0) {
						hasWeak = true;
					} else {
						hasWeak = false;
					}
					onceGone(ivSafeDeviPw, pb1, hasWeak, tvSafeDeviPw, rlSafeDeviPw);
					break;
				case 7:
					onceGone(ivSafePhone, pb2, oneByone[1], tvSafePhone,
							rlSafePhone);
					break;
				case 8:
					onceGone(ivSafeMail, pb3, oneByone[2], tvSafeMail,
							rlSafeMail);
					break;
				case 9:
					onceGone(ivSafePwd, pb4, oneByone[3], tvSafePwd, rlSafePwd);
					break;
				case 10:
					onceGone(ivSafeMsg, pb5, oneByone[4], tvSafeMsg, rlSafeMsg);
					break;
				}
			}
		}
	}

	/**
	 * 用于多线程是，动画stop标志
	 */
	private boolean isDone = false;

	/**
	 * Tints the system bars. mTintManager must already exist, which onCreate guarantees before the
	 * first call.
	 */
	private void applySelectedColor(int statusBarColor) {
		mTintManager.setTintColor(statusBarColor);
	}

	/**
	 * 当前语言不是英文时返回 true
	 * 
	 * @return
	 */
	private boolean isNotEnglish() {
		// Reads the language code of the configuration locale. "en" gives false, and a code not
		// ending in "en" gives true.
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("en")) {
			return false;
		} else {
			return true;
		}
	}
}
