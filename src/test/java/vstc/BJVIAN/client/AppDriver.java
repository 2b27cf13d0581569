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
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.net.WebData;

/** Drives the app under Robolectric the way a user does: the host's part of a run or a test. */
public final class AppDriver {
  public static AccountServer server;

  private AppDriver() {}

  /**
   * The host's part: the account server on loopback with WebData pointed at it, BridgeService
   * created and handed to bindService (Robolectric starts no service itself), and sounds that
   * play.
   */
  public static AccountServer startHost() throws Exception {
    server = new AccountServer();
    WebData.serverUrl = server.start(0);
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    Application app = RuntimeEnvironment.getApplication();
    BridgeService service = Robolectric.buildService(BridgeService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, BridgeService.class), service.onBind(null));
    return server;
  }

  /** Runs the main looper until the condition holds, letting background threads post to it. */
  public static void idleUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        fail("timed out");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  public static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** Creates and shows the activity the app just started, with the intent it used. */
  public static <T extends Activity> T follow(Class<T> cls) {
    Intent next = nextStarted();
    assertNotNull("no activity started", next);
    assertEquals(cls.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(cls, next).setup().get();
  }

  /** From the launcher through the login screen to the home screen. */
  public static FragmentMainActivity login(String account, String pwd) {
    Robolectric.buildActivity(SplashActivity.class).setup();
    StartActivity start = follow(StartActivity.class);
    ((EditText) start.findViewById(R.id.et_account)).setText(account);
    ((EditText) start.findViewById(R.id.et_pwd)).setText(pwd);
    start.findViewById(R.id.btn_login).performClick();
    idleUntil(start::isFinishing);
    return follow(FragmentMainActivity.class);
  }
}
