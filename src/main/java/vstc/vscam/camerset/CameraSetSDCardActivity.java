package vstc.vscam.camerset;

import vstc.BJVIAN.client.GlobalActivity;

/** A camera's SD card settings: shows its title and what its caller hands over. */
public class CameraSetSDCardActivity extends GlobalActivity {
}
