/*
 * Starts playback according to the current network type, with the caller passing the playback
 * action as a PlayMusicCall. On wifi the action runs at once. On mobile data it runs only if the
 * saved setting allows it; otherwise the user is asked through a warning dialog. With no
 * connection, a short toast is shown instead. Any other type value does nothing.
 */
package com.lannero.music.core;

import android.content.Context;
import android.content.DialogInterface;

import com.lannero.music.app.AppContext;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.dialog.MobileNetworkWarningDialog;

public class NetworkPlayHelper {

    public static void playByNetworkType(final Context context, final PlayMusicCall playMusicCall) {
        // The network type is read through the application context, while the passed context is
        // used for the dialog and the setting.
        int networkType = HttpHelper.getNetWorkType(AppContext.getMyContext());

        // 0: not connected, 4: mobile network, 5: wifi
        switch (networkType) {
            case 5:
                playMusicCall.play();
                break;
            case 4:
                if (!SettingFragment.isAllowMobilePlay(context)) {
                    MobileNetworkWarningDialog dialog;
                    // This first listener is empty, so that choice just leaves playback unstarted.
                    dialog = new MobileNetworkWarningDialog(context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The permission is saved before playing, so later calls on mobile
                            // data skip the dialog and play directly.
                            SettingFragment.setAllowMobilePlay(context, true);
                            playMusicCall.play();
                        }
                    });
                    dialog.show();
                } else {
                    playMusicCall.play();
                }
                break;
            case 0:
                ToastHelper.getInstance().showShortToast("当前网络不可用");
                break;
        }
    }

    /**
     * This is the caller's playback action. It runs either directly or later, from the dialog's
     * accepting listener.
     */
    public interface PlayMusicCall {
        void play();
    }

}
