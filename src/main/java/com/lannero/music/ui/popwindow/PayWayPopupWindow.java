/*
 * Shows a bottom popup where the user picks how to pay for one of four purchase kinds, chosen by
 * the constructor: an album paid with coin balance, 24-bit music, a streaming meal, or a coin
 * top-up. Each buy path first records in DataManager what is being bought under "checkFor" (and,
 * for albums, "justBuyAlbumId"). It then either opens a WeChat web-pay page or gets an Alipay
 * order string from the server and runs PayTask on a worker thread. The Alipay result reaches
 * mHandler, which on success shows a progress dialog and, 3 seconds later, runs the check that
 * "checkFor" selects. Each check compares fresh server data with values stored before the
 * purchase.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.coin.Product;
import com.lannero.music.bean.coin.WalletInfo;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.bean.online.BoughtSuccessResult;
import com.lannero.music.bean.online.DfimAliPayResult;
import com.lannero.music.bean.online.PayResult;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.WxWebPayResult;
import com.lannero.music.bean.streammealinfo.AbstractProduct;
import com.lannero.music.bean.streammealinfo.DownloadMealInfo;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DateUtil;
import com.lannero.music.util.NavigationBarUtil;
import com.lannero.music.util.NumberFormatUtil;
import com.lannero.music.util.SignaturGenUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * show() dims the host activity window to 0.7 alpha and the overridden dismiss() restores it to 1,
 * so every close must pass through dismiss() to undo the dimming.
 */
public class PayWayPopupWindow extends PopupWindow {
    /**
     * Filled by initNavigationBarIfHas and used as the y offset in showAtLocation so the popup
     * sits above a navigation bar; stays 0 when the device has none.
     */
    private int navigationBarHeight;
    private View parentView;
    private Activity activity;
    private View iv_wx_pay;
    private View iv_ali_pay;
    private View iv_hifibi_pay;
    private TextView tv_price;
    private static final String TAG = "PayWayPopupWindow";
    /**
     * Created only by initPd after a successful Alipay result; the check callbacks dismiss it, so
     * they rely on initPd having run first.
     */
    private ProgressDialog progressDialog;

    /**
     * Base constructor: inflates the layout and finds the views; the overloaded constructors call
     * it first, then set the price text and the click listeners.
     */
    public PayWayPopupWindow(View parentView, Activity activity) {
        this.activity = activity;
        this.parentView = parentView;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_pay_way, null);

