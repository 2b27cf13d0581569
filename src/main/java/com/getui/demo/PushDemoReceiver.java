/*
 * Handles broadcasts from the Getui push SDK and branches on the integer "action" extra. For
 * message payloads, it acknowledges receipt to the SDK, parses the payload as JSON and, for alarm
 * messages that PushMessage.Compare accepts, posts a notification through MessageReceiver.
 * Recorded payloads accumulate in the shared payloadData buffer. Client id and feedback actions
 * are only logged.
 */
package com.getui.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

import object.p2pipcam.utils.MessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.vscam.push.AlarmMessage;
import vstc.vscam.push.PushMessage;

public class PushDemoReceiver extends BroadcastReceiver
{

	/**
	 * Static, so it is shared by every receiver instance and is never cleared here; it grows for
	 * the life of the process, one payload plus a newline per entry.
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// Any action value not listed falls to the default branch and is ignored.
		switch (bundle.getInt("action"))
		{
		case 10001: // PushConsts.GET_MSG_DATA
			Log.e("vst", "PushConsts.GET_MSG_DATA");
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			Log.e("vst", "taskid"+taskid+" ****"+messageid);

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			// The feedback call above runs before this check, so it is sent even when no payload
			// arrives.
			if (payload != null)
			{
				String data = new String(payload);

				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				if (data != null && data.length() != 0) {
					try {
						JSONObject object = new JSONObject(data);
						String uidNew = object.optString("uid");
						String datetime = object.optString("date");
						// The null fallback makes a missing title come back as null, which later
						// selects the "IPCam" title.
						String title = object.optString("title", null);
						// optInt yields 0 when "alarm" is missing or not a number, so such
						// payloads count as non-alarm.
						int alarm = object.optInt("alarm");
						// Non-alarm messages leave the switch without being recorded
						if(alarm != 1){
							break;
						}
						AlarmMessage mm=new AlarmMessage();
						mm.setUid(uidNew);
						mm.setTime(datetime);
						boolean isNotify=PushMessage.Compare(mm);
						if (isNotify) {
							if(title!=null){
								MessageReceiver.getXGPushNotification(context, title, data);
							}else{
								MessageReceiver.getXGPushNotification(context, "IPCam", data);
							}
						}
					} catch (JSONException e) {
						// malformed payload is ignored
					}
				}
				// Reached by alarm payloads, empty payloads and payloads that failed to parse as
				// JSON, since the catch falls through to here.
				payloadData.append(data);
				payloadData.append("\n");
				Log.e("vst", "data"+data);

			}
			break;
		case 10002: // PushConsts.GET_CLIENTID
			Log.e("vst", "PushConsts.GET_CLIENTID");
			// The client id is only logged.
			String cid = bundle.getString("clientid");
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();
			Log.e("vst", "cid"+cid);
			break;
		case 10006: // PushConsts.THIRDPART_FEEDBACK
			Log.e("vst", "PushConsts.THIRDPART_FEEDBACK");
			break;
		default:
			break;
		}
	}
}
