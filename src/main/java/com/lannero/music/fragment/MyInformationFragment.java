/*
 * Shows the signed-in user's "my information" screen: avatar and nickname, VIP state, bought
 * albums, playlists, and share and sign-in counts. Account fields are read from DataManager into
 * fields by loadUserInfo, and showUserView then draws from those fields, so the two are called in
 * that order. Lists, counts and VIP state come from asynchronous OkHttpClientManager requests
 * whose callbacks update the views. A BroadcastReceiver registered in onCreateView and
 * unregistered in onDestroyView lets other screens trigger reloads. The host activity must be a
 * BaseActivity implementing OnPopLoginWindowListner and OnDismissLoginProgressListener, and
 * VipNearlyTimeUpListener once VIP tips are refreshed.
 */
package com.lannero.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.bean.online.PlaylistListItem;
import com.lannero.music.bean.online.RecordResult;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.activity.AddPlayListActivity;
import com.lannero.music.ui.adapter.BoughtRecordAdapter;
import com.lannero.music.ui.adapter.PlayListListAdapter;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DateUtil;
import com.lannero.music.util.SignaturGenUtil;
import com.lannero.music.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyInformationFragment extends BaseFragment {

    private CircleImageView head_img;
    private TextView nickname;
    private ImageView login_img;
    private View circleWaveView;
    private RecyclerView rv_bought;
    /**
     * Created empty in findViews; loadPlayListData swaps its data with each non-empty response.
     */
    private PlayListListAdapter playListListAdapter;
    private RecyclerView rv_playlist;
    private RelativeLayout rl_add_playlist;
    private OnPopLoginWindowListner popLoginWindowListner;
    /**
     * Last monthly-product response. It stays null until processStreamMealExtraData succeeds, and
     * refreshTipsView does nothing while it is null.
     */
    private NewStreamMealInfo mNewStreamMealInfo;
    /**
     * Copied from DataManager by loadUserInfo; showUserView reads this cached value, not the
     * store, so it lags until loadUserInfo runs again.
     */
    private boolean hasLogin;
    private boolean hasWXLogin;
    private String unionId;
    private String nickName;
    private String headerImgURL;
    private RelativeLayout rl_margin_top;
    private OnDismissLoginProgressListener mDismissLoginProgressListener;
    private View cl_collection;
    private ImageView iv_vip;
    private View cl_download;
    private View cl_wallet;
    private BoughtRecordAdapter boughtRecordAdapter;
    private TextView tv_bought_count;
    private LinearLayout ll_bought_record;
    private TextView tv_playlist_count;
    private View ll_more_bought;
    private View ll_more_play_list;
    /**
     * Page size for the playlist request; together with start it asks the server for one page of
     * up to 20 playlists.
     */
    private final int pageCount = 20;
    /**
     * Offset of the playlist page. It is not assigned in this class, so it stays 0 and the request
     * always asks for the first page.
     */
    private int start;
    private static final String TAG = MyInformationFragment.class.getSimpleName();
    private ImageView iv_is_vip;
    private TextView tv_xufei;
    private BaseActivity mBaseActivity;
    private TextView tv_vip_left_day;
    private View v_tips;
    /**
     * Threshold in days, used twice in refreshTipsView: remaining VIP days at or below it show the
     * countdown, and a gap since the stored "LTCT" time above it shows the tip.
     */
    private static final int TIME_TO_TIPS = 15;
    /**
     * Days from the server's current date to the VIP end date, set in the monthly-product callback
     * before refreshTipsView reads it.
     */
    private int vipLeftDay;
    private View fl_headimg;
    private View cl_recent;
    private View cl_mission;
    private View cl_invite;
    private View cl_edit_info;
    private TextView tv_share_times;
    private TextView tv_sign_in_time;
    private View cl_sign_in_time;

    public MyInformationFragment() {
    }

    /**
     * Handles the actions added to the filter in processExtralData. Actions with an empty case are
     * still registered but have no effect here.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // Denied login only closes the host's progress indicator; cached user fields stay
                // as they were.
                case "com.lannero.music.wxlogin.denied":
                    if (mDismissLoginProgressListener != null) {
                        mDismissLoginProgressListener.onDismissLoginProgress();
                    }
                    break;
                case "com.lannero.music.wxlogin.failure":
                    break;
                case "com.lannero.music.receiver.loadWxUserInfo":
                    // Reloads the cached account fields and closes the login progress. This does
                    // not redraw the header; the showUserView action or onResume does that.
                    loadUserInfo(true);
                    break;
                case "com.lannero.music.receiver.loadMobileUserInfo":
                    loadUserInfo(true);
                    break;
                case "com.lannero.music.login.success":
                    break;
                case "com.lannero.music.receiver.dismissPopupWindow":
                    break;
                case "com.lannero.music.receiver.showUserView":
                    Log.e(TAG, "onReceive: FILTER_ACTION_SHOW_USER_VIEW");
                    showUserView();
                    break;
                case "com.lannero.music.receiver.cleanPlaylist":
                    // Shows the add-playlist entry in place of the list without a network call.
                    setNoPlaylist();
                    break;
                case "com.lannero.music.receiver.loadBought24bitAlbum":
                    loadBought24bitAlbum();
                    break;

                case "com.lannero.music.receiver.syncPlayList":
                    Log.e(TAG, "onReceive: FILTER_ACTION_SYNC_PLAY_LIST");
                    loadPlayListData();
                    break;
            }
        }
    };
    /**
     * Same visibility change as the empty-response branch of loadPlayListData; the adapter's old
     * data is left in place but hidden.
     */
    public void setNoPlaylist() {
        rl_add_playlist.setVisibility(View.VISIBLE);
        sl_playlist.setVisibility(View.GONE);
        tv_playlist_count.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These casts throw ClassCastException if the host activity does not implement the
        // listener interfaces or extend BaseActivity, so the host must provide all three.
        popLoginWindowListner = (OnPopLoginWindowListner) context;
        mDismissLoginProgressListener = (OnDismissLoginProgressListener) context;
        mBaseActivity = (BaseActivity) context;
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
        // The inflated root is kept across view recreation. super.onCreateView runs only on first
        // inflation, so a reused rootView skips it.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_myinfo_new, null);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        // Registers the receiver on every onCreateView; the unregister in onDestroyView balances
        // each call.
        processExtralData();
        Log.e(TAG, "onCreateView: before syncPlayList");
        // Playlists are loaded only for a logged-in user; otherwise the list area keeps its layout
        // state.
        if (DataManager.getInstance().getHasLogin()) {
            loadPlayListData();
        }
        return rootView;
    }

    /**
     * Builds the filter for every action the receiver handles and registers it on the attached
     * activity, so broadcasts arrive only between this call and onDestroyView.
     */
    private void processExtralData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lannero.music.wxlogin.failure");
        intentFilter.addAction("com.lannero.music.login.success");
        intentFilter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        intentFilter.addAction("com.lannero.music.receiver.loadMobileUserInfo");
        intentFilter.addAction("com.lannero.music.receiver.showUserView");
        intentFilter.addAction("com.lannero.music.receiver.loadWxUserInfo");
        intentFilter.addAction("com.lannero.music.receiver.cleanPlaylist");
        intentFilter.addAction("com.lannero.music.wxlogin.denied");
        intentFilter.addAction("com.lannero.music.receiver.loadBought24bitAlbum");
        intentFilter.addAction("com.lannero.music.receiver.syncPlayList");
        mAttachedActivity.registerReceiver(receiver,intentFilter);
    }
    @Override
    public void processExtraData() {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so any child activity that finishes
        // with 434 triggers a playlist reload.
        switch (resultCode) {
            case 434:
                loadPlayListData();
                break;
        }
    }

    @Override
    public void findViews() {
        head_img = rootView.findViewById(R.id.head_img);
        nickname = rootView.findViewById(R.id.nickname);
        login_img = rootView.findViewById(R.id.login_img);
        circleWaveView = rootView.findViewById(R.id.circleview);
        iv_vip = rootView.findViewById(R.id.iv_vip);
        cl_collection = rootView.findViewById(R.id.cl_collection);
        rl_add_playlist = rootView.findViewById(R.id.rl_add_playlist);
        rv_playlist = rootView.findViewById(R.id.rv_playlist);
        // Both lists scroll horizontally, and each RecyclerView gets its own LinearLayoutManager
        // because a layout manager cannot be shared.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_playlist.setLayoutManager(layoutManager);
        playListListAdapter = new PlayListListAdapter(getActivity(), new ArrayList<>(), true);
        rv_playlist.setAdapter(playListListAdapter);
        sl_playlist = rootView.findViewById(R.id.sl_playlist);
        ll_more_play_list = rootView.findViewById(R.id.ll_more_play_list);
        ll_more_bought = rootView.findViewById(R.id.ll_more_bought);
        cl_download = rootView.findViewById(R.id.cl_download);
        cl_wallet = rootView.findViewById(R.id.cl_wallet);
        tv_playlist_count = rootView.findViewById(R.id.tv_playlist_count);
        // The playlist count stays hidden until loadPlayListData gets a non-empty list.
        tv_playlist_count.setVisibility(View.INVISIBLE);
        iv_is_vip = rootView.findViewById(R.id.iv_is_vip);
        ll_bought_record = rootView.findViewById(R.id.ll_bought_record);
        rv_bought = rootView.findViewById(R.id.rv_bought);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_bought.setLayoutManager(layoutManager1);
        boughtRecordAdapter = new BoughtRecordAdapter(getActivity(), new ArrayList<>(), false);
        rv_bought.setAdapter(boughtRecordAdapter);
        tv_bought_count = rootView.findViewById(R.id.tv_bought_count);
        tv_xufei = rootView.findViewById(R.id.tv_xufei);
        tv_vip_left_day = rootView.findViewById(R.id.tv_vip_left_day);
        v_tips = rootView.findViewById(R.id.v_tips);
        fl_headimg = rootView.findViewById(R.id.fl_headimg);
        cl_recent = rootView.findViewById(R.id.cl_recent);
        cl_mission = rootView.findViewById(R.id.cl_mission);
        cl_invite = rootView.findViewById(R.id.cl_invite);
        cl_edit_info = rootView.findViewById(R.id.cl_edit_info);
        tv_share_times = rootView.findViewById(R.id.tv_share_times);
        tv_sign_in_time = rootView.findViewById(R.id.tv_sign_in_time);
        cl_sign_in_time = rootView.findViewById(R.id.cl_sign_in_time);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("myinfo", "onResume");
        // Reads the account fields without closing the login progress, then redraws the header
        // from them. This order keeps showUserView from drawing stale fields.
        loadUserInfo(false);
        showUserView();
        Log.e(TAG, "onResume: loadPlayListData");
        loadBought24bitAlbum();
        loadShareTimes();
        loadSignInTimes();
    }

    private void loadSignInTimes() {
        String recordUrl = HttpHelper.getGetRecordUrl("signin");
        Log.e(TAG, "loadSignInTimes: " + recordUrl);
        // Result 0 is treated as success and shows the count. Any other result, or an error,
        // leaves the previous text on screen.
        OkHttpClientManager.gsonDFGetRequest(recordUrl, "getSignInRecord", new OkHttpClientManager.GsonResultCallback<RecordResult>() {


            @Override
            public void onResponse(Call call, RecordResult response) {
                // For example, a response with result 0 and count 7 sets the text to "7".
                if (response.getResult() == 0) {
                    tv_sign_in_time.setText("" +response.getCount());
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {

            }
        });
    }

    /**
     * Same pattern as loadSignInTimes but for the "share" record type; the response is logged
     * before it is checked.
     */
    private void loadShareTimes() {
        final String recordUrl = HttpHelper.getGetRecordUrl("share");
        OkHttpClientManager.gsonDFGetRequest(recordUrl, "getShareRecord", new OkHttpClientManager.GsonResultCallback<RecordResult>() {

            @Override
            public void onResponse(Call call, RecordResult recordResult) {
                Log.e(TAG, "onResponse: " + recordResult);
                if (recordResult.getResult() == 0) {
                    tv_share_times.setText("" + recordResult.getCount());
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
            }
        });
    }

    /**
     * Bought records are requested only when Status reports a login; otherwise the section is
     * hidden with no request.
     */
    private void loadBought24bitAlbum() {
        if (Status.hasLogined()) {
            OkHttpClientManager.gsonDFGetRequest(HttpHelper.getBuyInfoRecordUrl(), "getBuyInfoRecord MyInfo", new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>() {


                @Override
                public void onResponse(Call call, List<BoughtItemInfo> response) {
                    // A null or empty list hides the whole bought section and sets the count to
                    // "0". Otherwise the count is the size of this response, e.g. 3 items give
                    // "3".
                    if (response == null || response.isEmpty()) {
                        ll_bought_record.setVisibility(View.GONE);
                        tv_bought_count.setText("0");
                    } else {
                        ll_bought_record.setVisibility(View.VISIBLE);
                        boughtRecordAdapter.setDataSource(response);
                        boughtRecordAdapter.notifyDataSetChanged();
                        tv_bought_count.setText("" + response.size());
                    }
                }

                @Override
                public void onError(Call call, Exception e, int errorCode) {

                }
            });
        } else {
            ll_bought_record.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.i("monday", "onStop");
    }

    /**
     * Refreshes the cached login flag, nickname, union id and avatar URL from DataManager. The
     * nickname falls back to the stored phone number when it is null or empty, so a mobile login
     * with no nickname shows the number. With the flag true it also closes the host's login
     * progress.
     */
    private void loadUserInfo(boolean notifyDismissLoginProgress) {
        final DataManager http = DataManager.getInstance();
        hasLogin = http.getBoolean("hasLogin", false);
        nickName = http.getString("nickname", "");
        if (nickName == null || nickName.equals("")) {
            nickName = http.getString("phoneNumber", "");
        }
        unionId = http.getString("unionid", "");
        headerImgURL = http.getString("headimgurl", "");
        if (notifyDismissLoginProgress) {
            mDismissLoginProgressListener.onDismissLoginProgress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // call is wrapped and the exception only printed.
        try {
            mAttachedActivity.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "onDestroyView: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setViewListener() {
        circleWaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the login placeholder always asks the host to open its login window,
                // whatever the stored state.
                popLoginWindowListner.onPopLoginWindow();
            }
        });


        cl_collection.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 UIHelper.startCollectedMusicsActivity(getActivity());
                                             }
                                         }
        );

        rl_add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Status.hasLogined()) {
                    Intent intent = new Intent(getActivity(), AddPlayListActivity.class);
                    // Uses startActivityForResult so the playlist can reload in onActivityResult
                    // after a new list is created.
                    startActivityForResult(intent, UIHelper.REQUEST_CODE_ADD_PLAY_LIST_ACTIVITY);
                } else {
                    popLoginWindowListner.onPopLoginWindow();
                }
            }
        });
        ll_more_play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Status.hasLogined()) {
                    UIHelper.startPlayListListActivity(getActivity());
                } else {
                    popLoginWindowListner.onPopLoginWindow();
                }
            }
        });
        ll_more_bought.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startBoughtListActivity(getActivity());
            }
        });

        cl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startDownloadMusicActivity(getActivity());
            }
        });
        // Shared by the VIP badge, renew text and avatar frame. It stores the click time under
        // "LTCT" before calling refreshTipsView(true), so the gap that method measures starts at
        // this click.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startVIPInfoActivity(getActivity());
                DataManager.getInstance().putLong("LTCT", System.currentTimeMillis());
                refreshTipsView(true);
            }
        };
        iv_vip.setOnClickListener(listener);
        tv_xufei.setOnClickListener(listener);
        fl_headimg.setOnClickListener(listener);
        cl_recent.setOnClickListener(v -> UIHelper.startRecentPlayMusicActivity(getActivity()));
        cl_wallet.setOnClickListener(v -> {
            // Wallet, mission, invite, edit-info and sign-in entries open only when Status reports
            // a login; otherwise they ask the host to show the login window. Collection, download,
            // recent and bought-list entries open without that check.
            if (Status.hasLogined()) {
                UIHelper.startWalletActivity(getActivity());
            } else {
                popLoginWindowListner.onPopLoginWindow();
            }
        });

        cl_mission.setOnClickListener(v -> {
            if (Status.hasLogined()) {
                UIHelper.startMagazineWebViewActivity(getActivity(), HttpHelper.getMissionCenterUrl(), "任务中心", null, false, true, true);
            } else {
                popLoginWindowListner.onPopLoginWindow();
            }
        });

        cl_invite.setOnClickListener(v -> {
            if (Status.hasLogined()) {
                UIHelper.startMagazineWebViewActivity(getActivity(), HttpHelper.getInviteUrl(), null, null, false, true, true);
            } else {
                popLoginWindowListner.onPopLoginWindow();
            }
        });
        cl_edit_info.setOnClickListener(v -> {
            if (Status.hasLogined()) {
                UIHelper.startEditInfoActivity(getActivity());
            } else {
                popLoginWindowListner.onPopLoginWindow();
            }
        });

        cl_sign_in_time.setOnClickListener(v -> {
            if (Status.hasLogined()) {
                UIHelper.startMagazineWebViewActivity(getActivity(), HttpHelper.getSignInUrl(), null, null, false, true, true);
            } else {
                popLoginWindowListner.onPopLoginWindow();
            }
        });
    }

    public void showUserView() {
        // Draws from the fields cached by loadUserInfo. A missing avatar URL falls back to the
        // default drawable, which also serves as Picasso's placeholder while loading.
        if (hasLogin) {
            fl_headimg.setVisibility(View.VISIBLE);
            login_img.setVisibility(View.INVISIBLE);
            circleWaveView.setVisibility(View.INVISIBLE);
            nickname.setVisibility(View.VISIBLE);
            head_img.setVisibility(View.VISIBLE);
            if (headerImgURL != null && !headerImgURL.isEmpty()) {
                PicassoHelper.with().load(headerImgURL).placeholder(R.drawable.my_avator).into(head_img);
            } else {
                head_img.setImageResource(R.drawable.my_avator);
            }
            nickname.setText(nickName);
            // The VIP check runs only for a non-null account that is not "guest"; otherwise the
            // VIP views keep their current visibility.
            String accountNo = getAccountNo();
            if(accountNo != null && !accountNo.equals("guest")) {
                processStreamMealExtraData(accountNo);
            }
        } else {
            // Logged out: hides the profile and every VIP view and shows the login placeholder and
            // its clickable view.
            head_img.setVisibility(View.INVISIBLE);
            nickname.setVisibility(View.INVISIBLE);
            login_img.setVisibility(View.VISIBLE);
            circleWaveView.setVisibility(View.VISIBLE);
            iv_vip.setVisibility(View.INVISIBLE);
            iv_is_vip.setVisibility(View.INVISIBLE);
            tv_vip_left_day.setVisibility(View.INVISIBLE);
            tv_xufei.setVisibility(View.INVISIBLE);
            fl_headimg.setVisibility(View.INVISIBLE);
        }
    }

    private View sl_playlist;

    /**
     * Requests the playlist page at start with pageCount items and tags the call with the offset,
     * e.g. "getPlaylistList0". An empty or null reply shows the add-playlist entry. Otherwise the
     * list and its count appear, and the count is the size of this page, not a server total.
     */
    private void loadPlayListData() {
        final String playlistListUrl = HttpHelper.getAllPlaylistListUrl(start, pageCount);
        OkHttpClientManager.gsonDFGetRequest(playlistListUrl, "getPlaylistList" + start, new OkHttpClientManager.GsonResultCallback<List<PlaylistListItem>>() {

            @Override
            public void onResponse(Call call, List<PlaylistListItem> response) {
                if (response == null || response.isEmpty()) {
                    rl_add_playlist.setVisibility(View.VISIBLE);
                    sl_playlist.setVisibility(View.GONE);
                    tv_playlist_count.setVisibility(View.INVISIBLE);
                } else {
                    rl_add_playlist.setVisibility(View.GONE);
                    sl_playlist.setVisibility(View.VISIBLE);
                    tv_playlist_count.setVisibility(View.VISIBLE);
                    tv_playlist_count.setText("" + response.size());
                    playListListAdapter.setDataSource(response);
                    playListListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {

            }
        });
    }

    public interface OnPopLoginWindowListner {
        void onPopLoginWindow();
    }


    public String getAccountNo() {
        DataManager dataManager = DataManager.getInstance();
        String accountNo = dataManager.getAccountno();
        return accountNo;
    }

    /**
     * Builds a signed URL for the monthly product with a device key derived from the account
     * number, then applies the returned VIP state to DataManager and the header views.
     */
    public void processStreamMealExtraData(String accountNo) {
        String url = SignaturGenUtil.createurl(Config.GET_NEW_MONTHLY_PRODUCT, Config.getMonthlyMealParams(), SignaturGenUtil.getAndSetDeviceKey(accountNo));
        Log.e("monday", "url=" + url);
        OkHttpClientManager.gsonDFGetRequest(url, "MONTHLY_PRODUCT", new OkHttpClientManager.GsonResultCallback<NewStreamMealInfo>() {

            @Override
            public void onResponse(Call call, NewStreamMealInfo response) {
                mNewStreamMealInfo = response;
                // "Y" marks the account as in service. The flag is saved under "isVip" and the
                // renew views are shown instead of the open-VIP button.
                if (mNewStreamMealInfo.getInService().equals("Y")) {
                    DataManager.getInstance().putBoolean("isVip", true);
                    iv_vip.setVisibility(View.GONE);
                    tv_xufei.setVisibility(View.VISIBLE);
                    iv_is_vip.setVisibility(View.VISIBLE);
                    {
                        String curdate = mNewStreamMealInfo.getCurdate();
                        String endDate = mNewStreamMealInfo.getEndDate();
                        // For example, a current date 10 days before the end date gives 10. That
                        // is at or below the threshold of 15, so refreshTipsView(false) then shows
                        // the countdown.
                        vipLeftDay = DateUtil.daysBetween(curdate, endDate);
                        refreshTipsView(false);
                    }

                    // On the first VIP response after a login, "isHighQuality" is turned on once
                    // and the just-login flag is cleared, so later responses leave that setting
                    // alone.
                    if (DataManager.getInstance().isJustLogin()) {
                        DataManager.getInstance().putBoolean("isHighQuality", true);
                        Log.e(TAG, "onResponse: isJustLogin  isHighQuality");
                        DataManager.getInstance().setJustLogin(false);
                    }
                } else {
                    // Not in service: stores false and shows the open-VIP button, hiding renew
                    // text, badge, countdown and tip dot.
                    DataManager.getInstance().putBoolean("isVip", false);
                    iv_vip.setVisibility(View.VISIBLE);
                    iv_vip.setImageResource(R.drawable.btn_ktvip);
                    tv_xufei.setVisibility(View.GONE);
                    iv_is_vip.setVisibility(View.GONE);
                    tv_vip_left_day.setVisibility(View.GONE);
                    v_tips.setVisibility(View.GONE);
                }
                // Runs in both branches, after "isVip" has been written.
                DataManager.getInstance().refreshVipInfo();
            }

            @Override
            public void onError(Call call, Exception e, int errorCode) {
                String errorMessage = "code = " + errorCode + "url = " + url;
            }


        });
    }

    /**
     * Decides whether the countdown and tip dot show and tells the host activity through
     * VipNearlyTimeUpListener. The countdown shows when vipLeftDay is at most 15. The tip then
     * depends on days between the stored "LTCT" time and the server date. refreshTips is true only
     * from the VIP click path, where it re-stamps "LTCT".
     */
    private void refreshTipsView(boolean refreshTips) {
        if (mNewStreamMealInfo == null) {
            return;
        }
        if (vipLeftDay <= TIME_TO_TIPS) {
            tv_vip_left_day.setVisibility(View.VISIBLE);
            tv_vip_left_day.setText(String.format(getResources().getString(R.string.text_vip_left_day), vipLeftDay));
            v_tips.setVisibility(View.VISIBLE);

            // The stored time is converted to a date string so it can be compared with the
            // server's current date by the same daysBetween helper.
            String ltcTime = DateUtil.stampToDate(String.valueOf(DataManager.getInstance().getLong("LTCT", 0L)));
            String curdate = mNewStreamMealInfo.getCurdate();
            int daysBetween = DateUtil.daysBetween(ltcTime, curdate);
            Log.e(TAG, "onResponse: " + daysBetween);
            // For example, a last stamp 20 days before curdate gives 20 > 15, so the tip shows and
            // the host gets true. A gap of 5 days hides it and sends false.
            if (daysBetween > TIME_TO_TIPS) {
                if (refreshTips) {
                    DataManager.getInstance().putLong("LTCT", System.currentTimeMillis());
                }
                v_tips.setVisibility(View.VISIBLE);
                //通知主界面
                ((VipNearlyTimeUpListener) getActivity()).onVipNearlyTimeUp(true);
            } else {
                v_tips.setVisibility(View.GONE);
                ((VipNearlyTimeUpListener) getActivity()).onVipNearlyTimeUp(false);
            }
        } else {
            Log.e(TAG, "refreshTipsView: 1111");
            // Above the threshold only the countdown is hidden; the tip dot keeps its visibility.
            tv_vip_left_day.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity; refreshTipsView casts getActivity() to it, and true means
     * the remaining VIP time is within the tip window.
     */
    public interface VipNearlyTimeUpListener {
        void onVipNearlyTimeUp(boolean vipNearlyTimeUp);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references when detached; network callbacks that run after this and use
        // them would see null.
        popLoginWindowListner = null;
        mBaseActivity = null;
        mDismissLoginProgressListener = null;
    }

    /**
     * Implemented by the host activity to close its login progress, called on denied login and
     * when user info is reloaded through a broadcast.
     */
    public interface OnDismissLoginProgressListener {
        void onDismissLoginProgress();
    }
}
