/*
 * One list shared by all threads, in which each map describes one camera through string keys such
 * as cameraid and camera_linktype.
 */
package object.p2pipcam.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The cameras the home screen loaded, as the maps it hands to the play screen (plus
 * "camera_linktype"); BridgeService keeps their "pppp_status" up to date.
 */
public class LocalCameraData {
	public static final List<Map<String, Object>> listItems = Collections
			.synchronizedList(new ArrayList<Map<String, Object>>());

	/** A camera linked to another device has the link type "1". */
	public static boolean getCameraIsLink(String did) {
		// Iterating a synchronized list needs its lock held by hand. did must not be null, and
		// only the first map with that cameraid decides.
		synchronized (listItems) {
			for (Map<String, Object> m : listItems) {
				if (did.equals(m.get("cameraid"))) {
					return "1".equals(m.get("camera_linktype"));
				}
			}
		}
		return false;
	}
}
