/*
 * Holds the fields of one shown push notification. It has only setters, so values go in through
 * the set methods and nothing in this class reads them back.
 */
package object.p2pipcam.utils;

/** A push notification that was shown. */
public class XGNotification {
	private long msg_id;
	private String title, content, activity, update_time;
	private int notificationActionType;

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNotificationActionType(int notificationActionType) {
		this.notificationActionType = notificationActionType;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
