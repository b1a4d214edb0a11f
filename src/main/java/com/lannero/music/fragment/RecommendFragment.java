/*
 * Builds the home "recommend" screen: a header with an auto-scrolling banner, three entry buttons
 * and a looping cover flow, above a list of album groups. findViews and setViewListener wire the
 * widgets, then processExtraData checks connectivity and either shows the inflated no-network stub
 * or calls accessNetwork. accessNetwork sends the slider request and the group request in
 * parallel; the group response creates the adapter and starts one album request per group, and the
 * first album reply swaps the loading view for the list. The WeChat login path shows a progress
 * dialog that a broadcast receiver, registered between onResume and onPause, cancels on login
 * success.
 */
package com.lannero.music.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.Album;
import com.lannero.music.bean.online.AlbumList;
import com.lannero.music.bean.online.Content;
import com.lannero.music.bean.online.GroupItem;
import com.lannero.music.bean.online.Slider;
import com.lannero.music.helper.WxApiHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.ClassifyAdapter;
import com.lannero.music.ui.adapter.MyFancyCoverLoopFlowAdapter;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.ui.mobile_login_register_reset.MobileLoginActivity;
import com.lannero.music.util.DensityUtil;
import com.lannero.music.util.NetworkUtils;
import com.lannero.music.widget.fancycoverflow.FancyCoverFlow;
import com.lannero.music.widget.slideview.BaseSliderView;
import com.lannero.music.widget.slideview.InfiniteIndicatorLayout;
import com.lannero.music.widget.slideview.TextSliderView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 推荐fragment
 */
public class RecommendFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {
	/**
	 * Log tag used by every Log.e call in this class.
	 */
	private static final String TAG = "RecommendFragment";

