/*
 * Signs the user in with a phone number and an SMS code or, when launched with the "bind" extra,
 * binds that number to the nickname, unionid and headimgurl passed in the launching intent. The
 * get-code button checks the number, requests a code and starts a one-second countdown that keeps
 * the button disabled until it ends. The login button first asks the server to verify the code,
 * then calls login or bind. A successful reply is written to DataManager by WriteWxLoginInfo on
 * QueryTask's executor, which then messages the handler so the UI thread broadcasts the outcome
 * and finishes the activity.
 */
package com.lannero.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.R;
import com.lannero.music.bean.mobile_login_register_reset.MobileRegisterInfo;
import com.lannero.music.bean.online.Result;
import com.lannero.music.bean.phonelogin.BindWxResult;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 手机短信验证码登录界面
 */

public class MobileSMLoginActivity extends BaseActivity {

    private static final String TAG = "MobileSMLoginActivity";
    /**
     * Message codes that WriteWxLoginInfo sends to the handler to report whether the account info
     * was stored.
     */
    private static final int GET_USER_INFO_SUCCESS = 1;
    private static final int GET_USER_INFO_FAIL = 2;

    private EditText mMobileNumEdt;
    private EditText mIdentifyinCodeEdt;
    private Button mGetCodeBtn;
    private Button mLoginBtn;

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so each successful code request
     * cancels this one and assigns a fresh Timer.
     */
    private Timer mTimer = new Timer();
    /**
     * Countdown seconds, changed only on the UI thread by MyTimerTask and reset to 60 once it
     * drops below zero.
     */
    private int mGetIdentifyinCodeTime = 60;
    public static final int REQUEST_CODE = 666;
    private String phoneNo;
    /**
     * Set in onCreate from the "bind" extra; after the code is verified it decides between bind()
     * and login().
     */
    private boolean isWannaBind;
    /**
     * Holds the number sent for verification; the verify callback reuses it for the login or bind
     * request.
     */
    private String mPhoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_smlogin;
    }

    @Override
    public void findViews() {
        mMobileNumEdt = (EditText) findViewById(R.id.edt_mobile_num);
        mIdentifyinCodeEdt = (EditText) findViewById(R.id.edt_identifying_code);
        mGetCodeBtn = (Button) findViewById(R.id.btn_get_code);
        mLoginBtn = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void setViewListener() {
        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at tap time, so each tap validates the current field
                // contents.
                phoneNo = mMobileNumEdt.getText().toString();
                String url = HttpHelper.getRegisterGetIdentifyCodeURL(MobileSMLoginActivity.this.phoneNo);
                if (phoneNo == "" || phoneNo == null || phoneNo.length() == 0) {
                    mLoginBtn.setClickable(true);
                    ToastHelper.getInstance().showShortToast("手机号码不能空");
                    return;
                }
                // Only the length is checked: a 10-character entry is rejected, but the characters
                // themselves are not checked.
                if (phoneNo.length()!=11) {
                    mLoginBtn.setClickable(true);
                    ToastHelper.getInstance().showShortToast("手机号码长度不对");
                    return;
                }
                mIdentifyinCodeEdt.requestFocus();
                // The button is disabled before the request so repeated taps send only one
                // request. It becomes clickable again on a network error or a non-zero result;
                // otherwise the countdown re-enables it.
                mGetCodeBtn.setClickable(false);
                OkHttpClientManager.gsonDFGetRequest(url, "get_identity_code", new OkHttpClientManager.GsonResultCallback<MobileRegisterInfo>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastHelper.getInstance().showShortToast("网络错误，请重试");
                        mGetCodeBtn.setClickable(true);
                    }

                    @Override
                    public void onResponse(Call call, MobileRegisterInfo response) {
                        // A result of 0 means the code was sent. Any running countdown is
                        // cancelled before a new one starts, so two tasks never decrement the same
                        // counter.
                        if (response.getResult() == 0) {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }

                            mTimer = new Timer();
                            // The first tick comes after one second, then one tick per second.
                            mTimer.schedule(new MyTimerTask(), 1000, 1000);
                        } else {
                            ToastHelper.getInstance().showShortToast("获取验证码太频繁或者网络异常，请稍后再试");
                            mGetCodeBtn.setClickable(true);
                        }
                    }
                });
            }
        });

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification step: the server checks the phoneNumber and code pair before any
                // login or bind request is sent.
                String oneButtonLoginUrl = HttpHelper.getIdentifyIdentifyingCodeUrl();
                Log.e(TAG, "onClick: " + oneButtonLoginUrl);
                Map<String, String> params = new HashMap<>();
                mPhoneNumber = mMobileNumEdt.getText().toString();
                params.put("phoneNumber", mPhoneNumber);
                params.put("code", mIdentifyinCodeEdt.getText().toString());
                OkHttpClientManager.gsonDFPostRequest(oneButtonLoginUrl, "IdentifyIdentifyingCode", params, new OkHttpClientManager.GsonResultCallback<Result>() {

                    @Override
                    public void onResponse(Call call, Result result) {
                        // A null reply and a false result both count as a wrong code; the activity
                        // stays open so the user can retry.
                        if (result != null && result.isResult()){
                            if (isWannaBind){
                                // The identity fields for binding come from the extras of the
                                // intent that started this activity.
                                Intent intent = getIntent();
                                Map<String, String> map = new HashMap<>();
                                map.put("phoneNumber",mPhoneNumber);
                                map.put("nickname",intent.getStringExtra("nickname"));
                                map.put("unionid",intent.getStringExtra("unionid"));
                                map.put("headimgurl",intent.getStringExtra("headimgurl"));
                                bind(map);
                            }else {
                                login(mPhoneNumber);
                            }
                        }else {
                            ToastHelper.getInstance().showShortToast("验证码不正确，请重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastHelper.getInstance().showShortToast("网络错误，请重试");
                    }
                });
            }
        });
    }

    /**
     * Posts only the phone number. Result 0 marks a fresh login and hands the reply to
     * WriteWxLoginInfo, whose message closes the activity. Result -1 shows a failure toast. Any
     * other value does nothing.
     */
    private void login(final String phoneNumber) {
        final String oneButtonLoginUrl = HttpHelper.getOneButtonLoginUrl();
        Log.e(TAG, "login: "+oneButtonLoginUrl );
        Map<String,String> params = new HashMap<>();
        params.put("phoneNumber",phoneNumber);
        OkHttpClientManager.gsonDFPostRequest(oneButtonLoginUrl, "login", params, new OkHttpClientManager.GsonResultCallback<BindWxResult>() {

            @Override
            public void onResponse(Call call, BindWxResult bindWxResult) {
                // A null reply returns without any message, and the activity stays open.
                if (bindWxResult == null){
                    return;
                }
                switch (bindWxResult.getResult()){
                    case 0:
                        DataManager.getInstance().setJustLogin(true);
                        QueryTask.executorService.execute(new WriteWxLoginInfo(bindWxResult));
                        ToastHelper.getInstance().showShortToast("登录成功");
                        break;
                    case -1:
                        ToastHelper.getInstance().showShortToast("登录失败，请重试");
                        break;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("网络错误，请重试");
            }
        });
    }

    /**
     * Posts the identity map to the same URL as login, under the "bind" tag. Results 0 and -3 both
     * store the returned account info and then close the activity through the handler. Results -1
     * and -2 only show a failure toast, and any other value does nothing.
     */
    private void bind(Map<String,String> params){
        final String oneButtonLoginUrl = HttpHelper.getOneButtonLoginUrl();
        Log.e(TAG, "bind: "+oneButtonLoginUrl );
        OkHttpClientManager.gsonDFPostRequest(oneButtonLoginUrl,"bind", params, new OkHttpClientManager.GsonResultCallback<BindWxResult>() {
            @Override
            public void onResponse(Call call, BindWxResult bindWxResult) {
                if (bindWxResult == null){
                    return;
                }
                switch (bindWxResult.getResult()){
                    case 0:
                        ToastHelper.getInstance().showShortToast("成功绑定手机号！");
                        ToastHelper.getInstance().showShortToast("登录成功");
                        DataManager.getInstance().setJustLogin(true);
                        QueryTask.executorService.execute(new WriteWxLoginInfo(bindWxResult));
                        break;
                    case -2:
                        ToastHelper.getInstance().showShortToast("绑定失败，请重试");
                        break;
                    case -1:
                        ToastHelper.getInstance().showShortToast("绑定失败，请重试");
                        break;
                    // After the "already bound" toast, this case still marks a fresh login and
                    // stores the returned account info, the same as case 0.
                    case -3:
                        ToastHelper.getInstance().showShortToast("该手机号已经绑定其他微信");
                        DataManager.getInstance().setJustLogin(true);
                        QueryTask.executorService.execute(new WriteWxLoginInfo(bindWxResult));
                        break;
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastHelper.getInstance().showShortToast("网络错误，请重试");
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread. It lets WriteWxLoginInfo, running on a background thread, trigger
     * broadcasts and finish() on the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_USER_INFO_SUCCESS:
                    BroadcastHelper.sendLoginSuccessBroadcast();
                    finish();
                    break;
                case GET_USER_INFO_FAIL:
                    Intent intent = new Intent("com.lannero.music.wxlogin.failure");
                    sendBroadcast(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mLoginBtn must already be assigned by findViews before this line, or setText would fail.
        isWannaBind = getIntent().getBooleanExtra("bind",false);
        if (isWannaBind) {
            mLoginBtn.setText("绑定");
        } else {
            mLoginBtn.setText("登录");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void processExtraData() {

    }

    /**
     * Reports RESULT_OK and broadcasts the dismiss action with isBack=true before the default back
     * handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: " );
        setResult(RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("com.lannero.music.receiver.dismissPopupWindow");
        intent.putExtra("isBack",true);
        BroadcastHelper.sendBroadcast(intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the timer thread does not keep posting updates to a destroyed
        // activity's views.
        mTimer.cancel();
    }

    /**
     * Runs on the Timer's own thread, so each tick is posted to the UI thread before it touches
     * the button. Starting from 60, the 60th tick shows 0. The 61st tick takes the counter to -1,
     * and that branch replaces the text at once, so -1 is never left on screen. The button
     * therefore stays disabled for about 61 seconds.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGetIdentifyinCodeTime -= 1;
                    mGetCodeBtn.setText("已发送" + mGetIdentifyinCodeTime + "秒");

                    if (mGetIdentifyinCodeTime < 0) {
                        mTimer.cancel();
                        mGetIdentifyinCodeTime = 60;
                        mGetCodeBtn.setClickable(true);
                        mGetCodeBtn.setText("获取验证码");
                    }
                }
            });

        }

    }

    /**
     * Runs on QueryTask's executor, off the UI thread. It stores the reply only when accountNo is
     * positive and always ends by sending exactly one message to the handler.
     */
    class WriteWxLoginInfo implements Runnable{

        private BindWxResult wxUserInfo;

        public WriteWxLoginInfo(BindWxResult wxUserInfo) {
            this.wxUserInfo = wxUserInfo;
        }

        @Override
        public void run() {
            // An accountNo of 0 or less stores nothing and reports failure, which broadcasts the
            // failure action and closes the activity.
            if (wxUserInfo.getAccountNo() > 0l) {
                DataManager dm = DataManager.getInstance();

                dm.putBoolean("hasLogin", true);
                dm.putString("phoneNumber", wxUserInfo.getPhoneNumber());
                dm.putString("unionid", wxUserInfo.getUnionid());
                // When the returned name is blank, for example an empty string, the phone number
                // is stored as the nickname instead.
                if (!StringUtil.isBlank(wxUserInfo.getWxname())) {
                    dm.putString("nickname", wxUserInfo.getWxname());
                } else {
                    dm.putString("nickname", wxUserInfo.getPhoneNumber());
                }
                dm.putString("headimgurl", wxUserInfo.getWxavatar());
                dm.putString("accountno", String.valueOf(wxUserInfo.getAccountNo()));

                // The user info is refreshed after every field is written and before success is
                // reported, so receivers of the login broadcast see the new values.
                dm.refreshUserInfo();
                final Message msg = new Message();
                msg.what = GET_USER_INFO_SUCCESS;
                handler.sendMessage(msg);
            } else {
                final Message msg = new Message();
                msg.what = GET_USER_INFO_FAIL;
                handler.sendMessage(msg);
            }
        }
    }
}
