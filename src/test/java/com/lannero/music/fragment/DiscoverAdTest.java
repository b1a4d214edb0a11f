/*
 * Checks the discover page's banner. A tap on a plain slide starts AlbumDetailActivity exactly
 * once. The last slide holds a native ad from the ad SDK: it records an exposure when shown and
 * opens WmAdActivity on a tap. That activity loads the ad's URL in its WebView and finishes on its
 * close button. The helpers find the banner in the first row of the discover list and tap with raw
 * touch events, so the banner's own touch handling runs, not only click listeners.
 */
package com.lannero.music.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.bean.online.SliderContent;
import com.lannero.music.ui.activity.AlbumDetailActivity;
import com.lannero.music.ui.activity.Main2Activity;
import com.talnobex.appsdkdex.WmAdActivity;
import com.youth.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverAdTest {

    @BeforeClass
    public static void startApi() {
        // Started once for the class, because the home screen loads the discover list from it.
        TestApi.start();
    }

    private static Banner banner(Main2Activity home) throws InterruptedException {
        ViewPager pages = home.findViewById(R.id.vp_container);
        RecyclerView list = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.rv_list);
        // A one-element array lets the lambda store the banner it finds, since a lambda can only
        // capture effectively final locals.
        Banner[] banner = new Banner[1];
        // Row 0 and its slides load asynchronously, so the wait lasts until row 0 is bound and its
        // banner holds at least one image.
        TestApi.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && (banner[0] = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner)).getImages().size() > 0);
        return banner[0];
    }

    private static void tap(View view) {
        // Down and up at the same point 50 ms apart, sharing one down time as a gesture must, read
        // as a tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** One tap on a plain slide opens its album once. */
    @Test
    public void plainSlideTapOpensItsAlbumOnce() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The banner's first child is its ViewPager, whose pages receive the taps.
        ViewPager pager = (ViewPager) banner(home).getChildAt(0);
        ShadowLooper.idleMainLooper();
        shadowOf(home).clearNextStartedActivities();
        tap(pager.getChildAt(0));
        assertEquals(AlbumDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A second started activity would mean the one tap opened the album twice.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * The discover banner's ad slot gets its native ad from the ad SDK before the banner shows;
     * tapping the ad opens its landing page in WmAdActivity, whose close button closes it.
     */
    @Test
    public void bannerAdOpensItsLandingPage() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        Banner banner = banner(home);
        List<SliderContent> slides = banner.getImages();
        // The ad is expected in the last slot. isSuccess shows the SDK filled it before the banner
        // was shown.
        SliderContent ad = slides.get(slides.size() - 1);
        assertTrue(ad.isSuccess);

        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Jumps to the ad page without smooth scrolling, then drains the looper, so the banner can
        // record the exposure.
        pager.setCurrentItem(slides.size() - 1, false);
        ShadowLooper.idleMainLooper();
        assertTrue(ad.isExposured);
        shadowOf(home).clearNextStartedActivities();
        // Which attached child holds the ad page isn't fixed, so every attached page is tapped and
        // the started intents are then searched for WmAdActivity.
        for (int i = 0; i < pager.getChildCount(); i++) { // the ad's page and its neighbour
            tap(pager.getChildAt(i));
        }
        Intent landing;
        // Skips intents started by the neighbouring page. The loop ends at the first WmAdActivity
        // intent and throws on a null intent if there is none.
        do {
            landing = shadowOf(home).getNextStartedActivity();
        } while (!landing.getComponent().getClassName().equals(WmAdActivity.class.getName()));
        assertEquals(WmAdActivity.class.getName(), landing.getComponent().getClassName());

        WmAdActivity page2 = Robolectric.buildActivity(WmAdActivity.class, landing).setup().get();
        // The WebView must have loaded exactly the LOAD_URL extra carried by the intent.
        assertEquals(landing.getStringExtra("LOAD_URL"), shadowOf((android.webkit.WebView) page2.findViewById(R.id.act_wmad_web)).getLastLoadedUrl());
        page2.findViewById(R.id.image_clear).performClick();
        assertTrue(page2.isFinishing());
    }
}
