package com.lannero.music.helper.image;

import android.app.ProgressDialog;
import android.content.Context;

/** The "please wait" dialog shown while a login or payment is in progress. */
public class WxLoginProgressDialog {
    private final ProgressDialog dialog;

    public WxLoginProgressDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(true);
    }

    public void showProgressDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void disMissProgressDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
