/*
 * Runs the main screen: a three-page ViewPager (recommendation, discover, reading) under a
 * collapsing app bar with tab labels, an indicator, an avatar button and search shortcuts, plus
 * the bottom playing bar. On start it lifts content above any navigation bar, builds the pages,
 * registers a receiver for login broadcasts, silently logs in again with a stored phone number,
 * and acts on a jump string from the launch intent. Network callbacks drive the rest: a version
 * check that calls back into createUpdateDialog, an ad popup on window focus, and a track lookup
 * before playback. Values kept in DataManager under keys such as headimgurl, cancelTime, adImgUrl
 * and ignoreVersion tie these flows together across launches.
 */
package com.lannero.music.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.Ad;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.UpdateResult;
import com.lannero.music.bean.phonelogin.BindWxResult;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.entity.VersionInfo;
import com.lannero.music.fragment.ArticlesFragment;
import com.lannero.music.fragment.ChosenFragment;
import com.lannero.music.fragment.IntelligentRecommendFragment;
import com.lannero.music.fragment.PlayingBarFragment;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DialogHelper;
import com.lannero.music.helper.LogoutHelper;
import com.lannero.music.helper.PackageHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.YZHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.binder.RecommendViewBinder;
import com.lannero.music.ui.dialog.UpdateDialog;
import com.lannero.music.ui.popwindow.AdPopupWindow;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.NavigationBarUtil;
import com.lannero.music.util.download.DownloadManagerUtils;
import com.lannero.music.util.download.DownloadService;
import com.lannero.music.util.glide.GlideHepler;
import com.lannero.music.widget.GradientView;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;


