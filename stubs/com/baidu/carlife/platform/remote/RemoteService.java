// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.remote.RemoteService): the
// app's end of the bound CarLife platform service (here always the stand-in CarlifeHost).
package com.baidu.carlife.platform.remote;

import android.os.IBinder;

import com.baidu.carlife.platform.CLPlatformCallback;
import com.baidu.carlife.platform.response.CLResponse;

public class RemoteService {
    private final CarlifeHost host;

    public RemoteService(IBinder service) {
        host = service instanceof CarlifeHost ? (CarlifeHost) service : null;
    }

    public void register(CLPlatformCallback callback, ErrorHandler errorHandler, String packageName, String appKey) {
        if (host == null) {
            errorHandler.onError(1, "CarLife service not supported");
            return;
        }
        host.register(callback);
    }

    /** Sends a response to CarLife; false when it didn't take it. */
    public boolean send(CLResponse response) {
        return host != null && host.receive(response);
    }

    public void release() {
        if (host != null) host.unregister();
    }
}
