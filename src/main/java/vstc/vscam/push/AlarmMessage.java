/*
 * Holds a camera id and a time as two strings, set and read through plain accessors.
 */
package vstc.vscam.push;

/** The camera and time of one alarm push. */
public class AlarmMessage {
	private String uid, time;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
