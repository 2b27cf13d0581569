package vstc.BJVIAN.client;

/** The tip to bind a phone or mail: shows its title and what its caller hands over. */
public class UsetinfoPhoneTip1 extends GlobalActivity {
}
