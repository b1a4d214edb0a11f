/*
 * Shows an artist's albums as a paged list under a pull-to-zoom header. processExtraData reads the
 * albumAttrs group item, and initData then starts the first album page and a separate
 * artist-detail request, whose result feeds the header and the toolbar title. Later pages of 15
 * are fetched when scrolling reaches the end, guarded by the isloading flag, with startItem as the
 * offset. The same scroll listener makes the toolbar and status bar transparent while the header
 * is on screen. The adapter hands back a bitmap through BlurBackgroundListener, and that bitmap
 * becomes the blurred page background.
 */
package com.lannero.music.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.Album;
import com.lannero.music.bean.online.ArtistDetail;
import com.lannero.music.bean.online.BoutiqueColumnDetail;
import com.lannero.music.bean.online.GroupItem;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.AlbumlistAdapter;
import com.lannero.music.util.NavigationBarUtil;
import com.lannero.music.widget.pulltozoom.PullZoomRecyclerView;
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArtistAlbumListActivity extends TranslucentStatusBarPlayingBarActivity {
    private static final String TAG = ArtistAlbumListActivity.class.getSimpleName();
    private PullZoomRecyclerView recyclerView;
    /**
     * Shared with the adapter; loadData appends each page here and then notifies the adapter.
     */
    private List<Album> albumlistItems = new ArrayList<>();
    private AlbumlistAdapter albumlistAdapter;
    private LinearLayout progressContainer;
    private int startItem = 0;
    private final int PageSize = 15;
    private BlurView mBlurView;
    private GroupItem item;

    /**
     * Number of adapter header rows, refreshed from the adapter on each scroll and used in the
     * end-of-list test.
     */
    private int headItemCount = 1;
    /**
     * Set while an album page request is in flight so that onResume and scrolling do not start a
     * second one.
     */
    private boolean isloading = false;
    private ArtistDetail artistDetail;
    private RelativeLayout contentLayout;

    private TextView tv_toolbar_title;

    public interface BlurBackgroundListener {
        void onBlurBackground(Bitmap bitmap);
    }

    @Override
    public void findViews() {
        super.findViews();
        progressContainer = (LinearLayout) findViewById(R.id.progress_container);
        recyclerView = (PullZoomRecyclerView) findViewById(android.R.id.list);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mBlurView = (BlurView) findViewById(R.id.background_blur_view);

        // The adapter gets whatever artistDetail holds at this point; the detail response in
        // initData later passes the fetched value through setArtistDetail.
        albumlistAdapter = new AlbumlistAdapter(this, recyclerView, artistDetail, albumlistItems, blurBackgroundListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(albumlistAdapter);

        albumlistAdapter.setOnItemClickListener(new AlbumlistAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Album album) {
                UIHelper.startAlbumDetailActivity(ArtistAlbumListActivity.this, album.getId());
            }
        });

        tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
    }

    @Override
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
        // Below KitKat the toolbar keeps a zero top margin; from KitKat on it is pushed down by
        // the status bar height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            params.topMargin = 0;
        } else {
            params.topMargin = StatusBarCompat.getStatusBarHeight(this);
        }
        toolbar.setLayoutParams(params);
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

    private void showProgress(boolean bProgress) {
        // Progress and list are shown in turn: one is visible while the other is gone.
        progressContainer.setVisibility(bProgress == true ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(bProgress == false ? View.VISIBLE : View.GONE);
    }

    /**
     * While no albums have arrived yet, a resume fetches the first page if none is in flight and
     * shows the progress view until a response arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (albumlistItems.isEmpty()) {
            if (!isloading) {
                loadData();
            }
            showProgress(true);
        }

        initNavigationBarIfHas();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setViewListener() {
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {  //监听recyclerView滚动，自定义toolbar色值变化
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = lm.findFirstVisibleItemPosition();   //获取第一项
                int bottom = 0;
                int toobarBottom = 0;
                // Child and toolbar positions are read only while the header row is first on
                // screen; otherwise both stay 0 and the else branch applies.
                if (firstItemPosition == 0) {
                    bottom = lm.getChildAt(0).getBottom(); //拿到当前第一个Item的底部
                    toobarBottom = ArtistAlbumListActivity.this.toolbar.getBottom();
                }
                // The bar stays transparent while the header's bottom is below the toolbar's
                // bottom, or reads 0; e.g. a header bottom of 400 px against a toolbar bottom of
                // 150 px keeps it transparent, and 120 px turns it translucent black and shows the
                // artist name.
                if (firstItemPosition == 0 && (bottom > toobarBottom || bottom == 0)) {
                    ArtistAlbumListActivity.this.toolbar.setBackgroundColor(Color.TRANSPARENT); //将标题栏颜色设置为透明
                    StatusBarCompat.compat(ArtistAlbumListActivity.this, Color.TRANSPARENT);
                    tv_toolbar_title.setVisibility(View.INVISIBLE);
                } else {
                    ArtistAlbumListActivity.this.toolbar.setBackgroundColor(getResources().getColor(R.color.translucent_black_list_bar_more));

                    StatusBarCompat.compat(ArtistAlbumListActivity.this, getResources().getColor(R.color.translucent_black_list_bar_more));
                    // The name can only be shown once the artist-detail response has arrived.
                    if (artistDetail != null) {
                        tv_toolbar_title.setText(artistDetail.getArtistName());
                    }
                    tv_toolbar_title.setVisibility(View.VISIBLE);
                }

                headItemCount = albumlistAdapter.getHeaderViewCount();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastChildView = linearLayoutManager.getChildCount();
                int lastItemPisition = linearLayoutManager.getItemCount();
                int lastIndex = lastItemPisition - 1;
                int lastVisibPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // pisition is the first visible position plus the number of children on screen.
                int pisition = lastVisibPosition + lastChildView;

                // Example: with 10 items and one header, lastIndex is 9 and the target is 9 - 1 +
                // 1 = 9, so a first visible position of 4 with 5 children on screen starts the
                // next page.
                if (pisition == (lastIndex - headItemCount + 1)) {
                    if (!isloading) {
                        loadData();
                    }
                }

            }
        });
    }

    @Override
    public void processExtraData() {
        // initData and loadData both read item.getId(), so the extra has to be read before
        // initData runs.
        item = getIntent().getParcelableExtra("albumAttrs");
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artist_album_list;
    }

    private void initData() {
        // The album page and the artist detail are requested without waiting for each other, and
        // each response updates the adapter on its own.
        loadData();

        String url = HttpHelper.getArtistDetailUri(item.getId());
        OkHttpClientManager.gsonDFGetRequest(url, "getArtistDetail", new OkHttpClientManager.GsonResultCallback<ArtistDetail>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Call call, ArtistDetail response) {
                artistDetail = response;
                albumlistAdapter.setArtistDetail(artistDetail);
                albumlistAdapter.notifyDataSetChanged();
            }
        });

    }

    private void loadData() {
        // isloading is cleared in onResponse and in onError, so a later scroll can request the
        // page again after an error.
        isloading = true;
        // Besides the fixed first argument 3, the URL carries the group id, the current offset and
        // the page size; e.g. the third page asks for offset 30 and size 15.
        final String url = HttpHelper.getAlbumListUri(3, item.getId(), startItem, PageSize);
        Log.e(TAG, "loadData: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "loadArtistOrBoutiqueAlbumList", new OkHttpClientManager.GsonResultCallback<BoutiqueColumnDetail>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clearing isloading here lets a later scroll or resume ask for the same offset
                // again, because startItem has not moved.
                Log.e(TAG, "loadData failed: " + url, e);
                isloading = false;
                showProgress(false);
            }

            @Override
            public void onResponse(Call call, BoutiqueColumnDetail response) {
                List<Album> items = response.getAlbum();
                // startItem moves by a full PageSize even when the page is short or its album list
                // is null.
                startItem = startItem + PageSize;
                if (items != null) {
                    albumlistItems.addAll(items);
                }

                // The total arrives as a string and is parsed before isloading is cleared.
                albumlistAdapter.setTotal(Integer.parseInt(response.getTotal()));
                displayListView(items != null ? items.size() : 0);

                isloading = false;
                albumlistAdapter.setIsFinishLoading(true);
                albumlistAdapter.notifyDataSetChanged();
            }
        });
    }

    private void displayListView(int size) {
        // Hides the progress view after any page response, whatever its size.
        showProgress(false);
    }

    private BlurBackgroundListener blurBackgroundListener = new BlurBackgroundListener() {
        @Override
        public void onBlurBackground(Bitmap bitmap) {

            // The bitmap becomes background_layout's background, and mBlurView then blurs that
            // layout with RenderScript at radius 25, clearing each frame with the window's decor
            // background.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            background_layout.setBackgroundDrawable(bitmapDrawable);
            mBlurView.setupWith(background_layout)
                    .setFrameClearDrawable(activity.getWindow().getDecorView().getBackground())
                    .setBlurAlgorithm(new SupportRenderScriptBlur(activity))
                    .setBlurRadius(25f)
                    .setHasFixedTransformationMatrix(false);
        }
    };

    /**
     * From KitKat on, on a device with a navigation bar, the content layout gets a bottom margin
     * equal to the bar's height; this runs on every onResume.
     */
    public void initNavigationBarIfHas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NavigationBarUtil.checkDeviceHasNavigationBar(this)) {
            FrameLayout.LayoutParams reLayoutParams = new FrameLayout.LayoutParams(contentLayout.getLayoutParams());
            reLayoutParams.bottomMargin = NavigationBarUtil.getNavigationBarHeight(ArtistAlbumListActivity.this);
            contentLayout.setLayoutParams(reLayoutParams);
        }
    }
}
