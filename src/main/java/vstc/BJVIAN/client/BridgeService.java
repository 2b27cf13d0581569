/*
 * Connects the native camera library to the app's screens. onCreate registers this service as the
 * library's callback and starts the LAN search. From then on, each callback is relayed to
 * whichever of the live view and the settings screen is currently registered through the setters.
 * Screens reach the service through the binder and are forgotten through unbindSetNull. Status
 * callbacks of type 0 also update LocalCameraData.listItems under its lock, a list the home screen
 * shares. Alarms are moved to the main thread before they ring or close the alarm screen.
 */
package vstc.BJVIAN.client;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;

import java.util.Map;

import object.p2pipcam.data.LANCamera;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MessageReceiver;
import object.p2pipcam.utils.RingTonePlayUtil;
import object.p2pipcam.utils.StopPlayBroadcast;
import vstc.vscam.camerset.CameraSettingMainActivity;
import vstc2.nativecaller.NativeCaller;

/**
 * Registers with the camera library and hands each of its callbacks on to the screen bound to
 * it: the live view and the camera settings. It also keeps the home screen's camera statuses,
 * fills the LAN camera set from the search, keeps each camera's firmware version and MAC where
 * the screens read them, and rings and notifies on a camera's own alarm.
 */
public class BridgeService extends Service implements NativeCaller.Callback {

	/** Lets a camera's alarm-cancel close the alarm screen. */
	public interface StopP2pLockAlarmInterface {
		void stopP2pAlarm();
	}

	public class ControllerBinder extends Binder {
		public BridgeService getBridgeService() {
			return BridgeService.this;
		}
	}

	/**
	 * This alarm type means the camera cancelled its alarm, so AlarmNotify closes the alarm screen
	 * for it instead of ringing.
	 */
	private static final int ALARM_CANCEL = 14;
	/**
	 * Created in onCreate, so it is null until the service has started.
	 */
	public static RingTonePlayUtil ringTonePlayUtil;
	private static StopP2pLockAlarmInterface stopP2pLockAlarmInterface;
	private final ControllerBinder binder = new ControllerBinder();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Screens set and clear these fields on the main thread while the library calls back on its
	 * own threads. Each callback therefore copies the field to a local once, so a clear in between
	 * can't turn the call into a null dereference.
	 */
	private volatile CameraPlayActivity cameraPlayActivity;
	private volatile CameraSettingMainActivity cameraSettingMainActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		ringTonePlayUtil = new RingTonePlayUtil(this);
		NativeCaller.SetCallback(this);
		NativeCaller.StartSearch();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static void setStopP2pLockAlarmInterface(StopP2pLockAlarmInterface i) {
		stopP2pLockAlarmInterface = i;
	}

	public static void setStopP2pLockAlarmInterfaceToNull() {
		stopP2pLockAlarmInterface = null;
	}

	public void setCameraPlayActivity(CameraPlayActivity activity) {
		cameraPlayActivity = activity;
	}

	public void setCameraSettingMainActivity(CameraSettingMainActivity activity) {
		cameraSettingMainActivity = activity;
	}

	/** Forgets the screen of that class name, which is going away. */
	public void unbindSetNull(String activity) {
		// Matching uses the exact simple class name string; any other name leaves both references
		// unchanged.
		if ("CameraPlayActivity".equals(activity)) {
			cameraPlayActivity = null;
		} else if ("CameraSettingMainActivity".equals(activity)) {
			cameraSettingMainActivity = null;
		}
	}

	/** Tells the settings screen's user that the camera has to be added to the account first. */
	public void showAddNoteDialog(int width) {
		CameraSettingMainActivity activity = cameraSettingMainActivity;
		if (activity == null) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.add_note)
				.setPositiveButton(R.string.str_ok, null).create();
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is set after show(), at four fifths of the given width with integer division;
		// for example, 1080 gives 864.
		lp.width = width * 4 / 5;
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public void PPPPMsgNotify(String did, int type, int param) {
		// Type 0 carries a connection status: every list entry with this camera id gets param as
		// its "pppp_status", which loadCameras keeps across reloads. The list is locked because
		// the home screen iterates and rebuilds it on the main thread.
		if (type == 0) {
			synchronized (LocalCameraData.listItems) {
				for (Map<String, Object> m : LocalCameraData.listItems) {
					if (did.equals(m.get("cameraid"))) {
						m.put("pppp_status", param);
					}
				}
			}
		}
		CameraPlayActivity play = cameraPlayActivity;
		if (play != null) {
			play.setPPPPMsgNotifyData(did, type, param);
		}
		CameraSettingMainActivity setting = cameraSettingMainActivity;
		if (setting != null) {
			setting.setPPPPMsgNotifyData(did, type, param);
		}
	}

