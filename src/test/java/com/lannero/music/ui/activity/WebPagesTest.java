/*
 * Drives the app's web-view screens under Robolectric. Most tests start from a bare activity, call
 * a UIHelper launcher with a page path appended to the URL that TestApi.start() returns, then
 * follow the recorded intent into the real screen. The tests then check what the page loaded, its
 * toolbar title, and how it reacts to a link, a bridge command or the share menu item. The
 * Yikaitong screen is built directly and only checked for content.
 */
package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lannero.music.ApiUser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import java.util.HashMap;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic web pages: WebViewActivity (WeChat H5 pay, share), DFUniversalWebViewActivity, YikaitongActivity. */
public class WebPagesTest extends ApiUser {

    /**
     * Reads the intent that from started and asserts it targets type before building anything, so
     * a wrong screen fails here rather than later. The target is then built from that same intent,
     * so the URL, title and headers passed to the UIHelper launcher reach its onCreate.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * A bare platform Activity used only as the launcher, so the intent it records is the one the
     * test inspects.
     */
    private static Activity plain() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The WeChat H5 pay page (as the pay popup opens it): loaded with its Referer header, it hands the weixin:// link to WeChat. */
    @Test
    public void weChatPayPageHandsPayLinkToWeChat() {
        Activity from = plain();
        HashMap<String, String> header = new HashMap<>();
        header.put("Referer", "http://www.music-store.example");
        UIHelper.startWebViewActivity(from, TestApi.start() + "page/pay/1", "微信支付", null, false, header);
        WebViewActivity web = follow(from, WebViewActivity.class);

        // The view under R.id.webView is the SDK's WebView wrapper. getView() returns the platform
        // WebView inside it, which Robolectric shadows, so the loaded URL and the extra headers
        // can be read back.
        ShadowWebView engine = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getView());
        assertTrue(engine.getLastLoadedUrl().contains("/page/pay/"));
        assertEquals("http://www.music-store.example", engine.getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("微信支付", ((TextView) web.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(null, "weixin://wap/pay?prepayid=1"));
        Intent weChat = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weChat.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", weChat.getDataString());
        // After handing the link on, the page closes itself.
        assertTrue(web.isFinishing());
    }

    /** A shareable page's share item needs WeChat, which isn't installed here. */
    @Test
    public void sharingAPageNeedsWeChat() {
        Activity from = plain();
        UIHelper.startWebViewActivity(from, TestApi.start() + "page/news/1", "乐评", null, true);
        WebViewActivity web = follow(from, WebViewActivity.class);
        shadowOf(web).clickMenuItem(R.id.action_share);
        // No WeChat is present under Robolectric, so the share item stops at this toast.
        assertEquals("未安装微信...", ShadowToast.getTextOfLatestToast());
    }

    /** The universal page: its title and its commands (VIP page; goods ask a logged-out user to log in). */
    @Test
    public void universalPageCommands() throws Exception {
        Activity from = plain();
        UIHelper.startUniversalWebViewActivity(from, TestApi.start() + "page/news/1", "活动", null, true);
        DFUniversalWebViewActivity page = follow(from, DFUniversalWebViewActivity.class);
        assertEquals("活动", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        BridgeWebView bridge = page.findViewById(R.id.webView);
        // The envelope's handlerName selects the registered handler, and its data is itself a JSON
        // string, hence the double escaping. Type 7 starts the VIP page.
        bridge.handleMessage("{\"handlerName\":\"mobileJsApi\",\"data\":\"{\\\"type\\\":7}\"}");
        assertEquals(VipWebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Type 5 carries the goods ID and ext. With no logged-in user it shows a LoginPopupWindow
        // instead of starting a screen.
        bridge.handleMessage("{\"handlerName\":\"mobileJsApi\",\"data\":\"{\\\"type\\\":5,\\\"ID\\\":\\\"3\\\",\\\"ext\\\":\\\"18.0\\\"}\"}");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof LoginPopupWindow);
        shadowOf(page).clickMenuItem(R.id.action_share);
        assertEquals("未安装微信...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Built without an intent; the test only checks that setup put at least one view into the
     * content frame.
     */
    @Test
    public void yikaitongShowsItsPage() {
        YikaitongActivity a = Robolectric.buildActivity(YikaitongActivity.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
        assertTrue(((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
