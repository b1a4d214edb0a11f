/*
 * Shows or hides the soft keyboard for a given view.
 */
package com.lannero.music.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {
    public static void setSoftInputVisible(View view, boolean visible) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            // Focus comes first, because showSoftInput acts on the view holding input focus.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes through the view's window token, which is null while the view is
            // detached.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
