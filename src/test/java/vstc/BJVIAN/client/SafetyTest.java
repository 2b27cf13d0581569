/*
 * Exercises the safety center, reached from the home screen's side menu after frank logs in to an
 * account host. open waits until the test button is enabled, the sign that every row's data has
 * loaded. fullTest presses that button and polls the progress bar, collecting each check's name
 * from its content description until the bar is hidden. Tests then read the score text, the stored
 * evaluation, the colour of the score band and which drawable marks each row. Weak and strong
 * camera passwords are written straight into the local database before the screen opens.
 */
package vstc.BJVIAN.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.BJVIAN.client.AppDriver.field;
import static vstc.BJVIAN.client.AppDriver.idleUntil;

import accountserver.AccountServer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import object.p2pipcam.bean.WeakPassWordBean;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import vstc.vscam.fragment.FragmentMainActivity;

@RunWith(RobolectricTestRunner.class)
public class SafetyTest {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Kept so tests can blank frank's email or read the server's infoRequests count.
   */
  private AccountServer.Account frank;

  @Before
  public void setUp() throws Exception {
    frank = AppDriver.startHost().addAccount("frank", "pw123456", "Frank", "", "frank@example.com", null);
  }

  @After
  public void tearDown() {
    AppDriver.server.stop();
  }

  private void weakCamera() {
    DatabaseUtil db = new DatabaseUtil(app).open();
    // A single repeated digit is weak, like 111111 in weakPasswordRules. Cellar's password passes
    // the check, so only Attic counts as weak.
    db.addCamera("Attic", "VSTC-50", "admin", "888888");
    db.addCamera("Cellar", "VSTC-51", "admin", "Xy7#kL9q");
    db.close();
  }

  /** Logs in and opens the safety center from the side menu's fourth row. */
  private SafetyCenterActivity open() {
    FragmentMainActivity home = AppDriver.login("frank", "pw123456");
    ListView rows = home.findViewById(R.id.left_listview);
    // Position 3 is the fourth row of the side menu.
    rows.performItemClick(null, 3, 3);
    SafetyCenterActivity safety = AppDriver.follow(SafetyCenterActivity.class);
    idleUntil(() -> safety.findViewById(R.id.btn_now_safetest).isEnabled());
    return safety;
  }

  /** Runs the full test, noting the progress texts it shows. */
  private Set<String> fullTest(SafetyCenterActivity safety) {
    Set<String> shown = new HashSet<>();
    View bar = safety.findViewById(R.id.safe_progressbar);
    safety.findViewById(R.id.btn_now_safetest).performClick();
    idleUntil(() -> {
      if (bar.getContentDescription() != null) {
        // Progress texts end in " N%". That suffix is stripped so each check is recorded once by
        // name, however many percentages it shows.
        shown.add(bar.getContentDescription().toString().replaceAll(" \\d+%$", ""));
      }
      // Polling ends once the bar is hidden, which marks the end of the full test.
      return bar.getVisibility() == View.GONE;
    });
    return shown;
  }

  private static int background(View v) {
    // The cast holds only while the band's background is a plain colour.
    return ((ColorDrawable) v.getBackground()).getColor();
  }

  private static boolean marked(SafetyCenterActivity s, int image, int drawable) {
    // Compares the resource id the background was created from, so a mark is identified as
    // safe_can or safe_wrong.
    return shadowOf(s.findViewById(image).getBackground()).getCreatedFromResId() == drawable;
  }

  @Test
  public void openLoadsEachRowsDataTintsBarAndHandsOverWeakCameras() {
    weakCamera();
    SafetyCenterActivity safety = open();
    for (int row : new int[] {R.id.rl_safety_devicepw, R.id.rl_safety_mailbound, R.id.rl_safety_lockpwd,
        R.id.rl_safety_message_center}) {
      assertTrue(safety.findViewById(row).isEnabled());
    }
    // The English layout hides the phone row; the zh test shows it.
    assertEquals(View.GONE, safety.findViewById(R.id.rl_safety_phonebound).getVisibility());
    assertEquals(app.getResources().getColor(R.color.color_startcode_bg), safety.getWindow().getStatusBarColor());
    safety.findViewById(R.id.rl_safety_devicepw).performClick();
    WeakCameraPasswordActivity weak = AppDriver.follow(WeakCameraPasswordActivity.class);
    // Only weak cameras are handed over, so the list holds one entry, Attic.
    ArrayList<WeakPassWordBean> handed = weak.getIntent().getParcelableArrayListExtra("weak");
    assertEquals(1, handed.size());
    assertEquals("VSTC-50", handed.get(0).getDid());
    ListView list = (ListView) shadowOf(weak).getContentView();
    // Each entry reads as the name followed by the ID in parentheses.
    assertEquals("Attic (VSTC-50)", list.getAdapter().getItem(0));
  }

