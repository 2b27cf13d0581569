/*
 * Drives the app's push handling under Robolectric by sending broadcasts shaped like XG and Getui
 * push messages, then checking the notifications, toasts, started activities, alarm screen and
 * alarm sound that result. Each test starts an account host holding one account and registers
 * camera VSTC-30 with password 777777 before any push. The push helper builds the custom-content
 * JSON and idles briefly so receivers and the handlers they post finish before any assertion.
 * onTop replaces the task list the ActivityManager reports, and that decides whether an alarm push
 * starts the alarm screen or updates the one already in front. The static date counter and the
 * players list are shared by all helpers.
 */
package vstc.BJVIAN.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.BJVIAN.client.AppDriver.idleFor;
import static vstc.BJVIAN.client.AppDriver.idleUntil;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.TextView;
import com.getui.demo.PushDemoReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import object.p2pipcam.utils.AlarmStartSharedPreferenceUtil;
import object.p2pipcam.utils.MessageReceiver;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SettingData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import vstc.vscam.fragment.FragmentMainActivity;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Filled by the ShadowMediaPlayer create listener, so index 0 is the first player created during
   * the current test. Tests wait on its size because a player may appear only after idling.
   */
  private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
  /**
   * Static, so it keeps counting across test instances. Every push takes a fresh value, which
   * matters because a repeat of an already seen date is dropped without a toast, as the first test
   * shows.
   */
  private static int date = 100;

  @Before
  public void setUp() throws Exception {
    // A fresh account host for each test; tearDown stops it so the next setUp can start another.
    AppDriver.startHost().addAccount("dave", "pw123456", "Dave", "", "", null);
    AppDriver.camera("Hall", "VSTC-30", "777777", false);
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    // The field is static and outlives any one activity, so it is cleared to keep a player from an
    // earlier test out of this one.
    LockAlarmActivity.sensorMediaPlayer = null;
    // By default the home screen is reported in front, so an alarm push starts LockAlarmActivity
    // rather than updating an open one.
    onTop(FragmentMainActivity.class);
  }

  @After
  public void tearDown() {
    AppDriver.server.stop();
  }

  private void onTop(Class<?> cls) {
    // The shadow task list is replaced, not added to, so only the latest call decides which class
    // code reading the running tasks sees as top.
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    task.topActivity = new ComponentName(app, cls);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
  }

  private String push(String type, String rea) {
    return push("VSTC-30", type, rea);
  }

  /** A pass-through push of the first channel from that camera, with a date no other test uses. */
  private String push(String uid, String type, String rea) {
    // The counter's three digits sit between a fixed day prefix and "300", giving a 14-digit
    // string whose time part differs on every call. The alarm screen shows strings of this form as
    // HH:mm:ss.
    String when = "20261215" + (date++) + "300";
    // setPackage limits the broadcast to this app's package, where the XG receiver is registered.
    Intent it = new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE).setPackage(app.getPackageName());
    it.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Hall");
    // type picks the handling: in these tests 0 reads as a test push, 1 as an alarm and 2 as a
    // login elsewhere. rea is the alarm code that getDZ turns into text, and cnum "1" names the
    // first channel.
    it.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT,
        "{\"type\":\"" + type + "\",\"stype\":\"0\",\"rea\":\"" + rea + "\",\"cnum\":\"1\",\"uid\":\"" + uid + "\",\"date\":\"" + when + "\"}");
    app.sendBroadcast(it);
    // Ten milliseconds of idling lets the receiver and the handlers it posts run before the caller
    // asserts.
    idleFor(10);
    // Returning the date lets a caller rebuild the expected time text or resend the same message
    // as a repeat.
    return when;
  }

  private List<Notification> notifications() {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
  }

  private static String text(Notification n) {
    // String.valueOf turns a missing text into "null" instead of throwing, so a failed assertion
    // still shows the value.
    return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
  }

  @Test
  public void bothChannelsDeliverAndARepeatIsNotifiedOnce() {
    String when = push("1", "18");
    // An alarm push with code 18 is notified as the code's text followed by the time getTime
    // derives from the date.
    assertEquals("Motion alarm " + MessageReceiver.getTime(app, when), text(notifications().get(0)));
    Intent again = new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE).setPackage(app.getPackageName());
    again.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Hall");
    // This has the same date as the first push but type 0, which alone would toast "Push test
    // received". The null toast checked below shows the repeat is dropped.
    again.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"0\",\"uid\":\"VSTC-30\",\"date\":\"" + when + "\"}");
    app.sendBroadcast(again);
    // The Getui receiver is addressed by component. Action 10001 carries the payload as bytes, and
    // this payload repeats the XG date too.
    Intent second = new Intent(app, PushDemoReceiver.class);
    second.putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1");
    second.putExtra("payload", ("{\"alarm\":1,\"type\":\"0\",\"title\":\"Hall\",\"uid\":\"VSTC-30\",\"date\":\"" + when + "\"}").getBytes());
    app.sendBroadcast(second);
    idleFor(10);
    assertNull(ShadowToast.getTextOfLatestToast());

    // Only the date changes, to "x1", so the message is no longer a repeat; the test-push toast
    // appears and the payload is stored.
    second.putExtra("payload", ("{\"alarm\":1,\"type\":\"0\",\"title\":\"Hall\",\"uid\":\"VSTC-30\",\"date\":\"x1\"}").getBytes());
    app.sendBroadcast(second);
    idleFor(10);
    assertEquals("Push test received", ShadowToast.getTextOfLatestToast());
    assertTrue(PushDemoReceiver.payloadData.toString().contains("x1"));

    // For the clicked and shown XG actions, the toast must carry the clicked content, and one of
    // the two must send the UPDATE_LISTVIEW broadcast.
    Intent clicked = new Intent(XGPushBaseReceiver.ACTION_CLICKED).setPackage(app.getPackageName());
    clicked.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"key\":\"v\"}");
    app.sendBroadcast(clicked);
    app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_SHOWED).setPackage(app.getPackageName()));
    idleFor(10);
    assertTrue(ShadowToast.getTextOfLatestToast().contains("{\"key\":\"v\"}"));
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .anyMatch(i -> "com.qq.xgdemo.activity.UPDATE_LISTVIEW".equals(i.getAction())));
  }

  @Test
  public void alarmCodesOpenUpdateOrCloseTheAlarmScreen() {
    // A second camera with a different password makes sure the pwd extra comes from the camera
    // named by the push uid.
    AppDriver.camera("Gate", "VSTC-31", "999999", false);
    push("1", "7");
    Intent started = AppDriver.nextStarted();
    assertEquals(LockAlarmActivity.class.getName(), started.getComponent().getClassName());
    // pwd carries VSTC-30's stored password, and event carries the text of code 7.
    assertEquals("777777", started.getStringExtra("pwd"));
    assertEquals("SOS", started.getStringExtra("event"));
    Notification n = notifications().get(0);
    // With home in front, the notification's content intent names no component.
    assertNull(shadowOf(n.contentIntent).getSavedIntent().getComponent());

    LockAlarmActivity alarm = Robolectric.buildActivity(LockAlarmActivity.class, started).setup().get();
    // With the alarm screen reported in front, the next alarm updates its text instead of starting
    // another screen, and the notification now opens SplashActivity.
    onTop(LockAlarmActivity.class);
    push("1", "18");
    assertNull(AppDriver.nextStarted());
    assertTrue(((TextView) alarm.findViewById(R.id.cameratime)).getText().toString().startsWith("Motion alarm"));
    assertEquals(SplashActivity.class.getName(),
        shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    // Code 14 reads as "Alarm cancelled" and closes the open alarm screen.
    push("1", "14");
    assertTrue(alarm.isFinishing());
  }

  @Test
  public void testAndLoggedElsewherePushes() {
    push("0", "0");
    // Type 0 is the test push: it gives a toast plus a notification with fixed text.
    assertEquals("Push test received", ShadowToast.getTextOfLatestToast());
    assertEquals("This is a test push", text(notifications().get(0)));

    // With "isexit" set, a type 2 push is notified with StartActivity as its target.
    MySharedPreferenceUtil.putBoolean(app, "isexit", true);
    push("2", "0");
    assertEquals(StartActivity.class.getName(),
        shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    // After logging in and destroying the home screen, the same push is reported to the account
    // server instead, counted in unusualReports.
    FragmentMainActivity home = AppDriver.login("dave", "pw123456");
    AppDriver.destroy(home);
    push("2", "0");
    idleUntil(() -> AppDriver.server.account("dave").unusualReports == 1);
  }

  @Test
  public void alarmScreenLoopsSoundAndRestoresVolumeOnEveryWayOut() {
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // Volume 3 is the level that every way out must restore after the screen raised it to maximum.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
    Intent it = new Intent(app, LockAlarmActivity.class).putExtra("did", "VSTC-30").putExtra("name", "Hall")
        .putExtra("event", "SOS").putExtra("data", "20261215101530").putExtra("user", "admin").putExtra("pwd", "777777");
    LockAlarmActivity alarm = Robolectric.buildActivity(LockAlarmActivity.class, it).setup().get();
    assertEquals("Hall", ((TextView) alarm.findViewById(R.id.cameraname)).getText().toString());
    // data is read as yyyyMMddHHmmss and shown after the event text with dashes and colons.
    assertEquals("SOS 2026-12-15 10:15:30", ((TextView) alarm.findViewById(R.id.cameratime)).getText().toString());
    // The alarm sound is the first player created, and it loops until stopped.
    assertTrue(players.get(0).isLooping() && players.get(0).isPlaying());
    assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    // Three ways out follow: the cancel button, the home key and native code 14. Each is checked
    // for the restored volume.
    alarm.findViewById(R.id.cancel).performClick();
    idleFor(10);
    assertTrue(alarm.isFinishing());
    assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    alarm = Robolectric.buildActivity(LockAlarmActivity.class, it).setup().get();
    // The close-system-dialogs broadcast with reason "homekey" also finishes the screen.
    app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
    idleFor(10);
    assertTrue(alarm.isFinishing());
    assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    alarm = Robolectric.buildActivity(LockAlarmActivity.class, it).setup().get();
    // A native alarm with code 14 reaches the open screen through NativeCaller, so the test waits
    // until the screen finishes.
    NativeCaller.raiseAlarm("VSTC-30", 14);
    idleUntil(alarm::isFinishing);
    assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }

  @Test
  public void lookOpensLiveViewOrFlagsCameraForAfterLogin() {
    // This intent has no pwd extra. Before login, look only records a flag for the camera, and the
    // app restarts through SplashActivity and StartActivity.
    Intent it = new Intent(app, LockAlarmActivity.class).putExtra("did", "VSTC-30").putExtra("name", "Hall")
        .putExtra("event", "SOS").putExtra("data", "0");
    LockAlarmActivity alarm = Robolectric.buildActivity(LockAlarmActivity.class, it).setup().get();
    alarm.findViewById(R.id.look).performClick();
    assertTrue(AlarmStartSharedPreferenceUtil.getBoolean(app, "VSTC-30", false));
    AppDriver.follow(SplashActivity.class);
    AppDriver.follow(StartActivity.class).finish();
    AppDriver.login("dave", "pw123456");
    // Login consumes the flag: the live view opens for VSTC-30 and the flag is cleared.
    Intent play = AppDriver.nextStarted();
    assertEquals(CameraPlayActivity.class.getName(), play.getComponent().getClassName());
    assertEquals("VSTC-30", play.getStringExtra("cameraid"));
    assertFalse(AlarmStartSharedPreferenceUtil.getBoolean(app, "VSTC-30", false));

    alarm = Robolectric.buildActivity(LockAlarmActivity.class, it).setup().get();
    alarm.findViewById(R.id.look).performClick();
    // Once logged in, the same intent opens the live view at once with VSTC-30's stored password.
    play = AppDriver.nextStarted();
    assertEquals(CameraPlayActivity.class.getName(), play.getComponent().getClassName());
    assertEquals("777777", play.getStringExtra("camera_pwd"));

    AppDriver.camera("Gate", "VSTC-31", "999999", false);
    alarm = Robolectric.buildActivity(LockAlarmActivity.class, it).setup().get();
    onTop(LockAlarmActivity.class);
    // An alarm from VSTC-31 while the screen is in front retargets it, so look opens that camera
    // with its own password.
    push("VSTC-31", "1", "7");
    alarm.findViewById(R.id.look).performClick();
    play = AppDriver.nextStarted();
    assertEquals("VSTC-31", play.getStringExtra("cameraid"));
    assertEquals("999999", play.getStringExtra("camera_pwd"));

    alarm = Robolectric.buildActivity(LockAlarmActivity.class, it.putExtra("pwd", "777777")).setup().get();
    // The unknown uid VSTC-32 has no stored password, so camera_pwd is null even though the intent
    // carried one.
    push("VSTC-32", "1", "7");
    alarm.findViewById(R.id.look).performClick();
    assertNull(AppDriver.nextStarted().getStringExtra("camera_pwd"));
  }

  @Test
  public void cameraAlarmRingsByAlertWayUntilNotificationStopsIt() throws Exception {
    String[] ways = app.getResources().getStringArray(R.array.alert_way_array_name);
    // With the hand-to-stop alert way, the ring loops until the notification is dismissed.
    new SettingData(app).putString("alert_way", ways[SettingData.ALERT_HAND_TO_STOP]);
    // Code 1 from the native layer reads as "Sensor alarm".
    NativeCaller.raiseAlarm("VSTC-30", 1);
    idleUntil(() -> !players.isEmpty());
    MediaPlayer ring = players.get(0);
    assertTrue(ring.isPlaying() && ring.isLooping());
    Notification n = notifications().get(0);
    assertEquals("Sensor alarm", text(n));
    // Sending the delete intent, as dismissing the notification would, releases the player to END.
    n.deleteIntent.send();
    idleFor(10);
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());

    new SettingData(app).putString("alert_way", ways[SettingData.ALERT_ONE_MINUTE]);
    NativeCaller.raiseAlarm("VSTC-30", 1);
    idleUntil(() -> players.size() == 2);
    // With the one-minute way, the ring is still playing at 59 seconds and released by 61.
    idleFor(59000);
    assertTrue(players.get(1).isPlaying());
    idleFor(2000);
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());

    new SettingData(app).putString("alert_way", ways[SettingData.ALERT_ONCE]);
    NativeCaller.raiseAlarm("VSTC-30", 1);
    idleUntil(() -> players.size() == 3);
    // With the once way, the ring plays a single time without looping.
    assertFalse(players.get(2).isLooping());
  }

  @Test
  public void alarmCodesAndDatesReadAsText() {
    // Each pair is a code and its expected text. Code 3 has no text of its own and is expected to
    // read back as "0".
    String[][] codes = {{"0", "Unknown event"}, {"1", "Sensor alarm"}, {"2", "Low battery"}, {"5", "Armed"},
      {"6", "Disarmed"}, {"7", "SOS"}, {"8", "Sensor paired"}, {"10", "Doorbell"}, {"11", "Opened"},
      {"12", "Closed"}, {"13", "Camera group"}, {"14", "Alarm cancelled"}, {"16", "All sensors deleted"},
      {"17", "Pairing stopped"}, {"18", "Motion alarm"}, {"19", "Alarm input recording"}, {"3", "0"}};
    for (String[] c : codes) {
      assertEquals(c[0], c[1], MessageReceiver.getDZ(app, c[0]));
    }
    // A 12-digit yyyyMMddHHmm string is shown with dashes and a colon and no seconds.
    assertEquals("2026-12-15 09:05", MessageReceiver.getTime(app, "202612150905"));
  }
}
