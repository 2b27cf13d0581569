/*
 * Broadcast receiver that, on any intent it gets, releases the alarm ringtone held by the static
 * player in BridgeService, which must already exist.
 */
package object.p2pipcam.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import vstc.BJVIAN.client.BridgeService;

/**
 * 
 * 
 * 主要功能：
 * 1.收到广播后停止设备报警时播放的铃声
 *
 */
public class StopPlayBroadcast extends BroadcastReceiver{

	//广播接收，释放报警铃声
    @Override
    public void onReceive(Context context, Intent intent) {  
        Log.d("mytag", "\ufffd\u3ca5\u0363\u05b9");  
        BridgeService.ringTonePlayUtil.releasePlayRingtone();
    }  
	
}
