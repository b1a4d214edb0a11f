/*
 * Base screen with a toolbar, a background and a translucent white status bar, plus a logo that
 * spins while OnlinePlayer is playing or preparing. onResume registers an observer on
 * OnlinePlayer's play status and refreshes the logo at once. onStop removes the observer. Each
 * status change is moved to the UI thread and starts or stops the rotation. Tapping the logo opens
 * the player screen when a song is loaded and otherwise shows a toast.
 */
package com.lannero.music.ui.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannero.music.R;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.base.BaseActivity;

import java.util.Observable;
import java.util.Observer;

public class TranslucentWhiteSBActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected View background_layout;

    /**
     * May be null when the layout has no iv_logo; updateZxLogoStatus checks for that.
     */
    private ImageView iv_logo;

    @Override
    public void findViews() {

        initToolBar();
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        background_layout = findViewById(R.id.background_layout);

        initBackground(background_layout, R.drawable.background);
        StatusBarCompat.compat(this, getResources().getColor(R.color.translucent_white));
    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public void onClick(View v) {

    }

    private void initBackground(View background_layout, int id) {
        background_layout.setBackgroundResource(id);

    }

    public void initToolBar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (Build.VERSION.SDK_INT < 19) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The logo is refreshed right away because state changes that happen while the observer is
        // removed are not delivered.
        OnlinePlayer.getInstance().addPlayStatusObserver(playStateObserver);
        updatePlayingStatusUI();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The observer is removed in onStop, not onPause, so a paused but visible screen still
        // follows the play state.
        OnlinePlayer.getInstance().deletePlayStatusObserver(playStateObserver);
    }

    public void onZxClick(View v) {
        if (OnlinePlayer.getInstance().getPlayingMusic() != null) {
            // "jumpFromlogo" is passed to the player screen to mark where the jump came from.
            UIHelper.startPlayerActivity(this, "jumpFromlogo");
        } else
            ToastHelper.getInstance().showShortToast(getResources().getString(R.string.toast_no_playing_music));
    }

    public void updatePlayingStatusUI() {
        updateZxLogoStatus();
    }

    /**
     * Notifications may arrive on any thread; runOnUiThread runs the refresh directly on the UI
     * thread or posts it there.
     */
    public Observer playStateObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayingStatusUI();
                }
            });
        }
    };

    public void updateZxLogoStatus() {
        if (iv_logo != null) {
            // Preparing counts as active, so the logo starts spinning as soon as a song begins
            // loading, before it plays.
            if (OnlinePlayer.getInstance().isPlaying() || OnlinePlayer.getPlayState() == OnlinePlayer.State.Preparing) {
                runRotate(iv_logo);
            } else {
                stopRotate(iv_logo);
            }
        }
    }

    public void runRotate(View view) {

        // Only a visible logo is animated. Each call loads a new animation and startAnimation
        // replaces the running one, so the rotation restarts from its start angle.
        if (view.getVisibility() == View.VISIBLE) {
            Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.my_rotate);
            LinearInterpolator interpolator = new LinearInterpolator();
            // A linear interpolator keeps the spin at a constant speed.
            circle_anim.setInterpolator(interpolator);
            view.startAnimation(circle_anim);
        }
    }

    public void stopRotate(ImageView view) {
        // clearAnimation stops the spin and returns the logo to its unrotated position.
        view.clearAnimation();
    }

}
