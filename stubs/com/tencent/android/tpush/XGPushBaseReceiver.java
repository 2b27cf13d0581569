/*
 * Stand-in for the push SDK's base receiver (the push service itself can't be had here).
 * The SDK delivers each event as a broadcast with one action per callback; onReceive reads the
 * extras and calls the matching callback. A run or a test delivers a push by sending such a
 * broadcast to the app.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_REGISTER = "com.tencent.android.tpush.action.REGISTER";
	public static final String ACTION_UNREGISTER = "com.tencent.android.tpush.action.UNREGISTER";
	public static final String ACTION_SET_TAG = "com.tencent.android.tpush.action.SET_TAG";
	public static final String ACTION_DELETE_TAG = "com.tencent.android.tpush.action.DELETE_TAG";
	public static final String ACTION_SHOWED = "com.tencent.android.tpush.action.SHOWED";
	public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.CLICKED";

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_TAG_NAME = "tag_name";
	public static final String EXTRA_MSG_ID = "msg_id";
	public static final String EXTRA_ACTION_TYPE = "action_type";
	public static final String EXTRA_ACTIVITY = "activity";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String title = intent.getStringExtra(EXTRA_TITLE);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (action.equals(ACTION_TEXT_MESSAGE)) {
			onTextMessage(context, new XGPushTextMessage(title, content, custom));
		} else if (action.equals(ACTION_REGISTER)) {
			// The register result here is built from the token extra alone, while the push SDK's
			// register result also carries other fields, such as the access ID, that this call
			// does not supply.
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
		} else if (action.equals(ACTION_UNREGISTER)) {
			onUnregisterResult(context, errorCode);
		} else if (action.equals(ACTION_SET_TAG)) {
			onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
		} else if (action.equals(ACTION_DELETE_TAG)) {
			onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
		} else if (action.equals(ACTION_SHOWED)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra(EXTRA_MSG_ID, 0), title,
					content, intent.getIntExtra(EXTRA_ACTION_TYPE, 0), intent.getStringExtra(EXTRA_ACTIVITY)));
		} else if (action.equals(ACTION_CLICKED)) {
			// Only the action type and the custom content reach the clicked result here, while the
			// push SDK's clicked result also gives the notification's message ID, title and
			// content.
			onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra(EXTRA_ACTION_TYPE, 0), custom));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);
}
