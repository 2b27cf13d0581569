package vstc.BJVIAN.client;

/** A camera's presets and cruise: shows its title and what its caller hands over. */
public class SettingPresetActivity extends GlobalActivity {
}
