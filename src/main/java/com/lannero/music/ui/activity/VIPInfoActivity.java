/*
 * Shows the signed-in user's membership page: the profile comes from locally stored values, and a
 * streaming plan and a download add-on plan are fetched from the server each time the screen
 * resumes. onResume starts two independent signed GET requests. Each callback fills its own
 * section of the layout, stores the parsed bean in a field and counts down a two-slot latch. When
 * both have answered, loadDataFinish combines the two beans into the total remaining count and the
 * balance text. canBuy and the click handlers read the same beans, so their answers only mean
 * something after both responses have arrived.
 */
package com.lannero.music.ui.activity;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.streammealinfo.Balance;
import com.lannero.music.bean.streammealinfo.DownloadMealInfo;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DateUtil;
import com.lannero.music.util.SignaturGenUtil;
import com.lannero.music.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

public class VIPInfoActivity extends TranslucentStatusBarActivity {
    private static final String TAG = VIPInfoActivity.class.getSimpleName();

    private CircleImageView cl_head_img;

    /**
     * Parsed server replies, each null until its request succeeds. mBalance is filled only by
     * getAccountBalance.
     */
    private NewStreamMealInfo mNewStreamMealInfo;
    private DownloadMealInfo mDownloadMealInfo;
    private Balance mBalance;

    private TextView tv_user_name;
    private TextView tv_user_id;
    private TextView tv_vip_end_date;
    private TextView tv_vip_left_day;
    private TextView tv_zengliangbao_left_day;
    private RelativeLayout rl_weikaitong;
    private RelativeLayout rl_vip;
    private RelativeLayout rl_zengliangbao;

    private TextView tv_vip_used;
    private TextView tv_vip_total;
    private TextView tv_vip_total_rigth;

    private TextView tv_zengliangbao_end_date;
    private TextView tv_zengliangbao_used;
    private TextView tv_zengliangbao_total;
    private TextView tv_zengliangbao_total_rigth;

    private ImageView iv_vip;
    private ProgressBar pb_vip;
    private ProgressBar pb_zengliangbao;
    private TextView tv_balance;
    /**
     * One slot per plan request. Each successful response counts it down once, and it is never
     * reset, so it reaches zero only after both plans have loaded at least once in this activity's
     * lifetime.
     */
    private CountDownLatch mCountDown = new CountDownLatch(2);

    /**
     * Decrements the latch and runs loadDataFinish when the count reads zero. Once at zero the
     * count stays there, so every later response, such as those from a second onResume, also calls
     * loadDataFinish again.
     */
    private void countDown() {
        if (mCountDown != null) {
            mCountDown.countDown();
            if (mCountDown.getCount() == 0) {
                //进入界面时的前两次调用是countDown，可以保证不会重复调用loadDataFinish，因为countDown的值判断了
                loadDataFinish();
            }
        }
    }

