package vstc.vscam.camerset;

import vstc.BJVIAN.client.GlobalActivity;

/** A camera's password: shows its title and what its caller hands over. */
public class CameraSetCameraPasswordActivity extends GlobalActivity {
}