  @Test
  public void fullTestInEnglishDeductsForWeakCameraLockAndPush() {
    weakCamera();
    SafetyCenterActivity safety = open();
    Set<String> shown = fullTest(safety);
    // Each of the three failing checks showed its own progress text.
    assertTrue(shown.containsAll(java.util.Arrays.asList("Camera passwords", "Lock password", "Message notifications")));
    // Score 30 is both shown and saved as evaluation in the vstc_user prefs. Below 60 the band is
    // #ff4500, as scoreStepsAndColourBandEdges shows.
    assertEquals("30", ((TextView) safety.findViewById(R.id.tv_testnum)).getText().toString());
    assertEquals(30, app.getSharedPreferences("vstc_user", 0).getInt("evaluation", -1));
    assertEquals(Color.parseColor("#ff4500"), background(safety.findViewById(R.id.safety_test)));
    // Marks 1, 4 and 5 are wrong for the weak camera, the missing lock pattern and push. Mark 3
    // passes because the email is bound.
    assertTrue(marked(safety, R.id.safeiamgeview1, R.drawable.safe_wrong));
    assertTrue(marked(safety, R.id.safeiamgeview3, R.drawable.safe_can));
    assertTrue(marked(safety, R.id.safeiamgeview4, R.drawable.safe_wrong));
    assertTrue(marked(safety, R.id.safeiamgeview5, R.drawable.safe_wrong));
    assertEquals(View.VISIBLE, safety.findViewById(R.id.tv_safety_lockpwd).getVisibility());
  }

  @Test
  public void englishFullTestAndRecheckFindAnUnboundMail() {
    frank.email = "";
    SafetyCenterActivity safety = open();
    fullTest(safety);
    // Without a weak camera the score is 70, even though the mail is unbound.
    assertEquals("70", ((TextView) safety.findViewById(R.id.tv_testnum)).getText().toString());
    View mail = safety.findViewById(R.id.rl_safety_mailbound);
    mail.performClick();
    int requests = frank.infoRequests;
    // Returning from the mail screen with result 0 rechecks mail alone. The server is asked for
    // account info again, and the row is enabled once the answer arrives.
    shadowOf(safety).receiveResult(AppDriver.nextStarted(), 0, null);
    idleUntil(() -> frank.infoRequests > requests);
    idleUntil(mail::isEnabled);
    assertTrue(marked(safety, R.id.safeiamgeview3, R.drawable.safe_wrong));
  }

  @Test
  @Config(qualifiers = "zh")
  public void fullTestInOtherLanguagesAlsoChecksPhoneAndMail() {
    frank.email = "";
    MySharedPreferenceUtil.putString(app, "lock_pwd", "1235789");
    // Lock and push are both set, leaving only phone and mail to fail. push_android lives in
    // frank's own prefs file, account_frank.
    app.getSharedPreferences("account_frank", 0).edit().putBoolean("push_android", true).commit();
    SafetyCenterActivity safety = open();
    assertEquals(View.VISIBLE, safety.findViewById(R.id.rl_safety_phonebound).getVisibility());
    fullTest(safety);
    // A score of 80 falls in the band drawn in #eed10c.
    assertEquals("80", ((TextView) safety.findViewById(R.id.tv_testnum)).getText().toString());
    assertEquals(Color.parseColor("#eed10c"), background(safety.findViewById(R.id.safety_test)));
    assertTrue(marked(safety, R.id.safeiamgeview1, R.drawable.safe_can));
    assertTrue(marked(safety, R.id.safeiamgeview2, R.drawable.safe_wrong));
    assertTrue(marked(safety, R.id.safeiamgeview3, R.drawable.safe_wrong));
    assertTrue(marked(safety, R.id.safeiamgeview4, R.drawable.safe_can));
    // The phone row opens the tip screen with type "phone".
    safety.findViewById(R.id.rl_safety_phonebound).performClick();
    Intent tip = AppDriver.nextStarted();
    assertEquals(UsetinfoPhoneTip1.class.getName(), tip.getComponent().getClassName());
    assertEquals("phone", tip.getStringExtra("type"));
  }

