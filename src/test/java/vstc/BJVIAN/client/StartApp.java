/*
 * Runs the whole login path as one JUnit test whose printout is the main result. The account and
 * password come from system properties, so a run can choose them with -D, and the same pair is
 * used both to seed the server and to log in. After login it reads the adapters of the returned
 * FragmentMainActivity. For each camera row it joins three sources by DID: the adapter map, the
 * MAC cursor from DatabaseUtil, and the firmware stored by MySharedPreferenceUtil.
 */
package vstc.BJVIAN.client;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.util.Map;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vstc.vscam.fragment.FragmentMainActivity;

/**
 * The start: runs the app under Robolectric with the account stand-in server, puts in an account
 * and two simulated cameras with different firmware, logs in from the launcher and prints what
 * the home screen shows, with the firmware version and MAC the app keeps for each camera.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void run() throws Exception {
    String account = System.getProperty("account", "demo");
    String pwd = System.getProperty("password", "demo1234");
    AppDriver.startHost().addAccount(account, pwd, "Demo User", "13800000000", "demo@example.com", null);
    AppDriver.camera("Front door", "VSTC-100001-ABCDE", "888888", true).version = "48.3.4.68";
    AppDriver.camera("Garden", "VSTC-100002-FGHIJ", "123456", false).version = "48.2.1.68";

    FragmentMainActivity home = AppDriver.login(account, pwd);
    // Status arrives asynchronously, so this idles until the second entry of
    // LocalCameraData.listItems leaves 0; reading the adapters earlier could print rows still at
    // 0.
    AppDriver.idleUntil(() -> !LocalCameraData.listItems.get(1).get("pppp_status").equals(0));
    System.out.println("== home screen of " + account + " ==");
    System.out.println("side menu:");
    ListAdapter menu = ((ListView) home.findViewById(R.id.left_listview)).getAdapter();
    for (int i = 0; i < menu.getCount(); i++) {
      System.out.println("  " + menu.getItem(i));
    }
    System.out.println("cameras:");
    ListAdapter cameras = ((ListView) home.findViewById(R.id.lv_cameras)).getAdapter();
    for (int i = 0; i < cameras.getCount(); i++) {
      Map<?, ?> m = (Map<?, ?>) cameras.getItem(i);
      String did = (String) m.get("cameraid");
      DatabaseUtil db = new DatabaseUtil(home).open();
      Cursor mac = db.getCameraMac(did);
      // The result of moveToFirst is not checked, so a DID with no stored row leaves the cursor
      // empty and getString(0) throws, which ends the run.
      mac.moveToFirst();
      System.out.println("  " + m.get("camera_name") + "  " + did + "  status " + m.get("pppp_status")
          + "  firmware " + MySharedPreferenceUtil.getSystemVer(home, did) + "  MAC " + mac.getString(0));
      mac.close();
      db.close();
      // This runs after the print, so a camera that fails still shows its line first.
      assertEquals(2, m.get("pppp_status"));
    }
    AppDriver.server.stop();
  }
}
