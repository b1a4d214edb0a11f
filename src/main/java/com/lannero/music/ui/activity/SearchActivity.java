/*
 * Runs the search screen, which switches between a panel showing history and categories and a
 * tabbed pager of results. Text from the edit box or a tapped history row goes through doSearch
 * and onClickSearch. These save the keyword to the database, reload the history list and ask the
 * fragment on the current tab to search. The last keyword searched is kept in the static
 * SearchResultFragment.currentKeyword, which the fragments share, so searching the same keyword
 * again only shows the results panel. The QR button starts a ZXing scan, and onActivityResult
 * passes the scan result to ScanQrCodeHelper.
 */
package com.lannero.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.db.SearchHistory;
import com.lannero.music.fragment.AlbumsFragment;
import com.lannero.music.fragment.ArtistsFragment;
import com.lannero.music.fragment.MusicsFragment;
import com.lannero.music.fragment.SearchResultFragment;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ScanQrCodeHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.SearchHistoryAdapter;
import com.lannero.music.util.SoftInputUtil;
import com.lannero.music.widget.PagerSlidingTabStrip;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends TranslucentStatusBarPlayingBarActivity {

	private ListView lv_history;
	private SearchHistoryAdapter searchHistoryAdapter;
	private ImageView iv_delete_text, searchImage,iv_scan_qr;

	private EditText searchContentText;
	private TextView tv_cancle;
	/**
	 * Holds the last text read by doSearch, and starts as an empty string.
	 */
	private String searchContent = "";

	/**
	 * 搜索历史列表页尾
	 */
	private View footerView;
	private View rl_history,rl_style_classify;
	/**
	 * Replaced with a fresh list from DBManager on each refreshHistory. The item click indexes
	 * into it by position, and the footer's clear action empties it in place.
	 */
	private List<SearchHistory> allSearchHistorys;
	/**
	 * Loaded from resources in initResultView. Its length sets the page count, so it must not be
	 * longer than viewFragments.
	 */
	private String[] TITLES;
	/**
	 * Array order gives the page position: music, albums, then artists. instantiateItem overwrites
	 * entries with the fragments the FragmentManager actually holds.
	 */
	private SearchResultFragment[] viewFragments = {MusicsFragment.newInstance(), AlbumsFragment.newInstance(),
			ArtistsFragment.newInstance()};
	private ResultPagerAdapter resultPagerAdapter = null;
	private int focusIndex = 0;
	private View resultView = null;
	/**
	 * Set up in initResultView. Its current item picks which fragment runs a new search.
	 */
	ViewPager resultPager;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	public void findViews() {
		super.findViews();
		rl_history = findViewById(R.id.rl_history);
		lv_history = (ListView) findViewById(R.id.lv_history);
		searchContentText = (EditText) findViewById(R.id.search_textview);

		iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
		resultView = findViewById(R.id.result_viewpage);
		rl_style_classify = findViewById(R.id.rl_style_classify);
		iv_scan_qr = (ImageView)findViewById(R.id.iv_scan_qr);
		// Gives the edit box focus as soon as the screen is built.
		searchContentText.setFocusable(true);
		searchContentText.setFocusableInTouchMode(true);
		searchContentText.requestFocus();

		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_delete_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text returns to the history panel but leaves
				// SearchResultFragment.currentKeyword as it was, so searching the same word again
				// only shows the old results.
				searchContentText.setText("");
				resultView.setVisibility(View.GONE);
				rl_history.setVisibility(View.VISIBLE);
				rl_style_classify.setVisibility(View.VISIBLE);
			}
		});
		// Starts a ZXing scan with ToolbarCaptureActivity as the capture screen. The result comes
		// back through onActivityResult.
		iv_scan_qr.setOnClickListener(view -> new IntentIntegrator(this).setCaptureActivity(ToolbarCaptureActivity.class).initiateScan());

		// A one-shot timer shows the keyboard 500 ms later on the timer's own thread, then cancels
		// itself so that thread can end.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				SoftInputUtil.setSoftInputVisible(searchContentText, true);
				timer.cancel();
			}
		}, 500);
		searchImage = (ImageView) findViewById(R.id.search_image);
		StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
		// initSearchArea needs searchImage and rl_style_classify, which are found above, so these
		// calls must stay after the lookups.
		initSearchArea();
		initResultView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// lv_history must already have been found by findViews at this point. The adapter starts
		// empty, and onResume fills it.
		searchHistoryAdapter = new SearchHistoryAdapter(this, new ArrayList<SearchHistory>());
		lv_history.setAdapter(searchHistoryAdapter);
	}

	@Override
	public void setReturnButton() {
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the history each time the screen comes back, so rows saved meanwhile appear.
		refreshHistory();
	}

	private void initSearchArea() {
		searchContentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action triggers a search, but returning true consumes every
				// editor action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					SoftInputUtil.setSoftInputVisible(v, false);
					doSearch(v);
				}
				return true;
			}
		});

		searchContentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box brings back the history and category panels and reloads the
				// history.
				rl_history.setVisibility(View.VISIBLE);
				rl_style_classify.setVisibility(View.VISIBLE);
				resultView.setVisibility(View.GONE);
				refreshHistory();
			}
		});

		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch(v);
			}
		});

		// The category panel opens the channel screen.
		rl_style_classify.setOnClickListener(view->{
			UIHelper.startChannelActivity(this);
		});

	}

	private void setFooterClickListener() {
		footerView.setOnClickListener(view->{
			// Deletes the saved rows, empties the list the adapter shows, and removes the footer.
			// refreshHistory's footer-count check then adds it again once history exists.
			DBManager.getInstance().deleteAllSearchHistory();
			allSearchHistorys.clear();
			searchHistoryAdapter.notifyDataSetChanged();
			lv_history.removeFooterView(footerView);
		});
	}

	/**
	 * 界面显示时刷新历史查询
	 */
	private void refreshHistory() {
		// Each call hands the adapter a new list object, not an updated copy of the old one.
		allSearchHistorys = DBManager.getInstance().getAllSearchHistorys();
		searchHistoryAdapter.setDataSource(allSearchHistorys);
		searchHistoryAdapter.notifyDataSetChanged();
		// Footer and item listener are only set when there is history. On null or empty history,
		// any existing footer and listener are left in place.
		if (allSearchHistorys != null && allSearchHistorys.size() > 0) {
			// Checking the footer count stops repeated refreshes from stacking duplicate footers.
			if (lv_history.getFooterViewsCount() == 0) {
				footerView = inflateView(R.layout.footer_clear_search_history);
				lv_history.addFooterView(footerView);
				setFooterClickListener();
			}
			lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Puts the chosen entry in the box and searches it directly, which bypasses
					// doSearch's empty-text check.
					String history = allSearchHistorys.get(position).getHistory();
					searchContentText.setText(history);
					onClickSearch(view, history);
				}
			});
		}
	}

	private void doSearch(View v) {
		searchContent = searchContentText.getText().toString();
		// Empty text shows a long toast prompt instead of searching. Whitespace-only text is not
		// empty, so it is searched.
		if (!searchContent.equals("")) {
			onClickSearch(v, searchContent);
		} else {
			ToastHelper.getInstance().showLongToast("请输入搜索内容");
		}
	}

	private void onClickSearch(View v, String currentKeyword) {
		SoftInputUtil.setSoftInputVisible(v, false);
		//如果查询的不是同一个内容，则重新开始查询
		if (!currentKeyword.equals(SearchResultFragment.currentKeyword)) {
			// Each new keyword inserts a history row, and refreshHistory then reloads the list
			// from the database.
			SearchHistory searchHistory = new SearchHistory();
			searchHistory.setHistory(currentKeyword);
			DBManager.getInstance().insert(searchHistory);
			refreshHistory();
			// The static keyword is set before the fragment searches, and it is what later
			// searches are compared against.
			SearchResultFragment.currentKeyword = currentKeyword;
			resultView.setVisibility(View.VISIBLE);
			rl_history.setVisibility(View.GONE);
			rl_style_classify.setVisibility(View.GONE);
			// Clears every fragment's loaded flag for the new keyword, but only the current tab is
			// asked to search here.
			for (SearchResultFragment viewFragment : viewFragments) {
				viewFragment.setLoaded(false);
			}
			try {
				// The current pager index picks the fragment. Any exception is swallowed, and the
				// results panel stays visible.
				viewFragments[resultPager.getCurrentItem()].searchContent(currentKeyword);
			}catch (Exception e){

			}
		}else {
			//如果是同一个内容，则显示出来查询结果的界面
			resultView.setVisibility(View.VISIBLE);
			// Same keyword: only the panels are switched. No row is inserted and no search is run.
			rl_history.setVisibility(View.GONE);
			rl_style_classify.setVisibility(View.GONE);
		}
	}

	private void initResultView(){
		// The adapter null check makes the pager setup run only once.
		if (resultPagerAdapter == null) {
			TITLES = getResources().getStringArray(R.array.search_result_modules);
			PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
			resultPager = (ViewPager) findViewById(R.id.pager);
			resultPagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
			resultPager.setAdapter(resultPagerAdapter);
			// Converts 4 dp to pixels using the display density. For example, a density of 2.0
			// gives 8 px.
			final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			resultPager.setPageMargin(pageMargin);
			// The strip is bound after the adapter is set, so it can read the titles and page
			// count.
			tabs.setViewPager(resultPager);
			tabs.setIndicatorColorResource(R.color.app_main_textview_selected_color);
			tabs.setTextColorResource(R.color.app_main_textview_default_color);
			tabs.setTextColorResourceSelected(R.color.app_main_textview_selected_color);
			// Colours tab 0 as selected for the first display.
			tabs.updateTabTextColor(0);
		}
	}

	private class ResultPagerAdapter extends FragmentPagerAdapter {

		public ResultPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			// The page count comes from TITLES. A position past the end of viewFragments would
			// throw in getItem.
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The FragmentManager only calls this when it holds no fragment for that position yet.
			return viewFragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After recreation, super returns the fragment the FragmentManager restored. Storing
			// it back keeps onClickSearch calling the fragment that is attached.
			SearchResultFragment fragment = (SearchResultFragment) super.instantiateItem(container, position);
			viewFragments[position] = fragment;
			return fragment;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// parseActivityResult returns null when the result is not a scan. Those results are passed
		// to super a second time.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if(result != null) {
			ScanQrCodeHelper.processQrCodeResult(result,this);
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
