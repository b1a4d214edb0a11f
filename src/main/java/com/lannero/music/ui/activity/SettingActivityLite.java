/*
 * Runs a lighter settings screen with SettingLiteFragment and a logout button that does the whole
 * logout inline. In order, it removes the push alias, deletes local playlists and their music,
 * broadcasts a playlist clean, overwrites stored login fields in DataManager, logs out of the
 * Youzan SDK both locally and over HTTP, broadcasts logout, and finishes.
 */
package com.lannero.music.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.fragment.SettingLiteFragment;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.DataManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.youzan.sdk.YouzanSDK;

import okhttp3.Call;

public class SettingActivityLite extends TranslucentStatusBarPlayingBarActivity {


	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void findViews() {
		super.findViews();

		FragmentManager fm = getFragmentManager();
		// Adds the fragment only into an empty container, so a recreated activity keeps the
		// restored fragment.
		if (fm.findFragmentById(R.id.container) == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.container, new SettingLiteFragment());
			transaction.commit();
		}


		View ll_logout = findViewById(R.id.ll_logout);
		//已登录时才显示退出登录
		if(Status.hasMobileOrWxLogined()){
			// The logout row shows only when a mobile or WeChat login exists.
			ll_logout.setVisibility(View.VISIBLE);
		} else {
			ll_logout.setVisibility(View.GONE);
		}
		ll_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				//注销小米推送
				MiPushClient.unsetAlias(AppContext.getMyContext(), HttpHelper.getApikey(),null);
				//删除所有的播放列表
				DBManager.getInstance().deleteAllPlayList();
				//删除所有播放列表的音乐
				DBManager.getInstance().deleteAllPlayListMusics();
				//告诉列表刷新的界面清空消息
				BroadcastHelper.sendBroadcast("com.lannero.music.receiver.cleanPlaylist");

				//清空本地保存的登陆用户信息
				DataManager.getInstance().putString("phoneNumber","");
				// Overwrites the stored login data: empty or null strings, false flags, and
				// "result" set to 1.
				DataManager.getInstance().putBoolean("hasLogin",false);
				DataManager.getInstance().putString("unionid", null);
				DataManager.getInstance().putString("nickname", null);
				DataManager.getInstance().putString("headimgurl",null);
				DataManager.getInstance().putInt("result", 1);
				DataManager.getInstance().putString("accountno",null);
				DataManager.getInstance().putBoolean("isHighQuality", false);
				DataManager.getInstance().putBoolean("isVip", false);

				//Youzan提供的退出登陆的方法
				YouzanSDK.userLogout(AppContext.getMyContext());
				String youzanLogoutUrl = HttpHelper.getYouzanLogoutUrl();
				// Called only for its side effect; the returned instance is not used.
				OkHttpClientManager.getInstance();
				// The HTTP logout is fire-and-forget. Both callbacks are empty, so a failure is
				// ignored.
				OkHttpClientManager.gsonGetRequest(youzanLogoutUrl, "youzanlogout", new OkHttpClientManager.GsonResultCallback<Object>() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(Call call, Object response) {}
				});

				//告诉需要刷新的界面进行刷新
				BroadcastHelper.sendBroadcast("com.lannero.music.receiver.logout");
				// Finishes at once without waiting for the HTTP logout to complete.
				finish();
			}
		});


	}
}
