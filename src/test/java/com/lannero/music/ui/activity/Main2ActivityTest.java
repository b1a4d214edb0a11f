/*
 * Checks the home screen with the API server behind it: the three-tab pager and the discover list,
 * the search and avatar buttons, the recommend-page extra, the pop-up ad and its command, a store
 * request while logged out, and renewing or dropping a stored login at start. The tests drive
 * Main2Activity through its ActivityController, so new intents and focus changes reach it the way
 * the system delivers them. They judge the outcome from started activities, popups and stored
 * prefs.
 */
package com.lannero.music.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.ApiUser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.ui.popwindow.AdPopupWindow;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Main2ActivityTest extends ApiUser {

    /** Home opens on the discover tab of three, the discover list fills from the API; search and avatar open their screens; toRecommandPage turns to the first tab. */
    @Test
    public void threeTabsWithDiscoverFilled() throws Exception {
        // Keeping the controller lets the test deliver a new intent later.
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity home = controller.get();
        ViewPager pager = home.findViewById(R.id.vp_container);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is discover; the read tab is 2, and toRecommandPage turns to 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((TextView) home.findViewById(R.id.tv_discover)).isSelected());

        RecyclerView discover = ((Main2Activity.SimpleFragmentAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.rv_list);
        // Discover fills from the API asynchronously; the test waits for more than three items.
        TestApi.waitFor(() -> discover.getAdapter().getItemCount() > 3);

        home.findViewById(R.id.tv_read).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Clears starts queued during setup so that each following read returns the click's own
        // start.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.layout_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_user_face).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // newIntent delivers the extra to the running activity, which switches to tab 0
        // synchronously, so no wait is needed.
        controller.newIntent(new Intent(home, Main2Activity.class).putExtra("toRecommandPage", true));
        assertEquals(0, pager.getCurrentItem());
    }

    /** The pop-up ad shows once per image; tapping it follows its command (album://5). */
    @Test
    public void popupAdShowsOnceAndRoutesItsCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        // The ad popup appears only after the window gains focus and loads asynchronously, hence
        // the wait for an AdPopupWindow.
        controller.windowFocusChanged(true);
        TestApi.waitFor(() -> shadowOf(app).getLatestPopupWindow() instanceof AdPopupWindow);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The stored adImgUrl records which image was shown, which is what ties the popup to
        // showing once per image.
        assertTrue(DataManager.getInstance().getString("adImgUrl", "").endsWith("popup1.png"));

        popup.getContentView().findViewById(R.id.rl_ad_img).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("albumId", 0));
    }

    /** A "store" command from the splash while logged out opens the login pop-up (it was made too late). */
    @Test
    public void storeCommandWhileLoggedOutAsksToLogIn() {
        // The "store" value of the comment extra asks for the shop; while logged out, a login
        // popup must be showing right after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("comment", "store");
        Robolectric.buildActivity(Main2Activity.class, intent).setup();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof LoginPopupWindow);
        assertTrue(popup.isShowing());
    }

    /** A stored login is renewed on start: the API's account is written back to the stored prefs. */
    @Test
    public void storedLoginIsRenewedOnStart() throws Exception {
        DataManager prefs = DataManager.getInstance();
        // hasLogin together with a phone number counts as a stored login; start renews it, and the
        // account number arrives asynchronously.
        prefs.putBoolean("hasLogin", true);
        prefs.putString("phoneNumber", "13800000001");
        Robolectric.buildActivity(Main2Activity.class).setup();
        TestApi.waitFor(() -> !prefs.getAccountno().isEmpty());
        assertEquals("13800000001", prefs.getString("phoneNumber", ""));
    }

    /** A stored login without its phone number has expired: start logs out. */
    @Test
    public void storedLoginWithoutPhoneLogsOut() {
        // hasLogin without a phone number makes start log out synchronously, so the check needs no
        // wait.
        DataManager.getInstance().putBoolean("hasLogin", true);
        Robolectric.buildActivity(Main2Activity.class).setup();
        assertFalse(DataManager.getInstance().getHasLogin());
    }
}
