/*
 * Base class for fragments that show search results in a ListView, with a loading footer and a
 * progress panel. Subclasses supply loading, display and parameters; this class owns the view
 * setup, footer state, bottom-of-list trigger and keyword history. The two keyword fields are
 * static, so all instances share them, and onDestroy on any one instance clears them for all.
 * footerStatus lives apart from the footer view, so it survives a rebuilt view and initView
 * applies it again.
 */
package com.lannero.music.bean.online.search;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.ui.ListFooter;

import java.util.ArrayList;
import java.util.Map;

public abstract class SearchResultFragment extends Fragment {

    protected final static int MAX = 20;

    /**
     * Static and shared by all instances; setSearchKeyword moves currentKeyword into lastKeyword
     * before storing the new keyword.
     */
    protected static String lastKeyword = "";
    protected static String currentKeyword = "";

    protected boolean isLoaded = false;
    /**
     * While true, displayListView calls setAdapter. The scroll listener sets it to false before
     * loading a further page, so that page only notifies the adapter, and nothing in this class
     * sets it back to true.
     */
    protected boolean isSearchKeyWord = true;

    /**
     * Starts as loading, so a new fragment shows the loading footer until setFooterStatusFinish is
     * called.
     */
    protected ListFooter.Status footerStatus = ListFooter.Status.loading;

    protected ListFooter footer;
    protected ListView listView;
    protected LinearLayout progressContainer;
    protected TextView resultText;
    protected BaseAdapter adapter;

    protected String target;
    protected int totalNum;
    protected int start = 0;

    protected abstract void loadData();

    protected abstract void displayData();

    protected abstract String getSearchContent();

    public abstract Map<String, String> getParams();

    public abstract boolean isLoading();

    public abstract void searchContent(String keyword);

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public boolean isFooterStatusFinish() {
        return footerStatus.equals(ListFooter.Status.finish) ? true : false;
    }

    public void setFooterStatusLoading() {
        footerStatus = ListFooter.Status.loading;
        // footer is null before initView runs. The status is still recorded here and is applied
        // once the view is built.
        if (footer != null) {
            footer.setLoadingMode();
        }
    }

    public void setFooterStatusFinish() {
        footerStatus = ListFooter.Status.finish;
        if (footer != null) {
            footer.setFinishMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared keywords for every instance, not just this one.
        currentKeyword = "";
        lastKeyword = "";
    }

    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        // The footer is created after the list is found and then set from the saved status. A
        // fragment whose view is rebuilt after it reached the end therefore shows finish again,
        // not loading.
        footer = ListFooter.initListFooter(getActivity(), listView);
        if (isFooterStatusFinish()) {
            setFooterStatusFinish();
        } else {
            setFooterStatusLoading();
        }
        progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
        resultText = (TextView) view.findViewById(R.id.result_text);
        return view;
    }

    protected void setSearchKeyword(String keyword) {
        // For example, searching "a" and then "b" leaves lastKeyword "a" and currentKeyword "b".
        lastKeyword = currentKeyword;
        currentKeyword = keyword;
    }


    protected void displayListView() {
        // setAdapter runs only while isSearchKeyWord is true; otherwise the adapter is only told
        // that its data changed.
        if (isSearchKeyWord()) {
            listView.setAdapter(adapter);
        }
        if (listView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void displayResultNum(String num) {
        if (resultText != null) {
            resultText.setText(num);
        }
    }

    /**
     * The musics argument is not read; only the saved footer status decides whether finish mode is
     * shown.
     */
    protected void displayFooterView(ArrayList<?> musics) {
        if (footer != null && isFooterStatusFinish()) {
            footer.setFinishMode();
        }
    }

    protected void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling has stopped and the last visible position is the final
                // row; with 20 rows, that is position 19.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    // No further load once the status is finish, so reaching the end of a complete
                    // list does nothing.
                    if (!isFooterStatusFinish()) {
                        isSearchKeyWord = false;
                        loadData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    protected void showProgress(boolean show) {
        // Defaults to showing the progress panel and hiding the list and result text; show ==
        // false swaps them.
        int progressVisibility = View.VISIBLE;
        int listViewVisibility = View.GONE;
        if (!show) {
            progressVisibility = View.GONE;
            listViewVisibility = View.VISIBLE;
        }
        // Only progressContainer is null-checked. listView and resultText are used as if initView
        // had set all three together.
        if (progressContainer != null) {
            progressContainer.setVisibility(progressVisibility);
            listView.setVisibility(listViewVisibility);
            resultText.setVisibility(listViewVisibility);
        }
    }

    protected boolean isSearchKeyWord() {
        return isSearchKeyWord;
    }
}
