/*
 * Builds alert dialogs with a message and fixed Chinese OK and Cancel labels. Each method returns
 * the dialog unshown, so the caller must call show.
 */
package com.lannero.music.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's plain alert dialogs. */
public class DialogHelper {

    /** A message with one OK button. */
    public static AlertDialog getMessageDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        // With a null listener the button still closes the dialog, since AlertDialog buttons
        // dismiss on click.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .create();
    }

    /** A question with OK and Cancel; Cancel just closes. */
    public static AlertDialog getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        return getConfirmDialog(context, message, onOk, null);
    }

    public static AlertDialog getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk,
                                               DialogInterface.OnClickListener onCancel) {
        // A null onCancel makes Cancel only dismiss; an onCancel listener runs before the dialog
        // closes.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .setNegativeButton("取消", onCancel)
                .create();
    }
}
