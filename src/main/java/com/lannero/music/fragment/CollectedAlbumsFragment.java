/*
 * Shows the user's collected albums as a paged list fetched from the server. onCreateView calls
 * initData, which resets the offset and replaces the list with the first page, then installs a
 * scroll listener that calls loadMore to append the next page. Both paths go through request,
 * which builds the URL from the shared start offset and pageCount. On success both advance start
 * by pageCount and refresh the adapter. The footer's mode decides whether scrolling may request
 * more, and loadingMore stops the listener from sending a second append while one is pending.
 */
package com.lannero.music.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.CollectedAlbum;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.ListFooter;
import com.lannero.music.ui.adapter.CollectedAlbumsAdapter;
import com.lannero.music.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CollectedAlbumsFragment extends BaseFragment {

    private static final String TAG = "CollectedAlbumsFragment";

    private List<CollectedAlbum> mCollectedAlbums = new ArrayList<>();
    private LinearLayout progressContainer;
    private ListView listView;
    protected ListFooter footer;
    /**
     * Page size sent to the server; a reply shorter than this is treated as the last page.
     */
    private final int pageCount = 300;
    /**
     * Offset of the next page to request: 0 before the first load, then raised by pageCount after
     * each successful reply, e.g. 0, 300, 600.
     */
    private int start;
    private BaseAdapter adapter;
    /**
     * True while a loadMore request is pending, so further idle scroll events do not start another
     * one.
     */
    private boolean loadingMore;

    public static CollectedAlbumsFragment newInstance() {
        CollectedAlbumsFragment fragment = new CollectedAlbumsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collected_albums, null);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        // Runs on every view creation, including when rootView is reused, so the list is reloaded
        // from offset 0 each time.
        initData();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastVisibleIndex = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastVisibleIndex equals adapter.getCount() only when the row one past the last
                // album is on screen. A new page is therefore requested when scrolling stops at
                // the bottom, the footer still allows more, and no append is pending.
                if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount() && footer.getStatus().equals(ListFooter.Status.loading) && !loadingMore)
                    loadMore();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position of the last visible row; e.g. rows 290 to 300 on screen give 290 + 11 -
                // 1 = 300.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        return rootView;
    }

    @Override
    public void setViewListener() {
    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void findViews() {
        progressContainer = (LinearLayout) rootView.findViewById(R.id.progress_container);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        footer = ListFooter.initListFooter(getActivity(), listView);
        // Starts in finish mode, so no load-more can fire before the first page arrives.
        footer.setFinishMode();
        adapter = new CollectedAlbumsAdapter(getActivity(), mCollectedAlbums);
        listView.setAdapter(adapter);
        showProgress(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showProgress(boolean isShow) {
        int showProgress = isShow ? View.VISIBLE : View.GONE;
        int showList = isShow ? View.GONE : View.VISIBLE;
        progressContainer.setVisibility(showProgress);
        listView.setVisibility(showList);
    }

    public void initData() {
        start = 0;
        // A failed load hides the progress view and keeps the list as it was.
        request(new OkHttpClientManager.GsonResultCallback<List<CollectedAlbum>>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                displayListView();
            }

            @Override
            public void onResponse(Call request, List<CollectedAlbum> response) {
                // With pageCount 300, a reply of 300 items keeps loading mode so scrolling can
                // fetch more, while e.g. 120 items switches to finish mode and stops paging.
                if (response.size() < pageCount)
                    footer.setFinishMode();
                else
                    footer.setLoadingMode();
                // Cleared before adding because this load restarts from offset 0 and replaces
                // whatever was shown.
                mCollectedAlbums.clear();
                mCollectedAlbums.addAll(response);
                start += pageCount;
                displayListView();
            }
        });
    }

    public void loadMore() {
        // Set before sending; both callbacks reset it, so after a failed append scrolling can try
        // again.
        loadingMore = true;
        request(new OkHttpClientManager.GsonResultCallback<List<CollectedAlbum>>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                loadingMore = false;
            }

            @Override
            public void onResponse(Call request, List<CollectedAlbum> response) {
                loadingMore = false;
                if (response.size() < pageCount)
                    footer.setFinishMode();
                else
                    footer.setLoadingMode();
                // Appends to the same list object the adapter holds, so notifyDataSetChanged shows
                // the new rows below the old ones.
                mCollectedAlbums.addAll(response);
                start += pageCount;
                displayListView();
            }
        });
    }

    public void request(OkHttpClientManager.GsonResultCallback<List<CollectedAlbum>> callback) {
        // Reads start at call time, which is why both callbacks advance it only after a reply
        // arrives.
        String url = HttpHelper.getAlbumCollecionUrl(start, pageCount);
        OkHttpClientManager.gsonDFGetRequest(url, "getCollectionAlbum", callback);
    }

    private void displayListView() {
        showProgress(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