  @Test
  public void rowsOpenTheirScreensAndRecheckAloneOnReturn() {
    SafetyCenterActivity safety = open();
    fullTest(safety);
    safety.findViewById(R.id.rl_safety_mailbound).performClick();
    Intent edit = AppDriver.nextStarted();
    // The mail row opens the edit screen and passes the current address as content.
    assertEquals(UserSettingPhoneActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals("frank@example.com", edit.getStringExtra("content"));
    safety.findViewById(R.id.rl_safety_message_center).performClick();
    assertEquals(MessagenNotificationActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

    safety.findViewById(R.id.rl_safety_lockpwd).performClick();
    Intent lock = AppDriver.nextStarted();
    assertEquals(PatternLockActivity.class.getName(), lock.getComponent().getClassName());
    // Setting a lock pattern before handing back the result makes the recheck of that row pass.
    MySharedPreferenceUtil.putString(app, "lock_pwd", "1235789");
    shadowOf(safety).receiveResult(lock, 0, null);
    // Only the lock row is rechecked: its mark flips and its tip hides, while mark 5 stays wrong.
    idleUntil(() -> marked(safety, R.id.safeiamgeview4, R.drawable.safe_can));
    assertEquals(View.GONE, safety.findViewById(R.id.tv_safety_lockpwd).getVisibility());
    assertTrue(marked(safety, R.id.safeiamgeview5, R.drawable.safe_wrong));
    assertTrue(safety.findViewById(R.id.rl_safety_lockpwd).isEnabled());
  }

  @Test
  public void weakPasswordRules() {
    SafetyCenterActivity safety = open();
    // checkWeakPwd returns false for a weak password and true for a strong one. The listed short,
    // repeated and sequential values are weak, while the seven-digit run 1234567 passes.
    for (String weak : new String[] {"", "a", "ab", "111111", "111222", "121212", "123456", "abab"}) {
      assertFalse(weak, safety.checkWeakPwd(weak));
    }
    for (String strong : new String[] {"abc123", "Xy7#kL9q", "1234567", "a1b2c"}) {
      assertTrue(strong, safety.checkWeakPwd(strong));
    }
  }

  @Test
  public void scoreStepsAndColourBandEdges() throws Exception {
    SafetyCenterActivity safety = open();
    // The first argument is subtracted each time: 100 − 7 = 93, then 93 − 50 = 43.
    safety.deductScore(7, 7);
    assertEquals(93, (int) (Integer) field(safety, "evaluationScore"));
    safety.deductScore(50, 10);
    assertEquals(43, (int) (Integer) field(safety, "evaluationScore"));
    View band = safety.findViewById(R.id.safety_test);
    // These scores sit on each side of the band edges: 59 and 60 differ, as do 61 and 62, and 97
    // and 98.
    int[] scores = {59, 60, 61, 62, 97, 98, 99};
    String[] colours = {"#ff4500", "#FF4D00", "#FF4D00", "#ff5500", "#62c71e", "#56be22", "#56be22"};
    for (int i = 0; i < scores.length; i++) {
      safety.refreshScoreRgb(scores[i]);
      assertEquals(String.valueOf(scores[i]), Color.parseColor(colours[i]), background(band));
    }
    // A score of 100 keeps the top band colour and also sets the status bar to safe_22.
    safety.refreshScoreRgb(100);
    assertEquals(Color.parseColor("#56be22"), background(band));
    assertEquals(app.getResources().getColor(R.color.safe_22), safety.getWindow().getStatusBarColor());
  }
}
