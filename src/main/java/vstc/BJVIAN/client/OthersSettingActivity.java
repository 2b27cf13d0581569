package vstc.BJVIAN.client;

/** A camera's system settings: shows its title and what its caller hands over. */
public class OthersSettingActivity extends GlobalActivity {
}
