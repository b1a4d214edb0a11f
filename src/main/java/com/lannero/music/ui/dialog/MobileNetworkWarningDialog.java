/*
 * Builds a confirmation dialog asking whether to allow playback over mobile data, and passes each
 * button press to the caller's listener. Any dismissal, by a button or otherwise, also finishes
 * the host screen when the context is an Activity.
 */
package com.lannero.music.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

public class MobileNetworkWarningDialog {
    private AlertDialog dialog;

    public MobileNetworkWarningDialog(Context context, DialogInterface.OnClickListener onNegativeButtonClickListener,
                                      DialogInterface.OnClickListener onPositiveButtonClickListener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("是否打开2G/3G/4G播放开关")
                .setMessage("当前网络环境为2G/3G/4G，播放会消耗流量。")
                .setNegativeButton("取消", onNegativeButtonClickListener)
                .setPositiveButton("打开播放开关", onPositiveButtonClickListener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The check lets the dialog work with a non-Activity context, where there
                        // is no screen to close.
                        if(context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .create();
    }

    /**
     * Turns the dialog into a system alert window so it can appear without an Activity context;
     * call it before show, and the app needs the SYSTEM_ALERT_WINDOW permission for this type.
     */
    public void setSystemAlert() {
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void show(){
        if(dialog != null)
            dialog.show();
    }
}
