/*
 * Abstract base for a paged search-result list; subclasses supply the request parameters, loading
 * and display. The current and previous keywords are static, so all instances share them until one
 * is destroyed and clears them. initView builds the list with a footer, scrolling to the bottom
 * while the footer is not finished calls loadData for the next page, and the isSearchKeyWord flag
 * decides whether displayListView reattaches the adapter or only refreshes it.
 */
package com.lannero.music.fragment;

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

import java.util.List;
import java.util.Map;

public abstract class SearchResultFragment extends Fragment {

	/**
	 * Shared across all instances; setSearchKeyword moves the old value into lastKeyword.
	 */
	public static String currentKeyword = "";
	public static String lastKeyword = "";
	protected boolean isLoaded = false;
	/**
	 * True for a new keyword search; a scroll-triggered page load clears it so the adapter is not
	 * reattached.
	 */
	protected boolean isSearchKeyWord = true;
	protected ListFooter.Status footerStatus = ListFooter.Status.loading;
	/**
	 * MAX and start are for subclasses' paging (page size and offset).
	 */
	protected static final int MAX = 20;
	protected int start = 0;
	protected String target;
	protected ListFooter footer;
	protected ListView listView;
	protected TextView resultText;
	protected LinearLayout progressContainer;
	protected BaseAdapter adapter;
	protected int totalNum;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public boolean isFooterStatusFinish() {
		return footerStatus.equals(ListFooter.Status.finish);
	}

	public void setFooterStatusLoading() {
		footerStatus = ListFooter.Status.loading;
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
		currentKeyword = "";
		lastKeyword = "";
	}

	protected abstract void displayData();

	protected abstract String getSearchContent();

	public abstract boolean isLoading();

	public abstract void searchContent(String keyword);

	public abstract Map<String, String> getParams();

	protected abstract void loadData();

	protected View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_search_result, container, false);
		listView = (ListView) view.findViewById(android.R.id.list);
		footer = ListFooter.initListFooter(getActivity(), listView);
		// footerStatus outlives the view, so the new footer is brought to the stored state.
		if (isFooterStatusFinish()) {
			setFooterStatusFinish();
		} else {
			setFooterStatusLoading();
		}
		progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
		resultText = (TextView) view.findViewById(R.id.result_text);
		return view;
	}

	protected void setSearchKeyword(String keyWord) {
		lastKeyword = currentKeyword;
		currentKeyword = keyWord;
	}

	protected void displayListView() {
		// A new search reattaches the adapter; paging only notifies it.
		if (listView != null && isSearchKeyWord())
			listView.setAdapter(adapter);
		if (listView != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected void displayResultNum(String result) {
		if (resultText != null) {
			resultText.setText(result);
		}
	}

	protected void displayFooterView(List<?> list) {
		// Only the finished state is pushed here; the list argument is not read.
		if (footer != null && isFooterStatusFinish()) {
			footer.setFinishMode();
		}
	}

	protected void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is the idle scroll state; the last visible position equals count - 1
				// only when the list's final row, including the footer, is on screen.
				if ((scrollState == 0 && listView.getLastVisiblePosition() == (listView.getCount() - 1))
						&& !isFooterStatusFinish()) {
					isSearchKeyWord = false;
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	protected void showProgress(boolean show) {
		int progressVisibility = show ? View.VISIBLE : View.GONE;
		int contentVisibility = show ? View.GONE : View.VISIBLE;
		// Before initView runs these views are null, so nothing is toggled.
		if (progressContainer != null) {
			progressContainer.setVisibility(progressVisibility);
			listView.setVisibility(contentVisibility);
			resultText.setVisibility(contentVisibility);
		}
	}

	protected boolean isSearchKeyWord() {
		return isSearchKeyWord;
	}
}
