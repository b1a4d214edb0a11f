/*
 * Watches Wi-Fi network state changes and ends a DLNA cast when the connection drops. The teardown
 * runs only for a DISCONNECTED state while a UPnP service exists and playback is not on this
 * device. It stops playback, shows a long toast, clears the shared service and device references
 * in AppContext, broadcasts a DLNA state change and unbinds the service connection.
 */
package com.lannero.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.lannero.music.app.AppContext;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.ToastHelper;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("zzz", "onReceive: "+intent.getAction());
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
            //当前网络连接的信息
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            //获取当前网络连接的状态的描述信息
            NetworkInfo.State state = networkInfo.getState();
            Log.e("zzz", "NetWork Sate Change:"+state);
            if (state == NetworkInfo.State.DISCONNECTED){
                if (AppContext.upnpService != null && !AppContext.getMyContext().isLocalDevice()){//投放状态-》断开投放

                    // 结束播放
                    OnlinePlayer.getInstance().stopService();
                    //通知DLNA断开连接了！
                    ToastHelper.getInstance().showLongToast("DLNA\u8fde\u63a5\u5df2\u65ad\u5f00");

                    // Clearing these shared fields makes the check above fail on later
                    // disconnects, so the teardown runs once per cast.
                    AppContext.upnpService = null;
                    AppContext.dmrDeviceItem = null;

                    BroadcastHelper.sendBroadcast("com.lannero.music.action.DLNA_STATE_CHANGED");

                    if (AppContext.upnpServiceConnection != null){
                        // Unbinds through the application context. The field is then nulled, so
                        // the same connection is never unbound twice.
                        context.getApplicationContext().unbindService(AppContext.upnpServiceConnection);
                        AppContext.upnpServiceConnection = null;
                    }

                }
            }


        }
    }
}
