// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.request.CLRequest): a request from the car; its id is repeated in the response.
package com.baidu.carlife.platform.request;

public abstract class CLRequest {
    public long requestId;
}
