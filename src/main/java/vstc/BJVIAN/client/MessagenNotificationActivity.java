package vstc.BJVIAN.client;

/** Message notifications: shows its title and what its caller hands over. */
public class MessagenNotificationActivity extends GlobalActivity {
}
