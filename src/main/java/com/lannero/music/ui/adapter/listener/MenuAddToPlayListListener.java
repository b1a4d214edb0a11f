/*
 * Sends a song to the add-to-playlist screen from its popup menu, but only for a signed-in user;
 * anyone else gets the login popup instead.
 */
package com.lannero.music.ui.adapter.listener;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.lannero.music.app.Status;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

public class MenuAddToPlayListListener implements View.OnClickListener {

    private Activity activity;
    private RMusic music;
    private PopupWindow menu;
    private LoginPopupWindow loginPopupWindow;

    public MenuAddToPlayListListener(RMusic music,OMoreMenu menu, Activity activity, LoginPopupWindow loginPopupWindow){
        this.loginPopupWindow = loginPopupWindow;
        this.music = music;
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The menu closes on every click, before the login check, so it is gone whichever path
        // follows.
        menu.dismiss();

        if(!Status.hasLogined()){
            popLoginWindow();
            return;
        }
        UIHelper.startAddToPlayListActivity(activity,music);
    }
    private void popLoginWindow() {
        loginPopupWindow.show();
    }
}