public class Main2Activity extends PlayingBarActivity implements PlayingBarFragment.OnFragmentItemClickListener,
        RecommendViewBinder.OnClickToAlbumListener{

    /**
     * Log tag for every Log.e call in this class except the screen-metrics dump, which logs under
     * its own tag.
     */
    private static final String TAG = Main2Activity.class.getSimpleName();

    // 主导航Tab
    private int indexMainFragment;

    // FragmentList
    private List<Fragment> fragments = new ArrayList<>();

    // 导航内容ViewPager
    private ViewPager viewPager;
    /**
     * The three page fragments are created in showNormalVersion and put in the fragments list in
     * this order, which fixes their page indices 0, 1 and 2.
     */
    private IntelligentRecommendFragment mRecommendFragment;			// 智能推荐
    private ChosenFragment chosenFragment;   // 发现
    private ArticlesFragment articlesFragment;   // 阅读

    // 底部正在播放条
    private View fl_playing_bar;

    private TextView mRecommendTV;
    private TextView mDiscoverTV;
    private TextView mReadTV;
    private View mIndicatorView;
    private ImageView mUserFaceIV;
    private ImageView mSearchSmallIV;
    private RelativeLayout mSearchView;
    private AppBarLayout mAppBarLayout;
    private GradientView mGradientView;

    private BlurView mBlurView;
    final float radius = 20f;

    // fragment适配器
    private SimpleFragmentAdapter adapter;
    /**
     * With three pages, a limit of 4 keeps every page fragment alive, so switching tabs never
     * rebuilds a page.
     */
    private static final int OFF_SCREEN_PAGE_LIMIT = 4;

    // 登录弹窗
    private LoginPopupWindow loginPopupWindow;


    // 判断是否是重新登录
    private boolean isRelogin;

    /**
     * When true, updateFragment leaves chosenFragment out and only two pages remain. The tab
     * indices hard-coded in setTabState and initListener then no longer match the pages.
     */
    private boolean isBlock;

    /**
     * Holds the last apk URL chosen in the update dialog so onActivityResult can start the same
     * download once install permission comes back granted.
     */
    private String fileUrl;
    private boolean toRecommandPage;
    /**
     * Request code that onActivityResult reads as a return from the install-unknown-apps
     * permission screen.
     */
    private static final int PERMISSION_UNKNOWN_APP = 100;

    //创建版本更新对话框
            final UpdateDialog createUpdateDialog(final VersionInfo response) {
                // The listener closes over response, so every button acts on the VersionInfo this
                // dialog was built for.
                return new UpdateDialog(this, new UpdateDialog.OnUpdateClickListener() {
                    @Override
                    public void onUpdateClick(UpdateDialog dialog) {
                        // A forced update keeps the dialog open after the button press, so the
                        // user cannot get past it.
                        if (!response.isForceed())
                            dialog.dismiss();
                        // Only URLs containing "apk" are handled in the app. Any other URL just
                        // gets a toast pointing to an app store.
                        if (response.getUrl().contains("apk")) {
                            // If the in-app downloader is available, DownloadService fetches the
                            // file. Otherwise the URL is handed to whatever app handles
                            // ACTION_VIEW, usually a browser.
                            if (DownloadManagerUtils.canDownload(Main2Activity.this)) {
                                fileUrl = response.getUrl();
                                startDownload(fileUrl);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(response.getUrl());
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Main2Activity.this, "无法下载新版APP, 请到应用商城更新！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancelClick(UpdateDialog dialog) {
                        // VersionCheckCallback reads this timestamp and keeps non-forced prompts
                        // hidden for 24 hours after a cancel.
                        DataManager.getInstance().putLong("cancelTime", System.currentTimeMillis());
                        if (!response.isForceed()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onBackClick(UpdateDialog dialog) {
                        // The back button closes the whole activity as well as the dialog.
                        dialog.dismiss();
                        finish();
                    }
                });
            }

    //跳转到推荐
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity that is already running gets the extra here rather than in onCreate. True
        // jumps to page 0, the recommendation page.
        boolean isRecommend = intent.getBooleanExtra("toRecommandPage", false);
        if (isRecommend) {
            viewPager.setCurrentItem(0);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");

        // These calls use viewPager, fl_playing_bar and the image views, so findViews must already
        // have bound them.
        initNavigationBarIfHas();
        setupBlurView();

        viewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);

        // 创建MainFragment
        showFragment();

        // MainActivity广播
        IntentFilter intentFilter = new IntentFilter();
        // These five actions are all the receiver below handles. It is registered here and
        // unregistered in onDestroy, so it lives exactly as long as the activity.
        intentFilter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        intentFilter.addAction("com.lannero.music.login.success");
        intentFilter.addAction("com.lannero.music.receiver.login");
        intentFilter.addAction("com.lannero.music.receiver.logout");
        intentFilter.addAction("com.lannero.music.wxlogin.denied");
        registerReceiver(receiver, intentFilter);

        mUserFaceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startProfileActivity(Main2Activity.this);
            }
        });
        mSearchSmallIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startSearchActvity(Main2Activity.this);
            }
        });
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startSearchActvity(Main2Activity.this);
            }
        });

        //登录弹窗
        loginPopupWindow = new LoginPopupWindow(activity, background_layout, pg);
        // The popup must exist before reLogin and jumpToAd, because both may call its show method.
        reLogin();

        // A non-empty "comment" extra is a jump string whose prefix selects the target, as decoded
        // in jumpToAd.
        String yz = getIntent().getStringExtra("comment");

        if (yz != null && !yz.isEmpty()) {
            jumpToAd(yz);
        }
    }

    private void showFragment() {
        // The switch URL is only built and logged. The normal three-page layout is shown in every
        // case.
        String url = HttpHelper.getSwitchUrl(PackageHelper.getVersionCode(this));
        Log.e(TAG, "showFragment: " + url);
        showNormalVersion();
    }

    /**
     *  普通版本
     */
    private void showNormalVersion() {
        // isBlock false means all three fragments are paged. indexMainFragment 1 makes the pager
        // open on the discover page.
        chosenFragment = ChosenFragment.newInstance();
        isBlock = false;
        indexMainFragment = 1;
        articlesFragment = ArticlesFragment.newInstance();
        mRecommendFragment = IntelligentRecommendFragment.newInstance();
        fl_playing_bar.setVisibility(View.VISIBLE);

        // Passing true makes updateFragment build a new adapter, which the first call needs
        // because adapter is still null.
        updateFragment(Status.hasLogined(), true);
    }

    /**
     * 检测是否更新应用
     */
    private void checkUpdate() {
        String checkUrl = HttpHelper.getSelfUpdeteUrl();
        Log.e(TAG, "onCreate: " + checkUrl);
        OkHttpClientManager.gsonDFGetRequest(checkUrl, "SelfUpdete", new OkHttpClientManager.GsonResultCallback<UpdateResult>() {

            @Override
            public void onResponse(Call call, final UpdateResult response) {
                // Versions are compared as plain integers. A non-numeric version string makes
                // parseInt throw inside this callback.
                int serverVersion = Integer.parseInt(response.getVersion());
                int ignoreVersion = DataManager.getInstance().getInt("ignoreVersion", 0);
                int currentVersion = PackageHelper.getVersionCode(Main2Activity.this);
                Log.e(TAG, "onResponse: serverVersion" + serverVersion + " currentVersion" + currentVersion + " ignoreVersion" + ignoreVersion);
                // A prompt appears only when the server version beats both the installed and the
                // ignored version. Example: server 12, installed 10, ignored 12 gives no dialog.
                // Server 13 with the same values gives one.
                if (serverVersion > currentVersion && serverVersion > ignoreVersion) {
                    DialogHelper.getConfirmDialog(
                            Main2Activity.this,
                            "有新版本更新",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url = response.getDownloadurl();
                                    if (!url.startsWith("http")) {
                                        url = "http://" + url;
                                    }
                                    final Intent _Intent = new Intent();
                                    _Intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(url);
                                    _Intent.setData(content_url);
                                    startActivity(_Intent);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining records this version as ignored, so this version
                                    // and any lower one are never offered again.
                                    DataManager.getInstance().putInt("ignoreVersion", Integer.parseInt(response.getVersion()));
                                }
                            }).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int tag) {

            }
        });
    }

    /**
     * 加载广告
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after every dialog, popup or activity switch, so loadAd can run many
        // times. It relies on the adImgUrl check to show each ad only once.
        if (hasFocus) {
            loadAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so an avatar changed on another screen shows up when the user
        // comes back. An empty URL falls back to the default face drawable.
        String headImgUrl = DataManager.getInstance().getString("headimgurl", "");
        GlideHepler.circleImage(mUserFaceIV, headImgUrl, R.drawable.ic_main_user_default);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public void jumpToAd(String yz) {
        if (yz.startsWith("album")) {
            long id = Long.parseLong(yz.substring(8));
            UIHelper.startAlbumDetailActivity(this, id);

        } else if (yz.startsWith("track")) {
            long id = Long.parseLong(yz.substring(8));
            getMusicDetailAndPlay(id);

        } else if (yz.startsWith("url")) {
            String url = yz.substring(6);
            UIHelper.startMagazineWebViewActivity(this, url, null, null, false);

        } else if (yz.startsWith("store")) {

            // Store and shop links require a logged-in user. Otherwise the login popup is shown
            // and the link itself is dropped.
            if (Status.hasLogined()) {
                UIHelper.startVipWebViewActivity(this,  true);
            } else {
                loginPopupWindow.show();
            }

        } else if (yz.startsWith("yzshop")) {

            if (Status.hasLogined()) {
                YZHelper.registerYouzanUserForWeb(this, yz.substring(9));
            } else {
                loginPopupWindow.show();
            }
        }
    }

    private void loadAd() {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAdUrl(), "ad", new OkHttpClientManager.GsonResultCallback<List<Ad>>() {
            @Override
            public void onResponse(Call call, final List<Ad> response) {
                try {
                    // Only the first ad in the list is used. An empty list, a null entry or an
                    // empty image string shows nothing.
                    if (response == null || response.size() <= 0 || response.get(0) == null || response.get(0).getImg().isEmpty()) {
                        return;
                    }
                    final Ad ad = response.get(0);
                    {
                        // adImgUrl holds the image of the last ad shown, so the same image never
                        // pops up twice, even across launches.
                        if (DataManager.getInstance().getString("adImgUrl", "").equals(ad.getImg())) {
                            return;
                        } else {
                            PicassoHelper.loadBitmap(ad.getImg(), new PicassoHelper.BitmapCallBack() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {

                                    // The image is marked as seen only after its bitmap loaded and
                                    // the popup was shown. A failed load leaves it eligible for
                                    // the next focus change.
                                    new AdPopupWindow(background_layout, Main2Activity.this, ad, bitmap, loginPopupWindow).show();
                                    DataManager.getInstance().putString("adImgUrl", ad.getImg());
                                }

                                @Override
                                public void onBitmapFailed() {

                                }
                            });
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int tag) {

            }
        });
    }

    private void getMusicDetailAndPlay(final long id) {
        final List<AbstractMusic> musicList = new ArrayList<>();

        // The request tag includes the id, so lookups for different tracks get different tags.
        OkHttpClientManager.getInstance().gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(id)), "getmusicdetial" + id, new OkHttpClientManager.GsonResultCallback<MusicDetail>() {

            @Override
            public void onError(Call call, Exception e, int tag) {
                // If the detail lookup fails, playback still starts from a bare id-only track, so
                // the user always reaches the player.
                musicList.add(new RMusic(id));
                playMusic(musicList);
            }

            @Override
            public void onResponse(Call call, MusicDetail response) {
                musicList.add(new RMusic(response));
                playMusic(musicList);
            }
        });
    }

    private void playMusic(List<AbstractMusic> list) {

        // The one-track list replaces the current playlist before the play service starts, and
        // only then is the player screen opened.
        OnlinePlayer.getInstance().setPlaylist(list);
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(activity, "jumpFromOther");
        return;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the five actions added in onCreate arrive here, so getAction is non-null. The
            // logout action is accepted but changes nothing.
            switch (intent.getAction()) {

                case "com.lannero.music.receiver.dismissPopupWindow":   //再听一段时间
                    // Either condition resets isRelogin to false, so after this broadcast the
                    // screen no longer counts as in a re-login.
                    if (isRelogin || intent.getBooleanExtra("isBack", false)) { //进入时显示登录框，点返回键再听一会儿
                        isRelogin = false;
                    }
                    break;
                case "com.lannero.music.login.success":

                    if (loginPopupWindow != null) {
                        loginPopupWindow.disMiss();
                    }
                    // After a login the avatar is reloaded from the headimgurl that
                    // WritePreferencePhone has just stored.
                    String headImgUrl = DataManager.getInstance().getString("headimgurl", "");
                    GlideHepler.circleImage(mUserFaceIV, headImgUrl, R.drawable.ic_main_user_default);
                    break;
                case "com.lannero.music.receiver.login":

                    if (loginPopupWindow != null)
                        loginPopupWindow.show();
                    break;
                case "com.lannero.music.wxlogin.denied":

                    if (loginPopupWindow != null) {
                        loginPopupWindow.disMiss();
                    }
                    break;
                case "com.lannero.music.receiver.logout":
                    break;

            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity and any
        // playback it started stay alive.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * 更新fragments
     */
    private void updateFragment(boolean hasLogined, boolean isRefreSwitch) {
        // 无论是否更新顺序，也不论是否删除fragment都需要重新执行此方法
        fragments.clear();

        // Page order here defines the indices used by the tab clicks, setTabState and
        // onPageSelected: 0 recommend, 1 discover (only when not blocked), 2 read.
        fragments.add(mRecommendFragment);
        if (!isBlock)
            fragments.add(chosenFragment);
        fragments.add(articlesFragment);

        // The false branch refreshes the existing adapter, so it needs a prior call that passed
        // true.
        if (isRefreSwitch) {
            // 创建适配器，原来有则覆盖
            adapter = new SimpleFragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
        } else {
            // 否则刷新当前适配器
            adapter.notifyDataSetChanged();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection restyles the tab labels and moves the indicator. The first page
                // gets a transparent app bar and the others a translucent white one.
                setTabState(position);
                if (position == 0) {
                    mAppBarLayout.setBackgroundColor(ContextCompat.getColor(Main2Activity.this, R.color.transparent));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicatorView.getLayoutParams();
                    // Gravity alone places the indicator: left, centered or right under the
                    // matching tab. The margins are the same 12dp in all three cases.
                    params.gravity = Gravity.LEFT;
                    params.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp), 0, getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp), 0);
                } else if (position == 1) {
                    mAppBarLayout.setBackgroundColor(ContextCompat.getColor(Main2Activity.this, R.color.translucent_white));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicatorView.getLayoutParams();
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                    params.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp), 0, getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp), 0);
                } else {
                    mAppBarLayout.setBackgroundColor(ContextCompat.getColor(Main2Activity.this, R.color.translucent_white));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicatorView.getLayoutParams();
                    params.gravity = Gravity.RIGHT;
                    params.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp), 0, getResources().getDimensionPixelOffset(R.dimen.margin_padding_12dp), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e(TAG, "onPageScrollStateChanged: state" + state);
            }
        });
        // Selecting a page here also triggers onPageSelected, so the tab styling matches the
        // starting page.
        viewPager.setCurrentItem(indexMainFragment);
    }

    /**
     * 内容FragmentAdapter
     */
    class SimpleFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Keeps its own reference to the list it was given, and updateFragment clears and refills
         * that same list, so getCount and getItem always see the current pages.
         */
        private FragmentManager fm;
        private List<Fragment> fragments;

        public SimpleFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and re-fetch every page on
            // notifyDataSetChanged, which is needed when a page has been added to or removed from
            // the list.
            return POSITION_NONE;
        }
    }

    private void setTabState(int index) {
        // Only the selected tab gets the larger size and the selected state. Any index outside 0
        // to 2 leaves all three at 16.
        mRecommendTV.setTextSize((index) == 0 ? 30 : 16);
        mRecommendTV.setSelected((index) == 0);
        mDiscoverTV.setTextSize((index) == 1 ? 30 : 16);
        mDiscoverTV.setSelected((index) == 1);
        mReadTV.setTextSize((index) == 2 ? 30 : 16);
        mReadTV.setSelected((index) == 2);
    }

    /**
     * 创建自定义Tab视图
     */
    public View getTabView(String title) {
        // 获取自定义的tab的view
        // 注意tablayout的View改变时，需要注意集合fragments也要改变顺序

        View view = LayoutInflater.from(this).inflate(R.layout.item_tips_tablayout, null);

        // 获取Tab的字体
        TextView txt_title = (TextView) view.findViewById(R.id.tv_tab_name);
        // The title is the only thing set on the inflated tab layout.
        txt_title.setText(title);

        return view;
    }

    /**
     * finishActivity后，处理Result事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity that returns RESULT_OK closes the login popup, whatever the request code.
        if (resultCode == RESULT_OK) {
            if (loginPopupWindow != null) {
                loginPopupWindow.disMiss();
            }
        }
        if (requestCode == PERMISSION_UNKNOWN_APP){
            // canRequestPackageInstalls exists only from Android O on. The download restarts only
            // if the user has granted install permission meanwhile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (b) {
                    startDownload(fileUrl);
                }
            }
        }
    }

    private void startDownload(String url) {
        Intent intent = new Intent(this, DownloadService.class);
        // DownloadService reads the URL from the "file_url" extra.
        intent.putExtra("file_url", url);
        startService(intent);
    }

    /**
     * 初始化变量
     */
    @Override
    public void findViews() {
        super.findViews();
        // The app bar listener is attached before the remaining views are looked up. It does not
        // use mSearchSmallIV until the bar moves.
        initAppBarLayout();
        mRecommendTV = (TextView) findViewById(R.id.tv_recommend);
        mDiscoverTV = (TextView) findViewById(R.id.tv_discover);
        mReadTV = (TextView) findViewById(R.id.tv_read);
        mIndicatorView = findViewById(R.id.indicatorView);
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        background_layout = (ViewGroup) findViewById(R.id.background_layout);
        fl_playing_bar = findViewById(R.id.fl_playing_bar);
        mUserFaceIV = (ImageView) findViewById(R.id.iv_user_face);
        mSearchSmallIV = (ImageView) findViewById(R.id.iv_search_small);
        mSearchView = (RelativeLayout) findViewById(R.id.layout_search);
        initListener();
        // The version check starts as soon as views are bound, before onCreate builds the pages.
        checkVersion();
    }

    private void initListener() {
        // Tabs map straight to pager indices, which match the page order only while isBlock is
        // false.
        mRecommendTV.setOnClickListener(view -> viewPager.setCurrentItem(0));
        mDiscoverTV.setOnClickListener(view -> viewPager.setCurrentItem(1));
        mReadTV.setOnClickListener(view -> viewPager.setCurrentItem(2));
    }

    private void initAppBarLayout() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Offset 0 means fully expanded, where the large search box is visible, so the small
            // icon fades out over 400 ms. At full collapse it fades back in.
            if (verticalOffset == 0) {
                // The visibility check keeps the fade from restarting on every offset callback
                // while the bar stays at either end. Offsets in between change nothing.
                if (mSearchSmallIV.getVisibility() != View.GONE) {
                    mSearchSmallIV.setVisibility(View.GONE);
                    Animation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(400);
                    mSearchSmallIV.startAnimation(animation);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (mSearchSmallIV.getVisibility() != View.VISIBLE) {
                    mSearchSmallIV.setVisibility(View.VISIBLE);
                    Animation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(400);
                    mSearchSmallIV.startAnimation(animation);
                }
            }
        });
    }

    private void checkVersion() {
        // 在子线程中请求版本信息
        new Thread(() -> OkHttpClientManager.gsonDFGetRequest(HttpHelper.getVersionInfoUrl(), "version", new VersionCheckCallback(Main2Activity.this))).start();
    }

    class WritePreferencePhoneForTest implements Runnable {
        @Override
        public void run() {
            DataManager dataManager = DataManager.getInstance();
            dataManager.putBoolean("hasLogin", true);
            dataManager.putString("phoneNumber", "666");
            dataManager.putString("unionid", "666");
            dataManager.putString("nickname", "测试");
            dataManager.putString("headimgurl", "http://img3.imgtn.bdimg.com/it/u=2727319063,4252015704&fm=27&gp=0.jpg");
            dataManager.putString("accountno", String.valueOf("1544519181262"));
            BroadcastHelper.sendLoginSuccessBroadcast();
        }
    }

    class WritePreferencePhone implements Runnable {
        private BindWxResult wxUserInfo;

        public WritePreferencePhone(BindWxResult wxUserInfo) {
            this.wxUserInfo = wxUserInfo;
        }

        @Override
        public void run() {
            // A positive account number counts as a real login. The session fields are stored and
            // a login-success broadcast is sent, which the receiver uses to close the popup and
            // reload the avatar. Zero or less broadcasts a WeChat login failure instead.
            if (wxUserInfo.getAccountNo() > 0) {
                DataManager dataManager = DataManager.getInstance();
                dataManager.putBoolean("hasLogin", true);
                dataManager.putString("phoneNumber", wxUserInfo.getPhoneNumber());
                dataManager.putString("unionid", wxUserInfo.getUnionid());
                dataManager.putString("nickname", wxUserInfo.getWxname());
                dataManager.putString("headimgurl", wxUserInfo.getWxavatar());
                dataManager.putString("accountno", String.valueOf(wxUserInfo.getAccountNo()));
                BroadcastHelper.sendLoginSuccessBroadcast();
            } else {
                Intent intent = new Intent("com.lannero.music.wxlogin.failure");
                sendBroadcast(intent);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id that findViews looks up, or those casts and calls fail.
        return R.layout.activity_main_2;
    }

    /**
     * 不调用super，不保存状态
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onFragmentItemClick() {
    }

    private void reLogin() {
        // Set before the stored session is checked, so the flag is true even when no login request
        // goes out.
        isRelogin = true;
        DataManager dataManager = DataManager.getInstance();
        if (dataManager.getHasLogin()) {
            login(dataManager.getString("phoneNumber", ""));
        }
    }

    private void login(String phone) {
        String url = HttpHelper.getOneButtonLoginUrl();
        Log.e(TAG, "bindOrLogin: " + url);
        Map<String, String> map = new HashMap<>();
        // A stored login with no phone number is treated as expired: the user is told, logged out,
        // and no request is sent.
        if (phone == null || phone.equals("")) {
            ToastHelper.getInstance().showShortToast("登录信息已过期，请重新登录");
            LogoutHelper.logout(this);
            return;
        }
        map.put("phoneNumber", phone);
        OkHttpClientManager.gsonDFPostRequest(url, "OneButtonLogin", map, new OkHttpClientManager.GsonResultCallback<BindWxResult>() {
            @Override
            public void onResponse(Call call, BindWxResult response) {
                if (response == null) {
                    return;
                }
                // Results 0 and -3 both store the returned session on the QueryTask executor. -2
                // and -1 only show a toast, and any other code is ignored.
                switch (response.getResult()) {
                    case 0:
                        //验证通过
                        QueryTask.executorService.execute(new WritePreferencePhone(response));
                        break;
                    case -3:
                        //该手机号已经绑定手机，可直接手机一键登录
                        ToastHelper.getInstance().showShortToast("该手机号已经绑定手机，可直接手机一键登录");
                        QueryTask.executorService.execute(new WritePreferencePhone(response));
                        break;
                    case -2:
                        //绑定失败
                        ToastHelper.getInstance().showShortToast("绑定失败，请重试");
                        break;
                    case -1:
                        //登陆失败
                        ToastHelper.getInstance().showShortToast("登录失败，请重试");
                        break;
                }

            }

            @Override
            public void onError(Call call, Exception e, int tag) {

            }
        });
    }

    private void setupBlurView() {
        View v = getWindow().getDecorView();
        Drawable drawable = v.getBackground();

    }

    //判断是否有底部虚拟键栏
    private void initNavigationBarIfHas() {

        // Only on KitKat and later, and only when the device has a navigation bar, the pager and
        // the playing bar are both lifted by its height, so content is not drawn beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(this);
            if ((NavigationBarUtil.checkDeviceHasNavigationBar(this))) {
                FrameLayout.LayoutParams lp= new FrameLayout.LayoutParams(viewPager.getLayoutParams());
                lp.bottomMargin = navigationBarHeight;
                viewPager.setLayoutParams(lp);

                RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(fl_playing_bar.getLayoutParams());
                mp.bottomMargin = navigationBarHeight;
                // The new params start from a copy, so the rule that pins the bar to the bottom is
                // set again here.
                mp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                fl_playing_bar.setLayoutParams(mp);
            }
        }
    }

    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;//屏幕宽（像素）
        int height = dm.heightPixels;//屏幕高（像素）
        float density = dm.density;//屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;//屏幕密度dpi（120 / 160 / 240）

        Log.e("h_bl", "屏幕宽度（像素）：" + width);
        Log.e("h_bl", "屏幕高度（像素）：" + height);
        Log.e("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        Log.e("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
        // The dp values are pixels divided by density. For example, 1080 px at density 3.0 logs
        // 360 dp.
        Log.e("h_bl", "屏幕宽度（dp）：" + (int)(width /density));
        Log.e("h_bl", "屏幕高度（dp）：" + (int)(height/density));
    }

    @Override
    public void onClickToAlbum() {

    }
}
