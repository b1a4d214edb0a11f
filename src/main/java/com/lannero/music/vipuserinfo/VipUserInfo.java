/*
 * Loads two account records with signed GET requests: a monthly streaming product and a download
 * product. Once both have arrived, they are combined. A CountDownLatch of two counts successful
 * responses. The second response runs loadDataFinish, which saves the VIP flag through DataManager
 * and works out the remaining count. Callers start both process methods and check isLoadDataFinish
 * before they read isVip, getLeftcount or canBuy. onError does not count down, so after a failed
 * request the latch stays above zero and those values keep their defaults.
 */
package com.lannero.music.vipuserinfo;

import android.util.Log;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.streammealinfo.DownloadMealInfo;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.SignaturGenUtil;

import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

public class VipUserInfo{
    private CountDownLatch mCountDownLatch;
    private NewStreamMealInfo mNewStreamMealInfo;
    private DownloadMealInfo mDownloadMealInfo;
    private boolean isVip = false;
    private int leftcount = 0;

    public VipUserInfo() {

        // The count of two matches the two requests. The latch is never replaced, so one instance
        // serves a single load.
        mCountDownLatch = new CountDownLatch(2);

    }

    public void processNewStreamMealInfo(String userId){
        // The request is signed with a device key derived from userId; the URL is logged before
        // sending.
        String url = SignaturGenUtil.createurl(Config.GET_NEW_MONTHLY_PRODUCT, Config.getMonthlyMealParams(), SignaturGenUtil.getAndSetDeviceKey(userId));
        Log.e("friday","processNewStreamMealInfo url="+url);
        OkHttpClientManager.gsonDFGetRequest(url, "MONTHLY_PRODUCT", new OkHttpClientManager.GsonResultCallback<NewStreamMealInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Call call, NewStreamMealInfo response) {
                mNewStreamMealInfo = response;
                // Only a successful response counts toward completion.
                countDown();
            }

        });
    }
    public void processDownloadMealInfo(String userId) {

        final String url = SignaturGenUtil.createurl(Config.GET_MONTHLY_DOWNLOADPRODUCT, Config.getUserMealParams(), SignaturGenUtil.getAndSetDeviceKey(userId));
        OkHttpClientManager.gsonDFGetRequest(url, "DOWNLOADPRODUCT", new OkHttpClientManager.GsonResultCallback<DownloadMealInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the URL is logged. The latch is not counted, so isLoadDataFinish
                // stays false.
                Log.e("friday","friday url="+url);
            }

            @Override
            public void onResponse(Call call, DownloadMealInfo response) {
                mDownloadMealInfo = response;
                countDown();
            }

        });
    }

    private void countDown() {

        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
            // loadDataFinish runs on the response that brings the count to zero. Its inputs depend
            // on both responses having been stored, which holds when each process method runs
            // once.
            if (0 == mCountDownLatch.getCount()) {
                //加载数据完成
                loadDataFinish();
            }
        }
    }
    private void loadDataFinish(){
        // The streaming product alone decides VIP status. The result is stored both here and under
        // the "isVip" key in DataManager.
        isVip = mNewStreamMealInfo.isValid();
        if(isVip){
            DataManager.getInstance().putBoolean("isVip",true);
        }else{
            DataManager.getInstance().putBoolean("isVip",false);
        }
        if(isVip){
            // A VIP with 5 left on the streaming product and 3 on the download product gets 8. A
            // non-VIP gets only the download product's 3.
            leftcount = mNewStreamMealInfo.getLeftCount() + mDownloadMealInfo.getLeftCount();
        }else{
            leftcount = mDownloadMealInfo.getLeftCount();
        }
    }
    public boolean isLoadDataFinish(){
        // True only after both requests have succeeded.
        return 0 == mCountDownLatch.getCount() ? true: false;
    }
    public boolean isVip(){
        return isVip;
    }
    public int getLeftcount(){
        return leftcount;
    }
    public boolean canBuy(){
        // Reads the download response, so it needs that response to have arrived.
        return mDownloadMealInfo.isCanBuy();

    }

}
