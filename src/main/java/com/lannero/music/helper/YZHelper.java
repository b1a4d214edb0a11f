package com.lannero.music.helper;

import android.app.Activity;
import android.content.Intent;

import com.lannero.music.app.Status;
import com.lannero.music.ui.activity.BaseWebActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

/**
 * Opens the Youzan web shop for the logged-in user. The shop page (BaseWebActivity) logs the user
 * in to Youzan with the token the app's server gives when the page asks for it.
 */
public class YZHelper {
    /** The shop's home page, for a null url. */
    private static final String SHOP_HOME_URL = "https://wap.koudaitong.com/v2/showcase/homepage?alias=73yxe5jv";

    /** A logged-out user gets the login pop-up instead of the shop. */
    public static void registerYouzanUserForWeb(Activity activity, String url) {
        if (!Status.hasLogined()) {
            new LoginPopupWindow(activity, activity.getWindow().getDecorView(), null).show();
            return;
        }
        Intent intent = new Intent(activity, BaseWebActivity.class);
        intent.putExtra(BaseWebActivity.SIGN_URL, url == null ? SHOP_HOME_URL : url);
        activity.startActivity(intent);
    }
}
