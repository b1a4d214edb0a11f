/*
 * Draws the MV player's controls over the video and turns taps into player requests or receiver
 * events, while two of its views follow group values. onCreateCoverView inflates the layout.
 * onReceiverBind must run before any click or value update, because it looks up the views those
 * handlers touch and registers for the group values. The play/pause icon keeps the paused state in
 * its own selected flag instead of asking the player.
 */
package com.lannero.music.core.ijkplayer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.lannero.music.R;

/**
 * The MV player's controls over the video: back (event -100), play/pause (pause -66001, resume
 * -66003) and full screen (-104). The back bar shows while the group value "controller_top_enable"
 * is true, and the full-screen button is selected while "isLandscape" is.
 */
public class ControllerCover extends BaseCover implements View.OnClickListener, IReceiverGroup.OnGroupValueUpdateListener {
    private View mTopContainer;
    private ImageView mStateIcon;
    private View mSwitchScreen;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_controller_cover, null);
    }

    @Override
    public void onReceiverBind() {
        mTopContainer = getView().findViewById(R.id.cover_top_container);
        mStateIcon = getView().findViewById(R.id.cover_play_state);
        mSwitchScreen = getView().findViewById(R.id.cover_switch_screen);
        getView().findViewById(R.id.cover_back).setOnClickListener(this);
        mStateIcon.setOnClickListener(this);
        mSwitchScreen.setOnClickListener(this);
        // Without this registration, the top bar and the full-screen button never follow the group
        // values.
        getGroupValue().registerOnGroupValueUpdateListener(this);
    }

    @Override
    public String[] filterKeys() {
        return new String[]{"controller_top_enable", "isLandscape"};
    }

    /**
     * Any key other than controller_top_enable is handled as isLandscape. The value is cast to
     * Boolean, so a value of another type throws ClassCastException and a null value throws on
     * unboxing.
     */
    @Override
    public void onValueUpdate(String key, Object value) {
        if ("controller_top_enable".equals(key)) {
            mTopContainer.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
        } else {
            mSwitchScreen.setSelected((Boolean) value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_back:
                notifyReceiverEvent(-100, null);
                break;
            case R.id.cover_play_state:
                // Selected means paused: the icon then offers play.
                boolean paused = mStateIcon.isSelected();
                if (paused) {
                    requestResume(null);
                } else {
                    requestPause(null);
                }
                // The flag flips after the request. A tap while the icon is selected requests
                // resume, clears the selection and shows the pause image; the next tap requests
                // pause, selects the icon again and shows the play image.
                mStateIcon.setSelected(!paused);
                mStateIcon.setImageResource(paused ? R.drawable.btn_player_pause : R.drawable.btn_player_play);
                break;
            case R.id.cover_switch_screen:
                notifyReceiverEvent(-104, null);
                break;
        }
    }
}
