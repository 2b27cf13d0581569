package vstc.vscam.camerset;

import vstc.BJVIAN.client.GlobalActivity;

/** A camera's Wi-Fi settings: shows its title and what its caller hands over. */
public class CameraSetWifiActivity extends GlobalActivity {
}
