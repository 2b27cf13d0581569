package vstc.BJVIAN.client;

/** A camera's alarm settings: shows its title and what its caller hands over. */
public class SettingAlarmActivity extends GlobalActivity {
}
