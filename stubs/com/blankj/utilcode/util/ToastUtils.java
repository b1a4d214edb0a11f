// Stand-in for AndroidUtilCode's com.blankj.utilcode.util.ToastUtils (1.30.x needs AndroidX, which
// can't sit beside the support library): a short toast on the running application's main thread.
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    public static void showShort(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            } catch (ReflectiveOperationException e) {
                android.util.Log.w("ToastUtils", String.valueOf(text));
            }
        });
    }
}
