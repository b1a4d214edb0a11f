/*
 * Holds the settings for an ordinary reward video ad, including a ViewGroup, and passes its calls
 * on to a concrete ad object. The constructor checks the listener and the required parameters,
 * stores them with the user id and orientation, gets a loader from AdLoaderFactory and hands
 * itself to fetchRewordOrdinary. The loader can read everything back through the getters,
 * getRewardOrdinaryGroup among them, and the concrete IRewardOrdinaryInterface is attached through
 * setImplement. After that, onLoad, onShow, isReady and onDestroy forward to it; before it they do
 * nothing or return false.
 */
package com.talnobex.appsdkdex.ordinary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.IRewardOrdinaryInterface;
import com.talnobex.common.IRewardOrdinaryParameter;
import com.talnobex.common.WmRewardOrdinalListener;

public class WMRewardOrdinaryVideoAd implements IRewardOrdinaryInterface, IRewardOrdinaryParameter {

    private Activity activity;
    private String mAppToken;
    private String mAppSign;
    private String adslotId;
    private WmRewardOrdinalListener wmRewardListener;
    private String userId;
    private int orientation;
    /**
     * This value is not checked for null, unlike the activity, token, sign and slot id. It is
     * returned unchanged by getRewardOrdinaryGroup.
     */
    private ViewGroup viewGroup;
    private IAdLoader iAdLoader;
    private IRewardOrdinaryInterface rewardOrdinaryInterface;

    public WMRewardOrdinaryVideoAd(Activity activity,ViewGroup viewGroup, String appToken, String appSign, String adslotId,int orientation, String userId, WmRewardOrdinalListener wmRewardListener) {
        try{
            if(wmRewardListener == null){
                Log.d("NativePot", "监听器不能为空");
                return;
            }
            // The listener is stored before the parameter check so that the check, the else branch
            // and the catch block can all report through it.
            this.wmRewardListener = wmRewardListener;
            // A missing activity, token, sign or slot id is reported through onAdError. The
            // constructor then returns with only the listener set, so no loader is requested.
            if(activity==null||appToken == null||appToken == null||appSign == null||adslotId == null){
                wmRewardListener.onAdError("有必须参数为空");
                return;
            }
            this.activity = activity;
            this.mAppToken = appToken;
            this.mAppSign = appSign;
            this.adslotId = adslotId;
            this.userId = userId;
            this.orientation = orientation;
            this.viewGroup = viewGroup;
            iAdLoader = AdLoaderFactory.getAdLoader(activity.getApplicationContext(), mAppToken, mAppSign);
            if(iAdLoader != null){
                iAdLoader.fetchRewordOrdinary(this);
            }else{
                this.wmRewardListener.onAdError("10001广告初始化失败");
            }
        }catch (Throwable e){
            this.wmRewardListener.onAdError("10001广告初始化失败");
        }

    }

    @Override
    public void onLoad() {
        // onLoad and onShow are not wrapped in try/catch, so an exception from the implementation
        // reaches the caller, whereas onDestroy swallows any Throwable.
        if(rewardOrdinaryInterface!=null){
            rewardOrdinaryInterface.onLoad();
        }
    }

    @Override
    public void onShow(Context context) {
        if(rewardOrdinaryInterface!=null){
            rewardOrdinaryInterface.onShow(context);
        }
    }

    @Override
    public boolean isReady() {
        return rewardOrdinaryInterface != null && rewardOrdinaryInterface.isReady();
    }

    @Override
    public void onDestroy() {
        try{
            if(rewardOrdinaryInterface!=null){
                rewardOrdinaryInterface.onDestroy();
            }
        }catch (Throwable e){

        }

    }

    @Override
    public void setImplement(IRewardOrdinaryInterface implement) {
        // This replaces any earlier implementation, and passing null makes the forwarding methods
        // do nothing again.
        rewardOrdinaryInterface = implement;
    }

    @Override
    public Activity getRewardOrdinaryAct() {
        return activity;
    }

    @Override
    public ViewGroup getRewardOrdinaryGroup() {
        return viewGroup;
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
    public int getOrientation() {
        return orientation;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public WmRewardOrdinalListener getWmRewardOrdinalListener() {
        return wmRewardListener;
    }
}
