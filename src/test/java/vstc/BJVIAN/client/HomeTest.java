/*
 * Robolectric tests of the login and home screens against the local account server: refused and
 * unreachable logins, adding a camera and applying camera change broadcasts, side menu navigation,
 * downloading and caching the avatar, and hiding account names that read as not set. Each test
 * starts the host and adds the account eve; the test writes its head and realname fields to choose
 * what the server returns and reads infoRequests to count the info requests it received.
 * Asynchronous work is awaited with idleUntil; where a test checks that nothing visible happens,
 * it sleeps in real time and then idles briefly instead.
 */
package vstc.BJVIAN.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.BJVIAN.client.AppDriver.idleFor;
import static vstc.BJVIAN.client.AppDriver.idleUntil;

import accountserver.AccountServer;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.fragment.MenuFragment;
import vstc2.nativecaller.NativeCaller;

/**
 * Native graphics make Bitmap compress and getPixel work on real pixels, which the avatar tests
 * need for checking colour and size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * The server's record for eve; tests set head and realname on it and read infoRequests after the
   * app asks for account info.
   */
  private AccountServer.Account eve;

  @Before
  public void setUp() throws Exception {
    // The last argument is a null head, so eve has no avatar until a test assigns one.
    eve = AppDriver.startHost().addAccount("eve", "pw123456", "Eve", "1", "eve@example.com", null);
  }

  @After
  public void tearDown() {
    // Frees the server's port; the next test's startHost creates a new server.
    AppDriver.server.stop();
  }

  private static String text(View v) {
    return ((TextView) v).getText().toString();
  }

  @Test
  public void refusedLoginsShowAMessageAndStay() throws Exception {
    Robolectric.buildActivity(SplashActivity.class).setup();
    StartActivity start = AppDriver.follow(StartActivity.class);
    TextView msg = start.findViewById(R.id.tv_login_msg);
    ((EditText) start.findViewById(R.id.et_account)).setText("eve");
    ((EditText) start.findViewById(R.id.et_pwd)).setText("wrong");
    start.findViewById(R.id.btn_login).performClick();
    // Waits on the message text, because a refused login leaves the screen open with nothing else
    // to wait for.
    idleUntil(() -> text(msg).length() > 0);
    assertEquals("Wrong account or password", text(msg));
    ((EditText) start.findViewById(R.id.et_pwd)).setText("");
    // Clearing the message first makes the next wait see only the reply to this click, not the
    // earlier text.
    msg.setText("");
    start.findViewById(R.id.btn_login).performClick();
    idleUntil(() -> text(msg).length() > 0);
    assertFalse(start.isFinishing());
    assertEquals(null, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
    // With the server stopped the login cannot connect, which must give the unreachable message.
    AppDriver.server.stop();
    msg.setText("");
    start.findViewById(R.id.btn_login).performClick();
    idleUntil(() -> text(msg).length() > 0);
    assertEquals("The server can't be reached", text(msg));
    // Started again on a free port so that tearDown has a server to stop.
    AppDriver.server.start(0);
  }

  @Test
  public void homeAddsCamerasOpensThemAndFollowsCameraChanges() {
    // The simulated camera answers to 555555 while the dialog below stores 000000, so the app's
    // first connection is refused and the row settles at pppp_status 8.
    NativeCaller.Camera cam = NativeCaller.addCamera("VSTC-40", "555555", false);
    FragmentMainActivity home = AppDriver.login("eve", "pw123456");
    // Login sets isexit true; destroying the home screen at the end must set it back to false.
    assertTrue(MySharedPreferenceUtil.getBoolean(app, "isexit", false));
    home.findViewById(R.id.btn_add).performClick();
    AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) add.findViewById(R.id.et_name)).setText("Office");
    ((EditText) add.findViewById(R.id.et_did)).setText("VSTC-40");
    ((EditText) add.findViewById(R.id.et_camera_pwd)).setText("000000");
    add.getButton(Dialog.BUTTON_POSITIVE).performClick();
    // Waits until the single added row exists and carries status 8 from the refused connection.
    idleUntil(() -> LocalCameraData.listItems.size() == 1 && LocalCameraData.listItems.get(0).get("pppp_status").equals(8));

    // The broadcast is limited to the app's own package; after it carries the right password
    // 555555 with option 5, the test waits for the camera to connect and the row to reach status
    // 2.
    Intent change = new Intent("object.ipcam.client.camerainforeceiver").setPackage(app.getPackageName());
    change.putExtra("camera_option", 5).putExtra("cameraid", "VSTC-40").putExtra("camera_old_id", "VSTC-40")
        .putExtra("camera_name", "Office").putExtra("camera_user", "admin").putExtra("camera_pwd", "555555");
    app.sendBroadcast(change);
    idleUntil(() -> cam.connected);
    idleUntil(() -> LocalCameraData.listItems.get(0).get("pppp_status").equals(2));
    // The same extras with option 2 and a new name; the play intent checked below must carry
    // Lobby.
    change.putExtra("camera_option", 2).putExtra("camera_name", "Lobby");
    app.sendBroadcast(change);
    // A short idle lets the broadcast be handled before the tap.
    idleFor(10);

    ListView list = home.findViewById(R.id.lv_cameras);
    list.performItemClick(null, 0, 0);
    // The started screen is not built; only the intent the home screen sent is checked.
    Intent play = AppDriver.nextStarted();
    assertEquals(CameraPlayActivity.class.getName(), play.getComponent().getClassName());
    assertEquals("Lobby", play.getStringExtra("camera_name"));
    assertEquals("555555", play.getStringExtra("camera_pwd"));
    assertEquals(2, play.getIntExtra("pppp_status", -1));
    // listobj carries the camera list as a serializable list of maps, each keyed by cameraid.
    ArrayList<?> listobj = (ArrayList<?>) play.getSerializableExtra("listobj");
    assertEquals("VSTC-40", ((Map<?, ?>) listobj.get(0)).get("cameraid"));

    AppDriver.destroy(home);
    // Destroying the home screen must clear isexit, the reverse of what login set.
    assertFalse(MySharedPreferenceUtil.getBoolean(app, "isexit", true));
  }

  @Test
  public void sideMenuRowsAndButtonsOpenTheirScreens() {
    FragmentMainActivity home = AppDriver.login("eve", "pw123456");
    View menu = home.findViewById(R.id.menu_frame);
    // The menu button must show the menu frame before its rows are tapped.
    home.findViewById(R.id.btn_menu).performClick();
    assertEquals(View.VISIBLE, menu.getVisibility());
    ListView rows = home.findViewById(R.id.left_listview);
    Class<?>[] screens = {CameraAndNVSControlActivity.class, CamerListViewActivity.class,
      LocalPicAndVideoActivity.class, SafetyCenterActivity.class, FragmentSettingActivity.class};
    // Row i must start screens[i], so this loop also fixes the order of the menu rows.
    for (int i = 0; i < screens.length; i++) {
      rows.performItemClick(null, i, i);
      // nextStarted consumes each start, so each check sees only the start caused by the tap just
      // made.
      assertEquals(screens[i].getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
    home.findViewById(R.id.left_smart_layout).performClick();
    assertEquals(SmartLifeMainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    home.findViewById(R.id.left_zone_layout).performClick();
    assertEquals(DeviceZoneActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    home.findViewById(R.id.left_video_layout).performClick();
    // The video row starts no screen that is checked here; it closes the menu.
    assertEquals(View.GONE, menu.getVisibility());
  }

  private static byte[] png(int color) {
    // An 8 by 8 bitmap of one colour encoded as PNG, served as an avatar; the width 8 lets the
    // avatar test tell the downloaded image from any default drawable.
    Bitmap head = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    head.eraseColor(color);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    head.compress(Bitmap.CompressFormat.PNG, 100, png);
    return png.toByteArray();
  }

  @Test
  public void avatarIsFetchedCachedAndReloadedWhenUserSettingsClose() {
    eve.head = png(Color.RED);
    FragmentMainActivity home = AppDriver.login("eve", "pw123456");
    // The avatar is cached under the install path as the account name followed by .png.
    File cached = new File(LoginData.insatllPath(app) + "eve.png");
    ImageView photo = home.findViewById(R.id.user_photo);
    // Waits for both the cached file and an 8 pixel wide image in the view, so a default drawable
    // does not pass.
    idleUntil(() -> cached.exists() && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8);
    assertEquals(Color.RED, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(4, 4));
    assertEquals("Eve", text(home.findViewById(R.id.tv_lfet_accountname)));
    // Exactly one info request at login, even though both the photo and the name were filled from
    // it.
    assertEquals(1, eve.infoRequests);

    // Changed on the server before the settings screen opens; after it closes, the photo must come
    // back while infoRequests stays 1 and the name stays Eve, so the reload makes no new request.
    eve.realname = "Evelyn";
    photo.performClick();
    UserSettingActivity settings = AppDriver.follow(UserSettingActivity.class);
    // Clearing the drawable lets the wait below see only the reload that happens when settings
    // closes.
    photo.setImageDrawable(null);
    settings.finish();
    idleUntil(() -> photo.getDrawable() != null);
    assertEquals(1, eve.infoRequests);
    assertEquals("Eve", text(home.findViewById(R.id.tv_lfet_accountname)));
  }

  @Test
  public void avatarStillDownloadingWhenTheHomeScreenCloses() throws Exception {
    FragmentMainActivity home = AppDriver.login("eve", "pw123456");
    // The first info request comes from login; changeLog below must make a second one.
    idleUntil(() -> eve.infoRequests == 1);
    MenuFragment menu = (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    eve.head = png(Color.GREEN);
    menu.changeLog();
    // Waits in real time without idling, because the server counts the request as soon as it
    // arrives, before any reply reaches the app.
    while (eve.infoRequests < 2) {
      Thread.sleep(10);
    }
    Thread.sleep(500); // the reply waits on the main looper, which runs only when idled
    // A slow network: the server is kept busy while the download is asked for.
    try (Socket busy = new Socket(InetAddress.getLoopbackAddress(), new URL(AppDriver.server.url()).getPort())) {
      // An unfinished request line that holds this connection open until the socket closes at the
      // end of the block.
      busy.getOutputStream().write("GET /".getBytes());
      Thread.sleep(200);
      idleFor(10);
      // The home screen is destroyed while the avatar download is still pending.
      AppDriver.destroy(home);
    }
    File cached = new File(LoginData.insatllPath(app) + "eve.png");
    // The download must still complete and write the cache file after the screen has gone.
    idleUntil(cached::exists);
  }

  @Test
  public void notSetNamesAreNeitherShownNorStored() throws Exception {
    FragmentMainActivity home = AppDriver.login("eve", "pw123456");
    // Login stores the real name Eve under linkname; this wait confirms the first fetch has
    // finished.
    idleUntil(() -> "Eve".equals(MySharedPreferenceUtil.getString(app, "linkname", null)));
    MenuFragment menu = (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    TextView name = home.findViewById(R.id.tv_lfet_accountname);
    // Each value must count as not set: the name view stays empty and linkname keeps the value
    // stored before the fetch.
    for (String notSet : new String[] {"null", " ", "-1", "未填写"}) {
      eve.realname = notSet;
      name.setText("");
      // Resetting the view and the stored name before each fetch means the checks below see only
      // this fetch's effect.
      MySharedPreferenceUtil.putString(app, "linkname", "kept");
      int requests = eve.infoRequests;
      menu.changeLog();
      idleUntil(() -> eve.infoRequests == requests + 1);
      // The server has answered but its reply must still reach the main looper; with no visible
      // change to wait on, 200 ms of real time and a short idle let it run.
      Thread.sleep(200);
      idleFor(10);
      // The failure message is the value under test, so a failing case names itself.
      assertEquals(notSet, "", text(name));
      assertEquals("kept", MySharedPreferenceUtil.getString(app, "linkname", null));
    }
  }

  @Test
  public void anotherAccountsMenuDoesNotShowTheLastOnesName() throws Exception {
    AppDriver.login("eve", "pw123456");
    idleUntil(() -> "Eve".equals(MySharedPreferenceUtil.getString(app, "linkname", null)));
    // frank's real name is -1, one of the not set values, and he has a blue avatar.
    AccountServer.Account frank = AppDriver.server.addAccount("frank", "pw123456", "-1", "", "", png(Color.BLUE));
    AppDriver.login("frank", "pw123456");
    // The first login as frank downloads his avatar; waiting for the file means the next login
    // finds it cached.
    idleUntil(() -> new File(LoginData.insatllPath(app) + "frank.png").exists());
    // A second login as frank after eve's name was stored; his menu must not show Eve.
    TextView name = AppDriver.login("frank", "pw123456").findViewById(R.id.tv_lfet_accountname);
    // Stops waiting at frank's second info request or as soon as any name appears; a name that
    // appears then fails the check below.
    idleUntil(() -> frank.infoRequests == 2 || text(name).length() > 0);
    Thread.sleep(200);
    idleFor(10);
    assertEquals("", text(name));
  }
}
