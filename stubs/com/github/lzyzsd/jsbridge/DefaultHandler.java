// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.DefaultHandler): the handler for page messages that
// name no registered handler; it leaves them unanswered.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
