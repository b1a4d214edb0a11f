/*
 * Holds the settings for a reward video ad and passes its calls on to a concrete ad object. The
 * constructor stores the activity, credentials, slot id, orientation, user id and listener, gets a
 * loader from AdLoaderFactory and passes itself to fetchReword. The loader can read these through
 * the getters and attaches the concrete IRewordInterface through setImplement. onLoad, onShow and
 * onDestroy forward to it inside a try/catch that discards any Throwable, so they never throw and
 * do nothing until an implementation is attached.
 */
package com.talnobex.appsdkdex.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.IRewordInterface;
import com.talnobex.common.IRewordParameter;
import com.talnobex.common.WmRewardListener;

public class WMRewardVideoAd implements IRewordInterface, IRewordParameter {
    //具体实现
    private IRewordInterface rewordInterface;

    //接口参数
    private Activity activity;
    private String mAppToken;
    private String mAppSign;
    private String adslotId;
    private WmRewardListener wmRewardListener;
    private String userId;
    private int orientation;
    private IAdLoader iAdLoader;

    public WMRewardVideoAd(Activity activity, String appToken, String appSign, String adslotId,int orientation, String userId, WmRewardListener wmRewardListener) {
        try{
            // No listener means there is no way to report a failure, so construction stops here
            // with every field left null.
            if(wmRewardListener == null){
                Log.d("WMRewardVideoAd", "监听器不能为空");
                return;
            }
            this.activity = activity;
            this.mAppToken = appToken;
            this.mAppSign = appSign;
            this.adslotId = adslotId;
            this.orientation = orientation;
            this.userId = userId;
            this.wmRewardListener = wmRewardListener;
            // Everything the loader may read is assigned above, including the listener that the
            // catch block relies on to report a failure.
            iAdLoader = AdLoaderFactory.getAdLoader(activity.getApplicationContext(), mAppToken, mAppSign);
            if(iAdLoader != null){
                iAdLoader.fetchReword(this);
            }else{
                this.wmRewardListener.onAdError("10001广告初始化失败");
            }
        }catch (Throwable e){
            // As with the other ad types, an exception during setup is reported to the listener,
            // here with the exception text appended to the message.
            this.wmRewardListener.onAdError("10001广告初始化失败"+e.toString());
        }


    }

    @Override
    public void onDestroy() {
        try{
            if(rewordInterface!=null){
                rewordInterface.onDestroy();
            }
        }catch (Throwable e){

        }

    }

    @Override
    public void onLoad() {
        try{
            if(rewordInterface!=null){
                rewordInterface.onLoad();
            }
        }catch (Throwable e){

        }

    }

    @Override
    public void onShow(Context context) {
        try{
            if(rewordInterface!=null){
                rewordInterface.onShow(context);
            }
        }catch (Throwable e){

        }

    }

    @Override
    public boolean isReady() {
        // This returns false until setImplement supplies an implementation. It is not wrapped in
        // try/catch, so an exception from the implementation's isReady reaches the caller.
        return rewordInterface != null && rewordInterface.isReady();
    }

    @Override
    public void setImplement(IRewordInterface implement) {
        // This replaces any earlier implementation, and passing null makes onLoad, onShow and
        // onDestroy do nothing again.
        rewordInterface = implement;
    }


    @Override
    public Activity getRewordAct() {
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
    public int getOrientation() {
        return orientation;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public WmRewardListener getRewardListener() {
        return wmRewardListener;
    }
}
