/*
 * Lets the user choose between the local and the third-party audio decoder. The choice is stored
 * as the "isUseLocalDecoder" boolean, and a missing value means third-party. Tapping either row
 * saves the choice, updates the two checkboxes, then stops the player, releases its resources and
 * restarts the play service so it runs with the new decoder. The checkboxes only show the stored
 * value; the rows are what change it.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lannero.music.R;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.util.DataManager;

public class DecoderSettingActivity extends TranslucentStatusBarPlayingBarActivity {
    /**
     * Tappable rows that change the setting; the checkboxes inside them only display it.
     */
    private View rl_third_party_decoder;
    private View rl_local_decoder;
    private CheckBox cb_local;
    private CheckBox cb_third_party;

    @Override
    public void findViews() {
        super.findViews();
        rl_third_party_decoder = findViewById(R.id.rl_third_party_decoder);
        rl_local_decoder = findViewById(R.id.rl_local_decoder);
        cb_local = findViewById(R.id.cb_local);
        cb_third_party = findViewById(R.id.cb_third_party);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        rl_third_party_decoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataManager.getInstance().putBoolean("isUseLocalDecoder", false);
                refreshCheckbox();
                // Stopped and released here, not by a STOP intent that could reach the service after PLAY.
                OnlinePlayer.getInstance().processStop();
                // Release runs only after stop, and the service restarts only after both, so it
                // comes back up with the newly saved decoder flag.
                OnlinePlayer.getInstance().relaxResources(true);
                OnlinePlayer.getInstance().startPlayService();
            }
        });
        rl_local_decoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataManager.getInstance().putBoolean("isUseLocalDecoder", true);
                refreshCheckbox();
                // Stopped and released here, not by a STOP intent that could reach the service after PLAY.
                OnlinePlayer.getInstance().processStop();
                OnlinePlayer.getInstance().relaxResources(true);
                OnlinePlayer.getInstance().startPlayService();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checkboxes are used right after super.onCreate, so the view fields must already be
        // found by then. Making them non-clickable stops a direct tap from changing a box without
        // saving the setting.
        cb_local.setClickable(false);
        cb_third_party.setClickable(false);
        refreshCheckbox();
    }
    /**
     * Exactly one box is checked, taken from the stored flag; when nothing is stored, the
     * third-party box is checked.
     */
    private void refreshCheckbox() {
        boolean isLocal = DataManager.getInstance().getBoolean("isUseLocalDecoder", false);
        if(isLocal){
            cb_local.setChecked(true);
            cb_third_party.setChecked(false);
        }else{
            cb_local.setChecked(false);
            cb_third_party.setChecked(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_decoder_setting;
    }
}
