// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeHandler): handles one message from the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
