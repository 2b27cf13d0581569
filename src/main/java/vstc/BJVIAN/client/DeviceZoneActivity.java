package vstc.BJVIAN.client;

/** Device zones: shows its title and what its caller hands over. */
public class DeviceZoneActivity extends GlobalActivity {
}
