/*
 * Connects the app to CarLife through one lazily created helper that owns the CarLifeCallback
 * answering platform requests.
 */
package com.lannero.music.carlife;

import android.content.Context;
import android.widget.Toast;

import com.baidu.carlife.platform.CLPlatformManager;

public class CLPlatformHelper {
    private Context mContext;
    private CarLifeCallback mCallback;

    private CLPlatformHelper(Context ctx) {
        mContext = ctx;
        mCallback = new CarLifeCallback(mContext);
    }

    private static CLPlatformHelper sInstance = null;

    /**
     * The first context passed is kept, and later calls return the same instance whatever context
     * they pass.
     */
    public static CLPlatformHelper getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new CLPlatformHelper(ctx);
        }

        return sInstance;
    }

    /**
     * Returns false with a toast when CarLife is missing, when init fails or when the jump to
     * CarLife fails. Init must succeed before the jump is tried.
     */
    public boolean connect() {
        if (!CLPlatformManager.isCarlifeInstalled(mContext)) {
            Toast.makeText(mContext, "Carlife未安装或版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }

        CLPlatformManager.getInstance().enableDebugMode(true);
        boolean initOk = CLPlatformManager.getInstance().init(mContext, "YOUR_CARLIFE_APP_ID", mCallback);
        boolean shouldConnect = false;
        if (initOk) {
            shouldConnect = CLPlatformManager.jumpToCarlife(mContext);
        }

        if (!shouldConnect) {
            Toast.makeText(mContext, "连接失败", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void destroy() {
        CLPlatformManager.getInstance().destroy();
    }
}
