/*
 * Holds the settings for one interstitial ad request and passes its calls on to a concrete ad
 * object. The constructor stores the activity, credentials, slot id and listener, gets a loader
 * from AdLoaderFactory and hands itself to that loader's fetchInterstial. The loader can read the
 * stored values through the getters, and a concrete InterstitialInterface arrives through
 * setImplement. Until then isReady returns false and showAd, closeAd, LoadAd and destroyAd do
 * nothing. Setup failures go to the listener's onNoAd and are not thrown.
 */
package com.talnobex.appsdkdex.inster;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.InterstialParameter;
import com.talnobex.common.InterstitialInterface;

public class InterstitialWmAD implements InterstialParameter, InterstitialInterface {
    /**
     * This is the concrete ad supplied through setImplement, and it stays null until then; every
     * forwarding method checks it first.
     */
    private InterstitialInterface mInterstitialInterface;
    private Activity activity;
    private String mAppToken;
    private String mAppSign;
    private String adslotId;
    private AbsInterstitialADListener absInterstitialADListener;
    private IAdLoader iAdLoader;

    public InterstitialWmAD(Activity activity, String appToken, String appSign, String adslotId, AbsInterstitialADListener listener) {
        try{
            // Without a listener there is nowhere to report errors, so construction stops here
            // with every field left null and no loader requested.
            if(listener == null){
                Log.d("NativeExpressPot", "监听器不能为空");
                return;
            }
            this.activity = activity;
            this.mAppToken = appToken;
            this.mAppSign = appSign;
            this.adslotId = adslotId;
            this.absInterstitialADListener = listener;
            // The fields are assigned before this call so the loader finds them set, and so the
            // catch block can still use the listener. Any Throwable raised here, such as one from
            // a null activity, ends in onNoAd.
            iAdLoader = AdLoaderFactory.getAdLoader(activity.getApplicationContext(), mAppToken, mAppSign);
            if(iAdLoader != null){
                iAdLoader.fetchInterstial(this);
            }else{
                absInterstitialADListener.onNoAd("10001广告初始化失败");
            }
        }catch (Throwable e){
            absInterstitialADListener.onNoAd("10001广告初始化失败");
        }
    }

    @Override
    public boolean isReady() {
        return mInterstitialInterface != null && mInterstitialInterface.isReady();
    }

    @Override
    public void showAd(Context context) {
        try{
            if(mInterstitialInterface!=null){
                mInterstitialInterface.showAd(context);
            }
        }catch (Throwable e){

        }
    }

    @Override
    public void closeAd() {
        try{
            if(mInterstitialInterface!=null){
                mInterstitialInterface.closeAd();
            }
        }catch (Throwable e){

        }
    }

    @Override
    public void LoadAd() {
        try{
            if(mInterstitialInterface!=null){
                mInterstitialInterface.LoadAd();
            }
        }catch (Throwable e){

        }
    }

    @Override
    public void destroyAd() {
        // Only Exception is caught here, so an Error thrown by the implementation reaches the
        // caller, unlike in the other forwarding methods, which catch Throwable.
        try{
            if(mInterstitialInterface!=null){
                mInterstitialInterface.destroyAd();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void setImplement(InterstitialInterface interstitialInterface) {
        mInterstitialInterface = interstitialInterface;
    }


    @Override
    public Activity getInterstialAct() {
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
    public AbsInterstitialADListener getInterstitialistener() {
        return absInterstitialADListener;
    }
}
