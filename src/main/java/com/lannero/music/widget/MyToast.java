/*
 * Static helpers that show short toasts from a given context, a string resource or a plain string,
 * using the application context from AppContext when no context is passed. showMsg turns a numeric
 * error code into a message through getTip and shows it.
 */
package com.lannero.music.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.app.AppContext;

public class MyToast {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        Toast.makeText(AppContext.getMyContext(), AppContext.getMyContext().getText(resId), Toast.LENGTH_SHORT).show();
    }

    public static void show(String str) {
        Toast.makeText(AppContext.getMyContext(), str, Toast.LENGTH_SHORT).show();
    }

    public static void showMsg(int msg) {
        Toast.makeText(AppContext.getMyContext(), getTip(msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a message with the code appended. HTTP codes 404, 500, 502 and 504 share a
     * server-busy text, and the four OkHttpClientManager timeout and connection codes share a
     * network-error text. The no-network code has its own text, and any other code, 503 for
     * example, gets an unknown-error text.
     */
    public static String getTip(int warnCode) {
        String warningStr = "";
        switch (warnCode) {
            case 404:
                warningStr = "服务器繁忙" + warnCode;
                break;
            case 500:
                warningStr = "服务器繁忙" + warnCode;
                break;
            case 502:
                warningStr = "服务器繁忙" + warnCode;
                break;
            case 504:
                warningStr = "服务器繁忙" + warnCode;
                break;
            case OkHttpClientManager.SocketTimeoutCode:
                warningStr = "网络异常" + warnCode;
                break;
            case OkHttpClientManager.ConnectTimeoutCode:
                warningStr = "网络异常" + warnCode;
                break;
            case OkHttpClientManager.ConnectExceptionCode:
                warningStr = "网络异常" + warnCode;
                break;
            case OkHttpClientManager.IOExceptionCode:
                warningStr = "网络异常" + warnCode;
                break;
            case OkHttpClientManager.NetworkNoAvailableCode:
                warningStr = "网络断开" + warnCode;
                break;
            default:
                warningStr = "未知错误" + warnCode;
                break;
        }
        return warningStr;
    }
}
