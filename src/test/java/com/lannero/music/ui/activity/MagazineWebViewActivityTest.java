package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lannero.music.ApiUser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.AdHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.ui.popwindow.PayWayPopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static com.lannero.music.ui.activity.MyMusicUser.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The magazine page: opened from the read tab, the profile and the ad commands; the page's bridge commands. */
public class MagazineWebViewActivityTest extends ApiUser {

    /**
     * Builds the page from the most recent start queued on the given activity, so the caller must
     * have triggered that start just before.
     */
    private static MagazineWebViewActivity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MagazineWebViewActivity.class, next).setup().get();
    }

    /** The engine under the X5 view (Robolectric's WebView: it loads nothing, so a test plays its callbacks). */
    private static WebView engine(Activity page) {
        // getView returns the engine's own view, which the cast takes to be a plain WebView.
        return (WebView) ((BridgeWebView) page.findViewById(R.id.webView)).getView();
    }

    /** What the page's script sends through the bridge. */
    private static void js(Activity page, String handler, String data) throws Exception {
        ((BridgeWebView) page.findViewById(R.id.webView)).handleMessage(new JSONObject().put("handlerName", handler).put("data", data).toString());
        // Idling the main looper runs any work the handler posted, so the caller's asserts see its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    /**
     * org.json's put with a null value removes that key, so fields passed as null are simply
     * absent from the payload.
     */
    private static void command(Activity page, int type, String id, String ext, String cUrl) throws Exception {
        js(page, "mobileJsApi", new JSONObject().put("type", type).put("ID", id).put("ext", ext).put("cUrl", cUrl).toString());
    }

    /**
     * Returns the class name of the next started activity; it fails with a NullPointerException if
     * nothing was started.
     */
    private static String next(Activity page) {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    /** A page opened by an ad's url:// command from a plain screen. */
    private static MagazineWebViewActivity adPage(String path) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper.jumpToAd(from, "url://" + TestApi.start() + path, null);
        return follow(from);
    }

    /** An article from the read tab: its page loads, the engine's title and progress show, share needs WeChat, a loaded page gets its token. */
    @Test
    public void articleFromReadTabShowsTitleAndProgressAndGetsToken() throws Exception {
        login("13800000181");
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager tabs = home.findViewById(R.id.vp_container);
        // Tab 2 is the read tab; idling lets its fragment create its view.
        tabs.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // The read tab holds its own inner pager, whose adapter appears only once its pages load.
        ViewPager pages = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.vp_container);
        TestApi.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        RecyclerView list = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.rv_list);
        TestApi.waitFor(() -> list.getChildCount() > 0);
        // Clears earlier starts so that follow(home) picks up the one from the article click.
        shadowOf(home).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        MagazineWebViewActivity page = follow(home);

        WebView engine = engine(page);
        ShadowWebView shadow = shadowOf(engine);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.contains("/page/news/"));
        // Progress 100 must hide the progress bar, and the title callback must set the toolbar
        // title.
        shadow.getWebChromeClient().onProgressChanged(engine, 100);
        shadow.getWebChromeClient().onReceivedTitle(engine, "乐评一则");
        assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());
        assertEquals("乐评一则", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // Share needs WeChat; without it a toast shows and the page stays open.
        shadowOf(page).clickMenuItem(R.id.action_share);
        assertEquals("未安装微信...", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // Marks the page as loaded; getToken then answers by loading a URL that carries pushToken.
        shadow.getWebViewClient().onPageFinished(engine, url);
        js(page, "getToken", null);
        TestApi.waitFor(() -> shadow.getLastLoadedUrl().contains("pushToken"));
        // The regex accepts an auth field with an optionally backslash-escaped quote, as in
        // "auth":"abc" or \"auth\":\"abc\". The value must hold at least one character that is
        // neither a backslash nor a quote, so an empty token fails.
        assertTrue(shadow.getLastLoadedUrl().matches(".*\"auth\\\\?\":\\\\?\"[^\\\\\"]+.*"));
    }

    /** A profile entry's page (mission centre) for a logged-in user: each command opens the screen it names. */
    @Test
    public void profilePageCommandsOpenTheirScreens() throws Exception {
        login("13800000182");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.cl_mission).performClick();
        MagazineWebViewActivity page = follow(profile);
        // The mission entry must load exactly the mission-centre address.
        assertEquals(HttpHelper.getMissionCenterUrl(), shadowOf(engine(page)).getLastLoadedUrl());

        // Type 1 with ID 7 opens album detail carrying 7 as the album id extra.
        command(page, 1, "7", null, null);
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(7L, album.getLongExtra(UIHelper.KEY_ALBUM_ID, 0));
        // The next commands each open one screen: type 2 album detail, 6 recharge, 7 the VIP web
        // page, 8 VIP info, 11 another magazine page for cUrl, and 3 with the ID "home" the base
        // web screen.
        command(page, 2, "1", null, null);
        assertEquals(AlbumDetailActivity.class.getName(), next(page));
        command(page, 6, null, null, null);
        assertEquals(WalletRechargeActivity.class.getName(), next(page));
        command(page, 7, null, null, null);
        assertEquals(VipWebViewActivity.class.getName(), next(page));
        command(page, 8, null, null, null);
        assertEquals(VIPInfoActivity.class.getName(), next(page));
        command(page, 11, null, null, TestApi.start() + "page/news/2");
        assertEquals(MagazineWebViewActivity.class.getName(), next(page));
        command(page, 3, "home", null, null);
        assertEquals(BaseWebActivity.class.getName(), next(page));
        // Type 5 with goods ID 3 and price 18.0, when logged in, shows the payment-way popup
        // instead of starting a screen.
        command(page, 5, "3", "18.0", null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PayWayPopupWindow);
        // Type 4 plays track 101. The player starts only after the track loads, so the start is
        // awaited with peek, which leaves it queued for next().
        command(page, 4, "101", null, null);
        TestApi.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PlayerActivity.class.getName(), next(page));
        assertEquals(101L, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
        // Type 10 returns home to the recommend page and closes this page.
        command(page, 10, null, null, null);
        Intent home = shadowOf(page).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("toRecommandPage", false));
        assertTrue(page.isFinishing());
    }

    /** Logged out, goods and the shop ask for a login; WeChat commands need WeChat. */
    @Test
    public void loggedOutCommandsAskForLogin() throws Exception {
        // No login happens in this test, so the page opened from the ad runs its commands logged
        // out.
        MagazineWebViewActivity page = adPage("page/news/1");
        command(page, 5, "3", "18.0", null);
        PopupWindow goods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(goods instanceof LoginPopupWindow && goods.isShowing());
        // A shop URL sent as type 3 also needs a login: a different popup instance must show, and
        // no screen may start.
        command(page, 3, "https://shop.example/goods/1", null, null);
        PopupWindow shop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shop != goods && shop instanceof LoginPopupWindow && shop.isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Type 12 shares a title, summary and link, and type 9 opens a mini-program address; each
        // shows the toast when WeChat is missing. Resetting the toasts makes the second check see
        // only its own toast.
        command(page, 12, "标题", "简介", TestApi.start() + "page/news/1");
        assertEquals("未安装微信...", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        command(page, 9, null, null, "wx://gh_123/pages/index?id=1");
        assertEquals("未安装微信...", ShadowToast.getTextOfLatestToast());
    }

    /** A scanned TV login code's page, logged out: the command asks for a login, and after it logs the TV in and closes. */
    @Test
    public void tvLoginPageLogsInAfterLogin() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the QR login page through the app's own helper with the code "tv-1".
        UIHelper.startMagazineWebViewActivity(from, HttpHelper.getQrCodeLoginWebPage(), null, null, false, true, false, "tv-1");
        MagazineWebViewActivity page = follow(from);
        // Type 13 while logged out shows a login popup and keeps the page open.
        command(page, 13, null, null, null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(page.isFinishing());
        // After logging in, the login-success broadcast makes the page finish; this happens
        // asynchronously, so it is awaited.
        login("13800000184");
        BroadcastHelper.sendLoginSuccessBroadcast();
        TestApi.waitFor(page::isFinishing);
    }

    /** refreshPrevious from one page reloads the open page with that address and hands it the user again. */
    @Test
    public void refreshPreviousReloadsThatPage() throws Exception {
        MagazineWebViewActivity first = adPage("page/news/1");
        ShadowWebView shadow = shadowOf(engine(first));
        String url = shadow.getLastLoadedUrl();
        // Marks the first page as loaded before the second page asks for it to be refreshed by
        // address.
        shadow.getWebViewClient().onPageFinished(engine(first), url);
        MagazineWebViewActivity second = adPage("page/news/2");
        // The first engine must reload exactly once and, after up to a second of main-looper time,
        // load a pushDataToJs script.
        js(second, "refreshPrevious", new JSONObject().put("url", url).toString());
        assertEquals(1, shadow.getReloadInvocations());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadow.getLastLoadedUrl().contains("pushDataToJs"));
    }

    /** A jd.com page offers the JD app once; JD isn't installed, so the user is told. */
    @Test
    public void jdPageOffersTheJdApp() throws Exception {
        MagazineWebViewActivity page = adPage("page/news/1");
        WebView engine = engine(page);
        // Finishing a page on that shop host shows an offer dialog. Accepting it tries the shop's
        // app, and since the app is not installed, a toast must say so.
        shadowOf(engine).getWebViewClient().onPageFinished(engine, "https://item.jd.com/100.html");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApi.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您未安装京东app"));
    }
}
