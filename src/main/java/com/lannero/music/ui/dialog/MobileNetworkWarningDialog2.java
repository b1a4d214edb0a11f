/*
 * Same mobile-data playback prompt as MobileNetworkWarningDialog, but built on the framework
 * AlertDialog and without a dismiss listener, so dismissing it leaves the host screen open.
 */
package com.lannero.music.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class MobileNetworkWarningDialog2 {
    private AlertDialog dialog;

    public MobileNetworkWarningDialog2(Context context, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                      DialogInterface.OnClickListener onPositiveButtonClickListener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("是否打开2G/3G/4G播放开关")
                .setMessage("当前网络环境为2G/3G/4G，播放会消耗流量。")
                .setNegativeButton("取消", onNegativeButtonClickListener)
                .setPositiveButton("打开播放开关", onPositiveButtonClickListener)
                .create();
    }

    /**
     * Call it before show for the system alert window type to take effect; this type needs the
     * SYSTEM_ALERT_WINDOW permission.
     */
    public void setSystemAlert() {
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void show(){
        if(dialog != null)
            dialog.show();
    }
}
