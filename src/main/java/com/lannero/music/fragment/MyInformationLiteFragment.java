/*
 * Shows the signed-in user's profile header on a personal-center screen and reacts to login
 * broadcasts. On each resume it dismisses any popup, reloads phone and WeChat login state from
 * shared preferences and redraws the header. showUserView reads the fields the loaders fill, so
 * loading must come first. When an account number is stored, processStreamMealExtraData fetches
 * the monthly plan and writes the isVip preference from the reply. A receiver registered in
 * onCreateView and unregistered in onDestroyView lets other screens trigger popup dismissal,
 * reloads or a redraw, and taps on the login circle go to the host activity through
 * MyInformationFragment.OnPopLoginWindowListner.
 */
package com.lannero.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.YZHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.WechatShareMenu;
import com.lannero.music.ui.adapter.BoughtRecordAdapter;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.SignaturGenUtil;
import com.lannero.music.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Title: 个人中心
 */
public class MyInformationLiteFragment extends BaseFragment {


    private static final String TAG = MyInformationLiteFragment.class.getSimpleName();
    //头像
    private CircleImageView head_img;
    private TextView nickname;
    private ImageView login_img;
    private PopupWindow popupWindow;
    private ImageView iv_vip;

    //微信登陆
    private boolean hasWXLogin;//用户是否用微信登陆了...
    /**
     * WeChat profile values filled by loadWxUserInfo; each is an empty string when its preference
     * is missing.
     */
    private String nickName;
    private String unionId;
    private String headerImgURL;
    //手机登陆......
    private boolean hasphonelogin;
    /**
     * Shown as the nickname in the phone-login branch of showUserView; empty when nothing is
     * stored.
     */
    private String phoneno;

    private ImageView iv_is_vip;
    /**
     * Latest monthly-plan reply; starts as an empty instance and is replaced by each successful
     * response.
     */
    private NewStreamMealInfo mNewStreamMealInfo = new NewStreamMealInfo();

