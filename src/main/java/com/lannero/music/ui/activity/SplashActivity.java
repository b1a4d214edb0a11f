/*
 * Shows a start screen, fetches a list of boot-page ads and then opens Main2Activity. onResume
 * schedules loadAd 600 ms later. The first ad in the response goes to one of three places: the
 * third-party splash SDK when the ad is published, carries an activity code and has content type
 * "bootpage"; the app's own image, GIF or video banner; or straight to a 3000 ms timed jump. Each
 * jump to the main screen goes through toMainActivity, which cancels the timed jump, starts
 * Main2Activity and finishes the splash. canJump is set by the SDK callbacks and saved in instance
 * state, so a resumed or recreated splash moves on at once.
 */
package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.online.Ad;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.WMBannerImpl;
import com.umeng.analytics.MobclickAgent;
import com.talnobex.appsdkdex.splash.WMSplashad;
import com.talnobex.common.WmAdListener;

import java.util.List;

import okhttp3.Call;

public class SplashActivity extends Activity {
    /**
     * Created on the thread that builds the activity, the main thread, so the delayed ad load, the
     * timed jump and the post-click jump all run on the UI thread.
     */
    Handler handler = new Handler();
    private static final String STATE_CAM_JUMP = "canJump";
    /**
     * Becomes true only when the SDK splash is dismissed or clicked; it is saved under
     * STATE_CAM_JUMP and checked in onCreate and onResume.
     */
    boolean canJump = false;
    /**
     * Delay in milliseconds before the timed jump to the main screen.
     */
    private static  int DEFAULT_CUT_DOWN_TIME = 3000;
    private VideoView mVideoView;
    private FrameLayout adContainerView;
    private View skipADView;
    private WMSplashad wmSplashad;
    /**
     * Posted 1000 ms after an SDK ad click and removed in onPause.
     */
    Runnable delayToMainActivity;
    Runnable autoToMainActivity;
    /**
     * Set on an SDK ad click so that the later dismissal does not start the main screen a second
     * time.
     */
    boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state with canJump true goes straight on to the main screen.
        if (savedInstanceState != null) {
            canJump = savedInstanceState.getBoolean(STATE_CAM_JUMP, false);
            if (canJump) {
                toMainActivity(null);
            }
        }

        setContentView(R.layout.activity_splash);
        adContainerView = (FrameLayout) findViewById(R.id.adLayout);

        skipADView = findViewById(R.id.tv_skip);

