/*
 * Asks a remote endpoint whether the calling app may use the platform and reports one yes/no
 * answer to an AuthCallback. check() starts an AsyncTask: onPreExecute gathers the query
 * parameters on the calling thread, doInBackground builds the GET URL, fetches the body and parses
 * it, and onPostExecute hands the Boolean back on the main thread. Only a response with errno 0
 * and data.result 0 produces false; every other outcome, including network and parse failures,
 * yields true.
 */
package com.baidu.carlife.platform;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

class AppAuthChecker {
	private Context context;
	private AuthCallback callback;
	private boolean sandbox = false; // sandbox为true时，走测试环境

	public interface AuthCallback {
		public void onAuthResult(boolean result);
	}

	public AppAuthChecker(Context context, AuthCallback callback, boolean sandbox) {
		this.context = context;
		this.callback = callback;
		this.sandbox = sandbox;
	}

	/**
	 * Each call starts a fresh task, because an AsyncTask instance can be executed only once.
	 */
	public void check(String bundleId, String sessionKey) {
		AuthTask task = new AuthTask(context, bundleId, sessionKey);
		task.execute();
	}

	private class AuthTask extends AsyncTask<Void, Integer, Boolean> {
		private Context context;
		private String bundleId;       // 包名
		private String sessionKey;     // 合作方标识
		/**
		 * Filled in onPreExecute and read in doInBackground; AsyncTask always runs the first
		 * before the second, so the list is complete when buildUrl reads it.
		 */
		private ArrayList<Pair<String, String>> params;

		private String url = "http://auth.example/platform/checkappinwhitelist";

		public AuthTask(Context context, String bundleId, String sessionKey) {
			this.context = context;
			this.bundleId = bundleId;
			this.sessionKey = sessionKey;
		}

		@Override
		protected void onPreExecute() {
			params = new ArrayList<Pair<String, String>>();
			params.add(new Pair<String, String>("bundle_id", bundleId));
			params.add(new Pair<String, String>("skey", sessionKey));
			params.add(new Pair<String, String>("cl_platform", "android"));
			// The screen and device values come from DeviceInfo, which caches them in static
			// fields, so later tasks reuse the first lookup.
			params.add(new Pair<String, String>("cl_width", String.valueOf(DeviceInfo.getScreenWidth(context))));
			params.add(new Pair<String, String>("cl_height", String.valueOf(DeviceInfo.getScreenHeight(context))));
			params.add(new Pair<String, String>("cl_sdk_version", PlatformConstants.SDK_VERSION));
			params.add(new Pair<String, String>("cl_app_version", DeviceInfo.getAppVersionName(context)));
			params.add(new Pair<String, String>("cl_device_id", DeviceInfo.getDeviceId2(context)));
			params.add(new Pair<String, String>("cl_system_version", DeviceInfo.getSystemVersion()));
			params.add(new Pair<String, String>("cl_device_type", DeviceInfo.getDeviceModel()));
		}

		@Override
		protected void onPostExecute(Boolean result) {
			deliverResult(result);
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			return checkInBackground(arg0);
		}

		/**
		 * With a null callback the result is dropped.
		 */
		protected void deliverResult(Boolean result) {
			if (callback != null) {
				callback.onAuthResult(result);
			}
		}

		protected Boolean checkInBackground(Void... args) {
			// 封装http请求参数
			String httpUrl = buildUrl(url, params);

			// http请求结果，返回空代表网络异常或其它原因忽略，返回1代表授权通过，0为不通过
			String result = fetch(httpUrl);

			if (TextUtils.isEmpty(result)) {
				return true;
			}

			// A missing data object makes data.optInt throw a NullPointerException, which the
			// catch turns into the default true below.
			try {
				JSONObject resp = new JSONObject(result);
				// optInt returns 0 when errno is absent, so a body with no errno field is handled
				// like errno 0 and data.result decides.
				int errno = resp.optInt("errno");
				if (errno == 0) {
					JSONObject data = resp.optJSONObject("data");
					// Example: {"errno":0,"data":{"result":0}} returns false, while result 1 or
					// any other non-zero value returns true.
					int res = data.optInt("result");
					if (res != 0) {
						return true;
					}
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		/**
		 * Appends each pair as encoded name=value followed by '&', after a '?' that is added only
		 * when the URL has none. Example: pairs (bundle_id, "a b") and (skey, null) give
		 * ...?bundle_id=a+b&skey=& and, with sandbox on, sandbox=1 follows the last '&'.
		 */
		private String buildUrl(String url, ArrayList<Pair<String, String>> params) {
			if (url == null) {
				return null;
			}
			
			if (!url.contains("?")) {
				url +="?";
			}
		
			if (params != null && params.size() > 0) {
				StringBuilder urlBuilder = new StringBuilder(url);
			
				for (Pair<String, String> pair : params) {
					try {
						String pName = pair.first;
						String pVal = pair.second;
						if (pVal == null)
							pVal = "";
						urlBuilder.append(URLEncoder.encode(pName, "UTF-8"));
						urlBuilder.append("=");
						urlBuilder.append(URLEncoder.encode(pVal, "UTF-8"));
						urlBuilder.append("&");
					} catch (UnsupportedEncodingException e) {
						return null;
					}
				}

				// The sandbox marker sits inside the non-empty branch, so it is added only when at
				// least one parameter exists.
				if (sandbox) {
					urlBuilder.append("sandbox=");
					urlBuilder.append(String.valueOf(1));
				}

				return urlBuilder.toString();
			} else {
				return url;
			}
		}

		/**
		 * Returns the body with its line breaks removed, since readLine strips them and they are
		 * not re-added; any failure, including a null URL from buildUrl, returns null.
		 */
		private String fetch(String url) {
			BufferedReader in = null;
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				request.setURI(new URI(url));
				HttpResponse response = client.execute(request);
				in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";

				while ((line = in.readLine()) != null) {
					sb.append(line);
				}

				return sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}
	}
}