    /**
     * Needs both plan beans before touching the combined views; if either is null that part is
     * skipped and only the balance is set. Example: 12 streaming songs left plus 5 download songs
     * left shows 17.
     */
    public void loadDataFinish() {
        //数据加载完之后用计数器来判断处哪一个包可以显示
        if (mDownloadMealInfo != null && mNewStreamMealInfo != null) {
            // When the streaming plan is invalid, this also hides the add-on section, even if the
            // download callback made it visible, leaving only the not-activated panel.
            if (!mNewStreamMealInfo.isValid()) {
                rl_weikaitong.setVisibility(View.VISIBLE);
                rl_vip.setVisibility(View.GONE);
                rl_zengliangbao.setVisibility(View.GONE);
            }
            int totalLeft = mDownloadMealInfo.getLeftCount() + mNewStreamMealInfo.getLeftCount();
            tv_zengliangbao_left_day.setText(totalLeft + "");
        }
        // A null balance and a zero balance both display as "0".
        if (mBalance != null && mBalance.getBalance() != 0) {
            tv_balance.setText(mBalance.getBalance() + "");
        } else {
            tv_balance.setText("0");
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        // The network callbacks write straight into these fields without null checks, so binding
        // has to happen before onResume starts the requests.
        cl_head_img = findViewById(R.id.cl_headimg);
        tv_user_name = findViewById(R.id.tv_nickname);
        tv_user_id = findViewById(R.id.tv_user_id);

        tv_vip_end_date = findViewById(R.id.tv_vip_end_date);
        tv_vip_left_day = findViewById(R.id.tv_vip_left_day);
        // This add-on text view is reused for the combined remaining-song total written by
        // loadDataFinish.
        tv_zengliangbao_left_day = findViewById(R.id.tv_zengliangbao_left_song);
        rl_weikaitong = findViewById(R.id.rl_weikaitong);
        rl_vip = findViewById(R.id.rl_vip_count_left);
        rl_zengliangbao = findViewById(R.id.rl_zengliangbao_left);

        tv_vip_used = findViewById(R.id.tv_vip_used);
        tv_vip_total = findViewById(R.id.tv_vip_total);
        tv_vip_total_rigth = findViewById(R.id.tv_vip_total_right);

        tv_zengliangbao_end_date = findViewById(R.id.tv_zenglianbao_end_date);
        tv_zengliangbao_used = findViewById(R.id.tv_zenglianbao_used);
        tv_zengliangbao_total = findViewById(R.id.tv_zenglianbao_total);
        tv_zengliangbao_total_rigth = findViewById(R.id.tv_zenglianbao_total_right);
        iv_vip = findViewById(R.id.iv_vip);
        pb_vip = findViewById(R.id.pb_vip);
        pb_zengliangbao = findViewById(R.id.pb_zengliangbao);
        tv_kaitong_xufei = findViewById(R.id.tv_kaitong_xufei);
        iv_can_buy = findViewById(R.id.iv_can_buy);
        iv_is_vip = findViewById(R.id.iv_is_vip);
        tv_balance = findViewById(R.id.tv_balance);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows locally stored profile data immediately, then requests both plans with the same
        // account number. The two responses may arrive in either order, which is why completion
        // goes through the latch.
        loadUserInfo();
        DataManager.getInstance().refreshUserInfo();
        String accountno = getAccountNo();
        processStreamMealExtraData(accountno);
        processMusicDownloadMeal(accountno);
        getAccountBalance();
    }

    private TextView tv_kaitong_xufei;
    private ImageView iv_can_buy;
    private ImageView iv_is_vip;

    /**
     * Fetches the streaming plan. On failure it shows a toast and closes the activity without
     * counting down the latch.
     */
    public void processStreamMealExtraData(final String accountno) {
        String url = SignaturGenUtil.createurl(Config.GET_NEW_MONTHLY_PRODUCT, Config.getMonthlyMealParams(), SignaturGenUtil.getAndSetDeviceKey(accountno));
        Log.e(TAG, "processStreamMealExtraData: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "MONTHLY_PRODUCT", new OkHttpClientManager.GsonResultCallback<NewStreamMealInfo>() {
            @Override
            public void onError(Call call, Exception e, int code) {
                String error = "code = " + code + "url = " + url;
                ToastHelper.getInstance().showShortToast("加载数据失败...");
                finish();
            }

            @Override
            public void onResponse(Call call, final NewStreamMealInfo newStreamMealInfo) {
                // Persists the in-service flag; any value other than "Y" stores false.
                // getInService() must return non-null for this comparison.
                if (newStreamMealInfo.getInService().equals("Y")) {
                    DataManager.getInstance().putBoolean("isVip", true);
                } else {
                    DataManager.getInstance().putBoolean("isVip", false);
                }
                mNewStreamMealInfo = newStreamMealInfo;
                // A valid plan shows the VIP badge, the plan panel and the renewal label. An
                // invalid plan shows the not-activated panel, the activation label and zero days.
                if (newStreamMealInfo.isValid()) {
                    iv_is_vip.setVisibility(View.VISIBLE);
                    rl_weikaitong.setVisibility(View.GONE);
                    rl_vip.setVisibility(View.VISIBLE);
                    tv_kaitong_xufei.setText("续费");
                    tv_vip_end_date.setText(newStreamMealInfo.getEndDate() + "到期");
                    tv_vip_used.setText(newStreamMealInfo.getLeftCount() + "");
                    tv_vip_total.setText(newStreamMealInfo.getValidTotal() + "");
                    tv_vip_total_rigth.setText(newStreamMealInfo.getValidTotal() + "");

                    int total = newStreamMealInfo.getValidTotal();
                    pb_vip.setMax(newStreamMealInfo.getValidTotal());
                    // The bar shows songs consumed: validTotal 30 with leftCount 12 gives 18 of
                    // 30. A negative result, with more left than the total, leaves the bar's
                    // progress unchanged.
                    int current = newStreamMealInfo.getValidTotal() - newStreamMealInfo.getLeftCount();
                    if (current >= 0)
                        pb_vip.setProgress(current);

                    String curdate = newStreamMealInfo.getCurdate();
                    String enddate = newStreamMealInfo.getEndDate();

                    // Remaining days between the server's current date and end date. They are
                    // stored under VIPLeftDay and written to the text, which the animator then
                    // recounts from 0 upward.
                    int days = DateUtil.daysBetween(curdate, enddate);
                    DataManager.getInstance().putInt("VIPLeftDay",days);
                    tv_vip_left_day.setText(days + "");

                    //添加 VIP字样 左边数字增长动画
                    startNumberAnimator(DateUtil.daysBetween(curdate, enddate), tv_vip_left_day);
                } else {
                    iv_is_vip.setVisibility(View.GONE);
                    tv_kaitong_xufei.setText("开通");
                    rl_weikaitong.setVisibility(View.VISIBLE);
                    rl_vip.setVisibility(View.GONE);
                    tv_vip_left_day.setText("0");
                }
                // Runs for both valid and invalid plans, so loadDataFinish can still run.
                countDown();
            }
        });
    }

