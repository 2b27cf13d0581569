/* Stand-in for the push SDK's notification click or clear result (see XGPushBaseReceiver). */
package com.tencent.android.tpush;

/**
 * Unlike the SDK's class, it holds no message ID, title or content.
 */
public class XGPushClickedResult {
	private final long actionType;
	private final String customContent;

	public XGPushClickedResult(long actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	/** 0 when the notification was opened, 2 when it was cleared. */
	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
	}
}
