package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.ApiUser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.fragment.NormalWebviewFragment;
import com.lannero.music.fragment.YZShopFragment;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.ui.AdHelper;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static com.lannero.music.ui.activity.MyMusicUser.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Youzan shop: opened by the yzshop:// ad command, ShopActivity, and the shop login through the API's token. */
public class ShopTest extends ApiUser {

    /** Logged in, the ad's shop page opens; when the loaded page asks for the user, the app's token logs it in (and it reloads). */
    @Test
    public void shopCommandOpensShopAndLogsIn() throws Exception {
        login("13800000192");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper.jumpToAd(from, "yzshop://https://shop.example/goods/1", null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        BaseWebActivity shop = Robolectric.buildActivity(BaseWebActivity.class, next).setup().get();
        YouzanBrowser browser = shop.findViewById(R.id.webview);
        ShadowWebView engine = shadowOf(browser);
        assertEquals("https://shop.example/goods/1", engine.getLastLoadedUrl());
        engine.getWebChromeClient().onReceivedTitle(browser, "有赞商品");
        assertEquals("有赞商品", ((TextView) shop.findViewById(R.id.tv_toolbar_title)).getText().toString());
        engine.getWebViewClient().onPageFinished(browser, "https://shop.example/goods/1");
        TestApi.waitFor(() -> engine.getReloadInvocations() == 1);
    }

    /** Logged out, the splash ad's shop link asks for a login and opens no shop. */
    @Test
    public void shopLinkAsksLoggedOutUserToLogIn() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class, new Intent().putExtra("comment", "yzshop://https://shop.example/goods/1")).setup().get();
        PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(login instanceof LoginPopupWindow && login.isShowing());
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            assertTrue(!BaseWebActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** A login begun on the guest shop page swaps that page for the shop. */
    @Test
    public void guestShopTurnsIntoTheShopOnLogin() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        login("13800000194");
        BroadcastHelper.sendLoginSuccessBroadcast();
        TestApi.waitFor(() -> shop.getSupportFragmentManager().findFragmentById(R.id.container) instanceof YZShopFragment);
    }

    /** ShopActivity: the Youzan shop (logged in through the token) for a logged-in user, else a plain page whose tap asks for a login. */
    @Test
    public void shopActivityByLogin() throws Exception {
        ShopActivity guest = Robolectric.buildActivity(ShopActivity.class).setup().get();
        Fragment page = guest.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof NormalWebviewFragment);
        page.getView().findViewById(R.id.webView).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        login("13800000193");
        ShopActivity user = Robolectric.buildActivity(ShopActivity.class).setup().get();
        Fragment shop = user.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shop instanceof YZShopFragment);
        YouzanBrowser browser = shop.getView().findViewById(R.id.webview);
        shadowOf(browser).getWebViewClient().onPageFinished(browser, shadowOf(browser).getLastLoadedUrl());
        TestApi.waitFor(() -> shadowOf(browser).getReloadInvocations() == 1);
    }
}
