package vstc.BJVIAN.client;

/** The app's settings: shows its title and what its caller hands over. */
public class FragmentSettingActivity extends GlobalActivity {
}
