package com.baidu.carlife.platform;

import com.baidu.carlife.platform.request.CLRequest;
import com.baidu.carlife.platform.response.CLResponse;

/**
 * 外部回调接口
 */
public interface CLPlatformCallback {
	/**
	 * 建立连接后回调
	 */
	public void onConnected();

	/**
	 * 当接收到carlife请求时回调，优先返回{@link CLPlatformManager#sendResp(CLResponse)}
	 * @param request
	 */
	public void onCarlifeRequest(CLRequest request);

	/**
	 * 当接收到carlife响应时回调
	 * @param response
	 */
	public void onCarlifeResponse(CLResponse response);

	/**
	 * 当碰到异常错误被回调
	 * @param error
	 * @param msg
	 */
	public void onCarlifeError(int error, String msg);

}
