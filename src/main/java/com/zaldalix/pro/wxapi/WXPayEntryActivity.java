/*
 * Receives the result of a WeChat Pay request and, on success, asks the backend whether the
 * purchase has taken effect. The WeChat API object passes the launching intent, and any later one,
 * to onResp, which acts only on pay-type responses; cancel and error codes show a toast and close,
 * and other codes just close. On success a spinner is shown and a runnable is posted to the
 * main-thread handler for three seconds later. That runnable reads the "checkFor" value stored in
 * DataManager to pick the VIP/download-pack, album or coin check. Each check compares fresh server
 * data with a saved value, then opens the matching screen or says activation may take up to 30
 * minutes.
 */
package com.zaldalix.pro.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.app.Status;
import com.lannero.music.bean.coin.WalletInfo;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.bean.streammealinfo.DownloadMealInfo;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DateUtil;
import com.lannero.music.util.SignaturGenUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import okhttp3.Call;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	/**
	 * Number of replies still pending in the VIP branch, which sends two requests. Whichever
	 * callback brings it to 0 decides the fallback path and resets it to 2.
	 */
	private int count;

	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// handleIntent parses the intent from WeChat and calls back onReq or onResp on this
		// activity.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		// onResp only posts the delayed runnable, so count is already 2 before any network
		// callback reads it.
		count = 2;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest result when the activity is reused
		// instead of recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only payment responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Responses of any other type fall through and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode){
				case -2:
					ToastHelper.getInstance().showShortToast("用户取消");
					finish();
					break;
				case -1:
					ToastHelper.getInstance().showShortToast("错误");
					finish();
					break;
					case 0:
					Log.d(TAG,"OK");
					ToastHelper.getInstance().showShortToast("支付成功");
					// The spinner can be dismissed with back but not by touching outside it, and
					// dismissing it does not stop the delayed check.
					final ProgressDialog progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setTitle("提示");
					progressDialog.setMessage("支付成功,请稍等...");
					progressDialog.show();
					//支付成功后，延迟3秒再请求后台确认结果
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The stored checkFor value is compared with Status.checkingItem
							// ordinals. If nothing is stored, 1 is used, so the branch taken then
							// depends on which constant has ordinal 1.
							if (DataManager.getInstance().getInt("checkFor", 1) == Status.checkingItem.BUYING_VIP_OR_ZENGLIANGBAO.ordinal()) {
								String url = SignaturGenUtil.createurl(Config.GET_MONTHLY_DOWNLOADPRODUCT,
										Config.getUserMealParams(),
										SignaturGenUtil.getAndSetDeviceKey(HttpHelper.getApikey()));
								// The two requests run side by side and each callback decrements
								// count. The first reply takes it from 2 to 1 and the second from
								// 1 to 0.
								OkHttpClientManager.getInstance().gsonDFGetRequest(url, "DOWNLOADPRODUCT", new OkHttpClientManager.GsonResultCallback<DownloadMealInfo>() {
									@Override
									public void onError(Call call, Exception e,int which) {
										count--;
										ToastHelper.getInstance().showShortToast("网络错误"+e.getMessage());
										// For example, a first error leaves count at 1 and only
										// toasts; a second error reaches 0, opens the VIP screen
										// and resets count to 2.
										if(count == 0){
											UIHelper.startVIPInfoActivity(WXPayEntryActivity.this);
											finish();
											count = 2;
										}
									}
									@Override
									public void onResponse(Call call, DownloadMealInfo productInfo) {
										--count;
										// A remaining download count above the one saved under
										// DownloadLeftCount means the pack was credited. That case
										// opens the VIP screen at once, whatever count is.
										if (productInfo.getLeftCount() > DataManager.getInstance().getInt("DownloadLeftCount", 0)) {
											ToastHelper.getInstance().showShortToast("下载包已生效!");
											UIHelper.startVIPInfoActivity(WXPayEntryActivity.this);
											finish();
										}
										else{
											if(count == 0) {
												new AlertDialog.Builder(WXPayEntryActivity.this).setTitle("温馨提示").setMessage("套餐最迟将在30分钟内生效，请留意剩余数目")
														.setPositiveButton("确定", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																UIHelper.startVIPInfoActivity(WXPayEntryActivity.this);
																finish();
															}
														}).show();
												count = 2;
											}
										}
									}
								});
								String monthlyMealUrl = SignaturGenUtil.createurl(Config.GET_NEW_MONTHLY_PRODUCT,
										Config.getMonthlyMealParams(),
										SignaturGenUtil.getAndSetDeviceKey(HttpHelper.getApikey()));
								OkHttpClientManager.gsonDFGetRequest(monthlyMealUrl, "MONTHLY_PRODUCT", new OkHttpClientManager.GsonResultCallback<NewStreamMealInfo>() {
									@Override
									public void onError(Call call, Exception e,int which) {
										count--;
										ToastHelper.getInstance().showShortToast("网络错误"+e.getMessage());
										if(count == 0){
											UIHelper.startVIPInfoActivity(WXPayEntryActivity.this);
											finish();
											count = 2;
										}
									}
									@Override
									public void onResponse(Call call, NewStreamMealInfo productInfo) {
										--count;
										// Success means the days left, computed from the server's
										// current and end dates, exceed the saved VIPLeftDay
										// value, e.g. 30 against a saved 0. An equal value counts
										// as not yet applied.
										if (DateUtil.daysBetween(productInfo.getCurdate(), productInfo.getEndDate()) > DataManager.getInstance().getInt("VIPLeftDay", 0)) {
											ToastHelper.getInstance().showShortToast("VIP套餐已生效!");
											UIHelper.startVIPInfoActivity(WXPayEntryActivity.this);
											finish();
										}
										else{
											if(count == 0) {
												new AlertDialog.Builder(WXPayEntryActivity.this).setTitle("温馨提示").setMessage("套餐最迟将在30分钟内生效，请留意剩余天数")
														.setPositiveButton("确定", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																UIHelper.startVIPInfoActivity(WXPayEntryActivity.this);
																finish();
															}
														}).show();
												count = 2;
											}
										}
									}
								});
							} else if (DataManager.getInstance().getInt("checkFor", 1) == Status.checkingItem.BUYING_ALBUM.ordinal()) {
								String buyInfoUrl = HttpHelper.getBuyInfoRecordUrl();
								Log.e("xxa", "buyInfoUrl: " + buyInfoUrl);
								OkHttpClientManager.gsonDFGetRequest(buyInfoUrl, "getBuyInfoRecord WXPayEntryActivity",
										new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>() {
											@Override
											public void onError(Call call, Exception e, int Id) {
												ToastHelper.getInstance().showShortToast("网络错误");
											}

											@Override
											public void onResponse(Call call, final List<BoughtItemInfo> response) {
												// A missing saved id reads as 0. An empty list or no
												// matching album falls through to the delay notice
												// below.
												long albumId = DataManager.getInstance().getLong("justBuyAlbumId", 0);
												for (BoughtItemInfo boughtItemInfo : response) {
													if (boughtItemInfo.getAlbumId() == albumId) {
														ToastHelper.getInstance().showShortToast("《" + boughtItemInfo.getName() + "》" + "购买成功");
														finish();
														return;
													}
												}
												// Confirming this notice only closes the activity;
												// no album screen is opened.
												new AlertDialog.Builder(WXPayEntryActivity.this).setTitle("温馨提示").setMessage("购买专辑最迟将在30分钟内生效，请稍候")
														.setPositiveButton("确定", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																finish();
															}
														}).show();
											}
										});


							} else if (DataManager.getInstance().getInt("checkFor", 1) == Status.checkingItem.BUYING_COIN.ordinal()) {
								String url = HttpHelper.getWalletInfoUrl();
								Log.e("xxa", "loadData: " + url);
								OkHttpClientManager.gsonDFGetRequest(url, "walletInfo", new OkHttpClientManager.GsonResultCallback<WalletInfo>() {
									@Override
									public void onError(Call call, Exception e, int id) {
										ToastHelper.getInstance().showShortToast("网络错误");
										// The coin branch dismisses the spinner on both error and
										// success.
										progressDialog.dismiss();
									}

									@Override
									public void onResponse(Call call, WalletInfo response) {
										progressDialog.dismiss();
										// The purchase counts as applied only when the wallet
										// count is strictly greater than the balance saved under
										// CB. For example, 120 against a saved 100 succeeds, while
										// 100 against 100 shows the delay notice.
										float CB = DataManager.getInstance().getFloat("CB", 0f);
										if (response.getCount() > CB) {
											ToastHelper.getInstance().showShortToast("购买成功");
											UIHelper.startWalletActivity(WXPayEntryActivity.this);
											finish();
										} else {
											new AlertDialog.Builder(WXPayEntryActivity.this).setTitle("温馨提示").setMessage("购买嗨贝最迟将在30分钟内生效，请稍候")
													.setPositiveButton("确定", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															UIHelper.startWalletActivity(WXPayEntryActivity.this);
															finish();
														}
													}).show();
										}
									}
								});
							}
						}

					}, 3000);
				break;
				// Any other errCode closes the activity without a message.
				default:
					finish();
					break;
			}

		}
	}
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main thread's looper and exists before onResp posts to it. handleMessage adds nothing;
	 * the handler only schedules the delayed check.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	/**
	 * onStart and onStop only call through to the superclass.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
