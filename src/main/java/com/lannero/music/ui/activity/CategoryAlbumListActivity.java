/*
 * Shows a paged list of items for one menu entry, configured entirely from the launching intent's
 * extras. findViews reads the extras, sets the title, picks a list or grid layout from moreType,
 * installs a bottom-of-list scroll listener, then shows the spinner and requests the first page.
 * loadData picks one of three endpoints, and every successful response goes through showInfos.
 * showInfos appends the items to albumlistItems, which the adapter shares, and advances startItem
 * by the number received. Errors only hide the spinner, so the list keeps whatever pages it
 * already has.
 */
package com.lannero.music.ui.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.entity.CurrencyInfo;
import com.lannero.music.entity.MoreListResponse;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.MoreAdapter;
import com.lannero.music.util.DfimLog;
import com.lannero.music.util.itemdecoration.GridDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 专辑
 */
public class CategoryAlbumListActivity extends TranslucentStatusBarPlayingBarActivity {
    private static final String TAG = "CategoryAlbumListActivity";
    private String menuName;
    private long menuId;
    private LinearLayout progressContainer;
    private TextView tv_bar_title;
    private RecyclerView mRecyclerView;
    private MoreAdapter mAdapter;
    /**
     * Offset of the next page to request. It grows by the number of items actually received, so
     * after two full pages of 20 it is 40; in menu-album mode it starts at 1 instead of 0.
     */
    private int startItem = 0;
    private final int PageSize = 20;
    private String moreType;
    private boolean asMenuAlbum;
    private boolean isLoading;

    /**
     * Handed to MoreAdapter by reference, so appending here and calling notifyDataSetChanged is
     * how new pages appear; nothing ever clears it.
     */
    private List<CurrencyInfo> albumlistItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artist_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void findViews() {
        super.findViews();
        // Must run first, because the title and the layout choice below read menuName and
        // moreType.
        getIntentData();
        progressContainer = (LinearLayout) findViewById(R.id.progress_container);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        initToolBarTitle();

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // When moreType is empty, no layout manager is set here, and loadData also returns early
        // unless asMenuAlbum is set.
        if (!TextUtils.isEmpty(moreType)) {
            switch (moreType) {
                case "Album":
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    break;
                case "Video":
                case "URL":
                case "Goods":
                    // Grid types get side padding, and bottom padding equal to the playing bar's
                    // height, so the last row can scroll above that bar.
                    int gap = getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp);
                    mRecyclerView.setPadding(gap, 0, gap, getResources().getDimensionPixelOffset(R.dimen.height_playing_bar));
                    mRecyclerView.addItemDecoration(new GridDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp),
                            getResources().getDimensionPixelOffset(R.dimen.recycler_view_divider_vertical)));
                    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                    break;
                case "Musiclist":
                    // Same decoration and padding as the Video/URL/Goods case, but with three
                    // columns instead of two.
                    gap = getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp);
                    mRecyclerView.setPadding(gap, 0, gap, getResources().getDimensionPixelOffset(R.dimen.height_playing_bar));
                    mRecyclerView.addItemDecoration(new GridDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp),
                            getResources().getDimensionPixelOffset(R.dimen.recycler_view_divider_vertical)));
                    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                    break;
                default:
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                    break;
            }
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //是否滚动到底部
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom edge is reached, so each scroll
                // event at the bottom asks for the next page unless one is still loading.
                if (!recyclerView.canScrollVertically(1)) {
                    loadData();
                }
            }
        });

        mAdapter = new MoreAdapter(albumlistItems, moreType);
        mRecyclerView.setAdapter(mAdapter);
        showProgress(true);
        loadData();
    }

    public void getIntentData() {
        this.menuName = getIntent().getStringExtra("menuname");
        this.moreType = getIntent().getStringExtra("moretype");
        this.menuId = getIntent().getLongExtra("menuid", 0);
        this.asMenuAlbum = getIntent().getBooleanExtra("asMenuAlbum", false);
    }

    private void loadData() {
        if (isLoading) return;
        isLoading = true;
        DfimLog.debugLog(getClass().getSimpleName(), "start position = " + startItem);
        if (asMenuAlbum) {
            // The menu-album endpoint counts from 1, so the first call uses 1 and the next uses 21
            // after a page of 20; its page size is passed as a literal 20, not PageSize.
            if (startItem == 0) startItem = 1;
            OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMenuAlbumUrl(menuId, startItem, 20), "loadMenuAlbum",
                    new OkHttpClientManager.GsonResultCallback<List<CurrencyInfo>>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isLoading = false;
                            showProgress(false);
                        }

                        @Override
                        public void onResponse(Call call, List<CurrencyInfo> result) {
                            showInfos(result);
                        }
                    });
        } else {
            // Without a type there is no endpoint to call, so only the spinner from findViews is
            // cleared.
            if (TextUtils.isEmpty(moreType)) {
                showProgress(false);
                return;
            }
            if (moreType.equals("Album")) {
                // The "Album" type uses the album-list URL with a fixed first argument of 1; every
                // other type goes to the generic more-type URL with the type string.
                OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAlbumListUri(1, menuId, startItem, PageSize), "loadGroupAlbumList", new OkHttpClientManager.GsonResultCallback<MoreListResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading = false;
                        showProgress(false);
                    }

                    @Override
                    public void onResponse(Call call, MoreListResponse result) {
                        showInfos(result.getInfos());
                    }
                });
            } else {
                OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMoreTypeUrl(menuId, moreType, startItem, PageSize), "moreTypeList", new OkHttpClientManager.GsonResultCallback<MoreListResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading = false;
                        showProgress(false);
                    }

                    @Override
                    public void onResponse(Call call, MoreListResponse result) {
                        showInfos(result.getInfos());
                    }
                });
            }
        }
    }


    private void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showInfos(@Nullable List<CurrencyInfo> infos) {
        isLoading = false;
        showProgress(false);
        // A null or empty page leaves startItem unchanged, so reaching the bottom again
        // re-requests the same offset.
        if (infos != null && infos.size() != 0) {
            startItem = startItem + infos.size();
            albumlistItems.addAll(infos);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initToolBarTitle() {
        tv_bar_title.setText(menuName);
    }
}
