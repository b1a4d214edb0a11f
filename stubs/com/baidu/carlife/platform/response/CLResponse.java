// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.response.CLResponse): the app's answer to a request.
package com.baidu.carlife.platform.response;

public abstract class CLResponse {
    public long requestId;
}
