/*
 * Runs the settings screen, which hosts SettingFragment, shows logout only when logged in, and
 * shows a version label. checkVersion fetches VersionInfo from a new thread. Its callback stores
 * versionInfo and hasNewVerison, and update() reads versionInfo when the label is tapped. Versions
 * are compared by removing dots and parsing integers; for example, "1.2.3" becomes 123 and "1.3.0"
 * becomes 130, so 123 < 130 counts as newer. An update whose URL contains "apk" is handed to
 * DownloadService when DownloadManagerUtils allows it, and otherwise opened with a view intent.
 */
package com.lannero.music.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.entity.VersionInfo;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.LogoutHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.APPUtil;
import com.lannero.music.util.download.DownloadManagerUtils;
import com.lannero.music.util.download.DownloadService;

import okhttp3.Call;

public class SettingActivity extends TranslucentStatusBarPlayingBarActivity {

	private static final int PERMISSION_UNKNOWN_APP = 100;
	/**
	 * The URL last handed to DownloadService.
	 */
	private String fileUrl;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void findViews() {
		super.findViews();

		FragmentManager fm = getFragmentManager();
		// Adds the fragment only when the container is empty, so recreating the activity does not
		// add a second one.
		if (fm.findFragmentById(R.id.container) == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.container, new SettingFragment());
			transaction.commit();
		}


		View ll_logout = findViewById(R.id.ll_logout);
		//已登录时才显示退出登录
		if(Status.hasMobileOrWxLogined()){
			ll_logout.setVisibility(View.VISIBLE);
		} else {
			ll_logout.setVisibility(View.GONE);
		}
		// Logout itself is done by LogoutHelper.
		ll_logout.setOnClickListener(view -> LogoutHelper.logout(this));

		mUpdateTV = (TextView) findViewById(R.id.tv_update);
		mUpdateTV.setOnClickListener(view -> update());

		checkVersion();
	}

	private void checkVersion() {
		// The request starts from a new thread. View changes in both callbacks are posted with
		// runOnUiThread.
		new Thread(() -> {
			OkHttpClientManager.gsonDFGetRequest(HttpHelper.getVersionInfoUrl(),"version",new OkHttpClientManager.GsonResultCallback<VersionInfo>() {

				@Override
				public void onError(Call call, Exception e, int id) {
					SettingActivity.this.runOnUiThread(() -> {
						// On error, the label shows the installed version and cannot be clicked.
						// versionInfo stays null, so update() only shows the up-to-date toast.
						mUpdateTV.setClickable(false);
						mUpdateTV.setText(String.format("当前版本%s", APPUtil.getVersionName(SettingActivity.this)));
					});
				}

				@Override
				public void onResponse(Call call, VersionInfo response) {
					// A null response changes nothing, and the label keeps its layout text.
					if(response !=null){
						versionInfo = response;
						try{
							// A version name that does not parse as a number throws, and the catch
							// treats that as no new version.
							int currentVersion = Integer.valueOf(APPUtil.getVersionName(SettingActivity.this).replace(".",""));
							int latestVersion = Integer.valueOf(versionInfo.getCurrentVersion().replace(".", ""));
							hasNewVerison = currentVersion < latestVersion?true:false;
						}catch (Exception exp )
						{
							hasNewVerison = false;
						}finally {
							SettingActivity.this.runOnUiThread(() -> {
								mUpdateTV.setClickable(hasNewVerison);
								// The finally block sets the label in both outcomes. Both texts
								// use getHighVersion, not getCurrentVersion.
								mUpdateTV.setText(String.format(hasNewVerison?"更新版本%s >":"当前版本%s",response.getHighVersion()));
							});
						}
					}
				}
			});
		}).start();
	}

	/**
	 * These are written by the version callback. hasNewVerison starts false until a response
	 * arrives.
	 */
	TextView mUpdateTV;
	VersionInfo versionInfo;
	boolean hasNewVerison = false;

	private void update() {
		// No version info yet, because the request is pending or failed, is reported as already up
		// to date.
		if(versionInfo == null){
			Toast.makeText(this, "已是最新版本",Toast.LENGTH_SHORT).show();
			return;
		}
		try{
			// Recomputes the comparison instead of reading hasNewVerison.
			int currentVersion = Integer.valueOf(APPUtil.getVersionName(this).replace(".",""));
			int latestVersion = Integer.valueOf(versionInfo.getCurrentVersion().replace(".", ""));
			if(currentVersion < latestVersion) {
				String url = versionInfo.getUrl();
				// Only URLs containing "apk" are handled here. Any other URL gives a toast
				// pointing to the app store.
				if(url.contains("apk")) {
					// canDownload decides between the in-app download service and handing the URL
					// to a viewer through ACTION_VIEW.
					if(DownloadManagerUtils.canDownload(this)) {
						fileUrl = versionInfo.getUrl();
						startDownload(fileUrl);
					}else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
				}
				else{
					Toast.makeText(this,"无法下载新版APP, 请前往应用商城更新！",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "已是最新版本",Toast.LENGTH_SHORT).show();
			}
		}catch (Exception exp )
		{
			// Any exception here, such as a version name that is not numeric, shows an
			// update-error toast.
			Toast.makeText(this, "更新出错！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startDownload(String fileUrl) {
		Intent intent = new Intent(this,DownloadService.class);
		// The URL travels to the service as the extra "file_url".
		intent.putExtra("file_url", fileUrl);
		startService(intent);
	}
}
