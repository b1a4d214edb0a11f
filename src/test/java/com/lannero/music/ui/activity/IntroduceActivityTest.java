/*
 * Checks the app's first screen with the API server running and prefs cleared before each test.
 * When the stored oldVersion equals the installed version code, the launch intent forwards
 * straight to the splash and the intro finishes. With no stored version, the intro shows five
 * slides and writes the version, and clicking the last slide opens home. Storage and phone-state
 * permissions are granted on the application's shadow before each test.
 */
package com.lannero.music.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.helper.PackageHelper;
import com.lannero.music.util.DataManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {
    private Application app;

    @BeforeClass
    public static void startApi() {
        // The API server is started once for the whole class, not per test.
        TestApi.start();
    }

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        // Prefs are cleared before every test, so the oldVersion that one test writes cannot send
        // the other test past the slides.
        TestApi.clearPrefs();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The launcher intent starts the app, and a run after the first reaches the splash. */
    @Test
    public void launcherIntentReachesSplash() {
        // Storing the installed version code as oldVersion marks this as a later run, which routes
        // the intro to the splash instead of the slides.
        DataManager.getInstance().putInt("oldVersion", PackageHelper.getVersionCode(app));
        // Building the activity with the package's launch intent mirrors a start from the
        // launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, launcher).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Finding the skip view shows that the splash's layout was inflated.
        assertNotNull(splash.findViewById(R.id.tv_skip));
    }

    /** A first run shows the five slides, stores the version, and the last slide opens the home screen. */
    @Test
    public void firstRunShowsSlidesAndLastOneOpensHome() {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // With no stored version (default 0), setup must have written the current version code.
        assertEquals(PackageHelper.getVersionCode(app), DataManager.getInstance().getInt("oldVersion", 0));

        // Jumps to the fifth and last slide without animation; idling the main looper lets the
        // pager lay out that page.
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        // The child order does not tell which page is the last one, so every child with a click
        // listener is clicked; the next started activity must still be home.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
