/*
 * Shows artist search results that are fetched in pages by POST requests. searchContent resets the
 * paging state and the list, then loadData sends a request tagged with a freshly incremented
 * token. A callback whose token no longer equals requestToken is dropped, so only the newest
 * request updates the items, the flags and the progress view. insertNewData appends each page and
 * moves the offset on, or marks the footer finished once a short page arrives. The view is built
 * once and reused, and onDestroyView detaches it so a later onCreateView can return it again.
 */
package com.lannero.music.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.online.search.Artist;
import com.lannero.music.bean.online.search.Artists;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.ArtistsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ArtistsFragment extends SearchResultFragment {
    public static final String TAG = "ArtistsFragment";

    /**
     * Backing list handed to ArtistsAdapter; it is mutated in place so the adapter never needs
     * rebinding.
     */
    protected List<Artist> items = new ArrayList<>();
    protected boolean isLoading = false;
    /**
     * Incremented once per request; callbacks compare their captured copy against it to tell stale
     * responses apart.
     */
    private int requestToken = 0;
    private View rootView = null;

    public static ArtistsFragment newInstance() {
        return new ArtistsFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds the adapter; later calls return the same view
        // with its list and scroll state intact.
        if (rootView == null) {
            rootView = initView(inflater, container);
            initScrollListener();
            adapter = new ArtistsAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    protected void loadData() {
        // A second load while one is pending is refused; searchContent clears the flag first so a
        // new search is never refused.
        if (isLoading()) {
            return;
        }

        isLoading = true;
        // Example: search A takes token 1, search B starts before A returns and takes token 2; A's
        // response sees 1 != 2 and is ignored.
        final int token = ++requestToken;

        OkHttpClientManager.gsonDFPostRequest(HttpHelper.getSearchUri(10, start, 20), "SearchArtists", getParams(), new OkHttpClientManager.GsonResultCallback<Artists>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                if (token != requestToken) {
                    return;
                }
                // The loaded flag stays unset on error, so becoming visible again can retry the
                // search.
                isLoading = false;
                showProgress(false);
            }

            @Override
            public void onResponse(Call call, Artists artists) {
                if (token != requestToken) {
                    return;
                }
                // Items are appended before displayData so the footer is computed from the full
                // list; isLoading is cleared only afterwards.
                insertNewData(artists);
                displayData();
                isLoading = false;
                setLoaded(true);
                showProgress(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView hands back this same view, and a view that still has a parent cannot be
        // added to a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Searches when visible and not yet loaded, unless a load is pending for the same
            // keyword.
            if (!isLoaded() && (!isLoading() || !currentKeyword.equals(lastKeyword))) {
                searchContent(currentKeyword);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void insertNewData(Artists artists) {
        totalNum = artists.getTotal();
        items.addAll(artists.getList());
        // Example with 45 results: pages of 20 and 20 move start to 20 and then 40; the page of 5
        // finishes the footer.
        if ((artists.getList().size() == 20)) {
            start += 20;
            //还有更多数据
        } else {
//            没有更多数据
            setFooterStatusFinish();
        }
    }

    /**
     * Restores the progress and footer state from whatever items survived, since the view and the
     * list outlive a pause.
     */
    private void initData() {
        showProgress(false);
        if (items.size() > 0) {
            if (!isFooterStatusFinish()) {
                adapter.notifyDataSetChanged();
            }
        } else {
            //没有本地数据
            if (!isFooterStatusFinish()) {
                showProgress(true);
            }
        }
        if (isFooterStatusFinish()) {
            setFooterStatusFinish();
        }
    }

    @Override
    protected void showProgress(boolean isShow) {
        super.showProgress(isShow);
        if (progressContainer != null) {
            // Refreshes the result-count label with totalNum whenever progress is toggled.
            displayResultNum("为您找到" + totalNum + "个" + "演出者");
        }
    }

    @Override
    protected void displayData() {
        showProgress(start == 0 && isLoading());
        displayListView();
        displayFooterView(items);
    }

    @Override
    public void searchContent(String text) {
        // Stored so getParams and getSearchContent use the same text as this search.
        target = text;
        // A search started during a load replaces it; the older response is ignored when it
        // arrives.
        if (isLoading()) {
            isLoading = false;
        }
        start = 0;
        items.clear();
        setFooterStatusLoading();
        showProgress(true);
        loadData();

    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    protected String getSearchContent() {
        return target;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("key", target);
        return params;
    }
}
