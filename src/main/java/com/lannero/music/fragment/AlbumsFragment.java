/*
 * Album tab of a search result screen. searchContent resets paging and clears the list, then
 * loadData posts a search for 20 albums from offset start. Each answer appends to items and either
 * advances start by 20 after a full page or marks the footer finished. The isLoading flag allows
 * one request at a time; if the search target changed while a request was out, the callback drops
 * that answer and runs the search again for the newest target. The root view is built once and
 * reused across view recreation; target, start, totalNum, listView and adapter are inherited.
 */
package com.lannero.music.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.online.search.Album;
import com.lannero.music.bean.online.search.Albums;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.AlbumsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AlbumsFragment extends SearchResultFragment {
    public static final String TAG = "AlbumsFragment";
    /**
     * The adapter is built on this list, so changes to it reach the list view once the adapter is
     * notified.
     */
    protected List<Album> items = new ArrayList<Album>();
    private boolean isLoading = false;

    private View rootView = null;

    public static AlbumsFragment newInstance(){
        AlbumsFragment mFragment = new AlbumsFragment();
        return mFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls return the same view and adapter, keeping the loaded albums across view
        // recreation.
        if (rootView == null) {

            rootView = initView(inflater, container);
            initScrollListener();
            adapter = new AlbumsAdapter(getActivity(), items);
            listView.setAdapter(adapter);

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept view so that returning it from the next onCreateView does not fail
        // because it still has a parent.
        ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume to bring progress, adapter and footer back in line with the kept
        // items.
        initData();
    }

    /**
     * 加载更多数据
     */
    protected void loadData() {
        if (!isLoading()) {
            // Set before the request so repeated scroll triggers do not start overlapping loads.
            isLoading = true;
            // Target as sent, compared in the callbacks to tell whether the user searched again
            // meanwhile.
            final String requestTarget = target;
            //获取搜索结果
            String url = HttpHelper.getSearchUri(1, start, 20);
            OkHttpClientManager.gsonDFPostRequest(url, "SearchAlbum", getParams(), new OkHttpClientManager.GsonResultCallback<Albums>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Cleared before searching again, since searchContent starts nothing while
                    // isLoading is set.
                    isLoading = false;
                    if (!TextUtils.equals(requestTarget, target)) {
                        searchContent(target);
                        return;
                    }
                    showProgress(false);
                }

                @Override
                public void onResponse(Call call, Albums result) {
                    if (!TextUtils.equals(requestTarget, target)) {
                        isLoading = false;
                        searchContent(target);
                        return;
                    }
                    insertNewData(result);
                    displayData();
                    isLoading = false;
                    setLoaded(true);
                    showProgress(false);

                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Loads when the tab becomes visible, has not loaded yet, and is idle or has a new
        // keyword; currentKeyword must not be null here.
        if (isVisibleToUser && !isLoaded() && ((!isLoading) || !currentKeyword.equals(lastKeyword))) {
            searchContent(currentKeyword);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void insertNewData(Albums resultAlbum) {
        totalNum = resultAlbum.getTotal();
        items.addAll(resultAlbum.getList());
        // A full page of 20 means more may follow, so start moves from 0 to 20; a page of 7 marks
        // the end instead.
        if (resultAlbum.getList().size() == 20) {
            start = start + 20;
        } else {
            setFooterStatusFinish();
        }

    }

    private void initData() {
        showProgress(false);
        // With items kept, the adapter is refreshed only while more pages remain; with none, the
        // progress shows until the first answer.
        if (items.size() > 0) {
            if (!isFooterStatusFinish()) {
                adapter.notifyDataSetChanged();
            }
        } else if (!isFooterStatusFinish()) {
            showProgress(true);
        }
        // Applies the finished footer again to a reused view.
        if (isFooterStatusFinish()) {
            setFooterStatusFinish();
        }
    }

    @Override
    protected void showProgress(boolean show) {
        super.showProgress(show);
        //加上搜索结果个数
        if (progressContainer != null) {
            // Runs on every progress change, so the count line stays current, e.g. "为您找到35个专辑".
            displayResultNum("为您找到" + totalNum + "个专辑");
        }

    }

    protected void displayData() {
        // onResponse calls this while isLoading is still true, so the progress shows only if start
        // stayed 0, a short first page; onResponse turns it off right after.
        showProgress(start == 0 && isLoading());
        displayListView();
        displayFooterView(items);
    }

    public void searchContent(String target) {
        this.target = target;
        // A search started during a load runs once that load's answer or error arrives.
        if (!isLoading()) {
            // A new search always begins at offset 0 with an empty list.
            start = 0;
            showProgress(true);
            items.clear();
            setFooterStatusLoading();
            showProgress(true);
            loadData();
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    protected String getSearchContent() {
        return this.target;
    }

    public Map<String, String> getParams() {
        // The search term goes in the request body under "key".
        Map<String, String> params = new HashMap<>();
        params.put("key", target);
        return params;
    }

}
