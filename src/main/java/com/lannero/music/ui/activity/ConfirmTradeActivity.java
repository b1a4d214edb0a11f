/*
 * Asks the user to confirm a purchase of the content given by the intent's content id and pays
 * from the wallet balance. processExtraData reads name, price and id from the intent; onCreate
 * fills the name and price views, requests the wallet balance and wires the buy button. A tap
 * posts the purchase, and when the response allows download it shows a toast and broadcasts the
 * loadVIPInfo action; otherwise it shows the server's result text.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.coin.WalletInfo;
import com.lannero.music.bean.streammealinfo.Resultcode;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.NumberFormatUtil;

import java.util.Map;

import okhttp3.Call;

public class ConfirmTradeActivity extends BaseActivity {
    private static final String TAG = ConfirmTradeActivity.class.getSimpleName();

    /**
     * Intent extra keys for the goods name, the price as a float and the content id.
     */
    public static final String EXTRA_GOODS_NAME = "goodsName";
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_CONTENT_ID = "contentId";
    private Toolbar mToolbar;
    private String mGoodsName;
    private float mPrice;
    private long contentId;
    private TextView mGoodsNameView;
    private TextView mBalanceCount;
    private TextView mPriceView;
    private TextView mBuyBotton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        initView();
        loadWalletInfo();
        mBuyBotton.setOnClickListener(v->{
            // The URL and the post parameters are both built for contentId, and the request tag
            // includes that id.
            String url = HttpHelper.getBuyAlbumOrMusicByHifibiUrl(contentId);
            Map<String, String> buyAlbumOrSingleByHifibiPostParams = Config.getBuyAlbumOrSingleByHifibiPostParams(contentId);
            OkHttpClientManager.gsonDFPostRequest(url, "BuyAlbumOrMusicByHifibi" + contentId
                    , buyAlbumOrSingleByHifibiPostParams, new OkHttpClientManager.GsonResultCallback<Resultcode>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(Call call, Resultcode response) {
                            // canDownload decides success; on failure the toast shows the text
                            // from getRealResult.
                            if (response.canDownload()) {
                                ToastHelper.getInstance().showShortToast("\u8d2d\u4e70\u6210\u529f");
                                BroadcastHelper.sendBroadcast("com.lannero.music.receiver.loadVIPInfo");
                            } else {
                                int realCode = response.getRealCode();
                                ToastHelper.getInstance().showShortToast(response.getRealResult());
                            }
                        }
                    });
        });
    }

    private void loadWalletInfo() {
        String walletInfoUrl = HttpHelper.getWalletInfoUrl();
        Log.e(TAG, "loadData: " + walletInfoUrl);
        OkHttpClientManager.gsonDFGetRequest(walletInfoUrl, "walletInfo",
                new OkHttpClientManager.GsonResultCallback<WalletInfo>() {
                    @Override
                    public void onResponse(Call call, WalletInfo response) {
                        // The balance is shown through the text_balance format string, and the
                        // same count is cached in DataManager under "CB".
                        mBalanceCount.setText(String.format(getResources().getString(R.string.text_balance),
                                response.getCount()));
                        DataManager.getInstance().putFloat("CB", response.getCount());
                    }

                    // On error the balance view keeps whatever text it had.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }
    private void initToolbar() {
        // Relies on findViews having set mToolbar; the up arrow is handled by onSupportNavigateUp.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        mPriceView.setText(NumberFormatUtil.doubleToPoint2Number(mPrice));
        mGoodsNameView.setText(mGoodsName);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mGoodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        mPriceView = (TextView) findViewById(R.id.tv_price);
        mBuyBotton=(TextView) findViewById(R.id.tv_buy_now);
        mBalanceCount=(TextView) findViewById(R.id.tv_balance);
    }

    @Override
    public void setViewListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void processExtraData() {
        mGoodsName = getIntent().getStringExtra(EXTRA_GOODS_NAME);
        // Missing extras give a price of 0 and a content id of 0.
        mPrice = getIntent().getFloatExtra(EXTRA_PRICE, 0);
        contentId=getIntent().getLongExtra(EXTRA_CONTENT_ID, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_trade;
    }
}
