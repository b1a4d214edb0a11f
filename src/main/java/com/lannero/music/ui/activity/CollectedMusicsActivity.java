/*
 * Shows the user's collections as two tabs in a ViewPager, with a different fragment pair for
 * logged-in and anonymous users. When a logged-in user opens it, collections still held in the
 * local database are pushed to the server. Single tracks are posted as collections and albums are
 * converted into playlists. oldMusicCount and oldAlbumCount count down as each item completes.
 * When both reach zero, the local records are deleted and the tabs reload. The sync button reloads
 * the same two fragments when the device is online.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.CommonPlaylistResult;
import com.lannero.music.db.Album;
import com.lannero.music.db.PlayListMusic;
import com.lannero.music.db.RMusic;
import com.lannero.music.fragment.CollectedAlbumsFragment;
import com.lannero.music.fragment.CollectedMusicsFragment;
import com.lannero.music.fragment.OldCollectedAlbumsFragment;
import com.lannero.music.fragment.PlayListFragment;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.Config;
import com.lannero.music.util.NetworkUtils;
import com.lannero.music.widget.CustomLoadingDailog;
import com.lannero.music.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CollectedMusicsActivity extends TranslucentStatusBarPlayingBarActivity {
    private static final String TAG = "CollectedMusicsActivity";

    //收藏导航中的模块标题arrays
    private String TITLES[];
    private ViewPager resultPager;
    private ResultPagerAdapter resultPagerAdapter = null;
    private List<Fragment> fragments;
    private CustomLoadingDailog loadingDailog;
    /**
     * Local items not yet confirmed by the server. They are set from the database sizes,
     * decremented by callbacks and skipped albums, and checked by finishSyncOldCollection.
     */
    private int oldAlbumCount;
    private int oldMusicCount;
    private ImageView mSyncPlayView;
    private PlayListFragment mPlayListFragment;
    private CollectedAlbumsFragment mCollectedAlbumsFragment;

    @Override
    public void findViews() {
        super.findViews();
        mSyncPlayView = (ImageView) findViewById(R.id.iv_sync_playlist);
        // The button exists only for logged-in users, matching the only fragment set whose
        // initData this screen calls.
        mSyncPlayView.setVisibility(Status.hasLogined() ? View.VISIBLE : View.GONE);
        initFragment();
        initPagerAdapter();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mSyncPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: ");
                // Disabled until loadData finishes or the offline branch re-enables it, so
                // repeated taps cannot start overlapping loads.
                mSyncPlayView.setClickable(false);
                syncPlayList();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDailog = new CustomLoadingDailog(activity);
        if (Status.hasLogined()) {
            syncOldCollectionToServer();
        }
    }

    private void syncPlayList() {
        loadingDailog.setTitle("加载中");
        loadingDailog.show();
        NetworkUtils networkUtils = new NetworkUtils(this);
        if (networkUtils.isConnectingToInternet()) {
            loadData();
        } else {
            loadingDailog.onFailure("无网络连接");
            mSyncPlayView.setClickable(true);
        }
    }

    /**
     * Uses the logged-in fragments, which are null otherwise; every caller is reached only after a
     * logged-in check.
     */
    private void loadData() {
        mCollectedAlbumsFragment.initData();
        mPlayListFragment.initData();
        mSyncPlayView.setClickable(true);
        loadingDailog.onSuccess("加载成功");
    }

    private void syncOldCollectionToServer() {
        loadingDailog.setTitle("加载中");
        loadingDailog.show();
        List<Album> albums = DBManager.getInstance().getAllAlbums();
        // Both counters are fixed before any request is sent, so the asynchronous decrements below
        // always count down from the full totals.
        oldAlbumCount = albums.size();
        List<RMusic> rMusics = DBManager.getInstance().getAllRMusics();
        oldMusicCount = rMusics.size();

        // With nothing stored locally, no request is made and the dialog closes at once.
        if (oldAlbumCount == 0 && oldMusicCount == 0) {
            loadingDailog.onSuccess("加载成功");
            return;
        }
        if (rMusics != null && rMusics.size() > 0) {
            for (final RMusic rMusic : rMusics) {
                // One POST per track, tagged "collect" plus the track id, with type 2 in the
                // params; a single failure toasts and closes the whole screen.
                OkHttpClientManager.gsonDFPostRequest(HttpHelper.getCollectAlbumOrMusicUrl(), "collect" + rMusic.getId(), Config.getCollectMusicOrAlbumParams(rMusic.getId(), 2), new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastHelper.getInstance().showShortToast("网络异常，同步失败，请重试");
                        finish();
                    }

                    @Override
                    public void onResponse(Call call, CommonPlaylistResult result) {
                        oldMusicCount--;
                        finishSyncOldCollection();
                    }
                });
            }
        }
        if (albums != null && albums.size() > 0) {
            for (Album mAlbum : albums) {
                // Albums that already have local playlist rows of type "album" are only counted
                // down, not uploaded; with 3 albums and 1 already converted, the counter drops to
                // 2 immediately and waits for the other two responses.
                List<PlayListMusic> playListMusics1 = DBManager.getInstance().getPlayListMusicByTypeAndAlbumId("album", mAlbum.getId());
                if (playListMusics1 != null && playListMusics1.size() > 0) {
                    oldAlbumCount--;
                    finishSyncOldCollection();
                    continue;
                }
                String url = HttpHelper.getConvertAlbumToPlayList(mAlbum.getId(), mAlbum.getName(), mAlbum.getSmallimg());
                Log.e(TAG, "syncOldCollection: " + url);
                // The album's id, name and image are carried in the URL, so the form body is
                // empty; any successful response counts, whatever the returned string says.
                OkHttpClientManager.stringDFPostRequest(url, "ConvertAlbumToPlayList" + mAlbum.getId(), new HashMap<String, String>(), new OkHttpClientManager.StringResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastHelper.getInstance().showShortToast("网络异常，同步失败，请重试");
                        finish();
                    }

                    @Override
                    public void onResponse(Call call, String result) {
                        oldAlbumCount--;
                        finishSyncOldCollection();
                    }
                });
            }
        }
    }

    private void finishSyncOldCollection() {
        // Local rows are deleted only after every track and album has been counted down, then both
        // tabs reload from the server.
        if (oldMusicCount == 0 && oldAlbumCount == 0) {
            //删除所有
            DBManager.getInstance().deleteAllRMusic();
            DBManager.getInstance().deleteAllAlbum();
            loadData();
            loadingDailog.onSuccess("同步完成");
        }
    }

    private void initFragment() {
        // Fragment order must match the order of the collects_modules titles, since the adapter
        // pairs them by index.
        fragments = new ArrayList<>();
        if (Status.hasLogined()) {
            mCollectedAlbumsFragment = CollectedAlbumsFragment.newInstance();
            fragments.add(mCollectedAlbumsFragment);
            mPlayListFragment = PlayListFragment.newInstance(0, "单曲收藏");
            fragments.add(mPlayListFragment);
        } else {
            fragments.add(OldCollectedAlbumsFragment.newInstance());
            fragments.add(CollectedMusicsFragment.newInstance());
        }
    }

    private void initPagerAdapter() {
        // Builds the pager and tabs only once, even if called again.
        if (resultPagerAdapter == null) {
            TITLES = getResources().getStringArray(R.array.collects_modules);
            PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            resultPager = (ViewPager) findViewById(R.id.pager);
            resultPagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
            resultPager.setAdapter(resultPagerAdapter);
            //ViewPager左右滚动时 page之间的距离
            final int pageMargin = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                            getResources().getDisplayMetrics());
            resultPager.setPageMargin(pageMargin);
            mTabs.setViewPager(resultPager);
            mTabs.setIndicatorColorResource(R.color.app_main_textview_selected_color);
            mTabs.setTextColorResource(R.color.app_main_textview_default_color);
            mTabs.setTextColorResourceSelected(R.color.app_main_textview_selected_color);
            // Colours the first tab as selected at start, to match the pager's initial page.
            mTabs.updateTabTextColor(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collected_musics;
    }

    /**
     * 结果导航pager对应的适配器
     */
    private class ResultPagerAdapter extends FragmentPagerAdapter {

        public ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // The count comes from TITLES while getItem reads fragments, so both must have the
            // same length; each fragment branch adds two.
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
