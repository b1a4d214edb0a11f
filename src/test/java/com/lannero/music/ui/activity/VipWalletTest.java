/*
 * Robolectric tests, run at a w400dp-h2400dp screen, that walk the VIP page, wallet, coupon
 * redemption and album or balance purchases against the stub API server. They go through Screen's
 * open, tap, follow and waitFor calls. Before each test the prefs are cleared and the hinted-album
 * id is reset to 0. pick() sends a product choice through the VIP page's JavaScript bridge until
 * the pay-way chooser appears. redeem() runs the coupon screen and returns the text its dialog
 * showed. Balances are given coins only by redeeming a ticket, or by ApiServer.setVip for VIP
 * state.
 */
package com.lannero.music.ui.activity;

import android.app.Dialog;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lannero.music.TestApi;
import com.lannero.music.app.Status;
import com.lannero.music.ui.popwindow.OpenVipPopupWindow;
import com.lannero.music.util.DataManager;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaldalix.pro.wxapi.WXPayEntryActivity;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.ui.popwindow.BoughtSuccessPopupWindow;
import com.lannero.music.ui.popwindow.PayConfirmPopupWindow;
import com.lannero.music.ui.popwindow.PayWayPopupWindow;
import com.lannero.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile's VIP page and wallet, and every purchase path up to its check (past it only where a test set the account). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class VipWalletTest {

    @Before
    public void clean() {
        TestApi.clearPrefs();
        DataManager.getInstance().setCurrentHint24bitAlbumId(0); // the purchase prompt shows once per album a session
    }

    /**
     * Returns the latest popup window anywhere in the application, which is how each test reaches
     * the purchase, pay-way and success popups.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The page picks a product through its bridge, once the app has registered the handler. */
    private static void pick(VipWebViewActivity web, String productId) throws InterruptedException {
        // The bridge message is sent inside the wait condition, so it is resent on each poll until
        // the page has registered the handler and a PayWayPopupWindow appears. The payload names
        // the handler testObjcCallback, and its data is a JSON string carrying productid.
        BridgeWebView view = web.findViewById(R.id.webView);
        Screen.waitFor(() -> {
            view.handleMessage("{\"handlerName\":\"testObjcCallback\",\"data\":\"{\\\"productid\\\":\\\"" + productId + "\\\"}\"}");
            return popup() instanceof PayWayPopupWindow;
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Enters the ticket on the redeem screen and returns what its dialog said before it closed. */
    private static String redeem(String ticket) throws Exception {
        // Opens the coupon screen, enters the ticket and taps the confirm label.
        ActivateCouponActivity a = Screen.open(ActivateCouponActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.edt_coupon_num)).setText(ticket);
        Screen.tap(a, "确定");
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tips = d.findViewById(R.id.tv_tips);
        // Waits until the tips text has moved past the loading text, records it, then waits for
        // the dialog to close. This keeps the caller's next screen from opening under it.
        Screen.waitFor(() -> !"加载中".contentEquals(tips.getText()));
        String said = tips.getText().toString();
        Screen.waitFor(() -> !d.isShowing());
        return said;
    }

    @Test
    public void emptyCouponFieldSendsNothing() throws Exception {
        // With the field empty, the tap sends nothing, so no dialog is ever shown.
        ActivateCouponActivity a = Screen.open(ActivateCouponActivity.class, new Intent());
        Screen.tap(a, "确定");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unknownTicketIsRefused() throws Exception {
        Screen.login();
        // An unknown ticket gives the refusal text from the server.
        assertEquals("兑换码无效或已使用", redeem("NOPE"));
    }

    @Test
    public void redeemedTicketFillsWalletRecordsAndVipPageAndBuysTheAlbum() throws Exception {
        Screen.login();
        // Ticket HIFI100 credits 100 coins, which the rest of this test reads back.
        assertEquals("兑换成功，获得100嗨贝", redeem("HIFI100"));
        ProfileActivity profile = Screen.open(ProfileActivity.class, new Intent());
        Screen.tap(profile.findViewById(R.id.cl_wallet));
        WalletActivity w = Screen.follow(WalletActivity.class);
        // The wallet formats the balance with two decimals, "100.00", while the VIP page below
        // shows "100.0".
        Screen.waitFor(() -> "100.00".equals(text(w.getWindow().getDecorView(), R.id.tv_balance_count)));
        assertEquals("100.00", text(w.getWindow().getDecorView(), R.id.tv_present_count));
        // Opens the present and trade record lists from the wallet and waits for each list to
        // show.
        Screen.tap(w.findViewById(R.id.rl_present_record));
        WalletPresentRecordActivity p = Screen.follow(WalletPresentRecordActivity.class);
        Screen.waitFor(() -> p.findViewById(R.id.recycler_view).isShown());
        Screen.tap(w.findViewById(R.id.rl_trade_record));
        WalletTradeRecordActivity t = Screen.follow(WalletTradeRecordActivity.class);
        Screen.waitFor(() -> t.findViewById(R.id.recycler_view).isShown());

        VIPInfoActivity v = Screen.open(VIPInfoActivity.class, new Intent());
        Screen.waitFor(() -> "100.0".equals(text(v.getWindow().getDecorView(), R.id.tv_balance)));
        // An account without VIP sees the open label, not the renewal label.
        assertEquals("开通", text(v.getWindow().getDecorView(), R.id.tv_kaitong_xufei));

        // album detail's 24-bit purchase, now with enough coins
        DataManager.getInstance().putBoolean("isHighQuality", true);
        // Album 2 is opened with high quality turned on. The test waits for the CD1 heading, then
        // taps the track title.
        AlbumDetailActivity album = Screen.open(AlbumDetailActivity.class, new Intent().putExtra("albumId", 2L));
        Screen.text(album, "CD1");
        Screen.tap(album, "Moonlight I");
        PopupWindow confirm = popup();
        assertTrue(confirm instanceof PayConfirmPopupWindow);
        // The confirm popup's statement shows the 100.00 balance before buying. A successful buy
        // leads to BoughtSuccessPopupWindow and a success toast.
        Screen.waitFor(() -> text(confirm.getContentView(), R.id.tv_statement).contains("100.00"));
        Screen.tap(confirm.getContentView().findViewById(R.id.rl_buy_now));
        Screen.waitFor(() -> popup() instanceof BoughtSuccessPopupWindow);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsOfANewAccountShowTheEmptyView() throws Exception {
        // A fresh login has no records, so both record screens show their empty view.
        Screen.login();
        WalletTradeRecordActivity t = Screen.open(WalletTradeRecordActivity.class, new Intent());
        Screen.waitFor(() -> t.findViewById(R.id.rl_empty).isShown());
        WalletPresentRecordActivity p = Screen.open(WalletPresentRecordActivity.class, new Intent());
        Screen.waitFor(() -> p.findViewById(R.id.rl_empty).isShown());
    }

    @Test
    public void userWithoutCoinsBuyingAnAlbumIsSentToRechargeWhichEndsUnpaid() throws Exception {
        Screen.login();
        DataManager.getInstance().putBoolean("isHighQuality", true);
        AlbumDetailActivity album = Screen.open(AlbumDetailActivity.class, new Intent().putExtra("albumId", 2L));
        Screen.text(album, "CD1");
        Screen.tap(album, "Moonlight I");
        Screen.waitFor(() -> popup() instanceof PayConfirmPopupWindow);
        PopupWindow confirm = popup();
        // With a zero balance, the statement shows 0.00 and "buy now" leads to the recharge screen
        // instead.
        Screen.waitFor(() -> text(confirm.getContentView(), R.id.tv_statement).contains("0.00"));
        Screen.tap(confirm.getContentView().findViewById(R.id.rl_buy_now));
        WalletRechargeActivity r = Screen.follow(WalletRechargeActivity.class);
        // Picks the 60-coin option, buys it and chooses the ali_pay icon. The flow ends with a
        // payment-failed toast.
        Screen.tap(r, "60嗨贝");
        Screen.tap(r.findViewById(R.id.recycler_view).findViewById(R.id.tv_buy_now));
        PopupWindow way = popup();
        assertTrue(way instanceof PayWayPopupWindow);
        Screen.tap(way.getContentView().findViewById(R.id.iv_ali_pay));
        Screen.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void vipPageOffersThePlanAndAPickedProductOpensThePayWayChooser() throws Exception {
        Screen.login();
        ProfileActivity profile = Screen.open(ProfileActivity.class, new Intent());
        // The profile's VIP icon leads to VIPInfoActivity, and its open label leads to
        // VipWebViewActivity.
        Screen.tap(profile.findViewById(R.id.iv_vip));
        VIPInfoActivity v = Screen.follow(VIPInfoActivity.class);
        Screen.waitFor(() -> "开通".equals(text(v.getWindow().getDecorView(), R.id.tv_kaitong_xufei)));
        Screen.tap(v, "开通");
        VipWebViewActivity web = Screen.follow(VipWebViewActivity.class);
        // Product 8003 is shown at 40.00. Choosing the wx_pay icon gives the toast for a missing
        // app.
        pick(web, "8003");
        assertEquals("40.00", text(popup().getContentView(), R.id.tv_price));
        Screen.tap(popup().getContentView().findViewById(R.id.iv_wx_pay));
        assertEquals("未安装微信...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipAccountSeesItsPlanAndMayBuyTheDownloadPack() throws Exception {
        // The id returned by login is made VIP on the stub server before the page opens.
        ApiServer.setVip(Screen.login());
        VIPInfoActivity v = Screen.open(VIPInfoActivity.class, new Intent());
        // A VIP account sees the renewal label, 100 songs left in its pack and 30 days left.
        Screen.waitFor(() -> "续费".equals(text(v.getWindow().getDecorView(), R.id.tv_kaitong_xufei)) && "100".equals(text(v.getWindow().getDecorView(), R.id.tv_zengliangbao_left_song)));
        Screen.waitFor(() -> "30".equals(text(v.getWindow().getDecorView(), R.id.tv_vip_left_day)));
        Screen.tap(v, "增量包");
        Intent next = Screen.next();
        assertEquals(VipWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to true here, so reading false proves the pack entry set it
        // explicitly.
        assertEquals(false, next.getBooleanExtra(VipWebViewActivity.VIP_OR_ZENGLIANGBAO, true));
        // Builds the page from the captured intent, so its extras reach the activity. Product 8101
        // is then shown at 10.00.
        VipWebViewActivity web = Robolectric.buildActivity(VipWebViewActivity.class, next).setup().get();
        pick(web, "8101");
        assertEquals("10.00", text(popup().getContentView(), R.id.tv_price));
    }

    @Test
    public void confirmTradePaysWithTheBalance() throws Exception {
        Screen.login();
        // Redeems 30 coins first, so the balance covers the price of 12.
        redeem("HIFI30");
        // The trade screen takes the goods name, price and content id (3) from its intent extras.
        Intent buy = new Intent().putExtra(ConfirmTradeActivity.EXTRA_GOODS_NAME, "蓝调码头")
                .putExtra(ConfirmTradeActivity.EXTRA_PRICE, 12f).putExtra(ConfirmTradeActivity.EXTRA_CONTENT_ID, 3L);
        ConfirmTradeActivity c = Screen.open(ConfirmTradeActivity.class, buy);
        Screen.waitFor(() -> text(c.getWindow().getDecorView(), R.id.tv_balance).contains("30.00"));
        Screen.tap(c.findViewById(R.id.tv_buy_now));
        Screen.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatCoinPaymentNotCreditedAsksToWait() throws Exception {
        Screen.login();
        // Sets checkFor to the BUYING_COIN ordinal, so the entry activity treats the response as a
        // coin purchase.
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_COIN.ordinal());
        WXPayEntryActivity e = Screen.open(WXPayEntryActivity.class, new Intent());
        PayResp paid = new PayResp();
        // errCode 0 reports a successful payment, which the stub server has not credited.
        paid.errCode = 0;
        e.onResp(paid);
        // Advances 3 seconds, then waits until the latest alert is no longer a ProgressDialog
        // before pressing its positive button.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Screen.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // That button leads to WalletActivity.
        assertEquals(WalletActivity.class.getName(), Screen.next().getComponent().getClassName());
    }

    @Test
    public void openVipPromptLeadsToTheVipPage() {
        ActivateCouponActivity a = Screen.open(ActivateCouponActivity.class, new Intent());
        // Shows the open-VIP prompt over the coupon screen; its v_open view must start
        // VipWebViewActivity.
        new OpenVipPopupWindow(a.getWindow().getDecorView(), a).show();
        Screen.tap(popup().getContentView().findViewById(R.id.v_open));
        assertEquals(VipWebViewActivity.class.getName(), Screen.next().getComponent().getClassName());
    }
}
