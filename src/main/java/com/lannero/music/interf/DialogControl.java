/*
 * Declares showing a wait ProgressDialog with default, resource-id or string text, and hiding it.
 */
package com.lannero.music.interf;

import android.app.ProgressDialog;

public interface DialogControl {
    /**
     * 显示等待
     */
    public ProgressDialog showWaitDialog();

    public ProgressDialog showWaitDialog(int resid);

    public ProgressDialog showWaitDialog(String text);

    /**
     * 隐藏等待
     */
    public void hideWaitDialog();

}
