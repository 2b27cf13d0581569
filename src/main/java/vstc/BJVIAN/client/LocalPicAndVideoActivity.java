package vstc.BJVIAN.client;

/** Local pictures and videos: shows its title and what its caller hands over. */
public class LocalPicAndVideoActivity extends GlobalActivity {
}
