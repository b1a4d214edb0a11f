/*
 * Defines the integer codes for package type, data type, service ID and API error as plain int
 * constants, so the compiler cannot stop a value from one group being used where another is meant.
 */
package com.baidu.carlife.platform.communication;

/**
 * Values overlap across groups: 0 is the default value, the command data type and ERROR_NONE
 * alike. In the error group, declaration order differs from numeric order, since
 * ERROR_UNSUPPORT_API is 1 and ERROR_UNKNOWN is 2.
 */
public class CLConstants {

	// 默认值
	public static final int CLPACKAGE_DEFAULT_VALUE = 0;
	// 包类型为请求
	public static final int CLPACKAGE_TYPE_REQUEST = 1;
	// 包类型为响应
	public static final int CLPACKAGE_TYPE_RESPONSE = 2;
	// 数据类型为命令
	public static final int CLPACKAGE_DATA_TYPE_CMD = 0;
	// 数据类型为数据
	public static final int CLPACKAGE_DATA_TYPE_DATA = 1;

	// 心跳服务ID：1
	public static final int CLPACKAGE_SERVICE_HEART_BEAT = 1;
	// 获取歌曲列表ID：2
	public static final int CLPACKAGE_SERVICE_GET_SONG_LIST = 2;
	// 获取歌曲ID：3
	public static final int CLPACKAGE_SERVICE_GET_SONG = 3;
	// 歌曲数据ID：4
	public static final int CLPACKAGE_SERVICE_SONG_DATA = 4;
	// 获取专辑列表ID：5
	public static final int CLPACKAGE_SERVICE_GET_ALBUM_LIST = 5;

	// CL API 错误码
	// 没错误
	public static final int ERROR_NONE = 0;
	// 未知错误
	public static final int ERROR_UNKNOWN = 2;
	// 不支持该API
	public static final int ERROR_UNSUPPORT_API = 1;
	// 没有权限
	public static final int ERROR_NO_PERMISSION = 3;
	// 服务器异常
	public static final int ERROR_SERVER_ERROR = 4;
	// socket服务端失败
	public static final int ERROR_SOCKET_SERVER_FAILED = 5;
	// socket发送数据失败
	public static final int ERROR_SOCKET_SEND_DATA_FAILED = 6;
	// 服务已断开
	public static final int ERROR_SERVICE_DISCONNECTED = 7;
	// 版本过低
	public static final int ERROR_VERSION_TOO_LOW = 8;
}
