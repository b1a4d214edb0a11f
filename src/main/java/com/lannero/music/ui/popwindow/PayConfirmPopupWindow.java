/*
 * A purchase-confirmation popup for one album: it shows the album's cover, quality logo and
 * prices, fetches the wallet balance, and lets the user buy, open VIP or audition. All
 * constructors first run the two-argument constructor, which inflates the layout and wires the
 * buttons; the others then fill in the album directly or fetch it by id. The fields albumDetail,
 * balanceLoaded and balance are filled by network callbacks and read by BuyClickListener, so a buy
 * tap before they arrive does little. The caller must call show() to display the window.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.coin.WalletInfo;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.BoughtSuccessResult;
import com.lannero.music.bean.streammealinfo.Resultcode;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.NavigationBarUtil;
import com.lannero.music.util.NumberFormatUtil;

import java.util.Map;

import okhttp3.Call;

public class PayConfirmPopupWindow extends PopupWindow {
    private ImageView iv_quality_logo;
    private TextView tv_price;
    private TextView tv_vip_price;
    private View rl_buy_now;
    private View rl_open_vip;
    private View iv_close;
    private Activity activity;
    private View parentView;
    private int navigationBarHeight;
    private ImageView iv_album_cover;
    private View ll_button_group;
    private View rl_buy_now_long;
    private TextView tv_statement;
    /**
     * Set only by a successful wallet response; until then a buy tap just closes the popup.
     */
    private boolean balanceLoaded;
    private float balance;
    /**
     * Null until it is passed in or loaded; while null, buy taps do nothing.
     */
    private AlbumDetail albumDetail;
    private View ll_original_price;
    private View rl_min_price_tag;
    private TextView tv_prime_price;
    private View iv_audition;
    private AuditionListener auditionListener;


    /**
     * A cover bitmap is used when given; otherwise the album's big image is loaded, with the
     * default cover as placeholder.
     */
    public PayConfirmPopupWindow(View parentView, Activity activity, AlbumDetail album, Bitmap albumCover, AuditionListener listener) {
        this(parentView, activity);
        if (albumCover != null) {
            iv_album_cover.setImageBitmap(albumCover);
        } else {
            PicassoHelper.with().load(album.getBigimg()).placeholder(R.drawable.album_cover_default).into(iv_album_cover);
        }

        albumDetail = album;

        updateAlbumInfo(albumDetail);

        // Without a listener the audition button is hidden, so its click handler never runs.
        if (listener != null) {
            auditionListener = listener;
        } else {
            iv_audition.setVisibility(View.GONE);
        }

        // The balance is fetched even when the album is known, because buying compares it with the
        // price.
        checkWalletInfo(album.getId());
    }

    /**
     * The id is used twice: once to load the album and once for the wallet request. The audition
     * button is hidden here because no listener exists.
     */
    public PayConfirmPopupWindow(View parentView, Activity activity, long albumId) {
        this(parentView, activity);
        loadAlbumDetail(albumId);
        checkWalletInfo(albumId);
        iv_audition.setVisibility(View.GONE);
    }

    /**
     * The audition button stays visible here even if the listener is null; a tap then only stores
     * the flag and closes the popup.
     */
    public PayConfirmPopupWindow(View parentView, Activity activity, long albumId, AuditionListener listener) {
        this(parentView, activity);
        loadAlbumDetail(albumId);
        checkWalletInfo(albumId);
        auditionListener = listener;
    }

    /**
     * Finds every view the other methods use, so it must run before any of them.
     */
    public PayConfirmPopupWindow(View parentView, Activity activity) {
        this.activity = activity;
        this.parentView = parentView;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_buy_information_confirm, null);
        setContentView(contentView);

        iv_quality_logo = (ImageView) contentView.findViewById(R.id.iv_quality_logo);
        tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        tv_vip_price = (TextView) contentView.findViewById(R.id.tv_vip_price);
        rl_buy_now = contentView.findViewById(R.id.rl_buy_now);
        rl_open_vip = contentView.findViewById(R.id.rl_open_vip);
        iv_close = contentView.findViewById(R.id.iv_close);
        iv_album_cover = (ImageView) contentView.findViewById(R.id.iv_album_cover);
        ll_button_group = contentView.findViewById(R.id.ll_button_group);
        rl_buy_now_long = contentView.findViewById(R.id.rl_buy_now_long);
        tv_statement = (TextView) contentView.findViewById(R.id.tv_statement);
        ll_original_price = contentView.findViewById(R.id.ll_original_price);
        rl_min_price_tag = contentView.findViewById(R.id.rl_min_price_tag);
        tv_prime_price = (TextView) contentView.findViewById(R.id.tv_prime_price);
        iv_audition = contentView.findViewById(R.id.iv_audition);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        rl_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ToastHelper.getInstance().showShortToast("rl_buy_now");
            }
        });

        rl_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ToastHelper.getInstance().showShortToast("rl_open_vip");
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both buy buttons share one handler; updateAlbumInfo decides which of the two is visible.
        rl_buy_now_long.setOnClickListener(new BuyClickListener());
        rl_buy_now.setOnClickListener(new BuyClickListener());


        rl_open_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startVipWebViewActivity(activity, true);
                dismiss();
            }
        });

        // The flag is saved before the listener is told, so the listener can already read it.
        iv_audition.setOnClickListener(v -> {
            DataManager.getInstance().putBoolean("isHighQuality", true);
            if (auditionListener != null) {
                auditionListener.onAuditionClick();
            }
            dismiss();
        });
    }

    /**
     * The request tag includes the id, so each album gets its own tag. On error nothing is set:
     * albumDetail stays null and the buy buttons do nothing.
     */
    private void loadAlbumDetail(long albumId) {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAlbumDetailUri(albumId), "getAlbumDetailRequest" + albumId, new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
            @Override
            public void onResponse(Call call, AlbumDetail album) {
                albumDetail = album;
                updateAlbumInfo(album);

                PicassoHelper.with().load(album.getBigimg()).placeholder(R.drawable.album_cover_default).into(iv_album_cover);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Any bitDepth other than "24" gets the 16-bit logo. A null bitDepth would throw on equals.
     * VIP users see only the long buy button. Other users see the button group.
     */
    private void updateAlbumInfo(AlbumDetail album) {
        String bitDepth = album.getBitDepth();
        if (bitDepth.equals("24")) {
            iv_quality_logo.setImageResource(R.drawable.alert_24bit_logo);
        } else {
            iv_quality_logo.setImageResource(R.drawable.alert_16bit_logo);
        }

        tv_price.setText(NumberFormatUtil.doubleToPoint2Number(album.getPrice()));
        tv_vip_price.setText(NumberFormatUtil.doubleToPoint2Number(album.getMinPrice()));
        tv_prime_price.setText(String.format("原价￥%s", NumberFormatUtil.doubleToPoint2Number(album.getPrimePrice())));
        if (DataManager.getInstance().getBoolean("isVip", false)) {
            ll_button_group.setVisibility(View.INVISIBLE);
            rl_buy_now_long.setVisibility(View.VISIBLE);

            // The prices are compared exactly. When they are equal, the tag is removed from the
            // layout (GONE) and the original price keeps its space but is hidden.
            if (album.getPrice() == album.getPrimePrice()) {
                rl_min_price_tag.setVisibility(View.GONE);
                tv_prime_price.setVisibility(View.INVISIBLE);
            } else {
                rl_min_price_tag.setVisibility(View.INVISIBLE);
                tv_prime_price.setVisibility(View.VISIBLE);
            }

        } else {
            ll_button_group.setVisibility(View.VISIBLE);
            rl_buy_now_long.setVisibility(View.INVISIBLE);

            // Example for a non-VIP user: price 30 and minPrice 20 differ, so the min-price tag is
            // shown. With price 20 it is removed.
            if (album.getPrice() == album.getMinPrice()) {
                rl_min_price_tag.setVisibility(View.GONE);
                tv_prime_price.setVisibility(View.INVISIBLE);
            } else {
                rl_min_price_tag.setVisibility(View.VISIBLE);
                tv_prime_price.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The albumId argument is not used in the request.
     */
    private void checkWalletInfo(long albumId) {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getWalletInfoUrl(), "walletInfo", new OkHttpClientManager.GsonResultCallback<WalletInfo>() {
            @Override
            public void onResponse(Call call, WalletInfo walletInfo) {
                // Set before the text is built, so a buy tap can use the balance from this point
                // on.
                balanceLoaded = true;
                balance = walletInfo.getCount();

                // The balance fills %.2f and is shown in red via Html.fromHtml. For example, a
                // balance of 12.5 is shown as 12.50.
                String preString = "应唱片公司要求需购买专辑后可免费下载畅享<br/>仅支持嗨贝支付，余额<font color='red'>%.2f</font>(￥1=1嗨贝)";
                String statement = String.format(preString, balance);
                tv_statement.setText(Html.fromHtml(statement));
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Posts a purchase for the album, with parameters built by Config. Failures of the request
     * itself are ignored.
     */
    private void payByHiFiBi(long albumId) {
        String url = HttpHelper.getBuyAlbumOrMusicByHifibiUrl(albumId);
        Map buyAlbumOrSingleByHifibiPostParams = Config.getBuyAlbumOrSingleByHifibiPostParams(albumId);

        OkHttpClientManager.gsonDFPostRequest(url, "BuyAlbumOrMusicByHifibi" + albumId, buyAlbumOrSingleByHifibiPostParams, new OkHttpClientManager.GsonResultCallback<Resultcode>() {
            @Override
            public void onResponse(Call call, Resultcode resultcode) {
                // On success the broadcast asks listeners to reload VIP info. The success popup
                // then opens once customer-service data arrives.
                if (resultcode.canDownload()) {
                    ToastHelper.getInstance().showShortToast("购买成功");
                    BroadcastHelper.sendBroadcast("com.lannero.music.receiver.loadVIPInfo");

                    popupBoughtSuccessWindow();
                } else {
                    resultcode.getRealCode();

                    // On refusal the server's own result text is shown to the user.
                    ToastHelper.getInstance().showShortToast(resultcode.getRealResult());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Uses this popup's parentView and activity even though the popup is usually already dismissed
     * by the buy tap. If the request fails, nothing is shown.
     */
    private void popupBoughtSuccessWindow() {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getCustomerServiceUrl(), "CustomerService", new OkHttpClientManager.GsonResultCallback<BoughtSuccessResult>() {
            @Override
            public void onResponse(Call call, BoughtSuccessResult result) {
                BoughtSuccessPopupWindow boughtSuccessPopupWindow = new BoughtSuccessPopupWindow(parentView, activity, result);
                boughtSuccessPopupWindow.show();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Reads the navigation bar height before showing.
     */
    public void show() {
        initNavigationBarIfHas();

        // A background drawable, outside touch and focus together let a tap outside or the back
        // key close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(android.R.style.Animation_Toast);
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(parentView, Gravity.CENTER, 0, 0);

        // Below Android N, update() is called so the settings above take effect on the window just
        // shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            update();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The height is set only on KitKat or later when a navigation bar exists. Otherwise the field
     * keeps its earlier value, 0 at first.
     */
    public void initNavigationBarIfHas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NavigationBarUtil.checkDeviceHasNavigationBar(activity)) {//底部虚拟功能键
            navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(activity);
        }
    }

    /**
     * Example: with balance 10 and price 30, it opens wallet recharge with the balance. With
     * balance 40, it pays directly. When the balance is loaded, it is saved under "CB" in both
     * cases.
     */
    class BuyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (albumDetail != null) {
                if (balanceLoaded) {
                    if (balance < albumDetail.getPrice()) {
                        //go to wallet recharge.
                        UIHelper.startWalletRechargeActivity(activity, balance);
                    } else {
                        payByHiFiBi(albumDetail.getId());
                    }

                    DataManager.getInstance().putFloat("CB", balance);
                }

                // The popup closes whether or not the balance was loaded, but it stays open while
                // albumDetail is null.
                dismiss();
            }
        }
    }

    /**
     * Implemented by callers to react to the audition button. It is called after the high-quality
     * flag is saved.
     */
    public interface AuditionListener {
        void onAuditionClick();
    }
}
