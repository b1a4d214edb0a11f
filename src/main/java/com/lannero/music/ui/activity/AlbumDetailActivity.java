/*
 * Shows one album, or a subject pack, as a pull-to-zoom track list. The launching intent supplies
 * the id and flags, processExtraData starts the detail request, and its callback hands the result
 * to DetailMusicAdapter, then fetches purchase state and comment and collection counts. A
 * broadcast receiver, registered in onCreate and removed in onDestroy, drives multi-select
 * download marks, refreshes on song switches and a VIP reload. Scrolling fades the toolbar and
 * status bar from transparent to dark as the header slides under the toolbar, and the toolbar's
 * share action posts the album to WeChat with a cached cover bitmap.
 */
package com.lannero.music.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.AlbumCollectionResult;
import com.lannero.music.bean.online.AlbumCommentCountResult;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.AlbumGroupItemDetail;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.bean.online.Disk;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.recommend.Subject;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.interf.impl.ParseHtmlImpl;
import com.lannero.music.ui.WechatShareMenu;
import com.lannero.music.ui.adapter.DetailMusicAdapter;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.NavigationBarUtil;
import com.lannero.music.util.SignaturGenUtil;
import com.lannero.music.widget.MyToast;
import com.lannero.music.widget.pulltozoom.PullZoomBaseView;
import com.lannero.music.widget.pulltozoom.PullZoomRecyclerView;
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur;

import eightbitlab.com.blurview.BlurView;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Most view setup happens in the findViews, setViewListener and processExtraData overrides, which
 * the PlayingBarActivity base decides when to call; this class only supplies the layout id and the
 * hooks.
 */
public class AlbumDetailActivity extends PlayingBarActivity {

    public static final String TAG = "AlbumDetailActivity";
    /**
     * Created lazily by processStreamMealExtraData and reused across VIP reloads; onResume
     * dismisses it if it is still showing.
     */
    private ProgressDialog vipInfoPD;
    private boolean isCollected;
    /**
     * Read from the intent; when true the detail comes from the pack endpoint, the share menu is
     * not inflated and related albums, purchase info and counts are not fetched.
     */
    private boolean isSubject;
    private long albumId;
    /**
     * Null until the first detail response arrives; the receiver's multi-select cases, the scroll
     * listener and the share handlers all read it.
     */
    private AlbumDetail albumDetail;
    private LinearLayout progressContainer;
    private RelativeLayout contentLayout;
    private PullZoomRecyclerView musicListView;
    private DetailMusicAdapter arrayAdapter;
    /**
     * Built in each detail callback from the album's reference text and handed to the adapter only
     * when parsing succeeds.
     */
    private ParseHtmlImpl parseHtml;
    /**
     * Cover bitmap cached after the first share so later shares skip the image load; it is reused
     * only while not recycled.
     */
    private Bitmap sharebitmap;
    private Toolbar toolbar;
    private TextView tv_toolbar_title;
    private WxLoginProgressDialog pg;
    private LoginPopupWindow loginPopupWindow;

    /**
     * Set from the intent; after the first detail response plays toPlayMusicId once and is
     * cleared, so a later reload of the detail does not start playback again.
     */
    private boolean isGoingToPlay;
    private long toPlayMusicId;

