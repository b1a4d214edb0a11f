/*
 * Holds the target package name, intent actions, extra keys and version numbers shared by the
 * platform classes; the package-private strings are visible only within this package.
 */
package com.baidu.carlife.platform;

import android.content.Context;

/**
 * 宏定义
 */
public class PlatformConstants {
	static final String PACKAGE_NAME = "com.baidu.carlife"; // Carlife的包名
	static final String ACTION_PLATFORM = "com.baidu.carlife.Action.CarlifePlatform"; // 跳转到平台界面用的
	static final String SERVICE_ACTION = "com.baidu.carlife.PlatformService"; // 服务action
	static final String EXTRA_THIRDPARTY_PACKAGE = "thirdparty_package"; // 三方应用包名，作为添加到平台界面，以及分享给Carlife的标识
	static final String EXTRA_SDK_VERSION = "sdk_version"; // sdk版本
	static final String EXTRA_APP_KEY = "app_key"; // 接入方的key

	public static final String SDK_VERSION = "2"; // 内部用的sdk版本
	/**
	 * isCarlifeInstalled accepts an installed versionCode equal to or above this value.
	 */
	public static final int MIN_CARLIFE_VERSION_CODE = 3; // 支持的carlife最低版本
	public static final int BIND_FLAGS = Context.BIND_AUTO_CREATE; // 默认服务绑定用的标志
}
