/*
 * Wraps a "load more" footer that is inflated into a ListView and tracks whether more data is
 * loading. Loading mode shows the loading row and finish mode hides it. getStatus returns the last
 * mode set and starts at loading.
 */
package com.lannero.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannero.music.R;

public class ListFooter {
	private View footerView;
	private View ll_loading;
	private TextView moreViewText;
	private ProgressBar moreViewProgress;
	private View barPlace;
	private Status listStatus = Status.loading;
	
	public enum Status {
		/**
		 * 加载已完成
		 */
		finish, 
		
		/**
		 * 正在加载更多
		 */
		loading
	}
	
	/**
	 * 初始化底部加载栏
	 * @param context
	 * @param listView 添加到的list
	 */
	public static ListFooter initListFooter(Context context, ListView listView) {
		View footerView = LayoutInflater.from(context).inflate(R.layout.list_foot_moredata, null);
		ProgressBar moreViewProgress = (ProgressBar) footerView.findViewById(R.id.more_view_progress);
	    TextView moreViewText = (TextView) footerView.findViewById(R.id.more_view_text);
	    View barPlace = footerView.findViewById(R.id.view_bar_place);
	    View ll_loading = footerView.findViewById(R.id.ll_loading);
	    // The footer is attached here, so each call adds one more footer to the same ListView.
	    listView.addFooterView(footerView);
	    ListFooter listFooter = new ListFooter(listView,footerView,moreViewText,moreViewProgress,barPlace,ll_loading);
	    return listFooter;
	}
	
	private ListFooter(ListView listView,View footerView,TextView moreViewText,ProgressBar moreViewProgress,View barPlace,View ll_loading) {
		this.footerView = footerView;
		this.moreViewText = moreViewText;
		this.moreViewProgress = moreViewProgress;
		this.barPlace = barPlace;
		this.ll_loading = ll_loading;
	}
	
	/**
	 * 设置为加载模式
	 */
	public void setLoadingMode() {

		// The whole mode change, status included, is skipped when the text view was not found in
		// the inflated layout; the row that is toggled is ll_loading.
		if (moreViewText != null) {
			listStatus = Status.loading;
			ll_loading.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置为完成模式
	 */
	public void setFinishMode() {
		if (moreViewText != null) {
			listStatus = Status.finish;
			ll_loading.setVisibility(View.GONE);
		}
	}
	
	public Status getStatus() {
		return listStatus;
	}

}