    /**
     * Routes app broadcasts to the adapter. The multi-select cases loop over every disk's tracks
     * once albumDetail has loaded and skip the loop while it is still null; each case ends with
     * notifyDataSetChanged so rows redraw their checkboxes.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.lannero.music.core.MusicService.switchSong":
                    updateMediaInfo();
                    break;
                case "com.lannero.music.receiver.dismissPopupWindow":
                    if (loginPopupWindow != null)
                        loginPopupWindow.disMiss();
                    break;
                case "com.lannero.mulchoice.mulchoice.onclick":
                    // Entering multi-select starts with nothing marked: every track's download
                    // flag is reset to false.
                    arrayAdapter.setMulChoice(true);
                    if (albumDetail != null) for (Disk disk : albumDetail.getDisks()) {
                        for (RMusic music : disk.getMusics()) {
                            music.setToDownload(false);
                        }
                    }
                    arrayAdapter.notifyDataSetChanged();
                    break;
                case "com.lannero.mulchoice.mulchoice.cancel.onclick":
                    // Leaving multi-select also clears every mark, so a later entry does not show
                    // stale selections.
                    arrayAdapter.setMulChoice(false);
                    if (albumDetail != null) for (Disk disk : albumDetail.getDisks()) {
                        for (RMusic music : disk.getMusics()) {
                            music.setToDownload(false);
                        }
                    }
                    arrayAdapter.notifyDataSetChanged();
                    break;
                case "com.lannero.mulchoice.cancelall":
                    // Stays in multi-select mode but unmarks every track.
                    arrayAdapter.setMulChoice(true);
                    if (albumDetail != null) for (Disk disk : albumDetail.getDisks()) {
                        for (RMusic music : disk.getMusics()) {
                            music.setToDownload(false);
                        }
                    }
                    arrayAdapter.notifyDataSetChanged();
                    break;
                case "com.lannero.mulchoice.selectall":
                    // Marks every track on every disk for download, for example all 24 tracks of a
                    // two-disk, 12-track album.
                    arrayAdapter.setMulChoice(true);
                    if (albumDetail != null) for (Disk disk : albumDetail.getDisks()) {
                        for (RMusic music : disk.getMusics()) {
                            music.setToDownload(true);
                        }
                    }
                    arrayAdapter.notifyDataSetChanged();
                    break;
                case "com.lannero.mulchoice.item.checkbox.selectorcancel.todownload":
                    // The single item's flag is already changed by whoever sent this broadcast;
                    // here only the mode is kept on and the list redrawn.
                    arrayAdapter.setMulChoice(true);
                    arrayAdapter.notifyDataSetChanged();
                    break;
                case "com.lannero.music.receiver.loadVIPInfo":
                    // Reloads VIP state and re-requests the album detail; both requests run at
                    // once, and each callback updates its own part independently.
                    processStreamMealExtraData();
                    loadData();
                    break;
            }
        }
    };

    private void updateMediaInfo() {
        updatePlayingList();
    }

    /**
     * True while the header mask is showing; lets onPullZooming hide the mask once per pull
     * instead of redrawing on every zoom frame.
     */
    private boolean headerResetFlag;

    /**
     * Set by the purchase lookup in getBuyInfo; defaults to false when the user is not logged in
     * or the album is not found.
     */
    private boolean isBought = false;

    /**
     * The adapter marks the current track from playback state, so a full redraw is enough after a
     * song switch.
     */
    private void updatePlayingList() {
        arrayAdapter.notifyDataSetChanged();
    }

