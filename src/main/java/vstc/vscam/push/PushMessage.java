/*
 * Remembers each alarm push by camera uid and time in one set shared by every caller, so a push
 * that arrives again is recognised as already seen.
 */
package vstc.vscam.push;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the alarm pushes already seen, across both push channels, so that a push delivered
 * again is not notified again.
 */
public class PushMessage {
	private static final Set<String> seen = new HashSet<String>();

	/** True the first time this camera and time are seen. */
	public static synchronized boolean Compare(AlarmMessage message) {
		// Set.add returns false when the key is already present, so the second push with the same
		// uid and time gets false, and the lock keeps concurrent callers from both getting true.
		return seen.add(message.getUid() + "|" + message.getTime());
	}
}
