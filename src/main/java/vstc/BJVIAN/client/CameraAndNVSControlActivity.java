package vstc.BJVIAN.client;

/** Device control: shows its title and what its caller hands over. */
public class CameraAndNVSControlActivity extends GlobalActivity {
}
