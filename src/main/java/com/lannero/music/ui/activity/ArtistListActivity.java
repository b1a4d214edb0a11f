/*
 * Shows the artists of one artist group as a paged list and opens an artist's album list when a
 * row is tapped. The group id comes from the launching intent, and loadData requests one page of
 * maxItem artists from the offset in startItem. Each response is appended to artistListItems,
 * which the adapter displays. The first page is requested from onResume. Later pages are requested
 * by the scroll listener once the row after the last artist is on screen and the footer still
 * reports loading. A page shorter than maxItem puts the footer into finish mode.
 */
package com.lannero.music.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.Artist;
import com.lannero.music.bean.online.ArtistList;
import com.lannero.music.bean.online.Artists;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.ListFooter;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.ArtistlistAdapter;

import okhttp3.Call;

public class ArtistListActivity extends TranslucentStatusBarPlayingBarActivity {
    private static final String TAG = ArtistListActivity.class.getSimpleName();
    /**
     * Handed to the adapter in findViews; loadData only appends to this list and then calls
     * notifyDataSetChanged, so the adapter is never replaced.
     */
    private Artists artistListItems = new Artists();
    private ListView artistlistView;
    private ArtistlistAdapter artistlistAdapter;
    private Artists mArtists;
    private TextView tv_bar_title;


    private long artistGroupId;
    private String columnName;
    private String id;
    private LinearLayout progressContainer;

    /**
     * Offset sent with the next request. It grows by the size of each non-empty page, for example
     * 0, then 20, then 40.
     */
    private int startItem = 0;
    /**
     * Page size, also used as the threshold for the last page: a response with fewer items ends
     * paging.
     */
    private int maxItem = 20;

    protected ListFooter footer;



    @Override
    protected void onResume() {
        super.onResume();
        // Only the first page is fetched here; later pages come from scrolling to the footer.
        if (artistListItems.isEmpty()) {
            loadData();
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        progressContainer = (LinearLayout) findViewById(R.id.progress_container);
        artistlistView = (ListView) findViewById(android.R.id.list);
        tv_bar_title = (TextView)findViewById(R.id.tv_bar_title);
        initToolBarTitle();
        artistlistAdapter = new ArtistlistAdapter(this, artistListItems);
        footer = ListFooter.initListFooter(this, artistlistView);
        artistlistView.setAdapter(artistlistAdapter);
    }

    @Override
    public void setViewListener() {
        artistlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Artist artist = (Artist) artistlistView.getItemAtPosition(position);
                if (artist != null) {
                    UIHelper.startArtistAlbumlistActivity(ArtistListActivity.this, artist.getId(), artist.getName());
                    Log.d(TAG, "onClick: " +artist.getName());
                }
            }
        });

        artistlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Index of the lowest visible row, recomputed on every scroll callback and read when
            // scrolling stops.
            int lastVisibleIndex= 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The index can equal getCount() only when a row past the adapter's last item is
                // visible. With 20 artists, that row sits at index 20.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == artistlistAdapter.getCount()) {
                    if (footer.getStatus().equals(ListFooter.Status.loading)) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                // Example: first visible 12 and 9 visible rows gives 12 + 9 - 1 = 20, which
                // triggers a load when the adapter holds 20 items.
                lastVisibleIndex = firstVisibleItem + visibleItemCount -1;
            }
        });

    }

    @Override
    public void processExtraData() {
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        artistGroupId = getIntent().getExtras().getLong("groupId");
        columnName = getIntent().getExtras().getString("barTitleId");
        // Uses progressContainer and artistlistView, so findViews must already have run.
        showProgress(true);
    }

    private void loadData() {
        Log.d(TAG, "loadData: " + HttpHelper.getArtistGroupDetailUri(String.valueOf(artistGroupId), startItem, maxItem));
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getArtistGroupDetailUri(String.valueOf(artistGroupId), startItem, maxItem), "loadAlbumGroupDetail",
                new OkHttpClientManager.GsonResultCallback<ArtistList>() {

                    @Override
                    public void onError(Call call, Exception e, int requestCode) {
                        // startItem is left unchanged on error, so the next load asks for the same
                        // page again.
                        ToastHelper.getInstance().showShortToast("Error");
                        showProgress(false);
                    }

                    @Override
                    public void onResponse(Call call, ArtistList artists) {
                        if (artists.getList().size() > 0) {
                            // The offset advances only for non-empty pages; an empty page leaves
                            // it where it was.
                            startItem += artists.getList().size();
                            artistListItems.addAll(artists.getList());
                        }
                        // The size is passed even when it is 0, so an empty page also falls under
                        // maxItem and switches the footer to finish mode.
                        displayListView(artists.getList().size());
                    }
                }
        );
    }

    private void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        artistlistView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void displayListView(int listSize) {
        showProgress(false);
        // Example with maxItem 20: pages of 20 and 20 keep paging open, and a following page of 7
        // (startItem 47) calls setFinishMode.
        if (listSize < maxItem) {
            footer.setFinishMode();
        }
        if (artistlistAdapter != null) {
            artistlistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_artist_list;
    }

    private void initToolBarTitle() {
        // Reads the same "barTitleId" extra as processExtraData, here as a CharSequence for the
        // toolbar.
        tv_bar_title.setText(getIntent().getCharSequenceExtra("barTitleId"));
    }
}
