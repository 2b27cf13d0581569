/*
 * Checks the launcher login with assertions only. The home activity must carry the account both in
 * its accname extra and in the accountname preference, LoginData must hold an auth key, and the
 * side menu must have five entries. The server stops in @After, so it stops even when an assertion
 * fails.
 */
package vstc.BJVIAN.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vstc.vscam.fragment.FragmentMainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @After
  public void stopServer() {
    AppDriver.server.stop();
  }

  @Test
  public void launcherLogsInAndReachesHomeWithSideMenu() throws Exception {
    AppDriver.startHost().addAccount("alice", "secret99", "Alice", "", "", null);
    FragmentMainActivity home = AppDriver.login("alice", "secret99");
    assertEquals("alice", home.getIntent().getStringExtra("accname"));
    assertEquals("alice", MySharedPreferenceUtil.getString(home, "accountname", null));
    assertNotNull(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
    assertEquals(5, ((ListView) home.findViewById(R.id.left_listview)).getAdapter().getCount());
  }
}
