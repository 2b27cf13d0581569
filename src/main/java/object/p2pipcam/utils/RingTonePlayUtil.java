/*
 * playRingtone releases any earlier player, picks a sound and sets looping from the alert way. For
 * the one-minute way it also posts a stop on the main thread. releasePlayRingtone cancels that
 * stop and frees the player.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import vstc.BJVIAN.client.R;

/**
 * Plays the alarm ring tone chosen in SettingData (the built-in alarm sound when none is chosen)
 * the way its alert way says: for one minute, until stopped, or once.
 */
public class RingTonePlayUtil {
	private static final long ONE_MINUTE = 60 * 1000;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private final Runnable stop = new Runnable() {
		@Override
		public void run() {
			releasePlayRingtone();
		}
	};

	public RingTonePlayUtil(Context context) {
		this.context = context;
	}

	public synchronized void playRingtone() {
		releasePlayRingtone();
		// The static fields of SettingData are read right after this instance is built.
		new SettingData(context);
		if (SettingData.ringtonePath != null) {
			player = MediaPlayer.create(context, Uri.parse(SettingData.ringtonePath));
		}
		// MediaPlayer.create gives null when the chosen ring tone cannot be opened, so this
		// fallback also covers a bad path.
		if (player == null) {
			player = MediaPlayer.create(context, R.raw.sensor_alarm);
		}
		String[] ways = SettingData.alertWayArrayName;
		boolean once = SettingData.alertWay.equals(ways[SettingData.ALERT_ONCE]);
		// Every way except once loops. The until-stopped way loops with no timer, so only
		// releasePlayRingtone ends it.
		player.setLooping(!once);
		player.start();
		if (SettingData.alertWay.equals(ways[SettingData.ALERT_ONE_MINUTE])) {
			handler.postDelayed(stop, ONE_MINUTE);
		}
	}

	public synchronized void releasePlayRingtone() {
		// Removing the pending stop keeps a timer from an earlier play from cutting a new one
		// short.
		handler.removeCallbacks(stop);
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
