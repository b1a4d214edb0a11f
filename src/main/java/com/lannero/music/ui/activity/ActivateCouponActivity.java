/*
 * Lets the user redeem a coupon number for a recharge. The confirm handler reads the number, shows
 * a loading dialog and posts the number with the account key to the recharge endpoint. Each
 * callback then turns that same dialog into a success or failure notice, and a TimerThread closes
 * it two seconds later. The dialog field is shared by the handler, both callbacks and the timer
 * thread, so each confirm replaces the dialog that later callbacks and timers will update and
 * dismiss.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.RechargeResult;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.widget.CustomLoadingDailog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ActivateCouponActivity extends TranslucentStatusBarActivity {
    private static final String TAG = ActivateCouponActivity.class.getSimpleName();
    private EditText edt_coupon_num;
    /**
     * Reassigned on every confirm; the callbacks and TimerThread read whatever this field holds
     * when they run.
     */
    private CustomLoadingDailog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews() {
        super.findViews();

        edt_coupon_num = (EditText) findViewById(R.id.edt_coupon_num);
    }

    public void onConfirmClick(View view) {
        final String coupon_num = edt_coupon_num.getText().toString();
        // An empty field returns before any dialog or request is created; text made only of spaces
        // is not empty and is still sent.
        if (coupon_num.isEmpty()) {
            return;
        }
        
        dialog = new CustomLoadingDailog(ActivateCouponActivity.this);
        dialog.setTitle("加载中");
        dialog.show();

        String url = HttpHelper.getRechargeByMusicTicketUrl();
        Log.e(TAG, "onConfirmClick: " + url);
        Map<String, String> params = new HashMap<>();
        params.put("musicTicketNo", coupon_num);
        params.put("accountno", HttpHelper.getApikey());
        // The request tag is the fixed string rechargeByMusicTicket, so every confirm carries the
        // same tag.
        OkHttpClientManager.gsonDFPostRequest(url, "rechargeByMusicTicket", params, new OkHttpClientManager.GsonResultCallback<RechargeResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.setNotRotate(true);
                dialog.setImage(R.drawable.fail_icon);
                dialog.setTitle("充值失败");
                new TimerThread().start();
            }

            @Override
            public void onResponse(Call call, RechargeResult response) {
                dialog.setNotRotate(true);
                if (response != null) {
                    // A result of 0 counts as success and shows the success icon; any other value
                    // shows the fail icon, and both show the server's errMsg as the title.
                    if (response.getResult() == 0) {
                        dialog.setImage(R.drawable.success_icon);
                        dialog.setTitle(response.getErrMsg());
                    } else {
                        dialog.setImage(R.drawable.fail_icon);
                        dialog.setTitle(response.getErrMsg());
                    }
                } else {
                    // With no parsed response there is no server message, so the fixed failure
                    // title is used.
                    dialog.setImage(R.drawable.fail_icon);
                    dialog.setTitle("充值失败");
                }

                new TimerThread().start();
            }
        });
    }
    /**
     * Sleeps 2000 ms and then dismisses the current dialog; if the sleep is interrupted, only the
     * stack trace is printed and the dialog is left open.
     */
    class TimerThread extends Thread {
        public TimerThread() {
            super(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        dialog.dismiss();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activate_coupon;
    }


}
