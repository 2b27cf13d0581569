package vstc.BJVIAN.client;

/** The bound phone or mail: shows its title and what its caller hands over. */
public class UserSettingPhoneActivity extends GlobalActivity {
}
