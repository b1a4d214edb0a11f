// Stand-in for the CarLife app's side of the Baidu CarLife platform SDK: the binder its platform
// service (action com.baidu.carlife.PlatformService in package com.baidu.carlife) returns. An app
// registers through RemoteService and is told onConnected; request() is the car asking the app
// (albums, song lists, song bytes), and the app's responses are kept in order.
package com.baidu.carlife.platform.remote;

import android.os.Binder;

import com.baidu.carlife.platform.CLPlatformCallback;
import com.baidu.carlife.platform.model.CLSongData;
import com.baidu.carlife.platform.request.CLRequest;
import com.baidu.carlife.platform.response.CLGetSongDataResp;
import com.baidu.carlife.platform.response.CLResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarlifeHost extends Binder {
    private final List<CLResponse> responses = new CopyOnWriteArrayList<>();
    private CLPlatformCallback client;
    private long lastRequestId;

    void register(CLPlatformCallback callback) {
        client = callback;
        callback.onConnected();
    }

    void unregister() {
        client = null;
    }

    boolean receive(CLResponse response) {
        if (client == null) return false;
        if (response instanceof CLGetSongDataResp && ((CLGetSongDataResp) response).songData.data != null) {
            // what crosses the binder is a copy: the app reuses its buffer for the next piece
            CLSongData d = ((CLGetSongDataResp) response).songData;
            d.data = d.data.clone();
        }
        responses.add(response);
        return true;
    }

    public boolean isConnected() {
        return client != null;
    }

    /** The car asks the connected app; the request gets the next request id. */
    public void request(CLRequest request) {
        request.requestId = ++lastRequestId;
        client.onCarlifeRequest(request);
    }

    public List<CLResponse> getResponses() {
        return responses;
    }
}
