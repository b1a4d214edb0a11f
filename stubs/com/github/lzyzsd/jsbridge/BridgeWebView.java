// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView) on X5's WebView. The page and the
// app exchange JSON messages: {"handlerName","data","callbackId"} for a call and
// {"responseId","responseData"} for a reply. The page's side is the script put in by
// BridgeWebViewClient (window.WebViewJavascriptBridge.callHandler/registerHandler), which passes its
// messages to handleMessage through a JavaScript interface; the app's calls go to the page through
// WebViewJavascriptBridge._handleMessageFromNative, queued until the page has loaded.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page reaches the app through addJavascriptInterface, and handleMessage is posted to the main
 * thread, so handlers and callbacks run there. callHandler queues its messages until the first
 * onPageFinished. From then on, startupMessages stays null and calls are dispatched at once. Each
 * finished load injects BRIDGE_JS again, but the script returns early when
 * window.WebViewJavascriptBridge already exists. A page message whose handlerName is not
 * registered goes to defaultHandler. Replies match callHandler callbacks by id, and each callback
 * is removed after one use.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){window.AndroidBridge.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,f){var m={handlerName:n,data:d};"
            + "if(f){m.callbackId='cb_'+(++uid)+'_'+Date.now();callbacks[m.callbackId]=f;}send(m);},"
            + "send:function(d,f){this.callHandler(null,d,f);},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var r=function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});};"
            + "var h=handlers[m.handlerName];if(h)h(m.data,r);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** What the page's script calls (on a WebView thread); the message is handled on the main thread. */
    public class JsInterface {
        @JavascriptInterface
        public void send(String json) {
            mainHandler.post(() -> handleMessage(json));
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler handlerName with data; the page's reply goes to responseCallback. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatch(message);
        }
    }

    /** A message from the page: a call of a registered handler, or a reply to callHandler. */
    public void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction callback = callbacks.remove(responseId);
                if (callback != null) callback.onCallBack(message.optString("responseData", null));
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            CallBackFunction reply = callbackId == null ? data -> { } : data -> {
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                dispatch(response);
            };
            BridgeHandler handler = handlers.get(message.optString("handlerName", ""));
            (handler != null ? handler : defaultHandler).handler(message.optString("data", null), reply);
        } catch (JSONException e) {
            Log.w(TAG, "Bad bridge message: " + json, e);
        }
    }

    void onPageLoaded() {
        loadUrl("javascript:" + BRIDGE_JS);
        List<JSONObject> queued = startupMessages;
        startupMessages = null;
        if (queued != null) {
            for (JSONObject message : queued) {
                dispatch(message);
            }
        }
    }

    private void dispatch(JSONObject message) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");");
    }
}
