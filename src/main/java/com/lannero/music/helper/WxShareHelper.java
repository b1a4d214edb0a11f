package com.lannero.music.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.lannero.music.ui.WechatShareMenu;

/**
 * Shares a web page (an article) to WeChat from the share menu over the anchor: left a chat,
 * right the moments. Without a usable WeChat the user is told why and no menu shows.
 */
public class WxShareHelper {

    public static void shareWebPage(View anchor, Activity activity, final String url, final Bitmap thumb, final String title, final String description) {
        if (WxApiHelper.isWeChatSupport() < 0) {
            return;
        }
        final WechatShareMenu shareMenu = new WechatShareMenu(activity, WechatShareMenu.getLayoutView(activity), anchor);
        shareMenu.setLeftOnClickListener(v -> share(0, url, thumb, title, description, shareMenu));
        shareMenu.setRightOnClickListener(v -> share(1, url, thumb, title, description, shareMenu));
        shareMenu.show();
    }

    private static void share(int scene, String url, Bitmap thumb, String title, String description, WechatShareMenu shareMenu) {
        WxApiHelper.shareWebPage(scene, url, title, description, thumb);
        shareMenu.dismiss();
    }
}
