/*
 * Receives push-service callbacks and turns pass-through text messages into device-alarm handling.
 * onTextMessage parses the message's custom JSON, filters it through PushMessage.Compare, and
 * hands the title and JSON to getXGPushNotification, which dispatches on "type": a test
 * notification, a device alarm, or a notice of login from another device. For alarms, getDZ maps
 * the decimal "rea" code to a description through its hex form. The local database supplies camera
 * credentials for the uid, and LockAlarmActivity is then either updated in place (when
 * isRunningForeground finds it on top) or started. The static notification, NotificationManager
 * and stop-alarm callback are shared across all calls, and the callback must be registered through
 * setStopLockAlarmInterface for cancel codes to close the alarm screen.
 */
package object.p2pipcam.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.BJVIAN.client.LockAlarmActivity;
import vstc.BJVIAN.client.R;
import vstc.vscam.net.WebData;
import vstc.vscam.push.AlarmMessage;
import vstc.vscam.push.PushMessage;

public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Tag for the Log.d output in the click and registration callbacks.
	 */
	public  static final String LogTag = "TPushReceiver";

	/**
	 * Callback the alarm handling uses to close the alarm screen when a cancel code arrives while
	 * LockAlarmActivity is on top.
	 */
	public static interface StopLockAlarmInterface {
		public void stopAlarm();
	}
	
	/**
	 * Static, so every receiver instance shares it; it stays null until setStopLockAlarmInterface
	 * is called, and the cancel branch skips the call while it is null.
	 */
	public static StopLockAlarmInterface mStopLockAlarmInterface;

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		// errorCode 0 means the tag was deleted; otherwise the message carries the code.
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}

	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		
		
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// Copies the shown notification's id, title, content, action type and activity into an
		// XGNotification stamped with the current local time.
		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
		// Sends the instance field intent declared further down, which carries only its action
		// string.
		context.sendBroadcast(intent);
	}

	public static void setStopLockAlarmInterface(
			StopLockAlarmInterface mmStopLockAlarmInterface) {
		mStopLockAlarmInterface = mmStopLockAlarmInterface;
	}
	
	/**
	 * After this, cancel codes no longer reach any listener until a new one is set.
	 */
	public static void setStopLockAlarmInterfaceToNull() {
		mStopLockAlarmInterface = null;
	}
	
	// 反注冊
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode != 0) {
			text = "反注册失败" + errorCode;
		}

	}

	// 设置标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}

	}

	// 通知被打开
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		Toast.makeText(context, "广播接收到通知被点击:" + message.toString(), Toast.LENGTH_SHORT).show();
		String customContent = message.getCustomContent();
		Log.e("vst", "get custom customContent:" + customContent);
		// Custom content is read as a JSON object; only a non-null "key" entry is used, and
		// malformed JSON is printed and otherwise ignored.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 注册
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// The token is read only on errorCode 0, while the failure text carries the code.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}
	/**
	 * Shared by every call of getXGPushNotification; each branch that posts a notification first
	 * replaces it with a new Notification.
	 */
	private static Notification notification;
	/**
	 * Fetched again on every getXGPushNotification call, then used by each branch that posts a
	 * notification.
	 */
	private static NotificationManager newsMessageMgr;
	/**
	 * Starts at the resource id of the app name and goes up by one per getXGPushNotification call,
	 * while the notify calls below still pass R.string.app_name as their id.
	 */
	private static int newsPushID = R.string.app_name;

	/**
	 * Broadcast by onNotifactionShowedResult each time a notification is shown.
	 */
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	private int pushID = 0;
	
	
	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
			// 获取自定义key-value
				LogTools.LogWe("push:"+message.getCustomContent());
				Log.e("vst", "push:"+message.getCustomContent());
				// The message title becomes the link name used in the alarm ticker and as the
				// alarm notification title.
				String linkname = message.getTitle();
				String customContent = message.getCustomContent();
				// Empty or missing custom content is dropped with no notification, and unparsable
				// JSON falls into the empty catch below.
				if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(customContent);
						// optString yields an empty string, not null, when uid or date is missing.
						String uid = obj.optString("uid");
						String date = obj.optString("date");
						AlarmMessage mm = new AlarmMessage();
						mm.setUid(uid);
						mm.setTime(date);
						// 重复的推送不再通知
						if(PushMessage.Compare(mm))
						{
							getXGPushNotification(context, linkname, customContent);
						}
				} catch (JSONException e) {
				}
			}
	}
	/**
	 * Marks unread news in preferences, broadcasts com.message.news, then dispatches on the JSON
	 * type: "0" test, "1" device alarm, "2" login from another device. onTextMessage calls it
	 * after the duplicate check; being static, it needs only a Context.
	 */
	public static void getXGPushNotification(Context context, String linkname, String customContent) {
		newsPushID++;
		newsMessageMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The flag and broadcast happen before the content is parsed, so they fire even when
		// customContent is empty or not valid JSON.
		MySharedPreferenceUtil.putBoolean(context, "news", true);
		Intent intent = new Intent();  
        intent.setAction("com.message.news");  
        context.sendBroadcast(intent);
        
		LogTools.LogWe("getXGPushNotification:"+customContent);
		Log.e("vst", "getXGPushNotification:"+customContent);
		
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// optString never returns null, so this test always passes, and an absent type
				// simply matches none of the branches.
				if (obj.optString("type")!= null) {
					if(obj.optString("type").equals("0")){
						notification = new Notification();
						notification.icon = R.drawable.eye4;
						notification.tickerText = context.getString(R.string.eye_testinfo);
						notification.when = System.currentTimeMillis();
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						// Only the last assignment to defaults stands, so this notification uses
						// DEFAULT_ALL.
						notification.defaults=Notification.DEFAULT_SOUND;
						notification.defaults=Notification.DEFAULT_VIBRATE;
						notification.defaults=Notification.DEFAULT_SOUND;
						notification.defaults=Notification.DEFAULT_ALL;
					
						CharSequence contentTitle = "Eye4";
						CharSequence contentText = context.getString(R.string.test);
						Intent notificationIntent = new Intent();
						// FLAG_CANCEL_CURRENT with request code 0 cancels any existing matching
						// PendingIntent before creating this one around an empty Intent.
						PendingIntent contentItent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
						notification.setLatestEventInfo(context, contentTitle, contentText,contentItent);
						// Every notify here uses R.string.app_name as its id, so each new
						// notification replaces the one shown before it.
						newsMessageMgr.notify(R.string.app_name, notification);
						Toast.makeText(context, context.getResources().getString(R.string.tpush_test_normal), Toast.LENGTH_SHORT).show();
					}else if(obj.optString("type").equals("1")){
						// Lists are told to add items before any alarm field is checked.
						context.sendBroadcast(new Intent("com.message.add.items")); 
						//普通推送
						String type = obj.optString("type");
						String stype = obj.optString("stype");
						String rea = obj.optString("rea");
						String cnum = obj.optString("cnum");
						String uid = obj.optString("uid");
						String date = obj.optString("date");
						// Because optString never gives null, this check passes even when fields
						// are absent; missing values arrive as empty strings.
						if(type!=null&&stype!=null&&rea!=null&&cnum!=null&&uid!=null&&date!=null){
							notification = new Notification();
							// rea is a decimal code matched in hex: rea "18" gives hexCode "12",
							// and rea "14" gives "e".
							String hexCode = Integer.toHexString(Integer.parseInt(rea));
							CharSequence tickerText = getDZ(context,rea);
							notification.icon = R.drawable.eye4;
							// Lights are requested for every alarm; sound is added only for codes
							// without a dedicated branch below, and vibration for all.
							notification.defaults |= Notification.DEFAULT_LIGHTS;
							notification.tickerText =linkname+" "+tickerText; 
							notification.when = System.currentTimeMillis();
							LogTools.LogWe("==========="+hexCode);
								// Codes "1", "7" and "12" share a pattern: find the camera whose
								// id matches uid, then either update LockAlarmActivity in place
								// when it is on top or start it in a new task with the credentials
								// as extras.
								if(hexCode.equals("1")){
									
										DatabaseUtil dbUtil = new DatabaseUtil(context);
										
									if(isRunningForeground(context)){
										String user = null;
										String pwd = null;
										String storedName = null;
										dbUtil.open();
										// Columns 1 to 4 are read as name, device id, user and
										// password; uid is compared ignoring case, and if several
										// rows match, the last one wins.
										Cursor cursor = dbUtil.fetchAllCameras();
										if(cursor!=null){
											while (cursor.moveToNext()) {
												String cameraname = cursor.getString(1);
												String did = cursor.getString(2);
												if(uid.equalsIgnoreCase(did)){
													user = cursor.getString(3);
													pwd = cursor.getString(4);
													storedName = cameraname;
												}
											}
										}
										// The cursor and database are closed before the alarm
										// screen is updated or started, in both branches.
										cursor.close();
										dbUtil.close();
										if(linkname!=null){
										// Delivers the event to the visible alarm screen through a
										// static method, with the code-1 description as its text.
										LockAlarmActivity.updateEvent(uid,user,pwd,linkname,getDZ(context,"1"),date);
										}
									}
									else
									{
										String user = null;
										String pwd = null;
										String storedName = null;
										dbUtil.open();
										Cursor cursor = dbUtil.fetchAllCameras();
										if(cursor!=null){
											while (cursor.moveToNext()) {
												String cameraname = cursor.getString(1);
												String did = cursor.getString(2);
												if(uid.equalsIgnoreCase(did)){
													user = cursor.getString(3);
													pwd = cursor.getString(4);
													storedName = cameraname;
												}
											}
										}
										cursor.close();
										dbUtil.close();
										if(linkname!=null){
											Intent i= new Intent(context,LockAlarmActivity.class);
										i.putExtra("did",uid);
										i.putExtra("user", user);
										i.putExtra("pwd", pwd);
										i.putExtra("name", linkname);
										i.putExtra("data", date);
										i.putExtra("event", getDZ(context,"1"));
										// FLAG_ACTIVITY_NEW_TASK is required because the start
										// comes from a receiver context rather than an activity.
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
										Log.e("vst", "11111111111111");
										context.startActivity(i);
										}
										}
								}else if(hexCode.equals("7")){
									Log.e("vst", "7");
									DatabaseUtil dbUtil = new DatabaseUtil(context);
									if(isRunningForeground(context)){
										Log.e("vst", "CallBack_AlarmNotify移动侦测报警 t");
										String user = null;
										String pwd = null;
										String storedName = null;
										dbUtil.open();
										Cursor cursor = dbUtil.fetchAllCameras();
										if(cursor!=null){
											while (cursor.moveToNext()) {
												String cameraname = cursor.getString(1);
												String did = cursor.getString(2);
												if(uid.equalsIgnoreCase(did)){
													user = cursor.getString(3);
													pwd = cursor.getString(4);
													storedName = cameraname;
												}
											}
										}
										cursor.close();
										dbUtil.close();
										Log.e("vst", "7---1"+storedName);
										if(linkname!=null){
										LockAlarmActivity.updateEvent(uid,user,pwd,linkname,getDZ(context,"7"),date);
										}
									}
									else
									{
										Log.e("vst", "CallBack_AlarmNotify移动侦测报警 f");
										
										String user = null;
										String pwd = null;
										String storedName = null;
										dbUtil.open();
										Cursor cursor = dbUtil.fetchAllCameras();
										if(cursor!=null){
											while (cursor.moveToNext()) {
												String cameraname = cursor.getString(1);
												String did = cursor.getString(2);
												if(uid.equalsIgnoreCase(did)){
													user = cursor.getString(3);
													pwd = cursor.getString(4);
													storedName = cameraname;
												}
											}
										}
										cursor.close();
										dbUtil.close();
										Log.e("vst", "7---2"+storedName);
										if(linkname!=null){
											Intent i= new Intent(context,LockAlarmActivity.class);
										i.putExtra("did",uid);
										i.putExtra("user", user);
										i.putExtra("pwd", pwd);
										i.putExtra("data", date);
										i.putExtra("name", linkname);
										i.putExtra("event", getDZ(context,"7"));
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
										Log.e("vst", "777777777777777");
										context.startActivity(i);
										}
									}
								}else if(hexCode.equals("12")){
									// Code "12" (rea 18) differs from "1" and "7" only in where
									// the event text comes from: getDZ(rea) when updating, and the
									// motion-alarm string directly when launching; both resolve to
									// the same resource.
									DatabaseUtil dbUtil = new DatabaseUtil(context);
									if(isRunningForeground(context)){
										String user = null;
										String pwd = null;
										String storedName = null;
										dbUtil.open();
										Cursor cursor = dbUtil.fetchAllCameras();
										if(cursor!=null){
											while (cursor.moveToNext()) {
												String cameraname = cursor.getString(1);
												String did = cursor.getString(2);
												if(uid.equalsIgnoreCase(did)){
													user = cursor.getString(3);
													pwd = cursor.getString(4);
													storedName = cameraname;
												}
											}
										}
										cursor.close();
										dbUtil.close();
										if(linkname!=null){
										LockAlarmActivity.updateEvent(uid,user,pwd,linkname,getDZ(context,rea),date);
										}
									}
									else
									{
										String user = null;
										String pwd = null;
										String storedName = null;
										dbUtil.open();
										Cursor cursor = dbUtil.fetchAllCameras();
										if(cursor!=null){
											while (cursor.moveToNext()) {
												String cameraname = cursor.getString(1);
												String did = cursor.getString(2);
												if(uid.equalsIgnoreCase(did)){
													user = cursor.getString(3);
													pwd = cursor.getString(4);
													storedName = cameraname;
												}
											}
										}
										cursor.close();
										dbUtil.close();
										if(linkname!=null){
											Intent i= new Intent(context,LockAlarmActivity.class);
										i.putExtra("did",uid);
										i.putExtra("user", user);
										i.putExtra("pwd", pwd);
										i.putExtra("data", date);
										i.putExtra("name", linkname);
										i.putExtra("event", context.getResources().getString(R.string.alerm_motion_alarm));
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
										context.startActivity(i);
										}
									}
								}else if(hexCode.equals("e")){
									// Code "e" (rea 14) asks the visible alarm screen to stop
									// through the registered callback; when the alarm screen is
									// not on top, only a log line is written.
									DatabaseUtil dbUtil = new DatabaseUtil(context);
									
									if(isRunningForeground(context)){
										String user = null;
										String pwd = null;
										dbUtil.open();
										Cursor cursor = dbUtil.fetchAllCameras();
										if(cursor!=null){
											while (cursor.moveToNext()) {
												String cameraname = cursor.getString(1);
												String did = cursor.getString(2);
												user = cursor.getString(3);
												pwd = cursor.getString(4);
												// Stopping here keeps user and pwd from the matching
												// row, or from the last row when none matches.
												if(uid.equalsIgnoreCase(did)){
													break;
												}
											}
										}
										cursor.close();
										dbUtil.close();
										// 取消报警：停止正在显示的报警界面
										if(mStopLockAlarmInterface!=null)
										{
											mStopLockAlarmInterface.stopAlarm();
										}
									}
									else
									{
										Log.e("vst", "eeeeeeeeeeeee");
									}
								}else{
									//正常推送
									notification.defaults |= Notification.DEFAULT_SOUND;
								}
								// From here every code, including "e", posts the status-bar
								// notification; assigning flags replaces any earlier flags with
								// auto-cancel alone.
								notification.defaults |= Notification.DEFAULT_VIBRATE;
								notification.flags = Notification.FLAG_AUTO_CANCEL;	
								CharSequence contentTitle = linkname;
								// getTime needs date to have at least 12 characters; for rea "18"
								// the text is the motion-alarm string followed by the formatted
								// time.
								CharSequence contentText = getDZ(context,rea)+" "+getTime(context,date);
								Intent notificationIntent = new Intent();
								try {
									// Tapping opens SplashActivity only when the isexit preference
									// is false and the code is neither 7 nor 1; otherwise the
									// intent has no target component.
									if(!MySharedPreferenceUtil.getBoolean(context, "isexit", false)&&!hexCode.equals("7")&&!hexCode.equals("1"))
									{
										notificationIntent.setAction(Intent.ACTION_MAIN);
										// Class.forName resolves the activity by name; if the
										// class is absent, the catch below leaves the intent
										// without a target.
										notificationIntent.setClass(context, Class.forName("vstc.BJVIAN.client.SplashActivity"));
									}
								} catch (ClassNotFoundException e1) {
									e1.printStackTrace();
								}
								notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);  
								notificationIntent.putExtra("isNotifiy", "isNotifiy");
								PendingIntent contentIntent = PendingIntent.getActivity(
										context,
										0,
										notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								notification.setLatestEventInfo(context, contentTitle,
										contentText,contentIntent);
								newsMessageMgr.notify(R.string.app_name, notification);
											}
								}else if(obj.optString("type").equals("2")){
								//非本机登录信息
									if(MySharedPreferenceUtil.getBoolean(context, "isexit", false)){
										// Shown only when isexit is true; only DEFAULT_ALL
										// survives the defaults assignments, and tapping opens
										// StartActivity.
										notification = new Notification();
										notification.icon = R.drawable.eye4;
										notification.tickerText = "Eye4 下线通知";
										notification.when = System.currentTimeMillis();
										notification.flags |= Notification.FLAG_AUTO_CANCEL;
										notification.defaults=Notification.DEFAULT_SOUND;
										notification.defaults=Notification.DEFAULT_VIBRATE;
										notification.defaults=Notification.DEFAULT_ALL;
										CharSequence contentTitle = "Eye4";
										CharSequence contentText = "您的账号已在其他地方登录，如果不是本人请尼玛修改账号";
										Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
										notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);  
										// A missing StartActivity class raises
										// ClassNotFoundException, caught at the end of the method,
										// and no notice is posted.
										notificationIntent.setClass(context, Class.forName("vstc.BJVIAN.client.StartActivity"));
										PendingIntent contentItent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
										notification.setLatestEventInfo(context, contentTitle, contentText,contentItent);
										newsMessageMgr.notify(R.string.app_name, notification);
									}else{
										 // When isexit is false, WebData.unusualLoginInfo runs on
										 // a new thread rather than the receiver's calling thread,
										 // and no notification is posted.
										 new Thread
											  (new Runnable() {
										public void run() {
											WebData.unusualLoginInfo();
										}}).start();

									}
								}
				}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
			}
	}
	// 根据报警码(转为十六进制)返回对应的描述文字
	public static String getDZ(Context ctxt,String dz){
		// dz must be a decimal integer string, or Integer.parseInt throws NumberFormatException to
		// the caller; for example "10" becomes "a" (doorbell) and "16" becomes "10".
		String hexCode = Integer.toHexString(Integer.parseInt(dz));
		if(hexCode.equals("0")){
			return ctxt.getResources().getString(R.string.m0);
		}else if(hexCode.equals("1")){
			return ctxt.getResources().getString(R.string.sensor_Alarm);
		}else if(hexCode.equals("2")){
			return ctxt.getResources().getString(R.string.sensor_Lowbattery);
		}else if(hexCode.equals("5")){
			return ctxt.getResources().getString(R.string.sensor_list_Arming);
		}else if(hexCode.equals("6")){
			return ctxt.getResources().getString(R.string.sensor_list_disArming);
		}else if(hexCode.equals("7")){
			return ctxt.getResources().getString(R.string.sensor_sos);
		}else if(hexCode.equals("8")){
			return ctxt.getResources().getString(R.string.sensor_code);
		}else if(hexCode.equals("10")){
			return ctxt.getResources().getString(R.string.sensor_Delete_all_sensors);
		}else if(hexCode.equals("11")){
			return ctxt.getResources().getString(R.string.sensor_stop_code);
		}else if(hexCode.equals("12")){
			return ctxt.getResources().getString(R.string.alerm_motion_alarm);
		}else if(hexCode.equals("13")){
			return ctxt.getResources().getString(R.string.sdcard_video_gpio);
		}else if(hexCode.equals("a")){
			return ctxt.getResources().getString(R.string.sensor_Doorbell);
		}else if(hexCode.equals("b")){
			return ctxt.getResources().getString(R.string.sensor_open);
		}else if(hexCode.equals("c")){
			return ctxt.getResources().getString(R.string.sensor_close);
		}else if(hexCode.equals("d")){
			return ctxt.getResources().getString(R.string.sensor_CameraGroups);
		}else if(hexCode.equals("e")){
			return ctxt.getResources().getString(R.string.sensor_cancel_alarm);
		}else{
			// Codes with no entry, such as hex "3" or "4", return the literal "0" rather than a
			// resource string.
			return "0";
		}
	}
	// 把 yyyyMMddHHmm... 格式的时间转为 yyyy-MM-dd HH:mm
	public static String getTime(Context ctxt,String time){
		// Uses the first 12 characters as year, month, day, hour and minute, so a shorter string
		// throws StringIndexOutOfBoundsException; "123456789012" becomes "1234-56-78 90:12".
		StringBuffer overTime = new StringBuffer();
		overTime.append(time.substring(0, 4));
		overTime.append("-");
		overTime.append(time.substring(4, 6));
		overTime.append("-");
		overTime.append(time.substring(6, 8));
		overTime.append(" ");
		overTime.append(time.substring(8, 10));
		overTime.append(":");
		overTime.append(time.substring(10, 12));
		return overTime.toString();
	}
	/**
	 * 判断栈顶的activity是否为LockAlarmActivity
	 * 
	 * @param context
	 * @return
	 */
	private static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top activity of the most recent task and compares its full class name,
		// so the result is true only while the alarm screen itself is in front.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals("vstc.BJVIAN.client.LockAlarmActivity")) {
			return true;
		}
		return false;
	}
}