    @Override
    public void findViews() {
        super.findViews();
        initToolBar();
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        background_layout = (ViewGroup) findViewById(R.id.background_layout);
        progressContainer = (LinearLayout) findViewById(R.id.progress_container);
        musicListView = (PullZoomRecyclerView) findViewById(android.R.id.list);
        tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        mBlurView = (BlurView) findViewById(R.id.background_blur_view);
        pg = new WxLoginProgressDialog(this);
        loginPopupWindow = new LoginPopupWindow(activity, background_layout, pg);
        // The adapter receives the login popup and the blur listener here; the album detail and
        // HTML parser reach it later through setAlbumDetail and setHtmlParser once the network
        // calls return.
        arrayAdapter = new DetailMusicAdapter(this, albumDetail, parseHtml, musicListView, loginPopupWindow, blurBackgroundListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        musicListView.setLayoutManager(layoutManager);
        arrayAdapter.setMaskVisible(true);
        musicListView.setAdapter(arrayAdapter);
        // The mask starts visible, so the first pull past the threshold is allowed to hide it.
        headerResetFlag = true;
        musicListView.setOnPullZoomListener(new PullZoomBaseView.OnPullZoomListener() {

            @Override
            public void onPullStart() {
            }

            @Override
            public void onPullZooming(float percent) {
                // The threshold compares the absolute value, so a percent of either -60 or 60
                // hides the mask; the flag then blocks further hides until onPullZoomEnd sets it
                // back.
                if (Math.abs(percent) > 50 && headerResetFlag) {
                    arrayAdapter.setMaskVisible(false);
                    arrayAdapter.notifyDataSetChanged();
                    headerResetFlag = false;
                }
            }

            @Override
            public void onPullZoomEnd(float value) {
                arrayAdapter.setMaskVisible(true);
                arrayAdapter.notifyDataSetChanged();
                headerResetFlag = true;
            }
        });
        //为了沉浸方案滚动列表底部不被底部栏遮挡
        initNavigationBarIfHas();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        // Every action registered here except switchPlayMode has a case in myBroadcastReceiver;
        // this registration must stay paired with the unregister in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lannero.music.core.MusicService.switchSong");
        filter.addAction("com.lannero.music.core.MusicService.switchPlayMode");
        filter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        filter.addAction("com.lannero.mulchoice.mulchoice.onclick");
        filter.addAction("com.lannero.mulchoice.mulchoice.cancel.onclick");
        filter.addAction("com.lannero.mulchoice.cancelall");
        filter.addAction("com.lannero.mulchoice.selectall");
        filter.addAction("com.lannero.mulchoice.item.checkbox.selectorcancel.todownload");
        filter.addAction("com.lannero.music.receiver.loadVIPInfo");
        registerReceiver(myBroadcastReceiver, filter);

    }

    private void initNavigationBarIfHas() {
        //处理底部栏遮挡的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NavigationBarUtil.checkDeviceHasNavigationBar(this)) {
            // The params are copied from the current ones so the other layout values are kept and
            // only the bottom margin changes.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentLayout.getLayoutParams());
            params.bottomMargin = NavigationBarUtil.getNavigationBarHeight(this);
            contentLayout.setLayoutParams(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Clears any progress dialog still showing when the activity returns to the foreground;
        // vipInfoPD may not exist yet, hence the null check.
        pg.disMissProgressDialog();
        if(vipInfoPD != null){
            vipInfoPD.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Toggles between the loading spinner and the list; they are never both visible.
     */
    private void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        musicListView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks the endpoint from isSubject. The album branch chains getBuyInfo and loadCount after
     * albumDetail is set, because both read it; the pack branch wraps the Subject in an
     * AlbumDetail and skips those follow-up calls.
     */
    private void loadData() {
        final String getAlbumDateilurl;
        if (!isSubject) {
            getAlbumDateilurl = HttpHelper.getAlbumDetailUri(albumId);
            Log.e(TAG, "loadData:  getAlbumDetailUri " + getAlbumDateilurl);

            OkHttpClientManager
                    .gsonDFGetRequest(
                            getAlbumDateilurl,
                            "getAlbumDetailRequest" + HttpHelper.getApikey(),
                            new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    showProgress(false);
                                    ToastHelper.getInstance().showShortToast("网络错误");
                                }

                                @Override
                                public void onResponse(Call call, AlbumDetail response) {
                                    showProgress(false);
                                    // The field must be assigned before the adapter, parser and
                                    // follow-up calls below, since they all read the new
                                    // albumDetail.
                                    albumDetail = response;
                                    arrayAdapter.setAlbumDetail(albumDetail);
                                    parseHtml = new ParseHtmlImpl(albumDetail.getReference(), new ParseHtmlImpl.OnParseCallBack() {
                                        @Override
                                        public void OnParseError(int ResID, String s) {
                                            MyToast.show(AlbumDetailActivity.this, getResources().getString(R.string.html_parse_error));
                                        }

                                        @Override
                                        public void onSucess() {
                                            arrayAdapter.setHtmlParser(parseHtml);
                                            arrayAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // Redraws right away with the new detail; the parser's success
                                    // callback triggers a second redraw once the reference text is
                                    // ready.
                                    arrayAdapter.notifyDataSetChanged();
                                    if (isGoingToPlay) {
                                        // The track is looked up by id in the freshly loaded
                                        // detail and handed to the adapter, which chooses how to
                                        // play it from the network type.
                                        arrayAdapter.playByNetworkType(albumDetail.getRmusicById(toPlayMusicId));
                                        isGoingToPlay = false;
                                    }
                                    getBuyInfo();

                                    // Must run after albumDetail is assigned, because the
                                    // collection count request is built from the album name.
                                    loadCount();

                                }
                            });
        } else {
            getAlbumDateilurl = HttpHelper.getPackDetailUri(albumId);
            Log.e(TAG, "loadData:  getPackDetailUri " + getAlbumDateilurl);

            OkHttpClientManager
                    .gsonDFGetRequest(
                            getAlbumDateilurl,
                            "getPackDetailUri" + HttpHelper.getApikey(),
                            new OkHttpClientManager.GsonResultCallback<Subject>() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    showProgress(false);
                                    ToastHelper.getInstance().showShortToast("网络错误");
                                }

                                @Override
                                public void onResponse(Call call, Subject response) {
                                    showProgress(false);
                                    albumDetail = new AlbumDetail(response);
                                    arrayAdapter.setAlbumDetail(albumDetail);
                                    // Only this branch tells the adapter it is showing a pack, so
                                    // pack-specific rows depend on this call.
                                    arrayAdapter.setIsSubject(isSubject);
                                    parseHtml = new ParseHtmlImpl(albumDetail.getReference(), new ParseHtmlImpl.OnParseCallBack() {
                                        @Override
                                        public void OnParseError(int ResID, String s) {
                                            MyToast.show(AlbumDetailActivity.this, getResources().getString(R.string.html_parse_error));
                                        }

                                        @Override
                                        public void onSucess() {
                                            arrayAdapter.setHtmlParser(parseHtml);
                                            arrayAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    arrayAdapter.notifyDataSetChanged();
                                    if (isGoingToPlay) {
                                        arrayAdapter.playByNetworkType(albumDetail.getRmusicById(toPlayMusicId));
                                        isGoingToPlay = false;
                                    }

                                }
                            });
        }

    }

    /**
     * Fetches albums related to this one by albumId; an empty or null list leaves the adapter
     * unchanged, so no related section is filled.
     */
    private void loadCorrelativeData() {
        String url = HttpHelper.getCorrelativeAlbumUrl(albumId);
        Log.e(TAG, "loadCorrelativeData: " + url);
        OkHttpClientManager
                .gsonDFGetRequest(
                        url,
                        "loadCorrelativeData" + albumId,
                        new OkHttpClientManager.GsonResultCallback<List<AlbumGroupItemDetail>>() {

                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(Call call, List<AlbumGroupItemDetail> response) {
                                if (response != null && response.size() > 0) {
                                    Log.e(TAG, "onResponse: " + response.get(0).getSmallimg());
                                    arrayAdapter.setCorrelativeAlbumList(response);
                                    arrayAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                );
    }

    /**
     * Runs only for a logged-in user, with no request otherwise. The purchase list is scanned for
     * an entry whose album id matches the loaded detail's id.
     */
    private void getBuyInfo() {
        if (Status.hasLogined()) {
            String getBuysUrl = HttpHelper.getBuyInfoRecordUrl();
            Log.e(TAG, "getBuyInfo: " + getBuysUrl);

            OkHttpClientManager
                    .gsonDFGetRequest(
                            getBuysUrl,
                            "getBuyInfoRecord " + TAG,
                            new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.e(TAG, "onError: ");
                                    ToastHelper.getInstance().showShortToast("网络错误");
                                }

                                @Override
                                public void onResponse(Call call, List<BoughtItemInfo> response) {
                                    // Takes the id from the loaded detail rather than the albumId
                                    // field; this local hides the field inside the callback.
                                    long albumId = albumDetail.getId();
                                    for (BoughtItemInfo boughtItemInfo : response) {
                                        // Stops at the first match, for example album 1024 found
                                        // as the third entry: isBought is set, the list is
                                        // redrawn, and album 1024 is stored as true in the shared
                                        // bought24bit map.
                                        if (boughtItemInfo.getAlbumId() == albumId) {
                                            isBought = true;
                                            arrayAdapter.notifyDataSetChanged();
                                            DataManager.getInstance().getBought24bitArray().put(albumId, true);
                                            return;
                                        }
                                    }
                                    // Reached only when no entry matched; the list is not redrawn
                                    // on this path.
                                    isBought = false;
                                }
                            });
        }

    }

    @Override
    public void setViewListener() {
        // Recolors the toolbar, status bar and title on every scroll from where the header's
        // bottom edge sits relative to the toolbar's bottom edge.
        musicListView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemPosition = 0;
                int firstViewY = 0;
                int toolBarbottom = 0;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                itemPosition = layoutManager.findFirstVisibleItemPosition();
                // The first child's bottom is the header's bottom edge only while position 0 is
                // visible; otherwise both values stay 0 and the else branch applies.
                if (itemPosition == 0) {
                    firstViewY = layoutManager.getChildAt(0).getBottom();
                    toolBarbottom = toolbar.getBottom();
                }
                // The fading branch applies while the header's bottom is still below the toolbar,
                // or reads 0; once the header slides behind the toolbar the else branch sets a
                // solid color.
                if (itemPosition == 0 && (firstViewY > toolBarbottom || firstViewY == 0)) {//显示mask并返回
                    // Near the top, where the header has moved 20 px or less, or when the header
                    // height is not yet known, the toolbar and status bar are fully transparent
                    // and the title is hidden.
                    if (musicListView.getmHeaderHeight() == 0 || musicListView.getmHeaderHeight() - firstViewY <= 20) {

                        toolbar.setBackgroundColor(0);
                        StatusBarCompat.compat(AlbumDetailActivity.this, 0);
                        tv_toolbar_title.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // Fraction of the fade range covered. With header height 600, toolbar bottom
                    // 100 and header bottom 350 it is 1 - 250/500 = 0.5; it reaches 1 as the
                    // header bottom meets the toolbar.
                    float changePercent = 1 - (float) (firstViewY - toolBarbottom) / (musicListView.getmHeaderHeight() - toolBarbottom);
                    int visibleAlpha = Math.round(changePercent * 224);
                    // Multiplying by 16777216 (2^24) puts the alpha in the color's top byte with
                    // black RGB: 0.5 gives alpha 112, so 112 * 2^24 = 0x70000000. At the 224
                    // maximum the int wraps negative, but the bits are still 0xE0000000.
                    int mask = Math.round(visibleAlpha * 16777216);
                    toolbar.setBackgroundColor(mask);
                    StatusBarCompat.compat(AlbumDetailActivity.this, mask);
                    // The title appears only past 30% of the fade, so it does not show over a
                    // mostly transparent bar.
                    if (changePercent > 0.3) {
                        tv_toolbar_title.setText(albumDetail.getName().trim());
                        int textVisibleAlpha = Math.round(changePercent * 255);
                        // Same top-byte alpha with 16777215 (0xFFFFFF) added for white text: 0.5
                        // gives alpha 128, so the color is 0x80FFFFFF.
                        int mask1 = (textVisibleAlpha * 16777216) + 16777215;
                        tv_toolbar_title.setTextColor(mask1);
                        tv_toolbar_title.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Once the header is off or behind the toolbar, both bars take the fixed
                    // translucent color and the full album name is shown.
                    toolbar.setBackgroundColor(getResources().getColor(R.color.translucent_black_list_bar_more));
                    StatusBarCompat.compat(AlbumDetailActivity.this, getResources().getColor(R.color.translucent_black_list_bar_more));
                    tv_toolbar_title.setText(albumDetail.getName());
                    tv_toolbar_title.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_detail;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Reads the album id, pack flag and optional play request from the intent extras. An id of 0
     * or less starts no request and leaves the progress view as it was.
     */
    @Override
    public void processExtraData() {
        Intent intent = getIntent();
        albumId = intent.getExtras().getLong("albumId");
        Log.e(TAG, "albumId:" + albumId);
        isSubject = intent.getExtras().getBoolean("isSubject");
        isGoingToPlay = intent.getExtras().getBoolean("isGoingToPlay");
        toPlayMusicId = intent.getExtras().getLong("musicId");
        if (albumId > 0) {
            showProgress(true);
            loadData();
            //加载关联专辑信息
            if(!isSubject){
                loadCorrelativeData();
            }

        }
    }

    /**
     * Sends two independent requests: the comment count by albumId and the collection count by
     * album name, so albumDetail must already be set. Each response updates its own counter in the
     * adapter and redraws.
     */
    private void loadCount() {

        OkHttpClientManager
                            .gsonDFGetRequest(
                                    HttpHelper.getAlbumCommentCountUrl(albumId),
                                    "AlbumCommentCount",
                                    new OkHttpClientManager.GsonResultCallback<AlbumCommentCountResult>() {

                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }

                                        @Override
                                        public void onResponse(Call call, AlbumCommentCountResult response) {
                                            arrayAdapter.setAlbumCommentCount(response.getNum());
                                            arrayAdapter.notifyDataSetChanged();
                                        }
                                    });


            OkHttpClientManager.gsonDFGetRequest(
                                    HttpHelper.getAlbumCollectionUrl(albumDetail.getName()),
                                    "getAlbumCollection",
                                    new OkHttpClientManager.GsonResultCallback<AlbumCollectionResult>() {

                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }
                                        @Override
                                        public void onResponse(Call call, AlbumCollectionResult response) {
                                            arrayAdapter.setAlbumCollectionCount(response.getNum());
                                            arrayAdapter.notifyDataSetChanged();
                                        }
                                    });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setUnclick() {
        musicListView.setClickable(false);
    }

    private void setClickable() {
        musicListView.setClickable(true);
    }

    /**
     * On API 19 and later the toolbar gets a top margin of the status bar height so it sits below
     * the status bar area; below 19 the margin is 0. The navigation button closes the activity.
     */
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
        if (Build.VERSION.SDK_INT < 19) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = StatusBarCompat.getStatusBarHeight(this);
        }
        toolbar.setLayoutParams(layoutParams);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private int calculateMaskingColor(int percent) {
        int mask = 0;


        return mask;
    }

    public boolean isBought() {
        return isBought;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public interface BlurBackgroundListener {
        void onBlurBackground(Bitmap bitmap);
    }

    /**
     * Passed to the adapter, which supplies the bitmap. The bitmap becomes the background of
     * background_layout, and the BlurView is then attached to that layout with radius 25 so it
     * blurs what the layout draws.
     */
    private BlurBackgroundListener blurBackgroundListener = new BlurBackgroundListener() {
        @Override
        public void onBlurBackground(Bitmap bitmap) {
            //处理背景图的高斯模糊效果
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            background_layout.setBackgroundDrawable(drawable);
            float radius = 25f;
            mBlurView.setupWith(background_layout)
                    .setFrameClearDrawable(activity.getWindow().getDecorView().getBackground())
                    .setBlurAlgorithm(new SupportRenderScriptBlur(activity))
                    .setBlurRadius(radius)
                    .setHasFixedTransformationMatrix(false);
        }
    };

    private BlurView mBlurView;

    //加载Vip信息
    public void processStreamMealExtraData() {
        Log.e(TAG, "processStreamMealExtraData: ");
        if (vipInfoPD == null) {
            vipInfoPD = new ProgressDialog(this);
            vipInfoPD.setMessage("正在加载VIP信息，请稍等");
        }
        // The receiver can call this again while a load is running; the check avoids calling show
        // on a dialog that is already showing.
        if (!vipInfoPD.isShowing()) {
            vipInfoPD.show();
        }

        String monthly = Config.GET_NEW_MONTHLY_PRODUCT;
        Map<String, Object> params = Config.getMonthlyMealParams();
        // The device key derived from the api key is used to sign the URL built from the monthly
        // product path and its params.
        String apikey = SignaturGenUtil.getAndSetDeviceKey(HttpHelper.getApikey());

        final String url = SignaturGenUtil.createurl(monthly, params, apikey);

        OkHttpClientManager.gsonDFGetRequest(url, "login_MONTHLY_PRODUCT",
                new OkHttpClientManager.GsonResultCallback<NewStreamMealInfo>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String s2 = "code = " + id + "url = " + url;
                        vipInfoPD.dismiss();
                        ToastHelper.getInstance().showShortToast("网络错误，加载Vip信息失败，请重试");
                    }

                    @Override
                    public void onResponse(Call call, NewStreamMealInfo response) {
                        // A valid response sets both isVip and isHighQuality; an invalid one
                        // clears only isVip and leaves isHighQuality as it was.
                        if (response.isValid()) {
                            DataManager.getInstance().putBoolean("isVip", true);
                            DataManager.getInstance().putBoolean("isHighQuality", true);
                            Log.e(TAG, "onResponse:  isHighQuality");
                        } else {
                            DataManager.getInstance().putBoolean("isVip", false);
                        }
                        vipInfoPD.dismiss();
                        Log.e(TAG, "onResponse:dismiss");
                    }
                });
    }
    //分享专辑处理

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Packs get no share menu; only albums inflate the menu that holds action_share.
        if(isSubject){
            return super.onCreateOptionsMenu(menu);

        }
        getMenuInflater().inflate(R.menu.menu_magazine, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // The toolbar is passed as the anchor view for the share popup.
                onShareClick(toolbar);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks that WeChat is installed and supports the API before building the popup. The left
     * button shares with type 0 and the right with type 1, and both do nothing until a detail with
     * a nonzero id has loaded.
     */
    public void onShareClick(View view) {
        if (!WxApiHelper.isWxInstalled()) {
            ToastHelper.getInstance().showLongToast("未安装微信...");
            return;
        }
        if (!WxApiHelper.isWxSupportAPI()) {
            ToastHelper.getInstance().showLongToast("你安装的微信版本不支持当前API...");
            return;
        }
        final WechatShareMenu shareMenu = new WechatShareMenu(activity, WechatShareMenu.getLayoutView(activity), view);
        shareMenu.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumDetail != null && albumDetail.getId() != 0)
                    shareAlbum(0, albumDetail.getId(),shareMenu);
            }
        });
        shareMenu.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumDetail != null && albumDetail.getId() != 0)
                    shareAlbum(1, albumDetail.getId(),shareMenu);
            }
        });
        shareMenu.show();
    }

    public void shareAlbum(final int shareType, final long albumId,final WechatShareMenu shareMenu) {
        // A cached, unrecycled bitmap is reused. Otherwise the cover is requested at 150 by 150
        // and cached on success; on failure the share still goes ahead with a null bitmap.
        if (sharebitmap != null && !sharebitmap.isRecycled()) {
            shareAlbumWx(shareType, albumId, sharebitmap,shareMenu);
        } else {
            //使用"@!150"，获得尺寸为150*150的分享图
            PicassoHelper.loadBitmap(albumDetail.getBigimg() + "@!150", 150, 150, new PicassoHelper.BitmapCallBack() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    sharebitmap = bitmap;
                    shareAlbumWx(shareType, albumId, sharebitmap,shareMenu);
                }

                @Override
                public void onBitmapFailed() {
                    sharebitmap = null;
//                    图片加载失败或没有图片。直接分享
                    shareAlbumWx(shareType, albumId, sharebitmap,shareMenu);
                }
            });
        }
    }

    /**
     * setSharing and Status.sharingType are set before handing off to WeChat, so the code that
     * later handles the share result can tell an album or track share apart; the popup is closed
     * after the request is sent.
     */
    private void shareAlbumWx(int shareType, long albumId, Bitmap sharebitmap,WechatShareMenu shareMenu) {
        setSharing(true);
        Status.sharingType = Status.shareType.ALBUM_OR_MUSIC;
        WxApiHelper.shareWebPage(shareType, WxApiHelper.createShareAlbumUrl(albumId + ""), albumDetail.getName(), sharebitmap);
        shareMenu.dismiss();
    }

}
