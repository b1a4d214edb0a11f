package com.lannero.music.util.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler whose queued messages reach the callback only while this object is still
 * referenced: the looper's handler holds the callback weakly, this object holds it strongly.
 */
public class WeakHandler {
    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakCallbackHandler(new WeakReference<>(callback));
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> ref;

        WeakCallbackHandler(WeakReference<Handler.Callback> ref) {
            super(Looper.getMainLooper());
            this.ref = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback cb = ref.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