	@Override
	public void VideoData(String did, byte[] data, int h264Data, int len, int width, int height, int time,
			int originFrameLen) {
		CameraPlayActivity play = cameraPlayActivity;
		if (play != null) {
			play.setVideoData(did, data, h264Data, len, width, height, time, originFrameLen);
		}
		CameraSettingMainActivity setting = cameraSettingMainActivity;
		if (setting != null) {
			// The settings screen gets the same frame, but without originFrameLen.
			setting.setVideoData(did, data, h264Data, len, width, height, time);
		}
	}

	@Override
	public void H264Data(String did, byte[] h264, int type, int size, int sessid, int version, int time) {
		CameraPlayActivity play = cameraPlayActivity;
		if (play != null) {
			play.callBackH264Data(did, h264, type, size, sessid, version, time);
		}
	}

	@Override
	public void AudioData(String did, byte[] pcm, int len) {
		CameraPlayActivity play = cameraPlayActivity;
		if (play != null) {
			play.setAudioData(pcm, len);
		}
	}

	@Override
	public void CameraParams(String did, int resolution, int brightness, int contrast, int hue, int saturation,
			int flip, int frameRate, int mode) {
		CameraPlayActivity play = cameraPlayActivity;
		if (play != null) {
			play.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, frameRate, mode);
		}
		CameraSettingMainActivity setting = cameraSettingMainActivity;
		if (setting != null) {
			setting.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, frameRate, mode);
		}
	}

	@Override
	public void RecordSchParams(String did, int sdStatus, int sdTotal, int sdFree) {
		CameraPlayActivity play = cameraPlayActivity;
		if (play != null) {
			// Only the SD card figures are passed on; the camera id is not.
			play.callBack_RecordSchParams(sdStatus, sdTotal, sdFree);
		}
	}

	@Override
	public void DatetimeParams(String did, int now, int tz, int ntpEnable, String ntpServer) {
		CameraPlayActivity play = cameraPlayActivity;
		if (play != null) {
			play.CallBack_DatetimeParams(did, now, tz, ntpEnable, ntpServer);
		}
	}

	@Override
	public void SearchResult(String did) {
		// Each id reported by the LAN search is added to the shared LANCamera set, and nothing
		// here removes them.
		LANCamera.localCameraset.add(did);
	}

	@Override
	public void SystemParams(String did, String sysver, String mac) {
		// The firmware version goes into the "system_firm" preferences under the camera id,
		// replacing any earlier value; commit writes synchronously on the calling thread.
		getSharedPreferences("system_firm", MODE_PRIVATE).edit().putString(did, sysver).commit();
		// The MAC is stored in the cameras table, and the database is opened and closed for this
		// single update.
		DatabaseUtil db = new DatabaseUtil(this).open();
		db.updateCameraMac(did, mac);
		db.close();
	}

	@Override
	public void AlarmNotify(final String did, final int alarmType) {
		// The work is posted to the main looper so the ringtone, the notification and the
		// registered alarm screen are handled on the UI thread rather than the library's thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (alarmType == ALARM_CANCEL) {
					// With no alarm screen registered, a cancel does nothing.
					if (stopP2pLockAlarmInterface != null) {
						stopP2pLockAlarmInterface.stopP2pAlarm();
					}
				} else {
					alarm(did, alarmType);
				}
			}
		});
	}

	/** Rings by SettingData and posts a notification whose tap or removal stops the ring. */
	@SuppressWarnings("deprecation")
	private void alarm(String did, int alarmType) {
		ringTonePlayUtil.playRingtone();
		// Request code 0 and an equal intent are used every time, so all alarms share one
		// broadcast to StopPlayBroadcast.
		PendingIntent stop = PendingIntent.getBroadcast(this, 0, new Intent(this, StopPlayBroadcast.class), 0);
		// The title is the camera id, and the text is what MessageReceiver.getDZ gives for the
		// alarm type as a string. The drawable id doubles as the notification id, so a new alarm
		// replaces the previous notification rather than stacking.
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.eye4)
				.setContentTitle(did).setContentText(MessageReceiver.getDZ(this, String.valueOf(alarmType)))
				.setContentIntent(stop).setDeleteIntent(stop).setAutoCancel(true).getNotification();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(R.drawable.eye4, notification);
	}
}
