/*
 * Holds the settings for one native ad slot and passes its calls on to a concrete ad object. The
 * constructor stores the activity, credentials, slot id and listener, gets a loader from
 * AdLoaderFactory and hands itself to fetchNativePot. A concrete INativePotInterface supplied
 * through setImplement receives onLoad and onShow, and isReady stays false until one is attached.
 * Setup failures are reported through the listener's onNativeFail.
 */
package com.talnobex.appsdkdex.nativepot;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.INativePotInterface;
import com.talnobex.common.INativePotParameter;
import com.talnobex.common.WmNativeListener;

public class NativePot implements INativePotInterface, INativePotParameter {
    //具体实现
    private INativePotInterface nativePotInterface;

    //接口参数
    private Activity activity;
    private String mAppToken;
    private String mAppSign;
    private String adslotId;
    private WmNativeListener wmNativeListener;
    private IAdLoader iAdLoader;

    public NativePot(Activity activity, String appToken, String appSign, String adslotId, WmNativeListener wmNativeListener) {
        try{
            // A null listener leaves every field null and skips the loader request, because a
            // failure could not be reported anywhere.
            if(wmNativeListener == null){
                Log.d("NativePot", "监听器不能为空");
                return;
            }
            this.activity = activity;
            this.mAppToken = appToken;
            this.mAppSign = appSign;
            this.adslotId = adslotId;
            this.wmNativeListener = wmNativeListener;
            // The activity and listener are already stored at this point, so a failure here,
            // including one from a null activity, still reaches onNativeFail in the catch block.
            iAdLoader = AdLoaderFactory.getAdLoader(activity.getApplicationContext(), mAppToken, mAppSign);
            if(iAdLoader != null){
                iAdLoader.fetchNativePot(this);
            }else{
                this.wmNativeListener.onNativeFail("10001广告初始化失败");
            }
        }catch (Throwable e){
            this.wmNativeListener.onNativeFail("10001广告初始化失败");
        }

    }
    @Override
    public void onLoad() {
        // None of the forwarding methods in this class use try/catch, so an exception from the
        // implementation reaches the caller. Before setImplement is called they do nothing.
        if(nativePotInterface!=null){
            nativePotInterface.onLoad();
        }
    }

    @Override
    public void onShow(Context context) {
        if(nativePotInterface!=null){
            nativePotInterface.onShow(context);
        }
    }

    @Override
    public boolean isReady() {
        return nativePotInterface != null && nativePotInterface.isReady();
    }

    @Override
    public void setImplement(INativePotInterface implement) {
        // This replaces any earlier implementation, and passing null puts the wrapper back into
        // its do-nothing state.
        nativePotInterface = implement;
    }
    @Override
    public Activity getNativePotAct() {
        return activity;
    }

    @Override
    public String getAppToken() {
        return mAppToken;
    }

    @Override
    public String getAppSign() {
        return mAppSign;
    }

    @Override
    public String getAdslotId() {
        return adslotId;
    }

    @Override
    public WmNativeListener getNativePotListener() {
        return wmNativeListener;
    }
}
