/*
 * A mutable holder with no checks; every field is null, or 0 for typezoom, until it is set. The
 * status and link type can be set but are not read back here, while the user, password, event and
 * time can be. Its values live only in memory, and nothing here stores them.
 */
package object.p2pipcam.utils;

/** The camera and event an alarm screen shows. */
public class AlarmDevice {
	private String id, name, user, devPwd, event, time, status, linktype;
	private int typezoom;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDevPwd() {
		return devPwd;
	}

	public void setDevPwd(String devPwd) {
		this.devPwd = devPwd;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}

	public int getTypezoom() {
		return typezoom;
	}

	public void setTypezoom(int typezoom) {
		this.typezoom = typezoom;
	}
}
