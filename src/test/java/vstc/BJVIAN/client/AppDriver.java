/*
 * Test helper that resets the app's static state, starts a local account server and then moves the
 * app from screen to screen by building each activity the app itself starts. startHost must run
 * first in every test: it empties the controller map and the NativeCaller camera table and sets
 * WebData.serverUrl, which login depends on. follow builds each started activity and records its
 * controller so destroy can later run its lifecycle. idleUntil and idleFor push the main looper
 * forward so that work posted from background threads actually runs.
 */
package vstc.BJVIAN.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import accountserver.AccountServer;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import object.p2pipcam.data.LANCamera;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.DatabaseUtil;
import vstc2.nativecaller.NativeCaller;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.net.WebData;

/** Drives the app under Robolectric the way a user does: the host's part of a run or a test. */
public final class AppDriver {
  /**
   * Set by startHost; tests stop it in their teardown, and a test may stop and restart it partway
   * through.
   */
  public static AccountServer server;
  /**
   * Holds only activities built through follow, so destroy works only on those; for any other
   * activity remove returns null.
   */
  private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

  private AppDriver() {}

  /**
   * The host's part: the account server on loopback with WebData pointed at it, BridgeService
   * created and handed to bindService (Robolectric starts no service itself), and sounds that
   * play.
   */
  public static AccountServer startHost() throws Exception {
    controllers.clear();
    // NativeCaller keeps its simulated cameras in a private static map, read here by reflection so
    // cameras left by the previous test are stopped and dropped.
    Map<String, ?> cameras = field(NativeCaller.class, "cameras");
    for (String did : cameras.keySet()) {
      // Each camera is stopped before the map is cleared, so nothing from an earlier test is still
      // started when the next test begins.
      NativeCaller.StopPPPP(did);
    }
    cameras.clear();
    LocalCameraData.listItems.clear();
    LANCamera.localCameraset.clear();
    // Starts every test with no auth key, so a test can check afterwards that a refused login
    // stored none.
    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
    server = new AccountServer();
    // Port 0 lets the server take any free port; the URL that start returns becomes the base for
    // the app's WebData calls.
    WebData.serverUrl = server.start(0);
    // Every media source reports a duration of 120000 ms and no preparation delay, so sounds the
    // app plays prepare at once under the shadow.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    Application app = RuntimeEnvironment.getApplication();
    // The service is created by hand and its binder is registered for the BridgeService component,
    // so the app's bindService call receives this instance.
    BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, BridgeService.class), service.onBind(null));
    return server;
  }

  /**
   * Runs the main looper, its clock moving with the real one, until the condition holds, letting
   * background threads post to it.
   */
  public static void idleUntil(BooleanSupplier condition) {
    // Limited to 30 s of real time; each pass advances the looper 20 ms of simulated time, checks
    // the condition, then sleeps 20 ms of real time so background threads can post.
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      // Idling comes before the check, so messages already posted run before the condition is
      // first tested.
      idleFor(20);
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        // fail throws an AssertionError, which ends the loop.
        fail("timed out");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // An interrupt while sleeping becomes an assertion error, so the test fails instead of
        // going on with the wait cut short.
        throw new AssertionError(e);
      }
    }
  }

  /** Reads a private field (a static one when owner is a class), for state the app keeps to itself. */
  @SuppressWarnings("unchecked")
  public static <T> T field(Object owner, String name) {
    try {
      // A Class owner means a static field of that class; any other owner means an instance field
      // of its runtime class. getDeclaredField searches only that class and not its superclasses,
      // so an inherited field raises AssertionError.
      Class<?> cls = owner instanceof Class ? (Class<?>) owner : owner.getClass();
      java.lang.reflect.Field f = cls.getDeclaredField(name);
      f.setAccessible(true);
      // Passing null as the target is how Field.get reads a static field.
      return (T) f.get(owner instanceof Class ? null : owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Advances the main looper's simulated clock by millis and runs everything due by then; no real
   * time passes.
   */
  public static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
  }

  /**
   * Removes and returns the oldest activity start not yet taken, or null when none is left, so
   * each start can be read only once.
   */
  public static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Creates and shows the activity the app just started, with the intent it used. */
  public static <T extends Activity> T follow(Class<T> cls) {
    // Consumes the start, so following twice needs two starts by the app.
    Intent next = nextStarted();
    assertNotNull("no activity started", next);
    // Fails when the app started a different screen from the one the test expects.
    assertEquals(cls.getName(), next.getComponent().getClassName());
    // setup runs the activity through create, start and resume with the app's own intent, so the
    // extras it reads are the ones the app sent.
    ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
    controllers.put(controller.get(), controller);
    return controller.get();
  }

  /** Takes an activity the app started through pause, stop and destroy. */
  public static void destroy(Activity activity) {
    // Fails unless the activity came from follow, because only those have a controller to remove.
    controllers.remove(activity).pause().stop().destroy();
  }

  /** Puts a simulated camera in the stand-in and in the app's camera list. */
  public static NativeCaller.Camera camera(String name, String did, String pwd, boolean onLan) {
    // The camera goes into the app database with user admin, so the home screen lists it after
    // login.
    DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication()).open();
    db.addCamera(name, did, "admin", pwd);
    db.close();
    // The simulated device gets the same password as the database row, so the app's connection is
    // accepted; PlayTest stores a different password when it wants the connection refused.
    return NativeCaller.addCamera(did, pwd, onLan);
  }

  /** Taps a camera on the home screen and shows the live view it opens. */
  public static CameraPlayActivity play(FragmentMainActivity home, int position) {
    ListView list = (ListView) home.findViewById(R.id.lv_cameras);
    // Passing the position as both position and id runs the list's item click listener the way a
    // tap on that row does.
    list.performItemClick(null, position, position);
    return follow(CameraPlayActivity.class);
  }

  /** From the launcher through the login screen to the home screen. */
  public static FragmentMainActivity login(String account, String pwd) {
    // The splash screen starts the login screen, and follow picks up that start.
    Robolectric.buildActivity(SplashActivity.class).setup();
    StartActivity start = follow(StartActivity.class);
    ((EditText) start.findViewById(R.id.et_account)).setText(account);
    ((EditText) start.findViewById(R.id.et_pwd)).setText(pwd);
    start.findViewById(R.id.btn_login).performClick();
    // Waits until the login screen finishes, which happens only on success; a refused login makes
    // this time out after 30 s.
    idleUntil(start::isFinishing);
    return follow(FragmentMainActivity.class);
  }
}
