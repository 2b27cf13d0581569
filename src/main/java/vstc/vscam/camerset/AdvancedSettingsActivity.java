package vstc.vscam.camerset;

import vstc.BJVIAN.client.GlobalActivity;

/** A camera's advanced settings: shows its title and what its caller hands over. */
public class AdvancedSettingsActivity extends GlobalActivity {
}
