/*
 * Hosts the main tab screen. It builds one bottom tab per MainTab value, spins a logo while the
 * online player is playing, and shows a popup ad at most once per distinct image URL. Between
 * onResume and onPause it observes the player and listens for a download-failure broadcast;
 * update() re-evaluates the logo on the UI thread whenever the player notifies. A "comment" extra
 * on the launch intent is treated as an ad command and routed through jumpToAd during onCreate.
 */
package com.lannero.music.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.Ad;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.FastBlur;
import com.lannero.music.interf.DialogControl;
import com.lannero.music.ui.popwindow.AdPopupWindow;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.NavigationBarUtil;
import com.lannero.music.widget.MyFragmentTabHost;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
                                                              TabHost.OnTabChangeListener,
                                                              DialogControl,
                                                              Observer {
    private static final String TAG = "MainActivity";

    private MyFragmentTabHost   mTabHost;

    private View rl_content;
    private ImageView           quick_option_iv;
    private View background;

    private boolean hasToRestore = false;
    
    /**
     * Only the download-failure action is handled; it shows a toast made of the intent's "task"
     * extra followed by the failure text.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			 String action = intent.getAction();  
			  
	           switch(action){  
	                   case "com.lannero.download.notnetwork":   
	                	   ToastHelper.getInstance().showShortToast(intent.getStringExtra("task")+"下载失败，请检查你的网络");  
	                   break;
	           }  
		}
	}; 
	
	/**
	 * 根据播放状态切换logo转动状态
	 */
	private void updateZxLogoStatus() {
		// Each call while playing loads and starts a fresh rotation, which restarts it from the
		// beginning; when not playing, the animation is cleared.
		if (OnlinePlayer.getInstance().isPlaying()) {
			runRotate(quick_option_iv);
		} else {
			stopRotate(quick_option_iv);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate: ");
		setContentView(R.layout.activity_main);
		
		// findViews must run first: it sets up the tab host and tabs, and the later steps use the
		// views it stores.
		findViews();

		setViewListener();

        initBackground(background, R.drawable.background);
        initNavigationBarIfHas();
        // A non-empty "comment" extra is handled as an ad command before the ad request starts.
        String comment = getIntent().getStringExtra("comment");
        if (comment != null && !comment.isEmpty()) {
            jumpToAd(comment);
        }
        loadAd();
    }
    private void initNavigationBarIfHas() {
        // On KITKAT and later, a device with a navigation bar gets a bottom margin equal to the
        // bar height on the content layout, so the content ends above the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NavigationBarUtil.checkDeviceHasNavigationBar(this)) {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(rl_content.getLayoutParams());
                layoutParams.bottomMargin=NavigationBarUtil.getNavigationBarHeight(this);
                rl_content.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The observer and the receiver are registered here and removed in onPause, so
        // notifications and broadcasts arrive only while the activity is in the foreground. The
        // logo is refreshed at once because changes made during the pause were not observed.
        OnlinePlayer.getInstance().addPlayStatusObserver(this);
        updateZxLogoStatus();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.lannero.download.notnetwork");
        registerReceiver(receiver, intentFilter);
        super.onResume();
        
        
    }

    @Override
    protected void onPause() {
	    // Must mirror onResume; unregistering a receiver that is not registered throws
	    // IllegalArgumentException.
	    OnlinePlayer.getInstance().deletePlayStatusObserver(this);
	    unregisterReceiver(receiver);
	    super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The rotation is dropped when the activity stops; onResume restarts it through
        // updateZxLogoStatus if music is still playing.
        quick_option_iv.clearAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        rl_content = findViewById(R.id.rl_content);
        background = findViewById(R.id.background_layout);
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        quick_option_iv = (ImageView) findViewById(R.id.quick_option_iv);

        // 初始化底部按钮
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_tab_content);
        // The tab host is set up with the fragment manager and content container before initTabs,
        // because the tabs are added to the host it prepares.
        initTabs();
        // 初始化分割线为透明
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
    }

    /**
     * 初始化底部按钮
     */
    private void initTabs() {
        // Creates one tab per MainTab value in declaration order. The tab tag and title are the
        // value's name string. Its fragment class goes to addTab, while the content factory
        // returns only an empty placeholder View.
        MainTab[] tabs = MainTab.values();
        final int size = tabs.length;
        for (int i = 0; i < size; i++) {
            MainTab mainTab = tabs[i];
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getResName()));
            View indicator = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.tab_indicator, null);
            TextView title = (TextView) indicator.findViewById(R.id.tab_title);
            Drawable drawable = this.getResources().getDrawable(mainTab.getResIcon());
            title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
                    null);
            // The second tab's indicator is invisible but still takes up its slot, and its tag is
            // handed to setNoTabChangedTag on the custom tab host.
            if (i == 1) {
                indicator.setVisibility(View.INVISIBLE);
                mTabHost.setNoTabChangedTag(getString(mainTab.getResName()));
            }

            title.setText(getString(mainTab.getResName()));
            tab.setIndicator(indicator);
            tab.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return new View(MainActivity.this);
                }
            });

            mTabHost.addTab(tab, mainTab.getClz(), null);
        }
        mTabHost.setCurrentTab(0);
    }

    private void setViewListener() {
        mTabHost.setOnTabChangedListener(this);
        quick_option_iv.setOnClickListener(this);
    }

    public void runRotate(View target) {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.my_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        target.startAnimation(rotate);
    }

    private void stopRotate(ImageView target) {
        target.clearAnimation();
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_close:
                break;
            case R.id.quick_option_iv:
                // The logo opens the player only when there is a current track; otherwise a toast
                // says nothing is playing.
                if (OnlinePlayer.getInstance().getPlayingMusic() != null) {
                    UIHelper.startPlayerActivity(this,"jumpFromlogo");
                } else {
                    ToastHelper.getInstance().showShortToast(getResources().getString(R.string.toast_no_playing_music));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onTabChanged(String tabId) {

        // Marks only the current tab's indicator as selected and clears the others, so
        // selected-state drawables follow the active tab.
        final int size = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < size; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }

    }

    ProgressDialog progressDialog = null;

    @Override
    public ProgressDialog showWaitDialog() {
        // Each call creates a new dialog and replaces the stored one. This overload does not show
        // it, while the resource overload adds a message and shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return progressDialog;
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        return null;
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        showWaitDialog();
        progressDialog.setMessage(getString(resid));
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public void hideWaitDialog() {
    }

    /**
     * 毛玻璃效果背景
     * 
     * @param view
     */
    protected void initGlassBackground(View view, int resid) {
        // inSampleSize 16 decodes at one sixteenth of each dimension, so a 1600×1600 resource
        // becomes 100×100; the blur radius of 20 then works on that small bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 16;
        Bitmap bkg = BitmapFactory.decodeResource(this.getResources(), resid,
                options);
        Bitmap bitmap = FastBlur.doBlur(bkg, 20, false); // 第二个参数越大，越模糊

        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /** Observer传来的Observable进行界面控制*/
	@Override
	public void update(Observable observable, Object data) {
		// Player notifications can come from any thread, so the view change is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//根据播放状态切换logo转动状态
				updateZxLogoStatus();
			}
		});
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Forwards results to the "me" tab fragment, found by its tag; nothing is forwarded if
		 // that fragment has not been added yet.
		 if (getSupportFragmentManager().findFragmentByTag(getString(R.string.main_tab_name_me)) != null)
		 getSupportFragmentManager().findFragmentByTag(getString(R.string.main_tab_name_me)).onActivityResult  
                (requestCode, resultCode, data);
	}

    private void initBackground(View background, int background1) {
        background.setBackgroundResource(background1);

    }

    private void loadAd(){
        // A request error is ignored and no ad is shown.
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAdUrl(), "ad", new OkHttpClientManager.GsonResultCallback<List<Ad>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                return;
            }

            @Override
            public void onResponse(Call call, List<Ad> ad) {
                try {
                    // Only the first ad is used, and only when it has a non-empty image URL; a
                    // null image makes isEmpty throw, and the NullPointerException catch below
                    // absorbs it.
                    if (ad != null && ad.size()>0 && ad.get(0) != null && !ad.get(0).getImg().isEmpty() ) {
                        final Ad finalAd = ad.get(0);
                        String lastAdImgUrl = DataManager.getInstance().getString("adImgUrl", "");
                        // An image URL equal to the one stored under "adImgUrl" has already been
                        // shown, so the popup is skipped. A server that returns the same image on
                        // every launch therefore shows it once.
                        if (lastAdImgUrl.equals(finalAd.getImg())){
                            return;
                        }
                        PicassoHelper.loadBitmap(finalAd.getImg(), new PicassoHelper.BitmapCallBack() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                AdPopupWindow adPopupWindow = new AdPopupWindow(background, MainActivity.this, finalAd, bitmap,null);
                                adPopupWindow.show();
                                // The URL is stored only after the bitmap loads and the popup is
                                // shown, so a failed image load leaves the key unchanged and the
                                // ad is tried again on the next request.
                                DataManager.getInstance().putString("adImgUrl",finalAd.getImg());
                            }

                            @Override
                            public void onBitmapFailed() {
                            }
                        });
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Uses the same fixed payload offsets as AdHelper.jumpToAd, but it opens the plain web view
     * for "url", does nothing for "track", opens the store without a login check, and ignores any
     * other prefix.
     */
    public void jumpToAd(String command)  {
        if (command.startsWith("album")) {
            UIHelper.startAlbumDetailActivity(this, Long.parseLong(command.substring(8)));
        } else if (command.startsWith("track")) {

        } else if (command.startsWith("url")) {
            UIHelper.startWebViewActivity(this, command.substring(6), null, null, false);
        } else if (command.startsWith("store")) {
            UIHelper.startVipWebViewActivity(this,true);
        }
    }

}
