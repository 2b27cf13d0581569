/*
 * Stand-in for the second push SDK's PushManager (a push service that can't be had here).
 * There is no push server: a feedback receipt is accepted when it names both its task and its
 * message.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		// Sends nothing and ignores actionid; the real SDK reports the action to its push server.
		return taskid != null && taskid.length() > 0 && messageid != null && messageid.length() > 0;
	}
}
