/*
 * Full-screen alert shown when a camera raises an alarm: it shows the camera name, event and time,
 * loops an alarm sound at full music volume and plays a frame animation until the user dismisses
 * it. State sits in static fields, so the static methods updateEvent and sensorAlarmSound can
 * refresh the open screen and drive the sound through the two handlers. The instance registers
 * with MessageReceiver and BridgeService so either can close it, and finish undoes that
 * registration and stops the sound.
 */
package vstc.BJVIAN.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import object.p2pipcam.utils.AlarmDevice;
import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.HomeWatcher.OnHomePressedListener;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MessageReceiver;
import object.p2pipcam.utils.MessageReceiver.StopLockAlarmInterface;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import vstc.BJVIAN.client.BridgeService.StopP2pLockAlarmInterface;

public class LockAlarmActivity extends Activity implements OnClickListener,StopLockAlarmInterface,StopP2pLockAlarmInterface{
	private AnimationDrawable animationDrawable;
	private TextView cancel,look;
	/**
	 * Holds the alarm being shown; filled from the launch intent, replaced by updateEvent and
	 * refreshed from the database before playback.
	 */
	public static	AlarmDevice mAlarmDevice;
	private	ImageView alarm_Imageview;
	public static Context mContext;
	public static String did;
	private static DatabaseUtil dbUtil=null;
	public static TextView cameraName,cameraEvent;
	public static AudioManager mAudioManager;
	/**
	 * Non-null only while the alarm sound is playing; sensorAlarmSound uses it to avoid starting a
	 * second player.
	 */
	public static MediaPlayer sensorMediaPlayer=null;	
	private HomeWatcher mHomeWatcher;
	/**
	 * Music-stream volume saved before it is raised to maximum, so stopping the sound can restore
	 * it.
	 */
	public static int currentVolume;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lock_alarm);
		// Stored statically because the media handler needs a Context outside any instance method.
		mContext=this;
		Intent intent=getIntent();
		mAlarmDevice=new AlarmDevice();
		dbUtil=new DatabaseUtil(mContext);
		alarm_Imageview=(ImageView)findViewById(R.id.lock_moving);
		alarm_Imageview.setBackgroundResource(R.anim.lock_moving);
		animationDrawable=(AnimationDrawable)alarm_Imageview.getBackground();
		animationDrawable.start();
		cancel=(TextView)findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		look=(TextView)findViewById(R.id.look);
		look.setOnClickListener(this);
		cameraName=(TextView)findViewById(R.id.cameraname);
		cameraName.setText("");
		cameraEvent=(TextView)findViewById(R.id.cameratime);
		cameraEvent.setText("");
		// Registering here lets either receiver call stopAlarm or stopP2pAlarm, which closes this
		// screen.
		MessageReceiver.setStopLockAlarmInterface(this);
		BridgeService.setStopP2pLockAlarmInterface(this);
		
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
			
			@Override
			public void onHomePressed() {
				// Pressing Home dismisses the alarm, which also stops the sound through finish.
				finish();
			}
			
			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();
		
		if(intent!=null){
			mAlarmDevice.setName(intent.getStringExtra("name"));
			mAlarmDevice.setDevPwd(intent.getStringExtra("pwd"));
			mAlarmDevice.setId(intent.getStringExtra("did"));
			mAlarmDevice.setUser(intent.getStringExtra("user"));
			mAlarmDevice.setEvent(intent.getStringExtra("event"));
			mAlarmDevice.setTime(intent.getStringExtra("data"));
			did=intent.getStringExtra("did");
			cameraName.setText(mAlarmDevice.getName());
			cameraEvent.setText(mAlarmDevice.getEvent()+" "+time(mAlarmDevice.getTime()));
			// Message 1 starts the looping alarm sound on the handler's thread.
			MediaPlayerHandler.sendEmptyMessage(1);
		}
	}
	// Turns a compact timestamp into "yyyy-MM-dd HH:mm:ss"; "0" stands for the current time.
	private static String time(String time){
		String time1=null;
		if(time.equals("0")){
			time1= getTime() ;
		}else{
			// Each offset counts characters already inserted, so "yyyyMMddHHmmss" becomes
			// "yyyy-MM-dd HH:mm:ss": after the dash at 4, index 7 falls after the month (4+1+2),
			// then 10, 13 and 16 follow the same way.
			StringBuilder builder = new StringBuilder(time);
			builder.insert(4, "-");
			builder.insert(7, "-");
			builder.insert(10, " ");
			builder.insert(13,":");
			builder.insert(16, ":");
			time1=builder.toString();
		}
		
		return time1;
	}
	private static String getTime() {
		Date date=new Date();
		SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate=f.format(date);
		return strDate;
	}
	@Override
	public void finish() {
		super.finish();
		// Message 2 stops the sound and restores the saved volume; the two unregister calls stop
		// the receivers from calling back into a closed screen.
		MediaPlayerHandler.sendEmptyMessage(2);
		mHomeWatcher.stopWatch();
		MessageReceiver.setStopLockAlarmInterfaceToNull();
		BridgeService.setStopP2pLockAlarmInterfaceToNull();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel:
			finish();
			break;
		case R.id.look:
			// Reloads the device from the local camera table by id so fields absent from the
			// intent, such as typezoom, are filled before playback.
			getData(mAlarmDevice.getId());
			// When "isexit" is false the app is treated as not running: the device id is flagged
			// for the splash flow and the app starts from SplashActivity instead of opening the
			// player directly.
			if(MySharedPreferenceUtil.getBoolean(this, "isexit",false)==false){
				try {
					LogTools.LogWe("nostart application,start app and make tag");
					AlarmStartSharedPreferenceUtil.putBoolean(this, did, true);
					Intent intent=new Intent(this,Class.forName("vstc.BJVIAN.client.SplashActivity"));
					startActivity(intent);
					finish();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
			}else{
				LogTools.LogWe("start application,start play");
				Intent in=new Intent(this,CameraPlayActivity.class);
				in.putExtra("camera_name",mAlarmDevice.getName());
				in.putExtra("cameraid",did);
				in.putExtra("camera_user",mAlarmDevice.getUser());
				in.putExtra("camera_pwd",mAlarmDevice.getDevPwd());
				// These extras open the player in live-play mode for this camera as an alarm
				// entry.
				in.putExtra("isAlarm", 1);
				in.putExtra("camera_type", 1);
				in.putExtra("enterFlag", "play");
				in.putExtra("type_zoom", mAlarmDevice.getTypezoom());
				in.putExtra("position", "1");
				in.putExtra("pppp_status", 2);
				startActivity(in);
				finish();
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Applies a new name, event and formatted time to the shared text views; the bundle's "data"
	 * entry is the compact timestamp passed to time.
	 */
	public static Handler updateHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			Bundle b=msg.getData();
			cameraName.setText(b.getString("name"));
			cameraEvent.setText(b.getString("event")+" "+" "+time(b.getString("data")));
		}
		
	};
	public static Handler MediaPlayerHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
			sensorAlarmSound(mContext, what);
		};
		
		
	};
	/**
	 * Ignored unless did, name and event are all non-null. Messages 2, the text update and 1 are
	 * queued in that order, so the current sound stops before it restarts for the new event.
	 */
	public static void updateEvent(String did,String user,String pwd, String name,String event,String data){
		if (did != null && name != null && event != null) {
			mAlarmDevice.setName(name);
			mAlarmDevice.setId(did);
			mAlarmDevice.setUser(user);
			mAlarmDevice.setDevPwd(pwd);
			LockAlarmActivity.did = did;
			mAlarmDevice.setEvent(event);
			MediaPlayerHandler.sendEmptyMessage(2);
			Message msg=new Message();
			Bundle b=new Bundle();
			b.putString("name", name);
			b.putString("event", event);
			b.putString("data", data);
			msg.setData(b);
			updateHandler.sendMessage(msg);
			MediaPlayerHandler.sendEmptyMessage(1);
		}
	}
	public static void stopAlarm(String name,String event){
		MediaPlayerHandler.sendEmptyMessage(2);
		Message msg=new Message();
		Bundle b=new Bundle();
		b.putString("name", name);
		b.putString("event", event);
		msg.setData(b);
		
	}
	/**
	 * Message 1 starts playback only when no player exists, so a repeated 1 neither stacks players
	 * nor saves the already-raised maximum volume as the volume to restore. Message 2 only acts on
	 * an existing player.
	 */
	public static void sensorAlarmSound(Context c,int id){
		if(id==1 && sensorMediaPlayer==null){
			
			mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
			currentVolume=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Raises the music stream to its maximum without the volume-change sound or vibration;
			// the previous level was saved just above.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			sensorMediaPlayer=MediaPlayer.create(c, R.raw.sensor_alarm);
			sensorMediaPlayer.setOnCompletionListener(new OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			
			// Looping keeps the alarm sounding until message 2 arrives.
			sensorMediaPlayer.setLooping(true);
			sensorMediaPlayer.start();
		}
		try{			
			// The volume is restored before the player is released and cleared, so the next
			// message 1 creates a fresh player.
			if(id==2 && sensorMediaPlayer!=null){
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer =null;
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * Reads columns 1 to 7 as name, id, user, password, link type, status and zoom type. If no row
	 * matches, mAlarmDevice keeps the values it already had.
	 */
	private static void getData(String id) {
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllCameras();
		if (cursor != null) {
			Log.e("vst", "cursor != null"+cursor.getCount());
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				String did = cursor.getString(2);
				String user = cursor.getString(3);
				String pwd = cursor.getString(4);
				String linktype = cursor.getString(5);
				String status = cursor.getString(6);
				int typezoom = cursor.getInt(7);
				Log.e("vst","id"+id+"did"+did);
				// The id comparison ignores case, and the loop stops at the first matching row.
				if (id.equalsIgnoreCase(did)) {
					mAlarmDevice.setName(name);
					mAlarmDevice.setDevPwd(pwd);
					mAlarmDevice.setId(did);
					mAlarmDevice.setUser(user);
					mAlarmDevice.setTypezoom(typezoom);
					mAlarmDevice.setStatus(status);
					mAlarmDevice.setLinktype(linktype);
					Log.e("vst", "Lockactivity getCameraList:" + did + "---name:" + name+ ",status:" + status + ",linktype:" + linktype+",typezoom:"+typezoom);
					
					break;
				}
			}
			cursor.close();
		} else {
			Log.e("vst", "cursor == null");
		}
		// The database is closed whether or not a cursor came back.
		dbUtil.close();
	
	}
	@Override
	public void stopAlarm() {
		finish();		
	}
	@Override
	public void stopP2pAlarm() {
		finish();	
	}
}
