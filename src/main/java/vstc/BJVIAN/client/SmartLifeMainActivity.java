package vstc.BJVIAN.client;

/** Smart life: shows its title and what its caller hands over. */
public class SmartLifeMainActivity extends GlobalActivity {
}
