/*
 * Runs the screen where a user resets a password by phone number, requesting a verification code
 * and then posting the number, code and new password to the server. Taps on both buttons go
 * through onClick, which checks the phone number before any request. A good code request starts
 * MyTimerTask, which counts down on the UI thread and blocks the code button until the count runs
 * out. The reset request's result codes become Handler messages, and the handler restores the
 * reset button, shows a toast and closes the screen on success. onDestroy cancels the countdown
 * timer.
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
import com.lannero.music.bean.mobile_login_register_reset.MobileResetPasswordInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class MobileResetPassWordActivity extends BaseActivity{

	private Button mobile_get_identify_code_bt;
	/**
	 * Seconds left before a new code can be requested; MyTimerTask decrements it and sets it back
	 * to 60 when the countdown ends.
	 */
	private int get_identify_code_time = 60;
	private Button mobile_reset_password_bt;
	private Timer mTimer;
	private EditText mobile_phone_number_ed;
	private EditText mobile_identity_code_ed;
	private EditText mobile_password_ed;
	private Toolbar toolbar;
	/**
	 * These four values match the server's result field in the reset response and are reused as
	 * Message.what codes for the handler.
	 */
	private static final int RESET_PASSWORD_SUCCESS = 0;
	private static final int USER_NOT_EXIST = 1;
	private static final int IDENTITY_CODE_ERROR = 2;
	private static final int DATABASE_ERROR = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_reset_password);
		findViews();
		setViewListener();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.mobile_reset_password;
	}

	@Override
	public void processExtraData() {
	}

	@Override
	public void findViews() {
		mobile_get_identify_code_bt = (Button) findViewById(R.id.moible_reset_get_identify_code_bt);
		mobile_reset_password_bt = (Button) findViewById(R.id.mobile_reset_password_bt);
		mobile_phone_number_ed = (EditText) findViewById(R.id.mobile_reset_phone_number_ed);
		mobile_identity_code_ed = (EditText) findViewById(R.id.mobile_reset_phone_number_identify_code_ed);
		mobile_password_ed = (EditText) findViewById(R.id.mobile_reset_password_ed);
		initToolBar();

	}

	@Override
	public void setViewListener() {
		mobile_get_identify_code_bt.setOnClickListener(this);;
		mobile_reset_password_bt.setOnClickListener(this);;
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch so both branches check the same phone number text.
		final String phone_number_et = mobile_phone_number_ed.getText().toString();
		switch (v.getId()) {
		case R.id.moible_reset_get_identify_code_bt:
													// The URL is built from the field before the checks
													// below, but it is only sent once the number passes
													// them.
													String getIdentifyCodeUrl  = HttpHelper.getRegisterGetIdentifyCodeURL(mobile_phone_number_ed.getText().toString());
													if(phone_number_et==""||phone_number_et==null||phone_number_et.length()==0){
														mobile_reset_password_bt.setText("重置号码");
														mobile_reset_password_bt.setClickable(true);
														ToastHelper.getInstance().showShortToast("手机号码不能空");
														return;
													}
													// Only the length is checked, so an 11-character
													// entry passes even if it is not all digits.
													if(phone_number_et.length()!=11){
														mobile_reset_password_bt.setText("重置号码");
														mobile_reset_password_bt.setClickable(true);
														ToastHelper.getInstance().showShortToast("手机号码长度不对");
														return;
													}
													// A result of 0 starts the countdown; any other
													// result only shows a toast and leaves the code
													// button clickable.
													OkHttpClientManager.gsonDFGetRequest(getIdentifyCodeUrl, "get_identity_code", new OkHttpClientManager.GsonResultCallback<MobileRegisterInfo>() {
														@Override
														public void onError(Call call, Exception e, int id) {
															ToastHelper.getInstance().showShortToast("网络异常，请稍后再试");
														}
														@Override
														public void onResponse(Call call, MobileRegisterInfo response) {
															if(response.getResult()==0){
																// Cancelling first stops two tasks from decrementing
																// the shared counter, which would halve the wait.
																if(mTimer!=null){
																	mTimer.cancel();
																}
																mTimer = new Timer();
																// The first tick comes one second after the request
																// succeeds, then one tick every second.
																mTimer.schedule(new MyTimerTask(),1000,1000);
																
															}else{
																ToastHelper.getInstance().showShortToast("获取验证码太过频繁或者网络异常，请稍后再试");
															}
														}
													});
		
			break;
			
		case R.id.mobile_reset_password_bt:
			// The button is disabled before validation, so every early return below must re-enable
			// it and restore its text.
			mobile_reset_password_bt.setText("重置中，请稍候...");
			mobile_reset_password_bt.setClickable(false);
			String password = mobile_password_ed.getText().toString();
			String identity_code =  mobile_identity_code_ed.getText().toString();
			Gson gson = new Gson();	
			if(phone_number_et==""||phone_number_et==null||phone_number_et.length()==0){
				mobile_reset_password_bt.setText("重置号码");
				mobile_reset_password_bt.setClickable(true);
				ToastHelper.getInstance().showShortToast("手机号码不能空");
				return;
			}
			if(phone_number_et.length()!=11){
				mobile_reset_password_bt.setText("重置号码");
				mobile_reset_password_bt.setClickable(true);
				ToastHelper.getInstance().showShortToast("手机号码长度不对");
				return;
			}
			// Only the length is enforced, 6 to 20 inclusive; the characters themselves are not
			// checked.
			if(password.length()<6||password.length()>20){
				mobile_reset_password_bt.setText("重置号码");
				mobile_reset_password_bt.setClickable(true);
				ToastHelper.getInstance().showShortToast("请输入6~20位由字母和数字组成的密码");
				return;
			}
			// The code must be exactly six characters; 5 or 7 are rejected here without a request.
			if(identity_code==null||identity_code.length()!=6){
				mobile_reset_password_bt.setText("重置号码");
				mobile_reset_password_bt.setClickable(true);
				ToastHelper.getInstance().showShortToast("请输入正取的验证码");
				return;
			}
			OkHttpClientManager.gsonDFPostRequest(HttpHelper.getResetPassWordURl(), "reset__bt", getParams(phone_number_et, password, identity_code), new OkHttpClientManager.GsonResultCallback<MobileResetPasswordInfo> (){

				@Override
				public void onError(Call call, Exception e, int id) {
					// The view updates are posted to the handler so they run on the thread that
					// created it.
					handler.post(new Runnable() {
						@Override
						public void run() {
							mobile_reset_password_bt.setText("重置号码");
							mobile_reset_password_bt.setClickable(true);
							ToastHelper.getInstance().showShortToast("网络异常，请稍后再试");
						}
					});
				}

				@Override
				public void onResponse(Call call, MobileResetPasswordInfo response) {
					// Each known result code is turned into a message, and the handler does the UI
					// work for it.
					if(response.getResult()==0){
						Message msg = new Message();
						msg.what=RESET_PASSWORD_SUCCESS;
						handler.sendMessage(msg);
					}
					
					if(response.getResult()==1){
						Message msg = new Message();
						msg.what=USER_NOT_EXIST;
						handler.sendMessage(msg);
					}
					if(response.getResult()==2){
						Message msg = new Message();
						msg.what=IDENTITY_CODE_ERROR;
						handler.sendMessage(msg);
					}
					if(response.getResult()==-1){
						Message msg = new Message();
						msg.what=DATABASE_ERROR;
						handler.sendMessage(msg);
					}
				}
			});
			break;
		}
	}

	/**
	 * Builds the form body for the reset POST; the key names must be the ones the server reads.
	 */
	public Map<String, String> getParams(String username,String newpassword,String ident_code){
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNumber", username);
		params.put("newPwd", newpassword);
		params.put("code", ident_code);
		return params;
	}

	/**
	 * Drives the code-button countdown from a Timer thread.
	 */
	class MyTimerTask extends TimerTask{
		@Override
		public void run() {
			// Timer threads cannot touch views, so each tick runs on the UI thread, and the
			// counter is only changed there.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					get_identify_code_time--;
					mobile_get_identify_code_bt.setClickable(false);
					mobile_get_identify_code_bt.setText("已发送"+get_identify_code_time+"秒");

					// Starting from 60, the ticks show 59 down to 0; the 61st tick takes the count
					// to -1, so the timer is cancelled, the count goes back to 60 and the button
					// is enabled again.
					if(get_identify_code_time<0){
						mTimer.cancel();
						get_identify_code_time=60;
						mobile_get_identify_code_bt.setClickable(true);
						mobile_get_identify_code_bt.setText("获取验证码");
					}
				}
			});

		}
	}
	
	/**
	 * Created with the activity, so its messages are handled on the main thread, where the button
	 * and toasts can be used safely.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESET_PASSWORD_SUCCESS:
				mobile_reset_password_bt.setText("重置号码");
				mobile_reset_password_bt.setClickable(true);
				ToastHelper.getInstance().showShortToast("重置密码成功！");
				// Only a successful reset closes the screen; the other outcomes keep it open so
				// the user can fix the input.
				finish();
				break;
			case USER_NOT_EXIST:
				mobile_reset_password_bt.setText("重置号码");
				mobile_reset_password_bt.setClickable(true);
				ToastHelper.getInstance().showShortToast("用户不存在！");
				break;
			case IDENTITY_CODE_ERROR:
				mobile_reset_password_bt.setText("重置号码");
				mobile_reset_password_bt.setClickable(true);
				ToastHelper.getInstance().showShortToast("验证码错误！");
				break;	
			case DATABASE_ERROR:
				mobile_reset_password_bt.setText("重置号码");
				mobile_reset_password_bt.setClickable(true);
				ToastHelper.getInstance().showShortToast("数据库错误！");
				break;	
			default:
				break;
			}
		}
		
	};
	public void initToolBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Below API 19 the toolbar's top margin is set to zero; the params are rebuilt as
		// RelativeLayout params, so the toolbar's parent is expected to be a RelativeLayout.
		if (Build.VERSION.SDK_INT < 19) {
	        RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
	        linearParams.topMargin = 0;
	        toolbar.setLayoutParams(linearParams);
	    }
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its task no longer posts updates after the activity is destroyed.
		if(mTimer!=null){
			mTimer.cancel();
		}
	}
}
