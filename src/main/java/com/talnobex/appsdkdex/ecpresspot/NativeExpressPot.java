/*
 * Keeps the parameters of one native express template ad request and passes ad and video control
 * calls on to an implementation set later through setImplement. The constructor records the
 * activity, credentials, slot id, container, optional template map and listener. It then gets a
 * loader from AdLoaderFactory and passes this object to fetchNativeExpress, where the getters make
 * the stored values available. Before a delegate is set, each control method does nothing and
 * isReady returns false. Setup failures go to the listener's onNoAD instead of propagating.
 */
package com.talnobex.appsdkdex.ecpresspot;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.INativeExpressInterface;
import com.talnobex.common.INativeExpressParameter;
import com.talnobex.common.WmTemplateAdListener;

import java.util.Map;

public class NativeExpressPot implements INativeExpressInterface, INativeExpressParameter {

    private String mAppToken;
    private String mAppSign;
    private String adslotId;
    private Activity activity;
    private ViewGroup viewGroup;
    private WmTemplateAdListener wmTemplateAdListener;
    /**
     * Delegate supplied through setImplement; it stays null until then, so each forwarding method
     * checks it first.
     */
    private INativeExpressInterface nativeExpressInterface;
    private Map mapBackdrop;
    private IAdLoader iAdLoader;

    public NativeExpressPot(Activity activity, String AppToken, String AppSign, String adslotId, ViewGroup container, WmTemplateAdListener listener) {
        this(activity, AppToken, AppSign, adslotId, container, null, listener);
    }

    /**
     * With a null listener, only a debug log is written: no field is stored, no fetch starts and
     * the getters return null.
     */
    public NativeExpressPot(Activity activity, String AppToken, String AppSign, String adslotId, ViewGroup container, Map mapBackdrop, WmTemplateAdListener listener) {
        try {
            if (listener == null) {
                Log.d("NativeExpressPot", "监听器不能为空");

            } else {
                this.activity = activity;
                mAppToken = AppToken;
                mAppSign = AppSign;
                this.adslotId = adslotId;
                viewGroup = container;
                wmTemplateAdListener = listener;

                if (mapBackdrop != null) {
                    this.mapBackdrop = mapBackdrop;
                }

                // getApplicationContext throws if activity is null, and that lands in the catch
                // below as an onNoAD callback.
                iAdLoader = AdLoaderFactory.getAdLoader(activity.getApplicationContext(), mAppToken, mAppSign);
                if (iAdLoader != null) {
                    iAdLoader.fetchNativeExpress(this);
                } else {
                    wmTemplateAdListener.onNoAD("10001广告初始化失败"); // 失败
                }
            }
        } catch (Throwable e) {
            // The exception path sends the same onNoAD message as a missing loader, so the
            // listener gets one kind of failure signal for both.
            if (listener != null) {
                listener.onNoAD("10001广告初始化失败"); // 失败
            }
        }
    }

    @Override
    public void onLoad() {
        if (nativeExpressInterface != null) {
            // Unlike onDestroy and the video methods, onLoad and onShow have no try/catch, so an
            // exception from the delegate reaches the caller.
            nativeExpressInterface.onLoad();
        }
    }

    @Override
    public void onShow(Context context) {
        if (nativeExpressInterface != null) {
            nativeExpressInterface.onShow(context);
        }
    }

    @Override
    public boolean isReady() {
        return nativeExpressInterface != null && nativeExpressInterface.isReady();
    }

    @Override
    public void onDestroy() {
        // Any Throwable from the delegate is discarded here, so destroying never fails for the
        // caller.
        try {
            if (nativeExpressInterface != null)
                nativeExpressInterface.onDestroy();
        } catch (Throwable e) {
        }
    }


    @Override
    public void startVideo() {
        // Like onDestroy, the video controls swallow delegate errors and do nothing while no
        // delegate is set.
        try {
            if (nativeExpressInterface != null)
                nativeExpressInterface.startVideo();
        } catch (Throwable e) {
        }
    }

    @Override
    public void stopVideo() {
        try {
            if (nativeExpressInterface != null)
                nativeExpressInterface.stopVideo();
        } catch (Throwable e) {
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        try {
            // The mute flag goes to the delegate unchanged; it is ignored if no delegate has been
            // set yet.
            if (nativeExpressInterface != null)
                nativeExpressInterface.setVideoMute(mute);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setImplement(INativeExpressInterface nativeExpressInterface) {
        // Replaces any earlier delegate, and later calls reach only the new one.
        this.nativeExpressInterface = nativeExpressInterface;
    }

    @Override
    public Activity getNativeExpressAct() {
        return this.activity;
    }

    @Override
    public String getAppToken() {
        return this.mAppToken;
    }

    @Override
    public String getAppSign() {
        return this.mAppSign;
    }

    @Override
    public String getAdslotId() {
        return this.adslotId;
    }


    @Override
    public ViewGroup getNativeExpressViewGroup() {
        return this.viewGroup;
    }

    @Override
    public Map getMapBackdrop() {
        return mapBackdrop;
    }

    @Override
    public WmTemplateAdListener getNativeExpressListener() {
        return this.wmTemplateAdListener;
    }
}