        // Both clickables are disabled before leaving so that a second tap on skip or on the
        // banner cannot start the main screen again.
        this.skipADView.setOnClickListener(view -> {
            view.setClickable(false);
            SplashActivity.this.adContainerView.setClickable(false);
            toMainActivity(null);
        });
    }


    /**
     * Adds a full-size child to the ad container, stacked over any children that are already
     * there.
     */
    private ImageView addImageView() {
        ImageView bannerIV = new ImageView(this);
        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adContainerView.addView(bannerIV, vp);
        return bannerIV;
    }

    private VideoView addVideoView() {

        VideoView videoView = new VideoView(this);
        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adContainerView.addView(videoView, vp);
        return videoView;
    }

    private void loadAd() {
        String url = HttpHelper.getNewBootpageUrl();
        OkHttpClientManager.gsonDFGetRequest(url, "bootpage", new OkHttpClientManager.GsonResultCallback<List<Ad>>(){

            @Override
            public void onError(Call call, Exception e, int id) {
                // After a skip the splash is finishing: nothing more is shown or timed.
                if (isFinishing()) {
                    return;
                }
                startAutoToMainActivity();
            }

            @Override
            public void onResponse(Call call, List<Ad> response) {
                if (isFinishing()) {
                    return;
                }
                // Only the first ad of the list is used; a null or empty list falls back to the
                // timed jump.
                if (response != null && response.size() > 0) {
                    Ad ad = response.get(0);
                    SplashActivity.this.showAD(ad);

                } else {
                    startAutoToMainActivity();
                }
            }

        });

    }

    private void showAD(Ad ad) {
        if (ad == null) {
            startAutoToMainActivity();
            return;
        }
        // The own banner is used if either publish flag is false or there is no SDK activity code.
        // For example, an ad that is published on both flags but has an empty activity code still
        // gets the own banner.
        if (!ad.isChannelADPublished() || !ad.isADPublished() || TextUtils.isEmpty(ad.getADActivityCode())) {
            showOwnBanner(ad);
            return;
        }
        String type = ad.getAdContentType();
        // Any type other than "bootpage", a missing one included, goes to the timed jump.
        switch (type == null ? "" : type) {
            case "bootpage":
                initWMSplash(ad);
                break;
            default:
                startAutoToMainActivity();
        }
    }

    /**
     * The timer starts first, so the banner leads to the main screen after 3000 ms even if its
     * media never loads. Tapping the banner forwards the ad's comment as an extra. An empty source
     * type or "img" shows the static image, "gif" shows the animated image and "mp4" plays a
     * video. Any other type shows nothing, but the timer still runs.
     */
    final void showOwnBanner(Ad ad) {
        startAutoToMainActivity();
        this.adContainerView.setOnClickListener((view1) -> {
            this.skipADView.setClickable(false);
            view1.setClickable(false);
            toMainActivity(ad.getComment());
        });
        //没有设置图片类型的时候，默认为图片
        if (TextUtils.isEmpty(ad.getSourceType())) {
            ImageView bannerIV = addImageView();
            Glide.with(this)
                    .load(ad.getImg())
                    .placeholder(R.drawable.img_welcome)
                    .centerCrop()
                    .into(bannerIV);
        } else if (ad.getSourceType().equals("img")) {
            ImageView bannerIV = addImageView();
            Glide.with(this)
                    .load(ad.getImg())
                    .placeholder(R.drawable.img_welcome)
                    .centerCrop()
                    .into(bannerIV);
        } else if (ad.getSourceType().equals("gif")) {
            ImageView bannerIV = addImageView();
            Glide.with(this)
                    .asGif()
                    .load(ad.getGifImg())
                    .placeholder(R.drawable.img_welcome)
                    .centerCrop()
                    .into(bannerIV);
        } else if (ad.getSourceType().equals("mp4")) {
            // The video is played from the URL that the app's proxy returns for the source, not
            // from the source URL itself.
            String url = AppContext.getProxy().getProxyUrl(ad.getVideoSource());
            mVideoView= addVideoView();
            mVideoView.setVideoPath(url);
            // Playback starts only once the player has prepared.
            mVideoView.setOnPreparedListener(mediaPlayer -> {
                mediaPlayer.start();
            });
        }
    }

    /**
     * The Runnable is kept so that leaving for home removes it. onPause does not cancel it, so the
     * jump fires even if the activity is in the background at that time.
     */
    private void startAutoToMainActivity() {
        // Every path that reaches the timed jump makes the skip button visible.
        skipADView.setVisibility(View.VISIBLE);
        autoToMainActivity = () -> {
            toMainActivity(null);
        };
        handler.postDelayed(autoToMainActivity, DEFAULT_CUT_DOWN_TIME);
    }


    final void toMainActivity(@Nullable String comment) {
        Intent intent = new Intent(SplashActivity.this, Main2Activity.class);
        // The extra is added only for a non-empty comment, so null and "" behave the same.
        if (!TextUtils.isEmpty(comment)) {
            intent.putExtra("comment", comment);
        }
        handler.removeCallbacks(autoToMainActivity);
        startActivity(intent);
        // The splash finishes after starting the main screen, so Back does not return to it.
        finish();
    }


    /**
     * The SDK draws into the same ad container, using the ad's activity code. Dismissal sets
     * canJump and leaves at once unless a click has already scheduled its own jump. A failure
     * falls back to the own banner and its timer. A click sets both flags and posts a jump 1000 ms
     * later.
     */
    private void initWMSplash(Ad ad) {
        wmSplashad = WMBannerImpl.createSplashad(this, adContainerView, ad.getADActivityCode(), new WmAdListener() {
            @Override
            public void onWmAdDismissed() {
                canJump = true;
                if (!isClick) {

                    toMainActivity(null);
                }
            }

            @Override
            public void onWmAdRequests() {

            }

            @Override
            public void onWmAdPresent() {

            }

            @Override
            public void onWmAdTick(long millisUntilFinished) {

            }

            @Override
            public void onWmAdfailed(String s) {

                showOwnBanner(ad);
            }

            @Override
            public void onWmAdClick() {
                isClick = true;
                canJump = true;
                delayToMainActivity = () -> toMainActivity(null);
                handler.postDelayed(delayToMainActivity, 1000);

            }

        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the post-click jump is cancelled here. canJump stays true, so the next onResume
        // goes straight to the main screen.
        if (delayToMainActivity != null) {
            handler.removeCallbacks(delayToMainActivity);
        }
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

        // The video is paused in onPause and its playback is released in onStop.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume with canJump false posts another ad load 600 ms later and restarts the
        // analytics page timing.
        if (canJump) {
            toMainActivity(null);
        } else {
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            handler.postDelayed(() -> loadAd(), 600);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {

        // The SDK splash is released before the activity's own teardown.
        if (wmSplashad != null) {
            wmSplashad.wmSplashOnDestroy();

        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CAM_JUMP, canJump);

    }

}