    /**
     * Animates the text from 0 to dayCount over 2.5 seconds, slowing toward the end. Each frame
     * overwrites the text with the current integer, so the last frame leaves exactly dayCount.
     */
    private void startNumberAnimator(int dayCount, final TextView textView) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, dayCount);
        valueAnimator.setDuration(2500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int data = (Integer) animation.getAnimatedValue();
                textView.setText(data + "");
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
    }

    //获取下载剩余量
    public void processMusicDownloadMeal(String accountno) {
        // Uses the same signed-URL scheme as the streaming request, with the download plan
        // endpoint and user plan parameters. A failure is only logged and does not count down, so
        // before the latch has reached zero it keeps loadDataFinish from running.
        final String url = SignaturGenUtil.createurl(Config.GET_MONTHLY_DOWNLOADPRODUCT, Config.getUserMealParams(), SignaturGenUtil.getAndSetDeviceKey(accountno));
        Log.e(TAG, "processMusicDownloadMeal: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "DOWNLOADPRODUCT", new OkHttpClientManager.GsonResultCallback<DownloadMealInfo>() {


            @Override
            public void onError(Call call, Exception e, int code) {
                Log.i("tuesday", "tuesday code=" + code + "url=" + url);
            }

            @Override
            public void onResponse(Call call, DownloadMealInfo downloadMealInfo) {
                mDownloadMealInfo = downloadMealInfo;
                int downloadLeftCount = mDownloadMealInfo.getLeftCount();
                // The remaining download count is stored under DownloadLeftCount whether or not
                // the panel is shown.
                DataManager.getInstance().putInt("DownloadLeftCount", downloadLeftCount);
                // When a new add-on can be bought, the current one is treated as absent and its
                // panel is hidden. Otherwise its end date, counts and progress are shown, with
                // progress computed as on the streaming bar.
                if (downloadMealInfo.isCanBuy()) {
                    rl_zengliangbao.setVisibility(View.GONE);
                } else {
                    rl_zengliangbao.setVisibility(View.VISIBLE);
                    tv_zengliangbao_end_date.setText(downloadMealInfo.getEndDate() + "到期");
                    tv_zengliangbao_used.setText(downloadMealInfo.getLeftCount() + "");
                    tv_zengliangbao_total.setText(downloadMealInfo.getValidTotal() + "");
                    tv_zengliangbao_total_rigth.setText(downloadMealInfo.getValidTotal() + "");

                    pb_zengliangbao.setMax(downloadMealInfo.getValidTotal());
                    int current = downloadMealInfo.getValidTotal() - downloadMealInfo.getLeftCount();
                    if (current >= 0)
                        pb_zengliangbao.setProgress(current);
                }
                countDown();
            }
        });
    }

    public void loadUserInfo() {
        tv_user_name.setText(DataManager.getInstance().getString("nickname", ""));
        String headImgurl = DataManager.getInstance().getString("headimgurl", "");
        // Picasso is only called for a non-empty URL; otherwise the head image keeps what the
        // layout provides.
        if (headImgurl != null && !headImgurl.isEmpty())
            Picasso.with(AppContext.getMyContext()).load(headImgurl).into(cl_head_img);
        tv_user_id.setText("ID:" + DataManager.getInstance().getAccountno());
    }

    public String getAccountNo() {
        return DataManager.getInstance().getAccountno();
    }

    public boolean isWxLogin() {
        return DataManager.getInstance().getBoolean("hasLogin", false);
    }

    /**
     * 统计剩余的歌曲总量
     */
    public int countLeftSong() {
        // Returns 0 until both beans are present; otherwise it gives the same sum loadDataFinish
        // displays.
        int result = 0;
        if (mNewStreamMealInfo != null && mDownloadMealInfo != null) {
            result = mDownloadMealInfo.getLeftCount() + mNewStreamMealInfo.getLeftCount();
        }
        return result;
    }

    /**
     * 判断增量包是否可以购买
     */
    public boolean canBuy() {
        // The short-circuit on the latch means mDownloadMealInfo is only read once both plan
        // responses have counted down. Until then the answer is false.
        return mCountDown.getCount() == 0 && mDownloadMealInfo.isCanBuy();
    }

    public void onVIPClick(View view) {
        UIHelper.startVipWebViewActivity(this,true);
    }

    public void onZengliangbaoClick(View view) {
        // Only when a purchase is allowed: a valid streaming plan passes false to
        // startVipWebViewActivity, and an invalid one passes true.
        if (canBuy()) {
            if(mNewStreamMealInfo.isValid()){
                UIHelper.startVipWebViewActivity(this,false);
            }else{
                UIHelper.startVipWebViewActivity(this,true);
            }

        } else {
            ToastHelper.getInstance().showShortToast("增量包未到期，暂不支持购买");
        }
    }

    /**
     * Requests the account balance with the common parameters and stores it in mBalance; it is
     * shown by loadDataFinish, run here too when both plans have already answered.
     */
    public synchronized void getAccountBalance() {
        String accountno = DataManager.getInstance().getAccountno();
        String surl = Config.GET_ACCOUNT_BALANCE;
        java.util.Map<String, Object> cparam = Config.getCommonParams();
        String deviceKey = SignaturGenUtil.getAndSetDeviceKey(accountno);
        String strparam = SignaturGenUtil.createurl(surl, cparam, deviceKey);
        OkHttpClientManager.gsonDFGetRequest(strparam, "getAccountBalance", new OkHttpClientManager.GsonResultCallback<Balance>() {
            @Override
            public void onError(Call call, Exception e, int code) {
                Log.i("abc", "code = " + code + "exception :" + e.toString());
            }

            @Override
            public void onResponse(Call call, Balance balance) {
                mBalance = balance;
                if (mCountDown.getCount() == 0) loadDataFinish();
                Log.i("abc", "balance onresponse " + balance.toString());
            }
        });
    }

    public void onActivateCouponClick(View view) {
        UIHelper.startActivateCouponActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("webview", "onCreateOptionsMenu: ");
        getMenuInflater().inflate(R.menu.menu_vip_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The share menu item opens coupon activation, reusing the click handler with the
            // toolbar as its view.
            case R.id.action_share:
                onActivateCouponClick(toolbar);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onEditClick(View view) {
        UIHelper.startEditInfoActivity(activity);
    }
}
