package com.talnobex.appsdkdex;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnobex.appsdkdex.banner.WmBannerViewUtil;
import com.talnobex.appsdkdex.ecpresspot.NativeExpressPot;
import com.talnobex.appsdkdex.inster.InterstitialWmAD;
import com.talnobex.appsdkdex.ordinary.WMRewardOrdinaryVideoAd;
import com.talnobex.appsdkdex.reward.WMRewardVideoAd;
import com.talnobex.common.AbsInterstitialADListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ad SDK's facades: each asks the loader for its ad and forwards the app's calls to it. */
@RunWith(RobolectricTestRunner.class)
public class AdFacadesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private final List<String> errors = new ArrayList<>();

    /** A banner shows the placeholder ad in its container when loaded, and empties it when destroyed. */
    @Test
    public void bannerShowsInItsContainer() {
        WmBannerViewUtil banner = new WmBannerViewUtil(activity, "t", "s", "slot", container, 0, errors::add);
        assertTrue(banner.isReady());
        banner.onLoad();
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        banner.onDestroy();
        assertEquals(0, container.getChildCount());
    }

    /** A template ad shows the placeholder in its container. */
    @Test
    public void expressAdShowsInItsContainer() {
        NativeExpressPot express = new NativeExpressPot(activity, "t", "s", "slot", container, errors::add);
        express.onShow(activity);
        assertEquals(1, container.getChildCount());
    }

    /** An interstitial shows as a dialog and closes on closeAd. */
    @Test
    public void interstitialShowsAndCloses() {
        InterstitialWmAD ad = new InterstitialWmAD(activity, "t", "s", "slot", new AbsInterstitialADListener() {
            @Override
            public void onNoAd(String error) {
                errors.add(error);
            }
        });
        ad.showAd(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ad.closeAd();
        assertFalse(dialog.isShowing());
    }

    /**
     * Rewarded videos have no video here: showing one reports an error to the listener; the
     * ordinary one refuses a request without its slot id before asking the loader.
     */
    @Test
    public void rewardedVideosReportNoVideo() {
        WMRewardVideoAd reward = new WMRewardVideoAd(activity, "t", "s", "slot", 1, "u", errors::add);
        reward.onShow(activity);
        new WMRewardOrdinaryVideoAd(activity, container, "t", "s", null, 1, "u", errors::add);
        WMRewardOrdinaryVideoAd ordinary = new WMRewardOrdinaryVideoAd(activity, container, "t", "s", "slot", 1, "u", errors::add);
        assertFalse(ordinary.isReady());
        ordinary.onShow(activity);
        assertEquals("[no video, 有必须参数为空, no video]", errors.toString());
    }
}
