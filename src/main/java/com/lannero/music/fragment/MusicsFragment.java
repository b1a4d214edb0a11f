/*
 * Shows song search results as a paged list, fetching 20 songs per POST request and parsing the
 * JSON reply into a result page. searchContent resets the offset and the list, then loadData sends
 * one request at a time, guarded by the isLoading flag. The callbacks append the songs, advance
 * the offset and update the footer and the result count. If the search term changed while a
 * request was running, the callback starts a new search for the latest term and drops the stale
 * reply. A broadcast receiver, registered in onResume and unregistered in onPause, closes the
 * login popup that the list adapter also holds.
 */
package com.lannero.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.online.search.Music;
import com.lannero.music.bean.online.search.Musics;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.adapter.MusicsAdapter;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MusicsFragment extends SearchResultFragment {

    public static final String TAG = "MusicsFragment";

    public MusicsFragment() {

    }

    /**
     * The adapter holds this same list, so clearing or appending here changes what the list shows
     * once the adapter is notified.
     */
    protected List<Music> items = new ArrayList<Music>();

    public static MusicsFragment newInstance() {
        return new MusicsFragment();
    }

    private View rootView = null;
    private boolean isLoading = false;

    private LoginPopupWindow loginPopupWindow;
    private WxLoginProgressDialog pg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and adapter are built only once; later calls return the cached rootView, which
        // onDestroyView has detached from its old parent.
        if (rootView == null) {
            rootView = initView(inflater, container);
            initScrollListener();
            pg = new WxLoginProgressDialog(getActivity());
            loginPopupWindow = new LoginPopupWindow(getActivity(), rootView, pg);
            adapter = new MusicsAdapter(getActivity(), items, listView, loginPopupWindow);
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view must leave its old parent, because Android will not add a view that
        // already has a parent to the new container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        // Registered on every resume and paired with the unregister in onPause, so the receiver is
        // active only while the fragment is resumed.
        getActivity().registerReceiver(myBroadcastReceiver, myIntentFilter);
        pg.disMissProgressDialog();
        initData();
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.lannero.music.receiver.dismissPopupWindow":
                    if (loginPopupWindow != null) {
                        loginPopupWindow.disMiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void loadData() {
        // The isLoading flag blocks overlapping requests until the answer or the error comes.
        if (!isLoading()) {
            isLoading = true;
            // The term is captured at send time so that each callback can tell whether the user
            // searched again meanwhile.
            final String requestTarget = target;
            Log.e(TAG, "loadData: "+HttpHelper.getSearchUri(5, start, 20) );
            OkHttpClientManager.gsonDFPostRequest(HttpHelper.getSearchUri(5, start, 20),
                    "SearchMusic", getParams(), new OkHttpClientManager.GsonResultCallback<Musics>() {
                        @Override
                        public void onError(Call call, Exception e, int request_code) {
                            isLoading = false;
                            // For example, the user searches "a" and then "ab" while "a" is
                            // loading: searchContent("ab") stores the new target but skips
                            // loading, so this branch runs the search for "ab".
                            if (!TextUtils.equals(requestTarget, target)) {
                                searchContent(target);
                                return;
                            }
                            showProgress(false);
                        }

                        @Override
                        public void onResponse(Call call, Musics musics) {
                            if (!TextUtils.equals(requestTarget, target)) {
                                // The flag is cleared first, because searchContent loads nothing
                                // while isLoading is true.
                                isLoading = false;
                                searchContent(target);
                                return;
                            }
                            insertNewData(musics);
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
        if (isVisibleToUser) {
            // A search starts only if nothing has loaded yet and either no request is running or
            // the keyword has changed since the last search.
            if (!isLoaded() && (!isLoading() || !currentKeyword.equals(lastKeyword))) {
                searchContent(currentKeyword);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void insertNewData(Musics musics) {
        totalNum = musics.getTotal();
        items.addAll(musics.getList());
        // a full page of 20 means there may be more results
        if (musics.getList().size() == 20) {
            // For example, a first page of 20 moves start from 0 to 20 for the next request, while
            // a page of 13 leaves start unchanged and marks the footer finished.
            start += 20;
        } else {
            setFooterStatusFinish();
        }
    }

    /**
     * Restores the screen on resume: cached songs are redrawn unless the list is finished, an
     * empty unfinished list shows the spinner, and a finished list gets its finished footer again.
     */
    private void initData() {
        showProgress(false);
        if (items.size() > 0) {
            if (!isFooterStatusFinish()) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!isFooterStatusFinish()) {
                showProgress(true);
            }
        }
        if (isFooterStatusFinish()) {
            setFooterStatusFinish();
        }
    }

    @Override
    protected void showProgress(boolean show) {
        super.showProgress(show);
        if (progressContainer != null) {
            // The count text is rebuilt on each progress change, so it reflects totalNum from the
            // latest reply.
            displayResultNum("为您找到"+totalNum+"首歌曲");
        }
    }

    @Override
    protected void displayData() {
        // onResponse calls this while isLoading is still true, so the spinner shows only when
        // start is still 0, and onResponse hides it right afterward.
        showProgress(start == 0 && isLoading());
        displayListView();
        displayFooterView(items);
    }

    @Override
    public void searchContent(String target) {
        // The target is stored even while a request runs, so that request's callback sees the new
        // term and searches again.
        this.target = target;
        if (!isLoading()) {
            start = 0;
            items.clear();
            setFooterStatusLoading();
            showProgress(true);
            loadData();
        }
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    protected String getSearchContent() {
        return target;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("key", target);
        return map;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        getActivity().unregisterReceiver(myBroadcastReceiver);
    }
}