	private TextView tv_recommand_title;
	private LinearLayout ll_taochangpian;
	private LinearLayout ll_fm;
	private LinearLayout ll_artist;
	private ListView listView;
	private View iv_main_search;
	private ClassifyAdapter adapter = null;
	private InfiniteIndicatorLayout mDefaultIndicator;
	private FancyCoverFlow fancyCoverFlow;
	private List<Content> fancyCoverContents;
	private ViewStub no_network;
	private LinearLayout ll_loading;
	/**
	 * Maps each group's position in the group list to its albums; the same instance is handed to
	 * the adapter so that filling it and notifying shows the data.
	 */
	private SparseArray<List<Album>> albums;
	/**
	 * Stays false until the first album list arrives; while false, accessNetwork shows the loading
	 * view and a group request error shows the no-network view.
	 */
	private boolean isLoadingFinish;
	private ProgressDialog yzLoginPd;
	private ProgressDialog mProgressDialog;
	private PopupWindow popupWindow;
	private int currentItem = 200;
	String URL_HOMEPAGE = "https://shop.example/v2/showcase/homepage?alias=demo0001";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated once and reused on later calls, and the base class's onCreateView
		// runs only on that first inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_recommend, null);
			super.onCreateView(inflater, container, savedInstanceState);
		}
		return rootView;
	}

	// 查找控件
	@Override
	public void findViews() {
		listView = (ListView) rootView.findViewById(android.R.id.list);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		// The header layout holds the banner, the three entry buttons, the cover flow and its
		// title, so those views are looked up in v, not in rootView.
		View v = inflateView(R.layout.recomment_main);
		listView.addHeaderView(v);

		// 在ListView的尾部添加一个View
		View footerView = new View(getActivity());
		// A 20dp empty footer that leaves space below the last group.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.getInstance()
				.dp2px(getActivity(), 20.0f)));
		listView.addFooterView(footerView);

		mDefaultIndicator = (InfiniteIndicatorLayout) v.findViewById(R.id.indicator_default_circle);
		ll_taochangpian = (LinearLayout) v.findViewById(R.id.ll_taochangpian);
		ll_fm = (LinearLayout) v.findViewById(R.id.ll_fm);
		ll_artist = (LinearLayout) v.findViewById(R.id.ll_artist);
		fancyCoverFlow = (FancyCoverFlow) v.findViewById(R.id.fancyCoverFlow);
		tv_recommand_title = (TextView) v.findViewById(R.id.tv_recommand_title);
		iv_main_search = rootView.findViewById(R.id.iv_main_search);
	}

	@Override
	public void setViewListener() {
		ll_taochangpian.setOnClickListener(this);
		ll_artist.setOnClickListener(this);
		ll_fm.setOnClickListener(this);
		iv_main_search.setOnClickListener(this);
		fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The cover-flow adapter loops, so positions run past the list size; modulo maps
				// them back, e.g. with 4 items position 202 shows item 202 % 4 = 2.
				tv_recommand_title.setText(fancyCoverContents
						.get(position % fancyCoverContents.size()).getContentTitle());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards clicks that arrive before the slider response has filled the list.
				if (fancyCoverContents != null && !fancyCoverContents.isEmpty()) {
					UIHelper.startAlbumDetailActivity(
							getActivity(),
							fancyCoverContents.get(position % fancyCoverContents.size()).getContentId());
				}
			}
		});
	}

	@Override
	public void processExtraData() {
		NetworkUtils networkUtils = new NetworkUtils(getActivity());
		// When online, hides the no-network view if an earlier offline check inflated it, then
		// reloads everything.
		if (networkUtils.isConnectingToInternet()) {
			if (no_network != null)
				no_network.setVisibility(View.GONE);
			accessNetwork();
		} else {
			// The stub is inflated only once; its reload button routes back here through onClick.
			if (no_network == null) {
				no_network = (ViewStub) rootView.findViewById(R.id.no_network);
				no_network.inflate();
				rootView.findViewById(R.id.relood_network).setOnClickListener(this);
			}
		}

	}

	/**
	 * Slider id passed to HttpHelper.getSliderUri.
	 */
	private final int sliderId = 45;
	/**
	 * startIndex and mediumIndex bound an inclusive range, so slides 1, 2 and 3 go to the banner.
	 */
	private final int startIndex = 1;
	private final int mediumIndex = 3;
	private final int endIndex = 20;

	/**
	 * 获取所有的recommend数据
	 */
	private void accessNetwork() {
		// The loading view covers the list only on the first load; later reloads keep the shown
		// data visible.
		if (!isLoadingFinish) {
			listView.setVisibility(View.GONE);
			ll_loading.setVisibility(View.VISIBLE);
		}
		/**
		 * 请求幻灯片
		 */
		String url = HttpHelper.getSliderUri(sliderId);
		Log.e(TAG, "sliderUri: " + url);
		OkHttpClientManager.gsonDFGetRequest(url, "slider", new OkHttpClientManager.GsonResultCallback<Slider>() {

			@Override
			public void onResponse(Call call, Slider slider) {
				if (slider != null) {
					List<Content> content = slider.getContent();
					// initCircleIndicator reads content indices 1 to 3, so the list needs at least
					// four items; the cover flow takes items from index 5 onward.
					if (!content.isEmpty()) {
						initCircleIndicator(content);

						fancyCoverContents = new ArrayList<Content>();
						for (int i = 5; i < content.size(); i++) {
							fancyCoverContents.add(content.get(i));
						}
						// 根据屏幕宽度重设FancyPageGallery的子项间距
						float screenWidth = DensityUtil.getInstance().getMetric().widthPixels / 2;
						// Negative spacing makes neighbouring covers overlap; e.g. 1080px wide
						// gives 540, then (540 - 405) / 2 = 67.5, cast to 67, so spacing is -67.
						fancyCoverFlow.setSpacing(-(int) ((screenWidth - 0.75f * screenWidth) / 2));
						MyFancyCoverLoopFlowAdapter fancyPageGalleryAdapter = new MyFancyCoverLoopFlowAdapter(
								getActivity(), fancyCoverContents);
						fancyCoverFlow.setAdapter(fancyPageGalleryAdapter);
						// Starts at the adapter's middle position instead of 0.
						fancyCoverFlow.setSelection(fancyPageGalleryAdapter.getMiddlePosition());
					}
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {

			}
		});

		/**
		 * 请求推荐专辑列表
		 * 
		 * @UsedIn: @getAlbumListUri - 推荐专辑，各个组
		 */
		String focusUrl = HttpHelper.getFocusColumsUri();
		Log.e(TAG, "focusUrl: " + focusUrl);
		OkHttpClientManager.gsonGetRequest(focusUrl, "Classify",
				new OkHttpClientManager.GsonResultCallback<List<GroupItem>>() {

					@Override
					public void onResponse(Call call, List<GroupItem> groupItems) {
						// A fresh adapter per response; loadNewData fills it with albums
						// afterwards.
						adapter = new ClassifyAdapter(groupItems, getActivity());
						listView.setAdapter(adapter);
						loadNewData(groupItems);
					}

					@Override
					public void onError(Call call, Exception e, int id) {

						// After data has loaded once, a failed refresh leaves the current list on
						// screen.
						if (!isLoadingFinish) {
							ll_loading.setVisibility(View.GONE);
							if (no_network == null) {
								no_network = (ViewStub) rootView.findViewById(R.id.no_network);
								no_network.inflate();
								rootView.findViewById(R.id.relood_network).setOnClickListener(RecommendFragment.this);
							}
							no_network.setVisibility(View.VISIBLE);
						}
					}
				}, new AbstractMap.SimpleEntry<String, String>("channel", "new_android"));

	}

	/**
	 * @param groupItems
	 *            逐条请求recommend数据
	 */
	private void loadNewData(List<GroupItem> groupItems) {
		// A new map per load, so albums from an earlier load are not mixed in; setAlbums must come
		// before the requests below so replies land in the adapter's map.
		albums = new SparseArray<List<Album>>();
		adapter.setAlbums(albums);
		int length = groupItems.size();
		for (int i = 0; i < length; i++) {
			// Copied into a final local so each callback keys its albums by its own group index;
			// replies may arrive in any order.
			final int position = i;
			Long GroupID = groupItems.get(i).getId();
			Log.e(TAG, "getAlbumListUri" + i + ":" + HttpHelper.getAlbumListUri(GroupID, 5));

			// Each group asks for 5 albums, and the per-index tag gives each request its own name.
			OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAlbumListUri(GroupID, 5), "loadNewData" + i,
					new OkHttpClientManager.GsonResultCallback<AlbumList>() {

						@Override
						public void onResponse(Call call, AlbumList albumList) {
							if (albumList != null) {
								albums.put(position, albumList.getAlbum());
								// The first reply to arrive reveals the list; later replies only
								// refresh it.
								if (!isLoadingFinish) {
									listView.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.GONE);
									isLoadingFinish = true;
								}
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onError(Call call, Exception e, int id) {

						}
					});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes a login progress dialog still showing when the screen comes back.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mDefaultIndicator.startAutoScroll();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lannero.music.login.success");
		filter.addAction("com.lannero.music.mobilelogin.success");
		// Registered here and unregistered in onPause, so login broadcasts are handled only while
		// the fragment is resumed.
		mAttachedActivity.registerReceiver(receiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner's auto scroll with the view; onResume restarts it.
		mDefaultIndicator.stopAutoScroll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// -----------------------------------------
	// 初始化轮播控件
	// -----------------------------------------
	private void initCircleIndicator(List<Content> content) {
		// Each slide carries its id, type, link, title and image in its bundle, which
		// onSliderClick reads back.
		for (int i = startIndex; i <= mediumIndex; i++) {
			Content c = content.get(i);
			TextSliderView sliderView = new TextSliderView(getActivity(), c.getContentTitle());

			sliderView.image(content.get(i).getImgUrl()).showImageResForEmpty(R.drawable.album_cover_whole_default)
					.setOnSliderClickListener(this);
			sliderView.getBundle().putLong("albumId", c.getContentId());
			sliderView.getBundle().putString("type", c.getType());
			sliderView.getBundle().putString("url", c.getLinkUrl());
			sliderView.getBundle().putString("title", c.getContentTitle());
			sliderView.getBundle().putString("imageUrl", c.getImgUrl());
			mDefaultIndicator.addSlider(sliderView);
		}

		mDefaultIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
		mDefaultIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		mDefaultIndicator.startAutoScroll();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		TextSliderView sliderView = (TextSliderView) slider;
		// The bundle's "type" value from initCircleIndicator decides the target: "album" opens the
		// album detail, any other type opens the link in a web view.
		if (slider.getBundle().getString("type").equals("album")) {
			UIHelper.startAlbumDetailActivity(getActivity(), slider.getBundle().getLong("albumId"));
		} else {
			// Loads a 90x90 thumbnail first; the web view opens with it, or with null if loading
			// fails, so the click always leads somewhere.
			PicassoHelper.loadBitmap(slider.getBundle().getString("imageUrl"), 90, 90, new PicassoHelper.BitmapCallBack() {

				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					UIHelper.startWebViewActivity(getActivity(), slider.getBundle().getString("url"), slider
							.getBundle().getString("title"), bitmap, true);
				}

				@Override
				public void onBitmapFailed() {
					UIHelper.startWebViewActivity(getActivity(), slider.getBundle().getString("url"), slider
							.getBundle().getString("title"), null, true);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_taochangpian:

			// Shows the login popup when not logged in; when logged in this entry does nothing.
			if (!Status.hasLogined()) {
				popLoginWindow();
			}
			break;
		case R.id.ll_fm:
			UIHelper.startPlayerActivity(getActivity(), "jumpFromFm");
			break;
		case R.id.ll_artist:
			UIHelper.startArtistGroupActivity(getActivity());
			break;
		case R.id.iv_main_search:
			UIHelper.startSearchActvity(getActivity());
			break;
		case R.id.relood_network:
			// Retries the connectivity check and reload from the no-network view.
			processExtraData();
		default:
			break;
		}

	}

	private void popLoginWindow() {
		// Inflated with the application context and shown centred over rootView.
		View contentView = LayoutInflater.from(AppContext.getMyContext()).inflate(R.layout.pop_login, null);

		contentView.findViewById(R.id.weixin_login_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
				// Spinner the user may cancel with back but not by touching outside; the receiver
				// or onResume closes it.
				mProgressDialog = new ProgressDialog(getActivity());// 使用主Activity的上下文
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
				mProgressDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
				mProgressDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
				mProgressDialog.setTitle("提示");
				mProgressDialog.setMessage("正在登录...");
				mProgressDialog.show();
				WxApiHelper.loginWx();

			}
		});
		contentView.findViewById(R.id.phone_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
				Intent intent = new Intent(AppContext.getMyContext(), MobileLoginActivity.class);
				startActivity(intent);
			}
		});
		// Focusable (the last argument), so it takes key and touch input while shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// The background drawable is set so touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_login_bg_01));
		popupWindow.setAnimationStyle(R.style.loginpopwindow_anim_style);
		// 第一个参数指定PopupWindow的锚点View，即依附到哪个View；第2,3个参数是相对于锚点View的偏移
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Null check covers calls made before any popup was created.
	 */
	private void dismissPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Either login-success action cancels the pending WeChat login progress dialog.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case "com.lannero.music.login.success":
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}
				break;
			case "com.lannero.music.mobilelogin.success":
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
				}
				break;
			default:
				break;
			}
		}
	};

}