        iv_wx_pay = view.findViewById(R.id.iv_wx_pay);
        iv_ali_pay = view.findViewById(R.id.iv_ali_pay);
        iv_hifibi_pay = view.findViewById(R.id.iv_hifibi_pay);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        //       1.设置contentView
        setContentView(view);
        //       2.设置宽高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fetches the customer-service info and opens a BoughtSuccessPopupWindow with it; on error
     * nothing is shown.
     */
    private void popupBoughtSuccessWindow() {
        String custServiceUrl = HttpHelper.getCustomerServiceUrl();
        OkHttpClientManager.gsonDFGetRequest(custServiceUrl, "CustomerService", new OkHttpClientManager.GsonResultCallback<BoughtSuccessResult>() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Call call, BoughtSuccessResult response) {
                new BoughtSuccessPopupWindow(parentView, activity, response).show();
            }
        });
    }

    /**
     * Builds a new dialog on each call and shows it at once; Back cancels it, a touch outside does
     * not.
     */
    private void initPd() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 转轮
        progressDialog.setCancelable(true); // 设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        progressDialog.setTitle("提示");
        progressDialog.setMessage("支付成功,请稍等...");
        progressDialog.show();
    }

    /**
     * Number of responses still outstanding in checkVipOrZengliangbao, which fires two requests.
     * Each callback decrements it, and the one that reaches 0 shows the fallback and resets it to
     * 2 for the next check. Example: the download response arrives first (2 to 1, no dialog), then
     * the monthly one (1 to 0), which shows the notice if the days did not grow.
     */
    private int count = 2;
    /**
     * Value of Message.what that marks an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Compares the wallet count now on the server with the "CB" value stored by payByHiFiBi.
     * Example: CB 10 and now 30 gives the success toast; still 10 gives the 30-minute notice. If
     * "CB" was never stored, the default 0 makes any positive balance count as success.
     */
    private void checkCoin() {
        String url = HttpHelper.getWalletInfoUrl();
        Log.e("xxa", "loadData: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "walletInfo", new OkHttpClientManager.GsonResultCallback<WalletInfo>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: ");
                ToastHelper.getInstance().showShortToast("网络错误");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, WalletInfo walletInfo) {
                progressDialog.dismiss();
                float preTotalCoin = DataManager.getInstance().getFloat("CB", 0);
                float currTotalCoin = walletInfo.getCount();
                if (currTotalCoin > preTotalCoin) {
                    ToastHelper.getInstance().showShortToast("购买成功");
                } else {
                    new AlertDialog.Builder(activity).setTitle("温馨提示")//设置对话框标题
                            .setMessage("购买嗨贝最迟将在30分钟内生效，请稍候")//设置显示的内容
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                }
                            })
                            .show();
                }
            }
        });

    }

    /**
     * Scans the bought list for the id saved in "justBuyAlbumId". The first match toasts its name,
     * broadcasts loadVIPInfo and returns before the dialog. An empty list or no match shows the
     * 30-minute notice instead.
     */
    private void checkBoughtAlbum() {
        String url = HttpHelper.getBuyInfoRecordUrl();
        Log.e("xxa", "buyInfoUrl: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "getBuyInfoRecord", new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("网络错误");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, List<BoughtItemInfo> boughtItemInfos) {
                progressDialog.dismiss();
                // A missing key reads as 0, so only an album with id 0 could match in that case.
                long justBuyAlbumId = DataManager.getInstance().getLong("justBuyAlbumId", 0);
                for (BoughtItemInfo info :
                        boughtItemInfos) {
                    if (info.getAlbumId() == justBuyAlbumId) {
                        ToastHelper.getInstance().showShortToast("《" + info.getName() + "》购买成功");
                        BroadcastHelper.sendBroadcast("com.lannero.music.receiver.loadVIPInfo");
                        return;
                    }
                }
                new AlertDialog.Builder(activity).setTitle("温馨提示")//设置对话框标题
                        .setMessage("购买专辑最迟将在30分钟内生效，请稍候")//设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Fires two signed requests in parallel. One compares the download-pack left count with
     * "DownloadLeftCount"; the other compares the remaining monthly-meal days with "VIPLeftDay". A
     * rise in either is taken as the purchase having applied, and the shared count decides which
     * callback shows the fallback.
     */
    private void checkVipOrZengliangbao() {
        String getProductUrl = Config.GET_MONTHLY_DOWNLOADPRODUCT;
        java.util.Map<String, Object> params = Config.getUserMealParams();
        // The signed URL is built from the endpoint, the user params and a device key derived from
        // the API key.
        String url = SignaturGenUtil.createurl(getProductUrl, params, SignaturGenUtil.getAndSetDeviceKey(HttpHelper.getApikey()));
        OkHttpClientManager.getInstance();
        OkHttpClientManager.gsonDFGetRequest(url, "DOWNLOADPRODUCT", new OkHttpClientManager.GsonResultCallback<DownloadMealInfo>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error still counts as one finished response; if it is the last one, the
                // dialog closes and the VIP info screen opens.
                count--;
                ToastHelper.getInstance().showShortToast("网络错误" + e.getMessage());
                if (count == 0) {
                    progressDialog.dismiss();
                    UIHelper.startVIPInfoActivity(activity);
                    count = 2;
                }
            }

            @Override
            public void onResponse(Call call, DownloadMealInfo downloadMealInfo) {
                count--;
                int currDownCount = downloadMealInfo.getLeftCount();
                int preDownCount = DataManager.getInstance().getInt("DownloadLeftCount", 0);
                // Example: 5 stored and 25 now means the pack applied, so it dismisses and opens
                // VIP info without waiting for the other call.
                if (currDownCount > preDownCount) {
                    ToastHelper.getInstance().showShortToast("下载包已生效!");
                    progressDialog.dismiss();
                    UIHelper.startVIPInfoActivity(activity);
                } else {
                    if (count == 0) {
                        progressDialog.dismiss();
                        new AlertDialog.Builder(activity).setTitle("温馨提示")//设置对话框标题
                                .setMessage("套餐最迟将在30分钟内生效，请留意剩余数目")//设置显示的内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                        UIHelper.startVIPInfoActivity(activity);
                                    }
                                })
                                .show();
                        count = 2;
                    }
                }
            }
        });
        String getMontlyProductUrl = Config.GET_NEW_MONTHLY_PRODUCT;
        java.util.Map<String, Object> mealParams = Config.getMonthlyMealParams();
        String newUrl = SignaturGenUtil.createurl(getMontlyProductUrl, mealParams, SignaturGenUtil.getAndSetDeviceKey(HttpHelper.getApikey()));
        OkHttpClientManager.gsonDFGetRequest(newUrl, "MONTHLY_PRODUCT", new OkHttpClientManager.GsonResultCallback<NewStreamMealInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                count--;
                ToastHelper.getInstance().showShortToast("网络错误" + e.getMessage());
                if (count == 0) {
                    progressDialog.dismiss();
                    UIHelper.startVIPInfoActivity(activity);
                    count = 2;
                }
            }

            @Override
            public void onResponse(Call call, NewStreamMealInfo newStreamMealInfo) {
                // The success popup is requested on every monthly response, before the day
                // comparison.
                popupBoughtSuccessWindow();
                count--;
                // Remaining days between the server's current date and the end date. Example: 30
                // days now against a stored 0 means the VIP meal is in effect.
                int currDays = DateUtil.daysBetween(newStreamMealInfo.getCurdate(), newStreamMealInfo.getEndDate());
                int perDays = DataManager.getInstance().getInt("VIPLeftDay", 0);
                if (currDays > perDays) {
                    ToastHelper.getInstance().showShortToast("VIP套餐已生效!");
                    progressDialog.dismiss();
                } else {
                    if (count == 0) {
                        progressDialog.dismiss();
                        new AlertDialog.Builder(activity).setTitle("温馨提示")//设置对话框标题
                                .setMessage("套餐最迟将在30分钟内生效，请留意剩余天数")//设置显示的内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                                    }
                                })
                                .show();
                        count = 2;
                    }
                }
            }
        });
    }

    /**
     * 专辑
     */
    public PayWayPopupWindow(View parentView, Activity activity, AlbumDetail albumDetail) {
        // Album mode hides the WeChat and Alipay buttons and leaves only coin payment; a click
        // dismisses first, then checks the balance.
        this(parentView, activity);
        tv_price.setText(NumberFormatUtil.doubleToPoint2Number(albumDetail.getPrice()));
        iv_wx_pay.setVisibility(View.GONE);
        iv_ali_pay.setVisibility(View.GONE);
        iv_hifibi_pay.setVisibility(View.VISIBLE);
        iv_hifibi_pay.setOnClickListener(v -> {
            dismiss();
            payByHiFiBi(albumDetail.getName(), albumDetail.getPrice(), albumDetail.getId());
        });
    }

    /**
     * Fetches the wallet. If the balance is below the price it opens recharge with the current
     * balance, otherwise the trade confirmation. Example: balance 5.0 and price 9.9 leads to
     * recharge. On error nothing happens.
     */
    private void payByHiFiBi(String name, float price, long id) {
        String url = HttpHelper.getWalletInfoUrl();
        Log.e(TAG, "loadData: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "walletInfo", new OkHttpClientManager.GsonResultCallback<WalletInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Call call, WalletInfo walletInfo) {
                if (walletInfo.getCount() < price) {
                    UIHelper.startWalletRechargeActivity(activity, walletInfo.getCount());
                } else {
                    UIHelper.startConfirmTradeActivity(activity, name, price, id);
                }
                // Saved in both branches as "CB", the baseline checkCoin later compares against to
                // see whether a top-up raised the balance.
                DataManager.getInstance().putFloat("CB", walletInfo.getCount());
            }
        });
    }

    /**
     * 24比特内容
     */
    public PayWayPopupWindow(View parentView, Activity activity, RMusic bit24Music) {
        // 24-bit mode: the WeChat click dismisses and stops early when isWeChatSupport is
        // negative. The Alipay click does not call dismiss, so the popup stays shown while the
        // order is requested.
        this(parentView, activity);
        tv_price.setText(NumberFormatUtil.doubleToPoint2Number(bit24Music.getPrice()));
        iv_wx_pay.setOnClickListener(v -> {
            dismiss();
            if (WxApiHelper.isWeChatSupport() < 0) {
                return;
            }
            buy24bitAlbumByWxPay(bit24Music);
        });
        iv_ali_pay.setOnClickListener(v -> {
            buy24bitAlbumByAlipay(bit24Music);
        });
        iv_hifibi_pay.setVisibility(View.VISIBLE);
    }

    /**
     * 流媒体套餐
     */
    public PayWayPopupWindow(View parentView, Activity activity, AbstractProduct product) {
        // Meal mode: both payment clicks dismiss first, and the coin button is hidden.
        this(parentView, activity);
        tv_price.setText(NumberFormatUtil.doubleToPoint2Number(product.getPrice()));
        iv_wx_pay.setOnClickListener(v -> {
            dismiss();
            if (WxApiHelper.isWeChatSupport() < 0) {
                return;
            }
            buyMealByWxPay(product);
        });
        iv_ali_pay.setOnClickListener(v -> {
            dismiss();
            buyMealByAlipay(product);
        });
        iv_hifibi_pay.setVisibility(View.GONE);
    }

    /**
     * 嗨贝充值
     */
    public PayWayPopupWindow(View parentView, Activity activity, Product product) {
        // Top-up mode. Overloads are picked by static type, so a Product argument reaches the
        // Product versions of buyMealBy*, which mark BUYING_COIN rather than the meal status.
        this(parentView, activity);
        tv_price.setText(NumberFormatUtil.doubleToPoint2Number(product.getPrice()));
        iv_wx_pay.setOnClickListener(v -> {
            dismiss();
            if (WxApiHelper.isWeChatSupport() < 0) {
                return;
            }
            buyMealByWxPay(product);
        });
        iv_ali_pay.setOnClickListener(v -> {
            dismiss();
            buyMealByAlipay(product);
        });
        iv_hifibi_pay.setVisibility(View.GONE);
    }

    /**
     * Each album variant sets "checkFor" to BUYING_ALBUM and stores the album id before paying,
     * because checkBoughtAlbum reads both back after the delayed success callback.
     */
    private void buy24bitAlbumByWxPay(AlbumDetail albumDetail) {
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_ALBUM.ordinal());
        DataManager.getInstance().putLong("justBuyAlbumId", albumDetail.getId());

        payByWxPay(albumDetail.getProductid());
    }


    private void buy24bitAlbumByAlipay(AlbumDetail albumDetail) {
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_ALBUM.ordinal());
        DataManager.getInstance().putLong("justBuyAlbumId", albumDetail.getId());

        payByAlipay(albumDetail.getProductid());
    }

    /**
     * RMusic carries the album id through getAlbumid, and the product id passed on is the track's
     * own.
     */
    private void buy24bitAlbumByAlipay(RMusic bit24Music) {
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_ALBUM.ordinal());
        DataManager.getInstance().putLong("justBuyAlbumId", bit24Music.getAlbumid());

        payByAlipay(bit24Music.getProductid());
    }

    private void buy24bitAlbumByWxPay(RMusic bit24Music) {
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_ALBUM.ordinal());
        DataManager.getInstance().putLong("justBuyAlbumId", bit24Music.getAlbumid());

        payByWxPay(bit24Music.getProductid());
    }

    /**
     * Meal purchases store only the status; checkVipOrZengliangbao compares counts and days
     * instead of an id.
     */
    private void buyMealByAlipay(AbstractProduct product) {
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_VIP_OR_ZENGLIANGBAO.ordinal());
        payByAlipay(product.getProductid());
    }

    private void buyMealByWxPay(AbstractProduct product) {
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_VIP_OR_ZENGLIANGBAO.ordinal());
        payByWxPay(product.getProductid());
    }

    private void buyMealByAlipay(Product product) {
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_COIN.ordinal());
        payByAlipay(product.getProductId());
    }

    private void buyMealByWxPay(Product product) {
        DataManager.getInstance().putInt("checkFor", Status.checkingItem.BUYING_COIN.ordinal());
        payByWxPay(product.getProductId());
    }

    /**
     * Gets the order string from the server. PayTask.pay blocks, so it runs on a new Thread, and
     * the result string is posted to mHandler to be handled on that handler's thread. On request
     * error nothing happens.
     */
    private void payByAlipay(long productId) {
        String url = HttpHelper.getBuy24bitAliPayUrl(productId);
        Log.e("xxa", "onClick: " + url);

        OkHttpClientManager.gsonDFGetRequest(url, "Buy24bitAliPay", new OkHttpClientManager.GsonResultCallback<DfimAliPayResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Call call, DfimAliPayResult response) {
                String orderInfo = response.getOrderInfo();
                Log.e(TAG, "onResponse: " + orderInfo);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(activity);
                        String result = alipay.pay(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                new Thread(payRunnable).start();
            }
        });
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * popup. It also runs the delayed check posted after a successful payment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */

                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    // Only an exact "9000" status counts as success; any other value, including
                    // null, gives the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastHelper.getInstance().showShortToast("支付成功");

                        initPd();
                        // Waits 3000 ms before checking so the server has time to record the
                        // order. A missing "checkFor" reads as 1. Only the Alipay path reaches
                        // here; payByWxPay just opens a web page.
                        mHandler.postDelayed(() -> {
                            if (DataManager.getInstance().getInt("checkFor", 1) == Status.checkingItem.BUYING_VIP_OR_ZENGLIANGBAO.ordinal()) {
                                checkVipOrZengliangbao();
                            } else if (DataManager.getInstance().getInt("checkFor", 1) == Status.checkingItem.BUYING_ALBUM.ordinal()) {
                                checkBoughtAlbum();
                                popupBoughtSuccessWindow();
                            } else if (DataManager.getInstance().getInt("checkFor", 1) == Status.checkingItem.BUYING_COIN.ordinal()) {
                                checkCoin();
                            }
                        }, 3000);

                    } else {
                        // 其他值就判断为支付失败
                        ToastHelper.getInstance().showShortToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Asks the server for a WeChat web-order URL for the product id and opens it in a web view
     * titled "微信支付" with a Referer header. The request tag includes the product id.
     */
    private void payByWxPay(long productId) {
        String url = HttpHelper.getCreateWxWebOrderUrl(String.valueOf(productId));
        Log.e("PayWayPopupWindow", "payByWxPay: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "getWxPayParam" + productId, new OkHttpClientManager.GsonResultCallback<WxWebPayResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Call call, WxWebPayResult response) {
                Log.e("hhhhh", "onResponse: " + response.getUrl());
                HashMap<String, String> map = new HashMap<>();
                map.put("Referer", "http://www.music-store.example");
                UIHelper.startWebViewActivity(activity, response.getUrl(), "微信支付",null, false, map);
            }
        });
    }

    /**
     * Computes the navigation bar offset, sets a transparent background, dims the activity and
     * makes the popup focusable and outside-touchable, so a touch outside closes it through
     * dismiss(). Below API 24 it calls update() after showing.
     */
    public void show() {
        initNavigationBarIfHas();
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setAnimationStyle(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.7f;
        activity.getWindow().setAttributes(attributes);
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, navigationBarHeight);
        if (Build.VERSION.SDK_INT < 24) {
            update();
        }
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1f;
        activity.getWindow().setAttributes(attributes);
        super.dismiss();
    }

    public void initNavigationBarIfHas() {
        // Only on API 19 and above with a navigation bar present; otherwise navigationBarHeight
        // keeps its earlier value, 0 at first.
        if (Build.VERSION.SDK_INT >= 19) {
            //说明是4.4及以上版本
            if (NavigationBarUtil.checkDeviceHasNavigationBar(activity)) {
                navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(activity);
            }
        }
    }

    /**
     * Reports the first failed condition, WeChat not installed and then API not supported, and
     * otherwise shows a neutral "微信支付" toast.
     */
    private void toastBadWx() {
        if (!WxApiHelper.isWxInstalled()) {
            ToastHelper.getInstance().showLongToast("未安装微信...");
            return;
        }
        if (!WxApiHelper.isWxSupportAPI()) {
            ToastHelper.getInstance().showLongToast("你安装的微信版本不支持当前API...");
            return;
        }
        ToastHelper.getInstance().showShortToast("微信支付");
    }

}
