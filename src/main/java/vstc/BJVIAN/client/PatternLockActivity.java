package vstc.BJVIAN.client;

/** The pattern lock: shows its title and what its caller hands over. */
public class PatternLockActivity extends GlobalActivity {
}
