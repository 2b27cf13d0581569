/*
 * Covers the camera settings screen, reached either by logging in as carol and long-pressing a
 * camera on the home list, or by building the activity straight from intent extras. The left view
 * holds the summary and the rows that lead to sub-settings. The right view holds the live preview
 * with its image controls. NativeCaller.Camera objects record each value the screen sends, and
 * tests read them after a change to see what reached the camera. field reads the screen's private
 * leftview and rightview.
 */
package vstc.BJVIAN.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.BJVIAN.client.AppDriver.field;
import static vstc.BJVIAN.client.AppDriver.idleFor;
import static vstc.BJVIAN.client.AppDriver.idleUntil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import object.p2pipcam.data.LANCamera;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import vstc.vscam.camerset.AdvancedSettingsActivity;
import vstc.vscam.camerset.CameraSetCameraDescActivity;
import vstc.vscam.camerset.CameraSetCameraName;
import vstc.vscam.camerset.CameraSetSDCardActivity;
import vstc.vscam.camerset.CameraSetWifiActivity;
import vstc.vscam.camerset.CameraSettingMainActivity;
import vstc.vscam.fragment.FragmentMainActivity;
import vstc2.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Set by openSettings so the delete test can hand the settings result back to the home screen.
   */
  private FragmentMainActivity home;

  @Before
  public void setUp() throws Exception {
    AppDriver.startHost().addAccount("carol", "pw123456", "Carol", "", "", null);
  }

  @After
  public void tearDown() {
    AppDriver.server.stop();
  }

  /** Logs in with the cameras online and long-presses one on the home screen. */
  private CameraSettingMainActivity openSettings(int index) {
    home = AppDriver.login("carol", "pw123456");
    // Status 0 reads as Connecting, so waiting until no camera has it means every camera has
    // reported a state before the long press.
    idleUntil(() -> LocalCameraData.listItems.stream().allMatch(m -> !m.get("pppp_status").equals(0)));
    ListView list = home.findViewById(R.id.lv_cameras);
    // The listener is called directly with a null view; index picks the camera row.
    list.getOnItemLongClickListener().onItemLongClick(list, null, index, index);
    return AppDriver.follow(CameraSettingMainActivity.class);
  }

  /**
   * Builds the screen without a login. The status is passed as a string and read as a connection
   * code, for example "2" as online and "8" as wrong password.
   */
  private CameraSettingMainActivity build(String did, String status) {
    Intent it = new Intent(app, CameraSettingMainActivity.class);
    it.putExtra("cameraid", did);
    it.putExtra("camera_name", "Cam");
    it.putExtra("camera_pwd", "888888");
    it.putExtra("pppp_status", status);
    return Robolectric.buildActivity(CameraSettingMainActivity.class, it).setup().get();
  }

  private static String text(View v) {
    return ((TextView) v).getText().toString();
  }

  private void setWifi() {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Reports an active, connected Wi-Fi network, so rows that need the phone on Wi-Fi go ahead.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
  }

  @Test
  public void summaryShowsCameraDetailsFromItsStores() {
    NativeCaller.Camera cam = AppDriver.camera("Porch", "VSTC-20", "888888", false);
    // The MAC and version are set on the camera before login so the summary can read them.
    cam.mac = "00:11:22:33:44:55";
    cam.version = "48.2.1.68";
    // The remark is kept in SharedFlowData, keyed by camera ID.
    SharedFlowData.setCameraRemarkInfo("VSTC-20", "By the door", app);
    CameraSettingMainActivity set = openSettings(0);
    View left = field(set, "leftview");
    assertEquals("VSTC-20", text(left.findViewById(R.id.camera_did)));
    assertEquals("Porch", text(left.findViewById(R.id.tv_name)));
    assertEquals("Online", text(left.findViewById(R.id.camera_status)));
    assertEquals("00:11:22:33:44:55", text(left.findViewById(R.id.camera_mac)));
    assertEquals("By the door", text(left.findViewById(R.id.tv_desc)));
    assertEquals(View.VISIBLE, left.findViewById(R.id.set_layout).getVisibility());
    assertEquals(View.VISIBLE, left.findViewById(R.id.camera_advancedsetting).getVisibility());
    assertEquals(View.GONE, left.findViewById(R.id.camera_setalarm).getVisibility());
    // No snapshot is stored, so the default drawable is the background.
    assertEquals(R.drawable.snapshot_default,
        shadowOf(left.findViewById(R.id.snapshot).getBackground()).getCreatedFromResId());
  }

  /** Saves a value on the edit screen the settings opened and hands its result back. */
  private Intent edit(CameraSettingMainActivity set, Class<? extends CameraSetCameraName> cls, String value) {
    CameraSetCameraName edit = AppDriver.follow(cls);
    ((EditText) edit.findViewById(R.id.et_value)).setText(value);
    edit.findViewById(R.id.btn_save).performClick();
    // The edit screen's own intent serves as the request, and its result code and data go to the
    // settings screen as if it had just returned.
    shadowOf(set).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    return edit.getIntent();
  }

  @Test
  public void remarkAndNameEditsAreSavedAndBroadcast() {
    AppDriver.camera("Porch", "VSTC-21", "888888", false);
    CameraSettingMainActivity set = openSettings(0);
    View left = field(set, "leftview");
    left.findViewById(R.id.tv_desc).performClick();
    Intent opened = edit(set, CameraSetCameraDescActivity.class, "Garage");
    assertEquals("Garage", SharedFlowData.getCameraRemarkInfo("VSTC-21", app));
    assertEquals("Garage", text(left.findViewById(R.id.tv_desc)));
    // Result code 2015 with name "-1" clears the remark back to the placeholder text.
    shadowOf(set).receiveResult(opened, 2015, new Intent().putExtra("name", "-1"));
    assertEquals("Add a remark", text(left.findViewById(R.id.tv_desc)));

    left.findViewById(R.id.gonext).performClick();
    // The new name also reaches the home list's data; the idle lets it arrive.
    edit(set, CameraSetCameraName.class, "Back door");
    idleFor(10);
    assertEquals("Back door", text(left.findViewById(R.id.tv_name)));
    assertEquals("Back door", LocalCameraData.listItems.get(0).get("camera_name"));
  }

  @Test
  public void subSettingsOpenOnlyWhenTheirConditionsHold() {
    AppDriver.camera("Porch", "VSTC-22", "888888", true);
    CameraSettingMainActivity set = openSettings(0);
    View left = field(set, "leftview");
    left.findViewById(R.id.camera_setwifi).performClick();
    // With no Wi-Fi network, the row refuses with a toast.
    assertEquals("The phone is not on Wi-Fi", ShadowToast.getTextOfLatestToast());
    setWifi();
    // This camera was added with true, and a LAN search puts it in localCameraset, the Wi-Fi row's
    // other condition.
    NativeCaller.StartSearch();
    idleUntil(() -> LANCamera.localCameraset.contains("VSTC-22"));
    left.findViewById(R.id.camera_setwifi).performClick();
    AppDriver.follow(CameraSetWifiActivity.class);
    left.findViewById(R.id.camera_setsd).performClick();
    AppDriver.follow(CameraSetSDCardActivity.class);

    // Status "8" is not online. The SD row is refused, advanced settings still open, and the Wi-Fi
    // row is refused because VSTC-23 was never found on the LAN.
    CameraSettingMainActivity offline = build("VSTC-23", "8");
    View page = field(offline, "leftview");
    page.findViewById(R.id.camera_setsd).performClick();
    assertNull(AppDriver.nextStarted());
    assertEquals("The camera is not online", ShadowToast.getTextOfLatestToast());
    page.findViewById(R.id.camera_advancedsetting).performClick();
    AppDriver.follow(AdvancedSettingsActivity.class);
    page.findViewById(R.id.camera_setwifi).performClick();
    assertEquals("The camera is not on the same Wi-Fi network", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void deleteConfirmedRemovesCameraFromHome() {
    AppDriver.camera("Porch", "VSTC-24", "888888", false);
    CameraSettingMainActivity set = openSettings(0);
    ((View) field(set, "leftview")).findViewById(R.id.camera_delete).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    // After the confirm, the screen finishes with result 20, and the home screen handles that
    // result by removing the camera from its list.
    idleFor(10);
    assertTrue(set.isFinishing());
    assertEquals(20, shadowOf(set).getResultCode());
    shadowOf(home).receiveResult(set.getIntent(), 20, null);
    assertEquals(0, LocalCameraData.listItems.size());
  }

  @Test
  public void previewConnectsStreamsAndSendsImageSettings() {
    NativeCaller.Camera cam = AppDriver.camera("Porch", "VSTC-25", "888888", false);
    // Status "0" starts as connecting. The preview hides its progress layout once the stream runs,
    // and the status then reads Online.
    CameraSettingMainActivity set = build("VSTC-25", "0");
    View left = field(set, "leftview");
    View right = field(set, "rightview");
    idleUntil(() -> right.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
    assertEquals(View.VISIBLE, left.findViewById(R.id.set_layout).getVisibility());
    assertEquals("Online", text(left.findViewById(R.id.camera_status)));
    assertTrue(cam.isStreaming());
    // Now that the camera is online, the SD row opens.
    left.findViewById(R.id.camera_setsd).performClick();
    AppDriver.follow(CameraSetSDCardActivity.class);

    ToggleButton ir = right.findViewById(R.id.ir_switch);
    ir.performClick();
    // Each switch sends a value to the camera and also saves "1" under a key prefixed with the
    // camera ID.
    assertEquals(1, cam.ir);
    assertEquals("1", MySharedPreferenceUtil.getPackName(app, "VSTC-25_ir_switch", "0"));
    ToggleButton outdoor = right.findViewById(R.id.model_switch);
    outdoor.performClick();
    // Outdoor mode is sent as 2.
    assertEquals(2, cam.mode);
    assertEquals("1", MySharedPreferenceUtil.getPackName(app, "VSTC-25_outdoor_switch", "0"));
    right.findViewById(R.id.horizontal_switch).performClick();
    right.findViewById(R.id.vertical_switch).performClick();
    // Mirror sets bit 2 and upside down sets bit 1, so pressing both gives 3.
    assertEquals(3, cam.flip);

    SeekBar brightness = right.findViewById(R.id.seekbar_1);
    brightness.setProgress(40);
    // Values are sent when the seek bar is released, so onStopTrackingTouch is called after
    // setting the progress.
    set.onStopTrackingTouch(brightness);
    assertEquals(40, cam.brightness);
    SeekBar contrast = right.findViewById(R.id.seekbar_2);
    // The contrast bar is filled from the parameters the camera reports and is expected to show
    // 128.
    idleUntil(() -> contrast.getProgress() == 128);

    // Confirming the video reset dialog sends brightness 80 at once. The bar follows only after
    // the parameters are read back, hence the longer idle.
    set.findViewById(R.id.videoset).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    idleFor(10);
    assertEquals(80, cam.brightness);
    idleFor(5000);
    idleUntil(() -> brightness.getProgress() == 80);

    // With camera type 65 stored for this ID, the resolution bar also records the choice in a
    // per-camera MultiStream prefs file.
    app.getSharedPreferences("vstc_user", 0).edit().putString("VSTC-25_cameratype", "65").commit();
    CameraSettingMainActivity type65 = build("VSTC-25", "2");
    View page = field(type65, "rightview");
    idleUntil(() -> page.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
    SeekBar resolution = page.findViewById(R.id.seekbar_3);
    resolution.setProgress(1);
    type65.onStopTrackingTouch(resolution);
    // Progress 1 maps to resolution 4, the same as 5 − progress in flipAndResolutionMapBothWays.
    assertEquals(4, cam.resolution);
    assertEquals("4", app.getSharedPreferences("VSTC-25_MultiStream", 0).getString("VSTC-25", null));
  }

  @Test
  public void statusCodesMapToTextAndPageState() {
    CameraSettingMainActivity set = build("VSTC-26", "2");
    View left = field(set, "leftview");
    // Codes 8, 9 and 10 all read as wrong password, and 11 reads as unknown. Every code except 2
    // shows the offline layout.
    int[] codes = {0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    String[] texts = {"Connecting", "Initialising", "Connection failed", "Disconnected", "Invalid camera ID",
      "The camera is offline", "Connection timed out", "Wrong password", "Wrong password", "Wrong password", "Unknown"};
    for (int i = 0; i < codes.length; i++) {
      set.setPPPPMsgNotifyData("VSTC-26", 0, codes[i]);
      idleFor(10);
      assertEquals(texts[i], text(left.findViewById(R.id.camera_status)));
      assertEquals(View.VISIBLE, left.findViewById(R.id.camera_offline_layout).getVisibility());
    }
    // Code 2 means online and hides the offline layout.
    set.setPPPPMsgNotifyData("VSTC-26", 0, 2);
    idleFor(10);
    assertEquals(View.GONE, left.findViewById(R.id.camera_offline_layout).getVisibility());
    // A message for another ID, or one with a non-zero second argument, is ignored, so the text
    // stays Online.
    set.setPPPPMsgNotifyData("VSTC-99", 0, 3);
    set.setPPPPMsgNotifyData("VSTC-26", 1, 3);
    idleFor(10);
    assertEquals("Online", text(left.findViewById(R.id.camera_status)));
  }

  @Test
  public void leavingBeforeTheServiceConnects() {
    Intent it = new Intent(app, CameraSettingMainActivity.class).putExtra("cameraid", "VSTC-29").putExtra("pppp_status", "0");
    ActivityController<CameraSettingMainActivity> page = Robolectric.buildActivity(CameraSettingMainActivity.class, it);
    // The full lifecycle runs without idling, so destroy comes before any service connection
    // arrives, and it must not throw.
    page.create().start().resume().pause().stop().destroy();
    assertTrue(page.get().isDestroyed());
  }

  @Test
  public void rowsFollowFirmwareFunctionType() {
    String[] versions = {"0", "1.2.0.4", "1.2.1.4", "1.2.2.4", "1.2.3.4", "1.2.4.4"};
    boolean[] alarm = {false, false, false, false, true, true};
    boolean[] advanced = {false, false, true, true, false, false};
    for (int i = 0; i < versions.length; i++) {
      // The version is read from the system_firm prefs by camera ID, and these versions differ
      // only in the third segment. A value of 0 shows neither row, 1 and 2 show advanced, and 3
      // and 4 show alarm. Only version "0" hides the alarm preset row.
      app.getSharedPreferences("system_firm", 0).edit().putString("VSTC-27", versions[i]).commit();
      View left = field(build("VSTC-27", "2"), "leftview");
      assertEquals(versions[i], alarm[i], left.findViewById(R.id.camera_setalarm).getVisibility() == View.VISIBLE);
      assertEquals(versions[i], advanced[i], left.findViewById(R.id.camera_advancedsetting).getVisibility() == View.VISIBLE);
      assertEquals(versions[i].equals("0"), left.findViewById(R.id.camera_alarmpreset).getVisibility() == View.GONE);
    }
  }

  @Test
  public void flipAndResolutionMapBothWays() {
    // The camera is registered with NativeCaller only, and the screen is built directly, so no
    // login is needed.
    NativeCaller.Camera cam = NativeCaller.addCamera("VSTC-28", "888888", false);
    CameraSettingMainActivity set = build("VSTC-28", "0");
    View right = field(set, "rightview");
    idleUntil(() -> right.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
    // Horizontal toggles bit 2 and vertical toggles bit 1, giving 0 → 2 → 0 → 1 → 3 → 2 → 0.
    int[] expected = {2, 0, 1, 3, 2, 0};
    int[] buttons = {R.id.horizontal_switch, R.id.horizontal_switch, R.id.vertical_switch,
      R.id.horizontal_switch, R.id.vertical_switch, R.id.horizontal_switch};
    ToggleButton mirror = right.findViewById(R.id.horizontal_switch);
    ToggleButton upsideDown = right.findViewById(R.id.vertical_switch);
    SeekBar brightness = right.findViewById(R.id.seekbar_1);
    for (int i = 0; i < buttons.length; i++) {
      right.findViewById(buttons[i]).performClick();
      assertEquals(expected[i], cam.flip);
      int mark = i + 1;
      // Each round sets the camera's brightness to a new mark. Once the bar shows that mark, a
      // fresh read-back has reached the screen, and the toggles are then checked against the flip
      // the camera holds.
      NativeCaller.PPPPCameraControl("VSTC-28", 1, mark);
      idleUntil(() -> brightness.getProgress() == mark);
      assertEquals((expected[i] & 2) != 0, mirror.isChecked());
      assertEquals((expected[i] & 1) != 0, upsideDown.isChecked());
    }
    SeekBar bar = right.findViewById(R.id.seekbar_3);
    for (int p = 0; p <= 5; p++) {
      bar.setProgress(p);
      set.onStopTrackingTouch(bar);
      // The bar runs opposite to the value: progress p sends 5 − p, so 0 sends 5 and 5 sends 0.
      assertEquals(5 - p, cam.resolution);
      int r = cam.resolution;
      // Waiting for the read-back to set the bar back to p confirms the mapping in the other
      // direction.
      idleUntil(() -> bar.getProgress() == 5 - r);
    }
  }
}
