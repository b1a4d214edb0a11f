package com.lannero.music.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.ui.popwindow.AdPopupWindow;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.DataManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @BeforeClass
    public static void startApi() {
        TestApi.start();
    }

    @Before
    public void clearPrefs() {
        TestApi.clearPrefs();
    }

    /** Home opens on the discover tab of three, and the discover list fills from the API. */
    @Test
    public void threeTabsWithDiscoverFilled() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((TextView) home.findViewById(R.id.tv_discover)).isSelected());

        RecyclerView discover = ((Main2Activity.SimpleFragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.rv_list);
        TestApi.waitFor(() -> discover.getAdapter().getItemCount() > 3);

        home.findViewById(R.id.tv_read).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /** The pop-up ad shows once per image; tapping it follows its command (album://5). */
    @Test
    public void popupAdShowsOnceAndRoutesItsCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        controller.windowFocusChanged(true);
        TestApi.waitFor(() -> shadowOf(app).getLatestPopupWindow() instanceof AdPopupWindow);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(DataManager.getInstance().getString("adImgUrl", "").endsWith("popup1.png"));

        popup.getContentView().findViewById(R.id.rl_ad_img).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("albumId", 0));
    }

    /** A "store" command from the splash while logged out opens the login pop-up (it was made too late). */
    @Test
    public void storeCommandWhileLoggedOutAsksToLogIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("comment", "store");
        Robolectric.buildActivity(Main2Activity.class, intent).setup();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof LoginPopupWindow);
        assertTrue(popup.isShowing());
    }
}
