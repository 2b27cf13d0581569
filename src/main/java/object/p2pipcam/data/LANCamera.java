/*
 * Shared across threads, and a DID found twice is stored once. Iterating the set needs a lock on
 * the set itself.
 */
package object.p2pipcam.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The DIDs of the cameras the LAN search found. */
public class LANCamera {
	public static final Set<String> localCameraset = Collections.synchronizedSet(new HashSet<String>());
}
