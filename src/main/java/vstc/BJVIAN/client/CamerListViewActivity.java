package vstc.BJVIAN.client;

/** The camera list: shows its title and what its caller hands over. */
public class CamerListViewActivity extends GlobalActivity {
}
