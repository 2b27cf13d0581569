/*
 * Robolectric tests of the live view screen against simulated cameras from NativeCaller. They
 * cover connecting and streaming, refused and unknown cameras, PTZ flings, presets and cruise,
 * image controls, snapshots and recording, listen and talk, switching cameras by grid tap and
 * shake, status codes, and the preset and resolution mappings. Most tests store cameras, log in as
 * bob and open one through openOnline, then read fields of the camera object (ptz, ir, flip,
 * resolution, recording and others) to see which commands reached it. The last tests skip login,
 * connect a camera with connected and open the screen straight from an intent with build.
 */
package vstc.BJVIAN.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.BJVIAN.client.AppDriver.field;
import static vstc.BJVIAN.client.AppDriver.idleFor;
import static vstc.BJVIAN.client.AppDriver.idleUntil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.DatabaseUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import vstc.vscam.fragment.FragmentMainActivity;
import vstc2.nativecaller.NativeCaller;

/**
 * Native graphics let the snapshot and preset bitmaps be drawn, saved and checked as real bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Set by openOnline or by a test's own login, so later AppDriver.play calls reopen the live view
   * from the same home screen.
   */
  private FragmentMainActivity home;

  @Before
  public void setUp() throws Exception {
    AppDriver.startHost().addAccount("bob", "pw123456", "Bob", "", "", null);
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    // An accelerometer is registered so the live view finds one; gridTapAndShakeSwitchCamera sends
    // its shakes through it.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
  }

  @After
  public void tearDown() {
    AppDriver.server.stop();
  }

  /** Logs in, waits until the home screen has every camera online, and opens one. */
  private CameraPlayActivity openOnline(int index) {
    home = AppDriver.login("bob", "pw123456");
    // allMatch is true for an empty list, so with no cameras this returns at once.
    idleUntil(() -> LocalCameraData.listItems.stream().allMatch(m -> m.get("pppp_status").equals(2)));
    CameraPlayActivity play = AppDriver.play(home, index);
    View progress = play.findViewById(R.id.progressLayout);
    // The progress layout hides once the stream is up, which these tests treat as opened.
    idleUntil(() -> progress.getVisibility() == View.GONE);
    return play;
  }

  /** A live view opened straight from an intent, for the rules below the jobs. */
  private CameraPlayActivity build(String did, int status) {
    Intent it = new Intent(app, CameraPlayActivity.class);
    it.putExtra("cameraid", did);
    it.putExtra("camera_name", "Cam");
    it.putExtra("camera_pwd", "888888");
    it.putExtra("pppp_status", status);
    // The screen gets only these extras and no home screen behind it; password 888888 matches the
    // cameras from connected.
    return Robolectric.buildActivity(CameraPlayActivity.class, it).setup().get();
  }

  /**
   * Adds the simulated camera and starts its connection directly, without the app, then waits
   * until the camera reports connected.
   */
  private NativeCaller.Camera connected(String did) {
    NativeCaller.Camera cam = NativeCaller.addCamera(did, "888888", false);
    NativeCaller.StartPPPP(did, "admin", "888888", 1, null);
    idleUntil(() -> cam.connected);
    return cam;
  }

  private static MotionEvent at(float x, float y) {
    return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0);
  }

  @Test
  public void connectsStreamsAndShowsSpeed() {
    // onLan false, so the camera is reached as a remote device.
    NativeCaller.Camera cam = AppDriver.camera("Door", "VSTC-1", "888888", false);
    CameraPlayActivity play = openOnline(0);
    assertTrue(cam.isStreaming());
    // Idles past two seconds of simulated time before the speed label is read; it must then end in
    // KB/s.
    idleFor(2100);
    TextView speed = play.findViewById(R.id.vnet_speed);
    idleUntil(() -> speed.getText().toString().endsWith("KB/s"));
    // The volume key must leave the stream running.
    play.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    idleFor(10);
    assertTrue(cam.isStreaming());
    // Back must both close the screen and stop the stream.
    play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    idleFor(10);
    assertTrue(play.isFinishing());
    assertFalse(cam.isStreaming());
  }

  @Test
  public void unknownCameraToastsAndCloses() {
    DatabaseUtil db = new DatabaseUtil(app).open();
    // VSTC-404 exists only in the database; no simulated camera answers for it, so the screen ends
    // with the timeout toast.
    db.addCamera("Ghost", "VSTC-404", "admin", "1");
    db.close();
    home = AppDriver.login("bob", "pw123456");
    CameraPlayActivity play = AppDriver.play(home, 0);
    idleUntil(play::isFinishing);
    assertEquals("Connection timed out", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void wrongPasswordRefusesEmptyAndReconnectsWithNewOne() {
    // The camera answers to 888888 while the database holds 111111, so the home row reaches status
    // 8 before the live view opens.
    NativeCaller.Camera cam = NativeCaller.addCamera("VSTC-2", "888888", false);
    DatabaseUtil db = new DatabaseUtil(app).open();
    db.addCamera("Yard", "VSTC-2", "admin", "111111");
    db.close();
    home = AppDriver.login("bob", "pw123456");
    idleUntil(() -> LocalCameraData.listItems.get(0).get("pppp_status").equals(8));
    CameraPlayActivity play = AppDriver.play(home, 0);
    // Opening a refused camera shows the password dialog at once.
    Dialog dia = ShadowDialog.getLatestDialog();
    assertTrue(dia.isShowing());
    // Clicking l1 while the password field is empty gives the empty password toast.
    dia.findViewById(R.id.l1).performClick();
    assertEquals("The password is empty", ShadowToast.getTextOfLatestToast());
    ((EditText) dia.findViewById(R.id.et_edit_pwd)).setText("888888");
    dia.findViewById(R.id.l1).performClick();
    View progress = play.findViewById(R.id.progressLayout);
    idleUntil(() -> progress.getVisibility() == View.GONE);
    assertTrue(cam.isStreaming());
    // The accepted password is also written back into the home list row.
    assertEquals("888888", LocalCameraData.listItems.get(0).get("camera_pwd"));
  }

  @Test
  public void flingPresetsAndCruiseReachCamera() {
    NativeCaller.Camera cam = AppDriver.camera("Door", "VSTC-3", "888888", false);
    CameraPlayActivity play = openOnline(0);
    // A fling from x 300 to x 100, then one from y 300 to y 100; the camera records 6 and then 2.
    play.onFling(at(300, 100), at(100, 100), 0, 0);
    play.onFling(at(100, 300), at(100, 100), 0, 0);
    assertEquals(Arrays.asList(6, 2), cam.ptz);
    cam.ptz.clear();

    play.onSingleTapUp(at(100, 100));
    assertEquals(View.VISIBLE, play.findViewById(R.id.layout_top).getVisibility());
    View preset1 = play.findViewById(R.id.preset1);
    assertTrue(preset1.isShown());
    // The first click on an empty slot saves its snapshot as VSTC-3_1.jpg and sends 30; the second
    // click, now on a set slot, sends 31.
    preset1.performClick();
    assertTrue(new File(Environment.getExternalStorageDirectory(), "eye4/preset/VSTC-3_1.jpg").exists());
    preset1.performClick();
    // A long press confirmed with button1 makes the next click set the slot again, sending 30 a
    // second time.
    preset1.performLongClick();
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    idleFor(10);
    preset1.performClick();
    assertEquals(Arrays.asList(30, 31, 30), cam.ptz);
    cam.ptz.clear();

    ((View) field(play, "layout_cruise")).performClick();
    idleFor(600);
    idleFor(10000);
    // After 600 ms and then 10 s of simulated time the camera has received exactly 31 and 33.
    assertEquals(Arrays.asList(31, 33), cam.ptz);
    cam.ptz.clear();

    play.finish();
    AppDriver.destroy(play);
    // Destroying the live view must send 1, 3, 5 and 7 among its commands.
    assertTrue(cam.ptz.containsAll(Arrays.asList(1, 3, 5, 7)));
  }

  @Test
  public void imageControlsReachCameraAndItsReportMovesSliders() {
    NativeCaller.Camera cam = AppDriver.camera("Door", "VSTC-4", "888888", false);
    CameraPlayActivity play = openOnline(0);
    ((View) field(play, "layout_ir")).performClick();
    // The first tap turns infrared off (ir 0) with a toast; the second sets ir back to 1.
    assertEquals(0, cam.ir);
    assertEquals("Infrared off", ShadowToast.getTextOfLatestToast());
    ((View) field(play, "layout_ir")).performClick();
    assertEquals(1, cam.ir);
    ((View) field(play, "layout_land_mirror")).performClick();
    assertEquals(2, cam.flip);
    ((View) field(play, "layout_port_mirror")).performClick();
    // flip is 2 after the landscape mirror and 3 after the portrait mirror is added.
    assertEquals(3, cam.flip);
    play.findViewById(R.id.iv_land_big).performClick();
    assertEquals(1, cam.zoomIn);

    play.findViewById(R.id.iv_land_1080p).performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // Picking this item in the resolution popup sends resolution 1 and sets the label to Low.
    popup.getContentView().findViewById(R.id.ptz_resolution_h264_max).performClick();
    assertEquals(1, cam.resolution);
    assertEquals("Low", ((TextView) play.findViewById(R.id.play_set_land_camera_type)).getText().toString());

    SeekBar brightness = field(play, "brightnessBar");
    brightness.setProgress(200);
    // setProgress alone sends nothing; onStopTrackingTouch is called by hand, as when a finger
    // lifts.
    play.onStopTrackingTouch(brightness);
    assertEquals(200, cam.brightness);
    SeekBar contrast = field(play, "contrastBar");
    // A report from the camera side with code 2 and value 90 must move the contrast bar to 90.
    NativeCaller.PPPPCameraControl("VSTC-4", 2, 90);
    idleUntil(() -> contrast.getProgress() == 90);
    // 4 equals 5 minus the resolution 1 chosen above, the same mapping that
    // resolutionSliderMapsBothWaysForEachCameraType checks.
    assertEquals(4, ((SeekBar) field(play, "resolutionBar")).getProgress());
  }

  @Test
  public void zoomColumnShowsInLandscapeForFirmwareWithZoom() {
    // The two firmware versions differ only in their second field, and only the first camera must
    // show the zoom column.
    AppDriver.camera("Door", "VSTC-15", "888888", false).version = "48.3.1.68";
    AppDriver.camera("Yard", "VSTC-16", "888888", false).version = "48.2.1.68";
    // Switches to landscape before the live view is built, for the rest of this test.
    RuntimeEnvironment.setQualifiers("+land");
    CameraPlayActivity play = openOnline(0);
    play.onSingleTapUp(at(100, 100));
    assertEquals(View.VISIBLE, play.findViewById(R.id.layout_land_right).getVisibility());
    play.finish();
    AppDriver.destroy(play);
    // home was set by openOnline, so the second camera opens from the same home screen.
    play = AppDriver.play(home, 1);
    View progress = play.findViewById(R.id.progressLayout);
    idleUntil(() -> progress.getVisibility() == View.GONE);
    play.onSingleTapUp(at(100, 100));
    assertEquals(View.VISIBLE, play.findViewById(R.id.land_funtionbottom).getVisibility());
    assertEquals(View.GONE, play.findViewById(R.id.layout_land_right).getVisibility());
  }

  @Test
  public void snapshotAndRecordingSaveFilesAndRows() {
    NativeCaller.Camera cam = AppDriver.camera("Door", "VSTC-5", "888888", false);
    CameraPlayActivity play = openOnline(0);
    play.onSingleTapUp(at(100, 100));
    View preset1 = play.findViewById(R.id.preset1);
    // Sets preset 1, which gives it a bitmap background that the snapshot must leave usable.
    preset1.performClick();
    GridView grid = field(play, "prot_funGridView");
    // Grid item 0 takes a snapshot.
    grid.performItemClick(null, 0, 0);
    idleFor(10);
    assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
    assertFalse(((BitmapDrawable) preset1.getBackground()).getBitmap().isRecycled());
    // One picture row stamped with the current minute for this camera.
    assertEquals(1, rows("VSTC-5", "picture"));
    assertNotNull(new File(Environment.getExternalStorageDirectory(), "eye4/picture").list());

    // Grid item 1 starts recording; the second tap on it stops recording.
    grid.performItemClick(null, 1, 1);
    assertTrue(cam.recording);
    int frames = cam.frames;
    // Waits for more than three new frames, so the file below holds more than three frames of
    // data.
    idleUntil(() -> cam.frames > frames + 3);
    grid.performItemClick(null, 1, 1);
    assertFalse(cam.recording);
    assertEquals(1, rows("VSTC-5", "video"));
    File[] videos = new File(Environment.getExternalStorageDirectory(), "eye4/video").listFiles();
    // The file must exceed three times WIDTH times HEIGHT bytes.
    assertTrue(videos[0].length() > 3 * NativeCaller.WIDTH * NativeCaller.HEIGHT);
  }

  private int rows(String did, String type) {
    // Counts rows of the given type for the camera stamped with the current minute in the form
    // yyyy-MM-dd_HH_mm.
    DatabaseUtil db = new DatabaseUtil(app).open();
    Cursor c = db.queryVideoOrPictureByDate(did, new java.text.SimpleDateFormat("yyyy-MM-dd_HH_mm")
        .format(new java.util.Date()), type);
    int n = c.getCount();
    c.close();
    db.close();
    return n;
  }

  @Test
  public void listenTalkExcludeEachOtherAndModeAndFlowAreKept() {
    NativeCaller.Camera cam = AppDriver.camera("Door", "VSTC-6", "888888", false);
    AtomicInteger played = new AtomicInteger();
    // Adds up the bytes the app writes to any AudioTrack, to see that listening plays sound.
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        // Each microphone read blocks 20 ms and fills the whole buffer, so talking sends audio at
        // a steady pace.
        SystemClock.sleep(20);
        return size;
      }
    });
    CameraPlayActivity play = openOnline(0);
    ((View) field(play, "layout_listen")).performClick();
    idleUntil(() -> played.get() > 0);
    assertTrue(cam.isSendingAudio());

    ((View) field(play, "layout_talk")).performClick();
    // Starting talk stops the camera sending audio to the phone, so listen and talk never run
    // together.
    assertFalse(cam.isSendingAudio());
    idleUntil(() -> cam.talkBytes > 0);
    ((View) field(play, "layout_talk")).performClick();
    assertFalse(cam.talking);
    // Stopping talk brings listening back.
    assertTrue(cam.isSendingAudio());
    ((View) field(play, "layout_talk")).performClick();

    play.finish();
    AppDriver.destroy(play);
    // Closing must have added some traffic to either the 3G or the Wi-Fi total.
    assertTrue(SharedFlowData.getSharedPreference3gFlowData(app) + SharedFlowData.getSharedPreferencewifiFlowData(app) > 0);
    CameraPlayActivity again = AppDriver.play(home, 0);
    idleUntil(() -> cam.talking);
    assertFalse(cam.isSendingAudio());
    again.finish();
  }

  @Test
  public void gridTapAndShakeSwitchCamera() {
    NativeCaller.Camera first = AppDriver.camera("Door", "VSTC-7", "888888", false);
    NativeCaller.Camera second = AppDriver.camera("Yard", "VSTC-8", "888888", false);
    CameraPlayActivity play = openOnline(1);
    assertTrue(second.isStreaming());
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // An acceleration of 30 on x counts as a shake; after 2100 ms of simulated time the view has
    // moved from the second camera to the first.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {30, 0, 0}).build());
    idleFor(2100);
    idleUntil(first::isStreaming);
    assertFalse(second.isStreaming());

    GridView see = field(play, "cameralist_GridView");
    assertEquals(2, see.getAdapter().getCount());
    // getView builds a fresh cell for position 1, and clicking it runs that cell's own click
    // handler.
    see.getAdapter().getView(1, null, see).performClick();
    idleUntil(second::isStreaming);
    assertFalse(first.isStreaming());
    // From the second camera a shake again lands on the first.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {30, 0, 0}).build());
    idleFor(2100);
    idleUntil(first::isStreaming);
  }

  @Test
  public void gridTapOnUnreachableCameraActsOnThatCamera() {
    NativeCaller.Camera first = AppDriver.camera("Door", "VSTC-12", "888888", false);
    // VSTC-13 answers to 888888 but is stored with 111111, so its row is refused with status 8.
    NativeCaller.Camera second = NativeCaller.addCamera("VSTC-13", "888888", false);
    NativeCaller.Camera third = AppDriver.camera("Gate", "VSTC-14", "888888", false);
    DatabaseUtil db = new DatabaseUtil(app).open();
    db.addCamera("Yard", "VSTC-13", "admin", "111111");
    db.close();
    home = AppDriver.login("bob", "pw123456");
    // Row 2 is the refused Yard camera, as the dialog title below confirms; the wait also needs
    // Gate connected.
    idleUntil(() -> LocalCameraData.listItems.get(2).get("pppp_status").equals(8) && third.connected);
    NativeCaller.StopPPPP("VSTC-14");
    // Gate is stopped and its row marked 10 by hand, so the grid shows it as unreachable.
    LocalCameraData.listItems.get(1).put("pppp_status", 10);
    CameraPlayActivity play = AppDriver.play(home, 0);
    View progress = play.findViewById(R.id.progressLayout);
    idleUntil(() -> progress.getVisibility() == View.GONE);

    GridView see = field(play, "cameralist_GridView");
    // Tapping the refused Yard cell opens the password dialog for Yard, not for the camera on
    // screen.
    see.getAdapter().getView(2, null, see).performClick();
    Dialog dia = ShadowDialog.getLatestDialog();
    assertEquals("Yard Wrong password", ((TextView) dia.findViewById(R.id.dia_title)).getText().toString());
    ((EditText) dia.findViewById(R.id.et_edit_pwd)).setText("888888");
    dia.findViewById(R.id.l1).performClick();
    idleUntil(() -> second.connected);
    // Tapping the unreachable Gate cell reconnects Gate, while the first camera keeps streaming.
    see.getAdapter().getView(1, null, see).performClick();
    idleUntil(() -> third.connected);
    assertTrue(first.isStreaming());
  }

  @Test
  public void statusCodesCloseOrAskForPassword() {
    for (int status : new int[] {3, 5, 6, 7, 10}) {
      CameraPlayActivity play = build("VSTC-9", 2);
      // Sends a status report for the camera shown; each of 3, 5, 6, 7 and 10 must close the
      // screen.
      play.setPPPPMsgNotifyData("VSTC-9", 0, status);
      idleUntil(play::isFinishing);
    }
    // 8 and 9 open a password dialog instead, and its l2 button closes the screen.
    for (int status : new int[] {8, 9}) {
      CameraPlayActivity play = build("VSTC-9", 2);
      play.setPPPPMsgNotifyData("VSTC-9", 0, status);
      idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
      assertFalse(play.isFinishing());
      ShadowDialog.getLatestDialog().findViewById(R.id.l2).performClick();
      assertTrue(play.isFinishing());
    }
  }

  @Test
  public void presetSlotsSetAndRecallTheirOwnCodes() {
    NativeCaller.Camera cam = connected("VSTC-10");
    CameraPlayActivity play = build("VSTC-10", 2);
    int[] ids = {R.id.preset1, R.id.preset2, R.id.preset3, R.id.preset4, R.id.preset5};
    // First clicks on the empty slots 1 to 5 set them, sending 30, 32, 34, 36 and 38.
    for (int id : ids) {
      play.findViewById(id).performClick();
    }
    for (int n = 1; n <= 5; n++) {
      // Marks every slot as set in the screen's per camera preferences under the key did_n, so the
      // next clicks recall instead.
      play.getSharedPreferences("VSTC-10_preset", 0).edit().putString("VSTC-10_" + n, "/x.jpg").commit();
    }
    for (int id : ids) {
      play.findViewById(id).performClick();
    }
    // Slot n sends 28 plus 2n to set and 29 plus 2n to recall; for slot 3 that is 34 and then 35.
    assertEquals(Arrays.asList(30, 32, 34, 36, 38, 31, 33, 35, 37, 39), cam.ptz);
  }

  @Test
  public void resolutionSliderMapsBothWaysForEachCameraType() {
    NativeCaller.Camera cam = connected("VSTC-11");
    // cameratype 64 in vstc_user selects resolution = 5 minus progress over all six steps:
    // progress 0 sends 5, progress 5 sends 0.
    app.getSharedPreferences("vstc_user", 0).edit().putString("VSTC-11_cameratype", "64").commit();
    CameraPlayActivity play = build("VSTC-11", 2);
    SeekBar bar = field(play, "resolutionBar");
    for (int p = 0; p <= 5; p++) {
      bar.setProgress(p);
      play.onStopTrackingTouch(bar);
      assertEquals(5 - p, cam.resolution);
      int r = cam.resolution;
      // The camera's report must bring the bar back to the same position.
      idleUntil(() -> bar.getProgress() == 5 - r);
    }
    // Type 0 maps differently: progress 2 sends 1 and the bar stays at 2, while progress 3 sends 0
    // and the bar moves to 5.
    app.getSharedPreferences("vstc_user", 0).edit().putString("VSTC-11_cameratype", "0").commit();
    play = build("VSTC-11", 2);
    SeekBar jpeg = field(play, "resolutionBar");
    jpeg.setProgress(2);
    play.onStopTrackingTouch(jpeg);
    assertEquals(1, cam.resolution);
    idleUntil(() -> jpeg.getProgress() == 2);
    jpeg.setProgress(3);
    play.onStopTrackingTouch(jpeg);
    assertEquals(0, cam.resolution);
    idleUntil(() -> jpeg.getProgress() == 5);
  }
}
