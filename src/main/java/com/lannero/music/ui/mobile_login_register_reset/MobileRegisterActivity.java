/*
 * Runs the phone registration screen: the user enters a number, requests an SMS verification code,
 * then submits the number, password and code. A successful code request starts a 60-second
 * countdown on a java.util.Timer; each tick hops to the UI thread to update and lock the code
 * button. The register request's result (0, 1 or 2) is turned into a Handler message, and handler
 * resets the button, shows a toast and finishes on success. onCreate sets the content view and
 * calls findViews and setViewListener itself, and onDestroy cancels the timer.
 */
package com.lannero.music.ui.mobile_login_register_reset;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.mobile_login_register_reset.MobileRegisterInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * @ClassName: MobileRegisterActivity
 * @Description: 注册界面
 */
public class MobileRegisterActivity extends BaseActivity {
    private EditText mobile_phone_no_register;
    private EditText mobile_identify_no_register;
    private EditText mobile_phone_password_register;
    private Button mobile_get_identity_code_bt_register;
    private Button mobile_register_bt_register;
    private Toolbar toolbar;
    /**
     * Seconds left in the countdown. Each tick subtracts one, and the value goes back to 60 once
     * it drops below zero.
     */
    private int get_identify_code_time = 60;
    /**
     * These codes equal the register response's result values, so result 0, 1 or 2 maps directly
     * onto a handler branch.
     */
    private static final int SUCCESS_REGISTER = 0;
    private static final int PHONE_NUMBER_BOUND = 1;
    private static final int IDENTITY_CODE_ERROR = 2;
    /**
     * Created up front so onDestroy can cancel it without a null check. A cancelled Timer cannot
     * schedule again, so every successful code request creates a new one.
     */
    private Timer mTimer = new Timer();

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_register;
    }

    @Override
    public void processExtraData() {
    }

    @Override
    public void findViews() {
        mobile_phone_no_register = (EditText) findViewById(R.id.mobile_phoneno_register);
        mobile_identify_no_register = (EditText) findViewById(R.id.mobile_identity_code_register);
        mobile_phone_password_register = (EditText) findViewById(R.id.mobile_password_register);
        mobile_get_identity_code_bt_register = (Button) findViewById(R.id.mobile_get_identify_code_register_bt);
        mobile_register_bt_register = (Button) findViewById(R.id.mobile_register_register_bt);

        initToolBar();
    }

    @Override
    public void setViewListener() {
        // Both buttons send their taps to onClick below, which switches on the view id.
        mobile_get_identity_code_bt_register.setOnClickListener(this);
        mobile_register_bt_register.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The number is read once per tap and used by both branches.
        String phoneNo = mobile_phone_no_register.getText().toString();
        //点击事件
        switch (view.getId()) {
            case R.id.mobile_get_identify_code_register_bt:
                String phoneNo1 = mobile_phone_no_register.getText().toString();
                String url = HttpHelper.getRegisterGetIdentifyCodeURL(phoneNo1);
                // Before a code is requested, the number must be non-empty and exactly 11
                // characters, the same rule the login screen uses.
                if (phoneNo == "" || phoneNo == null || phoneNo.length() == 0) {
                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("手机号码不能空");
                    return;
                }
                if (phoneNo.length() != 11) {
                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("手机号码长度不对");
                    return;
                }
                // A failed request shows a toast, and the code button stays clickable.
                OkHttpClientManager.gsonDFGetRequest(url, "get_identity_code", new OkHttpClientManager.GsonResultCallback<MobileRegisterInfo>() {
                    @Override
                    public void onError(Call request, Exception e, int tag) {
                        ToastHelper.getInstance().showShortToast("网络异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(Call response, MobileRegisterInfo mobileRegisterInfo) {
                        // Result 0 means the code was sent. Any running countdown is stopped, and
                        // a new one ticks every 1000 ms, starting 1000 ms from now.
                        if (mobileRegisterInfo.getResult() == 0) {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = new Timer();
                            mTimer.schedule(new MyTimerTask(), 1000, 1000);
                        } else {
                            ToastHelper.getInstance().showShortToast("获取验证码太过频繁或者网络异常，请稍后再试");
                        }
                    }
                });
                break;
            case R.id.mobile_register_register_bt:
                // Disabled before validation, as on the login screen. Each failed check below
                // restores "注册账号" and re-enables the button.
                mobile_register_bt_register.setText("注册中，请稍候...");
                mobile_register_bt_register.setClickable(false);
                String password = mobile_phone_password_register.getText().toString();
                String identifyCode = mobile_identify_no_register.getText().toString();
                new Gson();
                if (phoneNo == "" || phoneNo == null || phoneNo.length() == 0) {
                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("手机号码不能空");
                    return;
                }
                if (phoneNo.length() != 11) {
                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("手机号码长度不对");
                    return;
                }
                // Inclusive 6 to 20 characters. The composition rule shown in the toast is not
                // checked.
                if (password.length() < 6 || password.length() > 20) {

                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("请输入6~20位由字母和数字组成的密码");
                    return;
                }
                // The code must be exactly 6 characters long, and its content is not checked.
                if (identifyCode == null || identifyCode.length() != 6) {
                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("请输入正取的验证码");
                    return;
                }
                // Posts phoneNumber, password and code. Only results 0, 1 and 2 send a message.
                // Any other result sends nothing, so the button keeps its in-progress text and
                // stays unclickable. An error restores the button and shows a toast.
                OkHttpClientManager.gsonDFPostRequest(HttpHelper.getMobileRegisterURL(), "register", getParams(phoneNo, password, identifyCode), new OkHttpClientManager.GsonResultCallback<MobileRegisterInfo>() {
                    @Override
                    public void onError(Call request, Exception e, int tag) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mobile_register_bt_register.setText("注册账号");
                                mobile_register_bt_register.setClickable(true);
                                ToastHelper.getInstance().showShortToast("网络异常，请稍后再试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call response, MobileRegisterInfo mobileRegisterInfo) {
                        if (mobileRegisterInfo.getResult() == 0) {
                            Message message = new Message();
                            message.what = SUCCESS_REGISTER;
                            handler.sendMessage(message);
                        }
                        if (mobileRegisterInfo.getResult() == 1) {
                            Message message = new Message();
                            message.what = PHONE_NUMBER_BOUND;
                            handler.sendMessage(message);
                        }
                        if (mobileRegisterInfo.getResult() == 2) {
                            Message message = new Message();
                            message.what = IDENTITY_CODE_ERROR;
                            handler.sendMessage(message);
                        }
                    }

                });
                break;
        }

    }

    /**
     * View updates for the register response happen here. Every branch re-enables the button, and
     * success also closes the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_REGISTER:
                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("注册成功！");
                    finish();
                    break;
                case PHONE_NUMBER_BOUND:
                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("此号码已经注册了！");
                    break;
                case IDENTITY_CODE_ERROR:
                    mobile_register_bt_register.setText("注册账号");
                    mobile_register_bt_register.setClickable(true);
                    ToastHelper.getInstance().showShortToast("验证码错误！");
                    break;
                default:
            }
        }
    };


    /**
     * Sets the layout and wires the views directly in onCreate, right after the superclass call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register);
        findViews();
        setViewListener();

    }

    /**
     * 参数设置
     */
    public Map<String, String> getParams(String phoneNumber, String password, String identifyNo) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("phoneNumber", phoneNumber);
        paramMap.put("password", password);
        paramMap.put("code", identifyNo);
        return paramMap;
    }

    /**
     * Runs on the Timer's own thread and posts each tick to the UI thread, so the counter and the
     * button are only touched on the main thread.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    get_identify_code_time = get_identify_code_time - 1;
                    // Locked again on every tick, so the button stays disabled for the whole
                    // countdown.
                    mobile_get_identity_code_bt_register.setClickable(false);
                    mobile_get_identity_code_bt_register.setText("已发送" + get_identify_code_time + "秒");
                    // Example: from 60, the first tick shows "已发送59秒". The 61st tick brings the
                    // value to -1, which stops the timer, puts the count back at 60 and restores
                    // "获取验证码", so the button unlocks about 61 seconds after the code request.
                    if (get_identify_code_time < 0) {
                        mTimer.cancel();
                        get_identify_code_time = 60;
                        mobile_get_identity_code_bt_register.setClickable(true);
                        mobile_get_identity_code_bt_register.setText("获取验证码");
                    }

                }
            });
        }
    }

    /**
     * 初始化toolbar
     */
    public void initToolBar() {
        // This is the same toolbar setup as the login screen: below KITKAT the top margin is
        // cleared, the built-in title is hidden, and the navigation arrow finishes the activity.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion < Build.VERSION_CODES.KITKAT) {//4.4以下版本去掉toolbar的顶部边距
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    toolbar.getLayoutParams());
            layoutParams.topMargin = 0;
            toolbar.setLayoutParams(layoutParams);
        }
        setSupportActionBar(toolbar);

        // 设置不显示toolbar自带的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown, so no tick reaches the views after the activity is destroyed.
        mTimer.cancel();
    }
}