    private RelativeLayout rl_margin_top;
    private BoughtRecordAdapter boughtRecordAdapter;
    private View ll_setting;
    private View circleWaveView;
    private View ll_promotion;
    private RelativeLayout rl_login_header;
    private TextView tv_share_web;
    /**
     * Set in onAttach from the host context; taps on the login circle are forwarded to it.
     */
    private MyInformationFragment.OnPopLoginWindowListner popLoginWindowListner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPopLoginWindowListner, or this cast throws
        // ClassCastException when the fragment attaches.
        popLoginWindowListner = (MyInformationFragment.OnPopLoginWindowListner) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // The inflated view is kept across view re-creations, so the layout is inflated and
        // super.onCreateView runs only the first time; later calls reuse the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me_02, null);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        // Runs on every call, pairing with the unregister in onDestroyView so the receiver is
        // registered once per view lifetime.
        processExtralData();
        return rootView;
    }

    /**
     * Registers the receiver on the attached activity for each action that onReceive switches on.
     */
    private void processExtralData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lannero.music.wxlogin.failure");
        intentFilter.addAction("com.lannero.music.login.success");
        intentFilter.addAction("com.lannero.music.mobilelogin.success");
        intentFilter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        intentFilter.addAction("com.lannero.music.receiver.loadMobileUserInfo");
        intentFilter.addAction("com.lannero.music.receiver.showUserView");
        intentFilter.addAction("com.lannero.music.receiver.loadWxUserInfo");
        intentFilter.addAction("com.lannero.music.receiver.cleanPlaylist");
        intentFilter.addAction("com.lannero.music.wxlogin.denied");
        intentFilter.addAction("com.lannero.music.receiver.loadBought24bitAlbum");
        intentFilter.addAction("com.lannero.music.receiver.syncPlayList");
        mAttachedActivity.registerReceiver(receiver, intentFilter);

    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 434 is handled. A nonzero playListId extra (default 0) means a playlist
        // was created, and a toast confirms it.
        if (434 == resultCode) {
            long playListId = data.getLongExtra("playListId", 0l);
            if (playListId != 0) {
                ToastHelper.getInstance().showShortToast("新建歌单成功");
            }

        }
    }

    @Override
    public void findViews() {
        head_img = (CircleImageView) rootView.findViewById(R.id.head_img);
        nickname = (TextView) rootView.findViewById(R.id.nickname);
        login_img = (ImageView) rootView.findViewById(R.id.login_img);
        circleWaveView = rootView.findViewById(R.id.circleview);
        iv_vip = (ImageView) rootView.findViewById(R.id.iv_vip);
        ll_setting = rootView.findViewById(R.id.ll_setting);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        ArrayList<long[]> idIDlist = new ArrayList<long[]>();


        ll_promotion = rootView.findViewById(R.id.ll_promotion);
        iv_is_vip = (ImageView) rootView.findViewById(R.id.iv_is_vip);
        rl_login_header = (RelativeLayout) rootView.findViewById(R.id.login_header);
        tv_share_web = (TextView) rootView.findViewById(R.id.tv_share_web);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        boughtRecordAdapter = new BoughtRecordAdapter(getActivity(), new ArrayList<>(), false);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("myinfo", "onResume");
        // Order matters: the loaders refresh hasphonelogin, hasWXLogin and the profile strings
        // that showUserView then draws from, so a login made on another screen appears on return.
        dismissPopupWindow();
        loadUserInfo();
        showUserView();
        DBManager.getInstance().getAllRMusics();
        DBManager.getInstance().getAllDownloadTasks();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("monday", "onStop");
    }


    @Override
    public void setViewListener() {
        // The wave circle is visible only in the logged-out state, and tapping it asks the host to
        // open its login popup.
        circleWaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLoginWindowListner.onPopLoginWindow();

            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startSettingActivityLite(getActivity());
            }
        });
        ll_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With WeChat installed, a share menu is shown whose left and right buttons call
                // WxApiHelper.shareApp with 0 and 1. Otherwise the tap goes to YZHelper with a
                // null second argument.
                if (WxApiHelper.isWxInstalled()) {
                    WechatShareMenu wechatShareMenu = new WechatShareMenu(getActivity(), WechatShareMenu.getLayoutView(getActivity()), rootView);
                    wechatShareMenu.setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WxApiHelper.shareApp(0);
                        }
                    });
                    wechatShareMenu.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WxApiHelper.shareApp(1);
                        }
                    });
                    wechatShareMenu.show();
                } else {
                    YZHelper.registerYouzanUserForWeb(getActivity(), null);
                }
            }
        });
        iv_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_login_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Status.hasLogined()) {
                    return;
                }

            }
        });
    }


    /**
     * 广播接收...
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each case matches one action registered in processExtralData; cleanPlaylist,
            // loadBought24bitAlbum and syncPlayList are accepted but do nothing here.
            switch (intent.getAction()) {
                case "com.lannero.music.wxlogin.failure":
                    dismissPopupWindow();
                    break;
                case "com.lannero.music.login.success":
                    dismissPopupWindow();
                    break;
                case "com.lannero.music.wxlogin.denied":
                    dismissPopupWindow();
                case "com.lannero.music.mobilelogin.success":
                    dismissPopupWindow();
                    break;
                case "com.lannero.music.receiver.dismissPopupWindow":
                    dismissPopupWindow();
                    break;
                // The reload cases only refresh fields. The header changes after a separate
                // showUserView broadcast or the next onResume.
                case "com.lannero.music.receiver.loadWxUserInfo":
                    loadWxUserInfo();
                    break;
                case "com.lannero.music.receiver.showUserView":
                    showUserView();
                    break;
                case "com.lannero.music.receiver.loadMobileUserInfo":
                    loadMobileUserInfo();
                    break;
                case "com.lannero.music.receiver.cleanPlaylist":
                    break;
                case "com.lannero.music.receiver.loadBought24bitAlbum":


                    break;
                case "com.lannero.music.receiver.syncPlayList":

                    break;
            }
        }
    };

    /**
     * Does nothing while popupWindow is null, so it can be called from onResume and from any
     * broadcast without a check.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is caught and logged instead of ending the teardown.
        try {
            mAttachedActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "onDestroyView: ");
    }

    /**
     * Picks one of three header states. Phone login wins when both flags are set: for example,
     * hasphonelogin true and hasWXLogin true shows the phone number with the default avatar. The
     * logged-out state hides the avatar, the name and both VIP icons, and shows the login image
     * and wave circle.
     */
    public void showUserView() {
        if (hasphonelogin) {
            login_img.setVisibility(View.INVISIBLE);
            circleWaveView.setVisibility(View.INVISIBLE);
            nickname.setVisibility(View.VISIBLE);
            head_img.setVisibility(View.VISIBLE);
            head_img.setImageResource(R.drawable.my_avator);
            nickname.setText(phoneno);
            // The plan request is skipped when no account number is stored, since getAccountNo
            // returns an empty string by default.
            String accountNo = getAccountNo();
            if (accountNo != null && !accountNo.isEmpty()) {
                processStreamMealExtraData(accountNo);
            }
        } else if (hasWXLogin) {
            login_img.setVisibility(View.INVISIBLE);
            circleWaveView.setVisibility(View.INVISIBLE);
            nickname.setVisibility(View.VISIBLE);
            head_img.setVisibility(View.VISIBLE);
            // A null or empty URL falls back to the bundled avatar instead of being passed to
            // Picasso.
            if (headerImgURL != null && !headerImgURL.isEmpty()) {
                Picasso.with(AppContext.getMyContext()).load(headerImgURL).into(head_img);
            } else {
                head_img.setImageResource(R.drawable.my_avator);
            }
            nickname.setText(nickName);
            String accountNo = getAccountNo();
            if (accountNo != null && !accountNo.isEmpty()) {
                processStreamMealExtraData(accountNo);
            }
        } else {
            head_img.setVisibility(View.INVISIBLE);
            nickname.setVisibility(View.INVISIBLE);
            login_img.setVisibility(View.VISIBLE);
            circleWaveView.setVisibility(View.VISIBLE);
            iv_vip.setVisibility(View.INVISIBLE);
            iv_is_vip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Phone state is read before WeChat state; both loaders only set fields and touch no views.
     */
    private void loadUserInfo() {
        loadMobileUserInfo();
        loadWxUserInfo();
    }

    /**
     * Missing preferences give hasWXLogin false and empty strings, which sends showUserView to the
     * logged-out branch unless phone login is set.
     */
    private void loadWxUserInfo() {
        SharedPreferences sharedPreferences = DataManager.getInstance().getSharedPreferences();
        hasWXLogin = sharedPreferences.getBoolean("hasLogin", false);
        nickName = sharedPreferences.getString("nickname", "");
        unionId = sharedPreferences.getString("unionid", "");
        headerImgURL = sharedPreferences.getString("headimgurl", "");
    }

    private void loadMobileUserInfo() {
        SharedPreferences sharedPreferences = DataManager.getInstance().getSharedPreferences();
        hasphonelogin = sharedPreferences.getBoolean("hasphonelogin", false);
        phoneno = sharedPreferences.getString("phoneno", "");
    }

    /**
     * Builds a signed URL for the monthly product from Config's parameters and a device key
     * obtained for accountNo, then fetches it asynchronously under the tag MONTHLY_PRODUCT.
     */
    public void processStreamMealExtraData(String accountNo) {
        final String url = SignaturGenUtil.createurl(Config.GET_NEW_MONTHLY_PRODUCT, Config.getMonthlyMealParams(), SignaturGenUtil.getAndSetDeviceKey(accountNo));
        OkHttpClientManager.gsonDFGetRequest(url, "MONTHLY_PRODUCT", new OkHttpClientManager.GsonResultCallback<NewStreamMealInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                String err = "code = " + id + "url = " + url;
            }

            @Override
            public void onResponse(Call call, NewStreamMealInfo response) {
                // An InService value of "Y" stores isVip true and gives iv_vip the renew image.
                // Any other value stores false and uses the open-VIP image.
                mNewStreamMealInfo = response;
                if (mNewStreamMealInfo.getInService().equals("Y")) {
                    DataManager.getInstance().putBoolean("isVip", true);

                    iv_vip.setVisibility(View.GONE);
                    iv_vip.setImageResource(R.drawable.btn_xufei);
                    iv_is_vip.setVisibility(View.GONE);
                } else {
                    DataManager.getInstance().putBoolean("isVip", false);
                    iv_vip.setVisibility(View.INVISIBLE);
                    iv_vip.setImageResource(R.drawable.btn_ktvip);
                    iv_is_vip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the stored account number, or an empty string when absent; callers treat empty as no
     * account.
     */
    public String getAccountNo() {
        return DataManager.getInstance().getString("accountno", "");
    }


}
