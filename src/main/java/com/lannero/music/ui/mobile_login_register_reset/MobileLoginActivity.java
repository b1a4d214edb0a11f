/*
 * Runs the phone-number login screen: it checks the entered number and password locally, posts
 * them on a background thread, and returns the server's answer to the UI thread through a Handler.
 * onClick validates the input and disables the login button while a request is pending.
 * WriteMobileLoginInfo does the blocking post, parses the JSON into MobileLoginInfo, saves the
 * login through DataManager on success and sends one message code. handler turns that code into a
 * toast, a button reset, a broadcast, or closing the screen. The register and forgot-password
 * links open those screens and close this one.
 */
package com.lannero.music.ui.mobile_login_register_reset;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.Network.RequestResult;
import com.lannero.music.R;
import com.lannero.music.bean.mobile_login_register_reset.MobileLoginInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.util.DataManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: MobileLoginActivity
 * @Description: 登陆界面
 */
public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobile_phoneNo;
    private EditText mobile_password;
    private Button mobile_login_bt;
    private TextView mobile_register_bt;
    private TextView mobile_forget_password_bt;
    private MobileLoginInfo mobileLoginInfo;
    ProgressDialog mProgressDialog;
    private Toolbar toolbar;
    /**
     * Codes 3 to 6 are the what values that WriteMobileLoginInfo sends to handler, and each one
     * has its own branch there.
     */
    private static final int MOBILE_PHONE_NO_NULL = 0;//手机号码不能为空
    private static final int MOIBLE_PHONE_NO_NOT_CORRECT = 1;//手机号码不对
    private static final int MOBILE_PASSWORD_NOT_CORRECT = 2;//密码不对
    private static final int MOBILE_PASSWORD_LOGIN_FALSE = 3;//密码输入错误
    private static final int MOBILE_NO_NOT_EXIST = 4;//号码不存在
    private static final int MOBILE_LOGIN_SUCCESS = 5;//号码登录成功
    private static final int MOBILE_LOGIN_UNKNOWN_ERROR = 6;//登录失败

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_login;
    }

    @Override
    public void processExtraData() {
    }

    /**
     * Binds the views by id and then sets up the toolbar, so initToolBar can rely on the layout
     * already being inflated.
     */
    @Override
    public void findViews() {

        mobile_phoneNo = (EditText) findViewById(R.id.mobile_phone_no);
        mobile_password = (EditText) findViewById(R.id.moble_password);
        mobile_login_bt = (Button) findViewById(R.id.mobile_login_bt);
        mobile_register_bt = (TextView) findViewById(R.id.mobile_register_bt);
        mobile_forget_password_bt = (TextView) findViewById(R.id.mobile_forget_passwort_bt);

        initToolBar();
    }

    @Override
    public void setViewListener() {

        mobile_login_bt.setOnClickListener(this);
        mobile_register_bt.setOnClickListener(this);
        mobile_forget_password_bt.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_login_bt:
                // The button is disabled before validation so a second tap cannot start a second
                // request. Every early return below re-enables it and restores "登录"; after a
                // request, handler re-enables it, except on success, where the activity finishes
                // instead.
                mobile_login_bt.setText("登录中，请稍候...");
                mobile_login_bt.setClickable(false);
                String phoneNo = mobile_phoneNo.getText().toString();
                String password = mobile_password.getText().toString();
                if (phoneNo == "" || phoneNo == null || phoneNo.length() == 0) {
                    mobile_login_bt.setText("登录");
                    mobile_login_bt.setClickable(true);
                    ToastHelper.getInstance().showShortToast("手机号码不能空");
                    return;
                }
                // Only the length is checked, with no digit check. For example, "1380013800" has
                // 10 characters and is rejected, while any 11 characters pass.
                if (phoneNo.length() != 11) {
                    mobile_login_bt.setText("登录");
                    mobile_login_bt.setClickable(true);
                    ToastHelper.getInstance().showShortToast("手机号码长度不对");
                    return;
                }
                // The bounds are inclusive: 6 and 20 characters are accepted, and 5 or 21 are
                // rejected. The letters-and-digits rule shown in the toast is not checked here.
                if (password.length() < 6 || password.length() > 20) {

                    mobile_login_bt.setText("登录");
                    mobile_login_bt.setClickable(true);
                    ToastHelper.getInstance().showShortToast("请输入6~20位由字母和数字组成的密码");
                    return;
                }
                // The post runs on the shared executor so the network call stays off the UI
                // thread. The runnable reads the fields again rather than receiving the values
                // checked above.
                QueryTask.executorService.execute(new WriteMobileLoginInfo());
                break;
            case R.id.mobile_register_bt:
                // finish() removes this screen, so going back from the register screen does not
                // return here.
                Intent intent1 = new Intent(MobileLoginActivity.this, MobileRegisterActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.mobile_forget_passwort_bt:
                Intent intent2 = new Intent(MobileLoginActivity.this, MobileResetPassWordActivity.class);
                startActivity(intent2);
                finish();
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler uses the main
     * Looper, and all view changes from the worker happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MOBILE_PASSWORD_LOGIN_FALSE:
                    mobile_login_bt.setText("登录");
                    mobile_login_bt.setClickable(true);
                    ToastHelper.getInstance().showShortToast("密码错误，请输入正确的密码");
                    break;
                case MOBILE_NO_NOT_EXIST:
                    mobile_login_bt.setText("登录");
                    mobile_login_bt.setClickable(true);
                    ToastHelper.getInstance().showShortToast("账号不存在");
                    break;
                // Success sends the "com.lannero.music.mobilelogin.success" broadcast and closes the
                // screen. The button is not reset because the activity is going away.
                case MOBILE_LOGIN_SUCCESS:
                    Intent intent = new Intent("com.lannero.music.mobilelogin.success");
                    sendBroadcast(intent);
                    MobileLoginActivity.this.finish();
                    break;
                // Only the unknown-error path sends the failure broadcast. A wrong password or an
                // unknown number only shows a toast.
                case MOBILE_LOGIN_UNKNOWN_ERROR:
                    mobile_login_bt.setText("登录");
                    mobile_login_bt.setClickable(true);
                    Intent intent1 = new Intent("com.lannero.music.mobilelogin.failure");
                    sendBroadcast(intent1);
                    ToastHelper.getInstance().showShortToast("登录失败");
                    break;
                default:
            }
        }
    };

    /**
     * Runs on an executor thread: one blocking login request, then exactly one Handler message.
     */
    class WriteMobileLoginInfo implements Runnable {
        public WriteMobileLoginInfo() {
        }

        @Override
        public void run() {
            String phoneNo = mobile_phoneNo.getText().toString();
            String password = mobile_password.getText().toString();
            MobileLoginInfo mobileLoginInfo = null;
            try {
                RequestResult requestResult = OkHttpClientManager.httpPost(HttpHelper.getMobileLoginURl(), getParamMap(phoneNo, password));
                Gson gson = new Gson();
                mobileLoginInfo = gson.fromJson(requestResult.getResult(), MobileLoginInfo.class);
            } catch (Exception e) {
                mobileLoginInfo = null;
            }
            if (mobileLoginInfo == null) {
                Message message = new Message();
                message.what = MOBILE_LOGIN_UNKNOWN_ERROR;
                handler.sendMessage(message);
                return;
            }
            // The server result is mapped like this: 1 means wrong password, -1 means the number
            // does not exist, and 0 with a non-null account number means success. Anything else,
            // such as 0 with no account number or 2, becomes MOBILE_LOGIN_UNKNOWN_ERROR.
            if (mobileLoginInfo.getResult() == 1) {
                Message message = new Message();
                message.what = MOBILE_PASSWORD_LOGIN_FALSE;
                handler.sendMessage(message);
            } else if (mobileLoginInfo.getResult() == -1) {
                Message message = new Message();
                message.what = MOBILE_NO_NOT_EXIST;
                handler.sendMessage(message);
            } else if (mobileLoginInfo.getAccountNo() != null && mobileLoginInfo.getResult() == 0) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                // Writes "hasphonelogin", "phoneno" and "accountno" before the success message is
                // sent, so these values are already stored when the broadcast goes out.
                DataManager dataManager = DataManager.getInstance();
                dataManager.putBoolean("hasphonelogin", true);
                dataManager.putString("phoneno", phoneNo);
                dataManager.putString("accountno", mobileLoginInfo.getAccountNo());

                Log.i("friday",mobileLoginInfo.getAccountNo());
                Message message = new Message();
                message.what = MOBILE_LOGIN_SUCCESS;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = MOBILE_LOGIN_UNKNOWN_ERROR;
                handler.sendMessage(message);
            }

        }
    }

    /**
     * Builds a new map each call with the form fields "phoneNumber" and "password". The username
     * argument is sent as phoneNumber.
     */
    public Map<String, String> getParamMap(String username, String password) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("phoneNumber", username);
        paramMap.put("password", password);
        return paramMap;
    }

    /**
     * 初始化toolbar
     */
    public void initToolBar() {
        // Below KITKAT, the toolbar's params are replaced with RelativeLayout params copied from
        // the current ones, with topMargin set to 0. The toolbar then becomes the action bar, its
        // own title is hidden, and the up arrow is shown. Tapping navigation finishes the
        // activity.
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
}
