/*
 * Shows a mobile-network warning dialog. The first choice stops online playback. The second choice
 * saves permission to play over mobile data and then starts the play service. Both choices finish
 * the activity, so it never stays on screen without the dialog.
 */
package com.lannero.music.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lannero.music.R;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.ui.dialog.MobileNetworkWarningDialog;

public class NetworkWarningActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_warning);

        //空布局仅作为弹出对话框的宿主窗口，选择后关闭
        new MobileNetworkWarningDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OnlinePlayer.getInstance().processStop();
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The permission is saved before the play service is started.
                SettingFragment.setAllowMobilePlay(getApplicationContext(), true);
                OnlinePlayer.getInstance().startPlayService();
                finish();
            }
        }).show();
    }
}
