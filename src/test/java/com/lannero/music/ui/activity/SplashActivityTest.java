/*
 * Tests of SplashActivity against the test API, reached through ApiUser. The ad shown in adLayout
 * can lead to home (Main2Activity) in several ways: a tap, the skip button, the 3-second timer, or
 * the ad SDK's splash closing. Time is driven with ShadowLooper.idleMainLooper, and later advances
 * check that home was not started a second time. The last three tests build an Ad from JSON with
 * Gson and pass it to the private showAD through reflection, which skips the API request.
 */
package com.lannero.music.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lannero.music.ApiUser;
import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.bean.online.Ad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ApiUser {

    /** The boot-page ad from the API is the app's own banner; tapping it opens home with the ad's comment, once. */
    @Test
    public void bannerTapOpensHomeWithTheAdComment() throws Exception {
        // Advances the main looper 600 ms so delayed work posted at start runs, then waits until
        // the ad view has been added.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout adLayout = splash.findViewById(R.id.adLayout);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestApi.waitFor(() -> adLayout.getChildCount() > 0);

        adLayout.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // The comment extra carries the ad's link into home.
        assertEquals("album://2", next.getStringExtra("comment"));
        // After a further 3 seconds nothing more has started, so the timer did not open home again
        // after the tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Without a tap, the 3-second timer opens home with no comment. */
    @Test
    public void timerOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout adLayout = splash.findViewById(R.id.adLayout);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestApi.waitFor(() -> adLayout.getChildCount() > 0);
        // Before the timer fires, the splash is still open.
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // Home opened by the timer gets no comment extra.
        assertNull(next.getStringExtra("comment"));
    }

    /** Skip tapped after a return to the splash, before the ad asked for again comes: home opens once and that late ad shows nothing. */
    @Test
    public void skipBeforeTheNextAdOpensHomeOnce() throws Exception {
        // The controller is kept so the test can pause and resume the same activity.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        FrameLayout adLayout = splash.findViewById(R.id.adLayout);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestApi.waitFor(() -> adLayout.getChildCount() > 0);
        // Pausing and resuming returns to the splash, which asks for the ad again.
        controller.pause().resume();

        View skip = splash.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Lets the delayed request go out, then waits until OkHttp's dispatcher has no running or
        // queued calls, so the late ad answer has been handled.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Dispatcher http = OkHttpClientManager.getInstance().getOkHttpClient().dispatcher();
        TestApi.waitFor(() -> http.runningCallsCount() == 0 && http.queuedCallsCount() == 0);
        // After the answer and 3 more seconds, home has not opened a second time and adLayout
        // still holds just the one earlier child.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, adLayout.getChildCount());
    }

    /** A "bootpage" ad goes to the ad SDK's splash; when the SDK dismisses it, home opens. */
    @Test
    public void vendorSplashDismissedOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A published ad with an activity code and content type "bootpage" selects the SDK's
        // splash.
        Ad ad = new Gson().fromJson("{\"ADActivityCode\":\"slot1\",\"channelADPublished\":true,\"isADPublished\":true,"
                + "\"adContentType\":\"bootpage\"}", Ad.class);
        // showAD is private, so it is called by reflection with Ad.class as the parameter type.
        ReflectionHelpers.callInstanceMethod(splash, "showAD", ReflectionHelpers.ClassParameter.from(Ad.class, ad));
        FrameLayout adLayout = splash.findViewById(R.id.adLayout);
        // The single child is the SDK's splash view.
        assertEquals(1, adLayout.getChildCount());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
    }

    /** A tap on the SDK's splash opens home a second later; its dismissal after that opens nothing more. */
    @Test
    public void vendorSplashTappedOpensHomeOnce() {
        // Only create() runs, not the full setup, so nothing from later lifecycle steps takes
        // part.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Ad ad = new Gson().fromJson("{\"ADActivityCode\":\"slot1\",\"channelADPublished\":true,\"isADPublished\":true,"
                + "\"adContentType\":\"bootpage\"}", Ad.class);
        ReflectionHelpers.callInstanceMethod(splash, "showAD", ReflectionHelpers.ClassParameter.from(Ad.class, ad));
        ((FrameLayout) splash.findViewById(R.id.adLayout)).getChildAt(0).performClick();
        // The tap alone starts nothing; home opens only after the looper advances.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 3 seconds home has started once, and the second poll finds nothing, so the later
        // dismissal opened nothing more.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Main2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** A published ad with an activity code but no content type shows no SDK splash; the 3-second timer opens home. */
    @Test
    public void vendorAdWithoutContentTypeTimerOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Without adContentType the same ad adds no view and starts nothing. Only the 3-second
        // timer leads to home.
        Ad ad = new Gson().fromJson("{\"ADActivityCode\":\"slot1\",\"channelADPublished\":true,\"isADPublished\":true}", Ad.class);
        ReflectionHelpers.callInstanceMethod(splash, "showAD", ReflectionHelpers.ClassParameter.from(Ad.class, ad));
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.adLayout)).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Main2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
