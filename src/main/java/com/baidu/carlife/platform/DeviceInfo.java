/*
 * Supplies device and app details for the authentication request, caching most of them in static
 * fields after the first successful lookup. The getters that take a Context return an empty string
 * or 0 when it is null, query the system only while their cache is empty or at a fallback value,
 * and otherwise return the cached value. The OS release and model are read from Build on every
 * call.
 */
package com.baidu.carlife.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

class DeviceInfo {
	private static String cachedDeviceId;
	private static String cachedAppVersionName;
	private static String cachedSubscriberId;
	private static int cachedAppVersionCode;
	private static int screenWidth;
	private static int screenHeight;

	public static String getSubscriberId2(Context context) {
		if (context == null) {
			return "";
		}

		if (TextUtils.isEmpty(cachedSubscriberId)) {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null subscriber id is stored but still counts as empty, so the lookup repeats on
			// the next call.
			cachedSubscriberId = manager.getSubscriberId();
		}

		return cachedSubscriberId;
	}

	public static String getDeviceId2(Context context) {
		if (context == null) {
			return "";
		}

		if (TextUtils.isEmpty(cachedDeviceId)) {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null or non-numeric IMEI makes parseLong throw, leaving did at 0, so the cached id
			// becomes "0"; because that is not empty it is never read again.
			String imei = manager.getDeviceId();
			long did = 0;
			try {
				did = Long.parseLong(imei);
			} catch (NumberFormatException e) {
				// ignore it
			}
			cachedDeviceId = String.valueOf(did);
		}

		return cachedDeviceId;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAppVersionName(Context context) {
		if (context == null) {
			return "";
		}

		if (TextUtils.isEmpty(cachedAppVersionName)) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				cachedAppVersionName = packageInfo.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				// The fallback name is cached too, so a failed lookup is not retried.
				cachedAppVersionName = "1.1.0";
			}
		}

		return cachedAppVersionName;
	}

	public static int getAppVersionCode(Context context) {
		if (context == null) {
			return 0;
		}

		// Values of 2 or below are re-queried on each call, so the fallback 2 below does not
		// stick, and an app whose real version code is 1 or 2 is looked up every time.
		if (cachedAppVersionCode <= 2) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				cachedAppVersionCode = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				cachedAppVersionCode = 2;
			}
		}

		return cachedAppVersionCode;
	}

	private static void cacheScreenSize(Context context) {
		if (context == null) {
			return;
		}

		try {
			WindowManager wmg = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metric = new DisplayMetrics();
			wmg.getDefaultDisplay().getMetrics(metric);
			// Both dimensions are set together, so the first call to either getter also fills the
			// other's cache.
			screenWidth = metric.widthPixels;
			screenHeight = metric.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getScreenWidth(Context context) {
		if (context == null) {
			return 0;
		}

		// A failed cacheScreenSize leaves 0, so the next call tries again.
		if (screenWidth == 0) {
			// 尚未缓存屏幕宽度
			cacheScreenSize(context);
		}

		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		if (context == null) {
			return 0;
		}

		if (screenHeight == 0) {
			// 尚未缓存屏幕高度
			cacheScreenSize(context);
		}

		return screenHeight;
	}
}
