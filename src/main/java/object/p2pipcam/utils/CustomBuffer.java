/*
 * Every method locks the instance, so the receiving thread and the player thread can add, take and
 * clear at the same time.
 */
package object.p2pipcam.utils;

import java.util.LinkedList;

/**
 * A first-in first-out queue of audio packets shared by the receiving thread and the player.
 */
public class CustomBuffer {
	private final LinkedList<CustomBufferData> list = new LinkedList<CustomBufferData>();

	public synchronized void addData(CustomBufferData data) {
		list.addLast(data);
	}

	/** The oldest packet, or null when the queue is empty. */
	public synchronized CustomBufferData RemoveData() {
		// Never blocks; the caller must poll, as AudioPlayer does.
		return list.isEmpty() ? null : list.removeFirst();
	}

	public synchronized void ClearAll() {
		list.clear();
	}
}
