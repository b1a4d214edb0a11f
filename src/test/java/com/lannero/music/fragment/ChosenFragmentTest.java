/*
 * Exercises the discover page, which is item 1 of Main2Activity's pager. With no active network
 * the page shows the no-network label, and its reload button fills the list once the network is
 * back. A VIP slider event sent while logged out must open the login pop-up.
 */
package com.lannero.music.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannero.music.ApiUser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.bean.online.SliderContent;
import com.lannero.music.ui.activity.Main2Activity;
import com.lannero.music.ui.adapter.ChosenAdapter;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: the no-network view with its reload, and slider taps. */
public class ChosenFragmentTest extends ApiUser {

    /** Offline, discover shows the no-network view; back online, its reload fills the list. */
    @Test
    public void noNetworkViewReloads() throws Exception {
        // Keeps the original network info so it can be restored after simulating going offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Set before the activity is built, so the page sees no network when it first loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_container);
        // Relies on the adapter's getItem(1) returning the fragment already on screen, since its
        // view must be non-null.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(home.getString(R.string.no_network_label), ((TextView) root.findViewById(R.id.guidance_label)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        root.findViewById(R.id.relood_network).performClick();
        RecyclerView list = root.findViewById(R.id.rv_list);
        // The reload fetches from the API off the main thread, hence the polling. More than three
        // items shows the list was filled.
        TestApi.waitFor(() -> list.getAdapter().getItemCount() > 3);
        assertFalse(root.findViewById(R.id.guidance_label).isShown());
    }

    /** A VIP slider tapped while logged out asks home to show the login pop-up. */
    @Test
    public void vipSliderWhileLoggedOutShowsLogin() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Only the type is set. The vipPay type alone, with no login, must lead to the login
        // pop-up.
        SliderContent vip = new Gson().fromJson("{\"type\":\"vipPay\"}", SliderContent.class);
        ChosenAdapter.onSliderEvent(home, vip);
        // Drains the main looper so any work posted by the event runs before the pop-up is
        // checked.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof LoginPopupWindow);
        assertTrue(popup.isShowing());
    }
}
