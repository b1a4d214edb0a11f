/*
 * Holds the parameters of one banner ad request and forwards banner lifecycle calls to an
 * implementation supplied later. The constructor stores the activity, credentials, slot id,
 * container, animation type, optional custom template map and listener. It then gets a loader from
 * AdLoaderFactory and passes this object to fetchBanner, where the getters expose the stored
 * values. Until setImplement stores a delegate, the lifecycle methods do nothing and isReady
 * returns false. Failures during setup reach the listener through noAd instead of being thrown.
 */
package com.talnobex.appsdkdex.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.talnobex.appsdkdex.AdLoaderFactory;
import com.talnobex.common.IAdLoader;
import com.talnobex.common.IBannerInterface;
import com.talnobex.common.IBannerParameter;
import com.talnobex.common.WmBannerListener;

import java.util.Map;

public class WmBannerViewUtil implements IBannerInterface, IBannerParameter {

    private String mAppToken;
    private String mAppSign;
    private String mAdslotId;
    private Activity mActivity;
    private ViewGroup mViewGroup;
    private WmBannerListener wMBannerListener;
    /**
     * Delegate set through setImplement; it is null until then, which is why every forwarding
     * method checks it.
     */
    private IBannerInterface banner;
    private Map mapBackdrop; //自定义模版
    private IAdLoader iAdLoader;

    private int annimationType;

    public WmBannerViewUtil(Activity activity, String AppToken, String AppSign, String adslotId, ViewGroup container, int annimationType, WmBannerListener listener) {
        // The short form passes a null template map, so mapBackdrop stays null.
        this(activity, AppToken, AppSign, adslotId, container, annimationType, null, listener);
    }

    /**
     * 如果需要自定义申请Banner，此方法构造。
     *
     * @param activity
     * @param AppToken
     * @param AppSign
     * @param adslotId
     * @param container
     * @param annimationType
     * @param mapBackdrop    自定义图标参数
     * @param listener
     */
    public WmBannerViewUtil(Activity activity, String AppToken, String AppSign, String adslotId, ViewGroup container, int annimationType, Map mapBackdrop, WmBannerListener listener) {

        // Setup runs inside try so that any Throwable, for example from calling
        // getApplicationContext on a null activity, becomes a noAd callback instead of a crash.
        try {
            // With no listener, no field is stored and no fetch starts, so the getters return null
            // or 0.
            if (listener == null) {
                Log.d("WmBannerViewUtil", "监听器不能为空");

            } else {
                mActivity = activity;
                mAppToken = AppToken;
                mAppSign = AppSign;
                mAdslotId = adslotId;
                mViewGroup = container;
                this.annimationType = annimationType;
                wMBannerListener = listener;

                if (mapBackdrop != null) {
                    this.mapBackdrop = mapBackdrop;
                }

                iAdLoader = AdLoaderFactory.getAdLoader(mActivity.getApplicationContext(), mAppToken, mAppSign);
                // A null loader stops setup, and the listener gets the same noAd message as in the
                // exception path.
                if (iAdLoader != null) {
                    iAdLoader.fetchBanner(this);
                } else {
                    listener.noAd("10001广告初始化失败"); // 失败
                }
            }
        } catch (Throwable e) {
            Log.d("WmBannerViewUtil", "init failed", e);
            if (listener != null) {
                listener.noAd("10001广告初始化失败"); // 失败
            }
        }
    }

    @Override
    public void onLoad() {
        if (banner != null)
            banner.onLoad();
    }

    @Override
    public void onShow(Context context) {
        if (banner != null)
            banner.onShow(context);
    }

    @Override
    public boolean isReady() {
        // False while no delegate is set, even after the constructor has finished.
        return banner != null && banner.isReady();
    }

    @Override
    public void onReset() {
        if (banner != null)
            banner.onReset();

    }

    @Override
    public void onStop() {
        if (banner != null)
            banner.onStop();
    }

    @Override
    public void onDestroy() {
        if (banner != null)
            banner.onDestroy();
    }


    @Override
    public void setImplement(IBannerInterface banner) {
        this.banner = banner;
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
        return mAdslotId;
    }

    @Override
    public int getAnimationType() {
        // Returns the constructor's annimationType argument unchanged.
        return annimationType;
    }

    @Override
    public ViewGroup getBannerViewGroup() {
        return mViewGroup;
    }

    @Override
    public Activity getBannerAct() {
        return mActivity;
    }

    @Override
    public Map getMapBackdrop() {
        return mapBackdrop;
    }

    @Override
    public WmBannerListener getBannerListener() {
        return wMBannerListener;
    }
}
