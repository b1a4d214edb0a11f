/*
 * Activity that WeChat's SDK opens with its results, passing each intent through handleIntent to
 * onResp. A granted login posts its code to the app's server, and the server's answer either
 * stores the account and broadcasts success, or opens the SMS screen with the WeChat profile for
 * binding, or reports failure. A share result shows one of three toasts. The activity finishes
 * straight after handling a response, except a granted login, which finishes once the server
 * answers.
 */
package com.zaldalix.pro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.phonelogin.BindWxResult;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.activity.MobileSMLoginActivity;
import com.lannero.music.util.DataManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Receives WeChat's login and share results. A granted login hands the code to the app's server
 * (one-button login): an account number logs the user in, a WeChat account without one goes to
 * the SMS screen to bind a phone. A denied or cancelled login sends the "denied" broadcast, any
 * other failure the "failure" one.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	private static final String TAG = WXEntryActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API is created with the app's id before handleIntent, which calls back into onReq or
		// onResp on this activity.
		api = WXAPIFactory.createWXAPI(this, WxApiHelper.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent pointing at the newest intent when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onResp: type = " + resp.getType() + ", errCode = " + resp.errCode);
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					// return rather than break skips the finish() below, so the activity stays
					// open until the server answers and the callbacks finish it.
					login(((SendAuth.Resp) resp).code);
					return;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					BroadcastHelper.sendBroadcast(BroadcastHelper.AUTH_DENIED_WXLOGIN);
					break;
				default:
					loginFailed();
					break;
			}
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					ToastHelper.getInstance().showShortToast("分享成功");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastHelper.getInstance().showShortToast("分享取消");
					break;
				default:
					ToastHelper.getInstance().showShortToast("分享失败");
					break;
			}
		}
		// Reached for every handled response other than a granted login, including response types
		// that match neither branch.
		finish();
	}

	private void login(String code) {
		Map<String, String> params = new HashMap<>();
		params.put("code", code);
		OkHttpClientManager.gsonDFPostRequest(HttpHelper.getOneButtonLoginUrl(), "wxlogin", params, new OkHttpClientManager.GsonResultCallback<BindWxResult>() {
			@Override
			public void onResponse(Call call, BindWxResult result) {
				// A positive account number means the server already knows this user: the profile
				// is saved to DataManager and the login-success broadcast follows.
				if (result != null && result.getAccountNo() > 0) {
					DataManager dm = DataManager.getInstance();
					dm.putBoolean("hasLogin", true);
					dm.putString("phoneNumber", result.getPhoneNumber());
					dm.putString("unionid", result.getUnionid());
					dm.putString("nickname", result.getWxname());
					dm.putString("headimgurl", result.getWxavatar());
					dm.putString("accountno", String.valueOf(result.getAccountNo()));
					dm.setJustLogin(true);
					dm.refreshUserInfo();
					BroadcastHelper.sendLoginSuccessBroadcast();
				} else if (result != null && result.getUnionid() != null) {
					// A WeChat account with no phone yet: bind one by SMS code.
					Intent intent = new Intent(WXEntryActivity.this, MobileSMLoginActivity.class);
					// The SMS screen receives the WeChat nickname, unionid and avatar so that it
					// can bind them to the phone it verifies.
					intent.putExtra("bind", true);
					intent.putExtra("nickname", result.getWxname());
					intent.putExtra("unionid", result.getUnionid());
					intent.putExtra("headimgurl", result.getWxavatar());
					startActivity(intent);
				} else {
					// Covers both a null result and one with neither an account number nor a
					// unionid.
					loginFailed();
				}
				// Runs after each of the three outcomes above.
				finish();
			}

			@Override
			public void onError(Call call, Exception e, int errorCode) {
				// A network or parse error counts as a failed login, the same as a bad answer from
				// the server.
				loginFailed();
				finish();
			}
		});
	}

	/**
	 * Shared by SDK login errors and server-side failures: shows a toast and sends the failure
	 * broadcast.
	 */
	private void loginFailed() {
		ToastHelper.getInstance().showShortToast("微信登录失败");
		BroadcastHelper.sendBroadcast(BroadcastHelper.FAILURE_ACTION_WXLOGIN);
	}
}
