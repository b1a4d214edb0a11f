/*
 * Runs the full-screen player screen. It copies the state of the OnlinePlayer and PlayListManager
 * singletons into the views, and turns taps and drags into player calls: play, skip, seek, quality
 * change, collect, play mode and album switch. Updates arrive three ways. OnlinePlayer's Observer
 * callback brings play status. MyBroadcastReceiver brings song switches, stream failures, cache
 * progress and VIP reloads. UpdateProgressThread posts UPDATE_PROGRESS to a main-thread Handler
 * every 500 ms, which redraws the time labels and the circular seek bar. onCreate starts that
 * thread and settles FM mode from the launch intent, and onResume attaches the observer and
 * receiver and reloads song info. onStop pauses polling and detaches the observer, while onDestroy
 * unregisters the receiver and ends the thread. Quality choices live in DataManager flags
 * ("isHighQuality", "isTempToMp3", "isVip"), which showQualityIcon reads back to draw the two
 * quality buttons.
 */
package com.lannero.music.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractDomain;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.AlbumList;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.bean.online.CommonPlaylistResult;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.streammealinfo.NewStreamMealInfo;
import com.lannero.music.core.MyPlayStatus;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.fragment.PagerLyricFragment;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.PlayerHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.lyric.LrcView;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.receiver.SwitchSongReceiver;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.adapter.PopupMenuListAdapter;
import com.lannero.music.ui.adapter.listener.AlbumClickListener;
import com.lannero.music.ui.adapter.listener.ArtistClickListener;
import com.lannero.music.ui.adapter.listener.DownloadPopWindowListener;
import com.lannero.music.ui.adapter.listener.MenuAddToPlayListListener;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.dialog.MobileNetworkWarningDialog;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.ui.popwindow.OpenVipPopupWindow;
import com.lannero.music.ui.popwindow.PayConfirmPopupWindow;
import com.lannero.music.ui.popwindow.PlayListPopupWindow;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.NetworkUtils;
import com.lannero.music.util.SignaturGenUtil;
import com.lannero.music.vipuserinfo.VipUserInfo;
import com.lannero.music.widget.CircularSeekBar;
import com.lannero.music.widget.CustomFrameLayout;
import com.lannero.music.widget.DfOneIndicator;
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

/**
 * Observer receives MyPlayStatus.PlayStatus values from OnlinePlayer. OnRightDragListener lets the
 * lyric view close itself. AuditionListener is handed to PayConfirmPopupWindow so its audition
 * choice restarts playback here.
 */
public class PlayerActivity extends BaseActivity implements Observer, LrcView.OnRightDragListener, PayConfirmPopupWindow.AuditionListener {

    private Toolbar toolbar;
    private BlurView mBlurView;
    private ImageView iv_playing_cover;
    private CircularSeekBar circularSeekbar;
    private TextView tv_music_name;
    private TextView tv_artist_name;
    private TextView tv_current_progress;
    private TextView tv_duration;
    private ImageView iv_play_mode;
    private ImageView iv_play;
    private ImageView iv_next;
    private ImageView iv_previous;
    private ImageView iv_play_list;
    private ImageView iv_fm_like;
    private ImageView iv_fm_download;
    private ImageView iv_no_vip_hint;
    private ImageView iv_quality_mp3;
    private ImageView iv_quality_high;
    private ImageView iv_count_down_clock;
    private RelativeLayout backgroundLayout;
    private DfOneIndicator indicator;
    private CustomFrameLayout fragment_container;
    private View rl_play_view_set;
    /**
     * The only message what that playingStatusHandler handles. UpdateProgressThread posts it as an
     * empty message.
     */
    public final int UPDATE_PROGRESS = 2005;
    public final String TAG = "PlayerActivity";

    private Bitmap shareBitmap;
    /**
     * Used twice per cover load: as the size suffix on the album image URL and as the decode width
     * and height, so the bitmap is 520x520.
     */
    public final int COVER_SIZE = 520;
    /**
     * This same list instance is handed to PopupMenuListAdapter in findViews. updateMediaInfo
     * therefore clears and refills it in place, so the adapter sees the new songs after
     * notifyDataSetChanged. Assigning a new list here would leave the adapter on the old one.
     */
    private List<AbstractMusic> playingList = new ArrayList<>();
    private boolean isCollected;
    private PlayListPopupWindow menuWindow;
    private UpdateProgressThread updateProgressThread;
    /**
     * Mirrors the persisted "isHighQuality" flag, but refreshIsHighQuality forces it false
     * whenever the user is not logged in.
     */
    private boolean isHighQuality;
    private boolean isFmMode;
    /**
     * Recomputed on each showQualityIcon call. showHintAnim reads it to choose between the 16-bit
     * and 24-bit hint image, so the hint reflects the last quality refresh.
     */
    private boolean is16bit;
    private MusicDetail mMusicDetail;
    /**
     * Whether FM playback was already running when this screen opened. Together with the play
     * state, it decides in processFmMode whether FM must be started.
     */
    private boolean isPlayingFm;
    private String jumpFrom;
    private long firstClickTime = 0;     //第一次点击的时间，用于过滤连续点击
    private DownloadTask downloadTask;
    private RMusic playingMusic;
    private LoginPopupWindow loginPopupWindow;
    private VipUserInfo vipUserInfo;
    /**
     * Position and length of the current track in milliseconds, written only by updateProgressUI.
     * Both are 0 until the first poll, which is what findViews feeds the seek bar on a fresh
     * activity.
     */
    private long currentPosition;
    private long duration;
    private WxLoginProgressDialog pg;
    private BroadcastReceiver myBroadcastReceiver;
    /**
     * True only when a download task exists for the song and the persisted "isPDM" flag is set. It
     * switches the download icon, the full cache arc and the quality icons to the local-file
     * variants.
     */
    private boolean isPlayingDownloadedMusic;
    /**
     * Debounce window in milliseconds for playlist taps. A tap within 3500 ms of the last accepted
     * tap is dropped unless the player is already paused or playing.
     */
    private static final int INTERVAL_TIME = 3500;
    private PagerLyricFragment lrcFragment;
    /**
     * isLrcVisible tracks whether the lyric fragment is currently attached. justDismissLrcFragment
     * swallows the first left drag after the lyric view closed itself through onRightDrag.
     */
    private boolean isLrcVisible;
    private boolean justDismissLrcFragment;

    @Override
    public void processExtraData() {
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returning false stops the panel menu from opening, for example from a hardware menu key.
        // The toolbar's own menu item is handled by onMenuItemClick instead.
        return false;
    }

    @Override
    public void findViews() {
        tv_music_name = (TextView) findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) findViewById(R.id.tv_artist_name);
        tv_current_progress = (TextView) findViewById(R.id.tv_current_progress);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        iv_fm_like = (ImageView) findViewById(R.id.iv_fm_like);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_previous = (ImageView) findViewById(R.id.iv_previous);
        circularSeekbar = (CircularSeekBar) findViewById(R.id.circularseekbar);
        iv_playing_cover = (ImageView) findViewById(R.id.iv_playing_cover);
        iv_no_vip_hint = (ImageView) findViewById(R.id.iv_no_vip_hint);
        iv_count_down_clock = (ImageView) findViewById(R.id.iv_count_down_clock);

        /**
         * 环形进度条
         */
        circularSeekbar.setMaxProgress(duration);
        // The seek bar is seeded from the last polled values, which are 0 on a new activity. Real
        // values arrive with the first UPDATE_PROGRESS tick.
        circularSeekbar.setProgress(currentPosition);
        // The buffered arc starts from the player's current cache percentage. Later changes come
        // through the updatePlayingCacheProgress broadcast.
        circularSeekbar.setCachedPercent(OnlinePlayer.getInstance().getCachedPercents());
        circularSeekbar.invalidate();
        circularSeekbar.setMovedByFingerListener(new CircularSeekBar.OnMovedByFingerListener() {
            @Override
            public void onMovedByFinger(CircularSeekBar seekbar, long newProgress, int movedByFingerType) {
                // Type 1 commits a seek: the new position is stored in the player and then pushed
                // with updatePlayPosition. Type 2 only rewrites the time label while the finger
                // moves, without touching playback. Any other type is ignored.
                switch (movedByFingerType) {
                    case 1:
                        Log.e(TAG, "onMovedByFinger: newProgress " + newProgress);
                        OnlinePlayer.getInstance().setCurrentPosition(newProgress);
                        OnlinePlayer.getInstance().updatePlayPosition();
                        break;
                    case 2:
                        setCurrentTimeTextByPoint(newProgress);
                        break;
                }
            }
        });

        /**
         * 播放列表
         */
        menuWindow = new PlayListPopupWindow(PlayerActivity.this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // firstClickTime 0 means no tap has been accepted yet, so the first tap always
                // plays. Example: accepted tap at t=0, then a tap at t=2000 while the player is
                // neither paused nor playing (for example still preparing) is dropped, since
                // 2000-0 is not above 3500. A tap at t=4000 passes and resets the timer.
                if (firstClickTime == 0) {
                    firstClickTime = System.currentTimeMillis();
                    playByPosition(position);
                } else {
                    long secondClickTime = System.currentTimeMillis();
                    if (OnlinePlayer.getInstance().isPaused() || OnlinePlayer.getInstance().isPlaying() || secondClickTime - firstClickTime > INTERVAL_TIME) {
                        firstClickTime = System.currentTimeMillis();
                        playByPosition(position);
                    } else {
                        Log.e(TAG, "onClick Clicked too quickly: ignored");
                    }
                }
            }
        });
        // The adapter is bound once to playingList. Later list changes only need
        // notifyDataSetChanged on the same instance.
        menuWindow.getListView().setAdapter(new PopupMenuListAdapter(PlayerActivity.this,
                playingList));
        iv_play_list = (ImageView) findViewById(R.id.iv_play_list);
        iv_play_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 显示窗口
                menuWindow.showAtLocation(findViewById(R.id.iv_play_list),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        backgroundLayout = (RelativeLayout) findViewById(R.id.background_layout);
        mBlurView = (BlurView) findViewById(R.id.background_blur_view);
        iv_play_mode = (ImageView) findViewById(R.id.iv_play_mode);
        iv_fm_download = (ImageView) findViewById(R.id.iv_fm_download);

        pg = new WxLoginProgressDialog(PlayerActivity.this);
        iv_quality_mp3 = (ImageView) findViewById(R.id.iv_quality_mp3);
        iv_quality_high = (ImageView) findViewById(R.id.iv_quality_high);
        // The progress dialog is shared with the login popup. onResume dismisses it when the user
        // comes back to this screen.
        loginPopupWindow = new LoginPopupWindow(activity, backgroundLayout, pg);
        vipUserInfo = new VipUserInfo();

        rl_play_view_set = findViewById(R.id.rl_play_view_set);
        fragment_container = (CustomFrameLayout) findViewById(R.id.fragment_container);
        // Must run after fragment_container is bound, because it installs the container's drag
        // callbacks. indicator is bound just after, but it is only read inside those callbacks
        // once a drag happens.
        setDragListener();
        indicator = (DfOneIndicator) findViewById(R.id.indicator);
    }

    @Override
    public void setViewListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The thread starts unpaused but posts ticks only while the player is paused or playing,
        // so an idle player costs one 500 ms sleep loop.
        updateProgressThread = new UpdateProgressThread();
        updateProgressThread.start();
        initToolBar();
        // Order matters: getFmMode switches on the jumpFrom extra read here, so the launching
        // intent must carry it; a switch on a null String throws NullPointerException.
        // processFmMode then relies on isFmMode and on iv_play_mode bound in findViews.
        getIntentData();
        getFmMode();
        processFmMode();
        // One fragment instance is created and reused. initLrcFragment adds it and
        // closeLrcFragment removes it on each drag.
        lrcFragment = new PagerLyricFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deletePlayStatusObserver in onStop, so status callbacks arrive only while
        // the screen is visible.
        OnlinePlayer.getInstance().addPlayStatusObserver(this);
        if (OnlinePlayer.getInstance().getPlayingMusic() != null) {
            // Skipped while the player has no song. updateMediaInfo dereferences the playing music
            // and its id.
            updateMediaInfo(false);
        }
        // Registered once per activity instance and kept through stop and start until onDestroy,
        // so broadcasts such as switchSong keep updating views while the screen is in the
        // background.
        if (myBroadcastReceiver == null) {
            registerAllReciever();
        }
        iv_count_down_clock.setOnClickListener((v) -> startActivity(new Intent(this, CountdownActivity.class)));
        pg.disMissProgressDialog();
        // Re-enables the controls that setUnclick disabled during a skip or quality change, in
        // case the status that would re-enable them arrived while the screen was hidden.
        setClickable();
        // Replays the non-VIP quality hint on each return. playAnimation ignores the call if the
        // previous run has not ended.
        showHintAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Polling is paused rather than stopped. The thread keeps looping with 1000 ms sleeps
        // until continueTask is called from updateMediaInfo or a PLAYING status.
        updateProgressThread.pauseTask();
        OnlinePlayer.getInstance().deletePlayStatusObserver(this);
        super.onStop();
    }

    private void startFmPlay() {
        // FM playback always goes through the network-type check first.
        showNetworkDialog();
    }

    /**
     * 播放前的网络检测
     */
    private void showNetworkDialog() {
        // Type 4 is the mobile case noted below. If mobile play is not allowed yet, the dialog's
        // first button closes the player and the second saves the permission and plays. Type 5
        // plays directly, and any other type does nothing.
        int netWorkType = HttpHelper.getNetWorkType(AppContext.getMyContext());
        Log.d(TAG, "onDownloadClick: netWorkType" + netWorkType);
        switch (netWorkType) {
            case 4://基站
                if (!SettingFragment.isAllowMobilePlay(getApplicationContext())) {
                    MobileNetworkWarningDialog dialog = new MobileNetworkWarningDialog(PlayerActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PlayerActivity.this.finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {  //继续播放
                            // The permission is saved, so later starts on mobile data skip the
                            // dialog and play at once.
                            SettingFragment.setAllowMobilePlay(getApplicationContext(), true);
                            playSongOnline();
                        }
                    });
                    dialog.show();
                } else { //mobile播放
                    playSongOnline();
                }
                break;
            case 5:
                playSongOnline();
                break;
        }
    }

    private void playSongOnline() {
        // Only FM mode does anything here. Outside FM mode the call has no effect.
        if (isFmMode) {
            String uri = HttpHelper.getAlbumListUri(12l, 95);
            Log.e(TAG, "playSongOnline: " + uri);
            OkHttpClientManager.gsonDFGetRequest(uri, "loadNewData", new OkHttpClientManager.GsonResultCallback<AlbumList>() {

                @Override
                public void onError(Call call, Exception e, int code) {
                    ToastHelper.getInstance().showShortToast("网络错误");
                }

                @Override
                public void onResponse(Call call, AlbumList albumList) {
                    // A null list leaves the player untouched. Otherwise the albums become the
                    // player's album list, the state is reset to Stopped, and the FM service is
                    // started.
                    if (albumList != null) {
                        List<AbstractDomain> playList = new ArrayList<>();
                        playList.addAll(albumList.getAlbum());
                        OnlinePlayer.getInstance().setPlayingAlbumList(playList);
                        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
                        OnlinePlayer.getInstance().startFmPlayService();
                    }
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onResume. finishTask only clears the loop flag, so the
        // thread ends after its current sleep of at most 1000 ms.
        unregisterReceiver(myBroadcastReceiver);
        updateProgressThread.finishTask();
        super.onDestroy();
    }

    private void initToolBar() {
        //由于Android版本大于19时，会有statusBar占用actionBar的上半部分，需要进行操作
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Copies the current layout params. On API 19 and above the top margin is the status bar
        // height, so the toolbar sits below the status bar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
        if (Build.VERSION.SDK_INT < 19) {
            lp.topMargin = 0;
        } else {
            lp.topMargin = StatusBarCompat.getStatusBarHeight(this);
        }
        toolbar.setLayoutParams(lp);

        setSupportActionBar(toolbar);
        //不显示标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Toolbar items open the more-menu built in onMenuItemClick, not onOptionsItemSelected.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu is rebuilt on every tap from the current playingMusic and shareBitmap.
            // shareBitmap stays null until a cover has loaded at least once.
            RMusic music = playingMusic;
            OMoreMenu omm = new OMoreMenu(PlayerActivity.this.activity, OMoreMenu.getLayoutView(PlayerActivity.this.activity), PlayerActivity.this.backgroundLayout);
            omm.disableDelete();
            omm.setShareAction(new ShareClickListener(omm, (BaseActivity) PlayerActivity.this.activity, backgroundLayout, music, shareBitmap));
            omm.setArtistAction(new ArtistClickListener(music, omm, PlayerActivity.this));
            omm.setAddAction(new MenuAddToPlayListListener(music, omm, activity, loginPopupWindow));
            omm.setAlbumeAction(new AlbumClickListener(PlayerActivity.this.activity, music, omm));
            // Reads music.getId(), so a song must already have been set by updateMediaInfo.
            omm.setDownloadAction(new DownloadPopWindowListener(PlayerActivity.this.activity, omm, music.getId(), loginPopupWindow, toolbar));
            omm.show();
            return true;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 更新当前播放音乐的信息，在onResume和切歌广播中调用
     *
     * @param fromSwitchSong
     */
    public void updateMediaInfo(boolean fromSwitchSong) {
        // The previous song is kept only to compare album image URLs, so the cover and blur are
        // reloaded only when the album image changes.
        AbstractMusic previousMusic = playingMusic;
        // When PlayListManager's current detail has the same id as the player's playing music, a
        // new RMusic is built from that detail. Otherwise the player's object is used, cast to
        // RMusic.
        if (PlayListManager.getInstance().getCurrentMusicDetail() != null && PlayListManager.getInstance().getCurrentMusicDetail().getId() == OnlinePlayer.getInstance().getPlayingMusic().getId().longValue()) {
            playingMusic = new RMusic(PlayListManager.getInstance().getCurrentMusicDetail());
        } else {
            playingMusic = (RMusic) OnlinePlayer.getInstance().getPlayingMusic();
        }
        // Null when the song has no download record. This value feeds refreshIsDownloaded,
        // getQualityIsDownloaded, currentAlbumIs16bit and the category switch in showQualityIcon.
        downloadTask = DBManager.getInstance().getDownloadTaskByMusicId(playingMusic.getId());
        refreshIsHighQuality();
        // Must follow the downloadTask lookup above, since isPlayingDownloadedMusic is derived
        // from it and chooses the download icon just below.
        refreshIsDownloaded();
        iv_fm_download.setOnClickListener(new DownloadPopWindowListener(activity, null, playingMusic.getId(), loginPopupWindow, iv_fm_download));
        // A local file counts as fully cached, so the buffered arc is set to 100.
        if (isPlayingDownloadedMusic) {
            iv_fm_download.setImageResource(R.drawable.downloaded_icon);
            circularSeekbar.setCachedPercent(100);
        } else {
            // The condition reduces to logged in and VIP. Only then does the normal download icon
            // show; everyone else gets the not-VIP icon.
            if (DataManager.getInstance().getHasLogin() && (!DataManager.getInstance().getHasLogin() || DataManager.getInstance().getIsVip())) {
                iv_fm_download.setImageResource(R.drawable.icon_fm_download);
            } else {
                iv_fm_download.setImageResource(R.drawable.icon_download_not_vip);
            }
        }


        if (playingMusic == null) {
            return;
        }

//显示音乐封面、并毛玻璃化
        if (previousMusic == null || !playingMusic.getAlbumImage().equals(previousMusic.getAlbumImage())) {
            String coverUrl = playingMusic.getAlbumImage() + "@!" + COVER_SIZE;
            PicassoHelper.loadBitmap(coverUrl, COVER_SIZE, COVER_SIZE, new PicassoHelper.BitmapCallBack() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    iv_playing_cover.setImageBitmap(bitmap);
                    BitmapDrawable drawableBg = new BitmapDrawable(bitmap);

                    backgroundLayout.setBackgroundDrawable(drawableBg);
                    // The blur view samples backgroundLayout, whose background has just become the
                    // cover. It blurs with radius 25 over the window's decor background.
                    mBlurView.setupWith(backgroundLayout)
                            .setFrameClearDrawable(getWindow().getDecorView().getBackground())
                            .setBlurAlgorithm(new SupportRenderScriptBlur(PlayerActivity.this))
                            .setBlurRadius(25f)
                            .setHasFixedTransformationMatrix(false);

                    // A 90x90 copy is kept for the share entry in the toolbar menu.
                    shareBitmap = Bitmap.createScaledBitmap(bitmap, 90, 90, true);
                }

                @Override
                public void onBitmapFailed() {
                    // On a failed load the background falls back to the default drawable, and the
                    // cover view keeps its previous image.
                    backgroundLayout.setBackgroundResource(R.drawable.background);
                    Log.e(TAG, "onBitmapFailed: ");
                }
            });
        }

        // 更新播放列表
        playingList.clear();
        // Refilled in place from PlayListManager so the bound adapter keeps working. It is
        // refreshed only if the popup already exposes an adapter.
        playingList.addAll(PlayListManager.getInstance().getPlayingMusicList());
        if (menuWindow.getAdapter() != null) {
            menuWindow.getAdapter().notifyDataSetChanged();
        }

        // Progress polling resumes only when there is a position to show, that is while playing or
        // paused.
        if (OnlinePlayer.getPlayState() == OnlinePlayer.State.Playing || OnlinePlayer.getPlayState() == OnlinePlayer.State.Paused) {
            updateProgressThread.continueTask();
        }

        // A preparing player shows the rotating loading icon. updatePlayingButtonStatus below sets
        // the same for the Preparing state.
        if (OnlinePlayer.getPlayState() == OnlinePlayer.State.Preparing) {
            iv_play.setImageResource(R.drawable.player_loading);
            runRotate(iv_play);
        }
//设置品质Button
        if (isPlayingDownloadedMusic || (playingMusic.getAudioFileList() != null && playingMusic.getAudioFileList().size() >= 1)) {
            showQualityIcon();
        }
//获取收藏状态
        loadMusicDetail();
        // Collected state arrives later from loadMusicDetail. The play button and the title and
        // artist text are set right away.
        updatePlayingButtonStatus();
        updatePlayingInfo();
    }

    private void loadMusicDetail() {
        String uri = HttpHelper.getMusicDetailUri(playingMusic.getId().toString());
        Log.e(TAG, "loadMusicDetail: " + uri);

        OkHttpClientManager.getInstance();
        // The id is captured so a late response for an earlier song is ignored. Example: the
        // request for song A is sent, the user skips to B, and A's response arrives. The ids
        // differ, so only showQualityIcon runs and playingMusic keeps B.
        final Long requestedId = playingMusic.getId();
        OkHttpClientManager.gsonDFGetRequest(uri, "getmusicdetial" + playingMusic.getId(), new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
            @Override
            public void onError(Call call, Exception e, int code) {
                showQualityIcon();
            }

            @Override
            public void onResponse(Call call, MusicDetail musicDetail) {
                if (musicDetail != null && requestedId.equals(playingMusic.getId())) {
                    mMusicDetail = musicDetail;
                    // On a matching response, playingMusic is rebuilt from the server detail, and
                    // mMusicDetail keeps the collect flag used by updateCollectedButtonStatus.
                    playingMusic = new RMusic(musicDetail);
                    showQualityIcon();
                    updateCollectedButtonStatus();
                } else {
                    showQualityIcon();
                }
            }
        });
    }

    private void refreshIsDownloaded() {
        if (downloadTask == null) {
            Log.e(TAG, "refreshIsDownloaded: downloadTask == null");
            isPlayingDownloadedMusic = false;
        } else {
            // With a download record present, the flag comes from the persisted "isPDM" value and
            // not from the task's download state.
            isPlayingDownloadedMusic = DataManager.getInstance().getBoolean("isPDM", false);
        }
    }

    /**
     * Reports whether the target quality can play from a finished local file. It is true only when
     * the task is finished and its category matches: 0 for MP3, 1 or 2 for high quality. Example:
     * a finished task with category 2 gives true for toHighQuality true and false for false. An
     * unfinished task or no task gives false.
     */
    private boolean getQualityIsDownloaded(boolean toHighQuality) {
        boolean isDownloaded = false;
        if (downloadTask != null) {
            if (downloadTask.getDownloadState().intValue() == DownloadState.FINISH.ordinal()) { //已下载
                if ((downloadTask.getCategory().intValue() == 0 && !toHighQuality)
                        || ((downloadTask.getCategory().intValue() == 1 || downloadTask.getCategory().intValue() == 2) && toHighQuality)) {
                    isDownloaded = true;
                }
            } else {
                isDownloaded = false;
            }
        }
        return isDownloaded;
    }

    private void refreshIsHighQuality() {
        if (Status.hasLogined()) {
            // Logged-in users get their saved choice. Logged-out users always count as MP3
            // quality.
            isHighQuality = DataManager.getInstance().getBoolean("isHighQuality", false);
        } else {
            isHighQuality = false;
        }
    }

    /**
     * Picks the high-quality label. For a download with category 0 it uses albumCategory (1 means
     * 16-bit, null counts as 16-bit). For category 1 or 2, only 1 counts as 16-bit. With no
     * download it asks the song. Example: category 0 with albumCategory 2 gives false, so the
     * 24-bit icons are used.
     */
    private boolean currentAlbumIs16bit() {
        boolean is16bit;
        if (downloadTask != null) {
            if (downloadTask.getCategory() == 0) {
                if (downloadTask.getAlbumCategory() != null) {
                    is16bit = downloadTask.getAlbumCategory() == 1;
                } else {
                    is16bit = true; // 没有专辑分类时按16bit处理
                }
            } else {
                is16bit = downloadTask.getCategory() == 1;
            }
        } else {
            is16bit = playingMusic.is16bit();
        }
        return is16bit;
    }

    private void showQualityIcon() {
        // The flag is re-read first because the quality paths, processStreamMealExtraData and the
        // broadcasts can change the stored value between calls.
        refreshIsHighQuality();
        is16bit = currentAlbumIs16bit();
        // For a local file, the task category alone picks the icons and the method returns: 0
        // selects MP3, 1 selects 16-bit and 2 selects 24-bit. A category outside 0 to 2 falls
        // through to the streaming rules below.
        if (isPlayingDownloadedMusic) { //播放的是已下载好的才执行如下方法
            // downloadTask is non-null here, because refreshIsDownloaded sets the flag false
            // whenever updateMediaInfo found no task, and both are set together.
            switch (downloadTask.getCategory()) {
                case 0:
                    iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_selected);
                    if (is16bit) {
                        iv_quality_high.setImageResource(R.drawable.icon_quality_16bit_not_selected);
                    } else {
                        iv_quality_high.setImageResource(R.drawable.icon_quality_24bit_not_selected);
                    }
                    return;
                case 1:
                    iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_not_selected);
                    iv_quality_high.setImageResource(R.drawable.icon_quality_16bit_selected);
                    return;
                case 2:
                    iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_not_selected);
                    iv_quality_high.setImageResource(R.drawable.icon_quality_24bit_selected);
                    return;
            }
        }
        if (is16bit) {
            if (isHighQuality) {
                iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_not_selected);
                iv_quality_high.setImageResource(R.drawable.icon_quality_16bit_selected);
            } else {
                iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_selected);
                iv_quality_high.setImageResource(R.drawable.icon_quality_16bit_not_selected);
            }
        } else {
            if (isHighQuality) {
                Log.e("xxa", "showQualityIcon: isHighQuality" + isHighQuality);
                // "isTempToMp3" is set when a 24-bit stream failed with reason 1 and playback fell
                // back to MP3. So MP3 shows as selected even though the saved preference is still
                // high quality.
                if (DataManager.getInstance().getBoolean("isTempToMp3", false)) {
                    Log.e("xxa", "showQualityIcon: isTempToMp3true");
                    iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_selected);
                    iv_quality_high.setImageResource(R.drawable.icon_quality_24bit_not_selected);
                } else {
                    Log.e("xxa", "showQualityIcon: isTempToMp3false");
                    iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_not_selected);
                    iv_quality_high.setImageResource(R.drawable.icon_quality_24bit_selected);
                }
            } else {
                Log.e("xxa", "showQualityIcon: isHighQuality" + isHighQuality);
                iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_selected);
                iv_quality_high.setImageResource(R.drawable.icon_quality_24bit_not_selected);
            }
        }

    }

    /**
     * Guards playAnimation so overlapping hint runs from repeated onResume and PLAYING calls are
     * skipped until the running set ends.
     */
    private boolean isShowingHint = false;

    private void showHintAnim() {

        // Shown to anyone who is not both logged in and VIP. The image follows is16bit from the
        // last showQualityIcon, and tapping the hint behaves like tapping the high-quality button.
        if (!Status.hasLogined() || !Status.isVip()) {
            if (is16bit) {
                iv_no_vip_hint.setImageResource(R.drawable.icon_hint_16bit);
                iv_no_vip_hint.setVisibility(View.VISIBLE);
                playAnimation(iv_no_vip_hint);
            } else {
                iv_no_vip_hint.setImageResource(R.drawable.icon_hint_24bit);
                iv_no_vip_hint.setVisibility(View.VISIBLE);
                playAnimation(iv_no_vip_hint);
            }
            iv_no_vip_hint.setOnClickListener((v) -> onHighQualityClick(v));
        } else {
            iv_no_vip_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Seven vertical moves run one after another between -10 and +10 pixels, ending at 0, with a
     * fade-in alongside the first and a fade-out alongside the last. setDuration on the set gives
     * each child 800 ms, so one run takes about 7 × 800 = 5600 ms. isShowingHint is cleared in
     * onAnimationEnd.
     */
    private void playAnimation(ImageView target) {
        if (isShowingHint) return;
        isShowingHint = true;
        ObjectAnimator showUp = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        ObjectAnimator jumpUp = ObjectAnimator.ofFloat(target, "TranslationY", 0, -10);
        ObjectAnimator jumpDown1 = ObjectAnimator.ofFloat(target, "TranslationY", -10, 10);
        ObjectAnimator jumpUp2 = ObjectAnimator.ofFloat(target, "TranslationY", 10, -10);
        ObjectAnimator jumpDown2 = ObjectAnimator.ofFloat(target, "TranslationY", -10, 10);
        ObjectAnimator jumpUp3 = ObjectAnimator.ofFloat(target, "TranslationY", 10, -10);
        ObjectAnimator jumpDown3 = ObjectAnimator.ofFloat(target, "TranslationY", -10, 10);
        ObjectAnimator jumpDown4 = ObjectAnimator.ofFloat(target, "TranslationY", 10, 0);
        ObjectAnimator hide = ObjectAnimator.ofFloat(target, "alpha", 1, 0);
        AnimatorSet hintAnim = new AnimatorSet();
        hintAnim.playSequentially(jumpUp, jumpDown1, jumpUp2, jumpDown2, jumpUp3, jumpDown3, jumpDown4);
        // The fade-out is tied to the final move back to 0 and the fade-in to the first move, so
        // the hint is visible only while it bounces.
        hintAnim.play(jumpDown4).with(hide);
        hintAnim.play(jumpUp).with(showUp);
        hintAnim.setDuration(800);
        hintAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("PlayerActivity", "onAnimationStart: " + System.currentTimeMillis());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("PlayerActivity", "onAnimationEnd: " + System.currentTimeMillis());
                isShowingHint = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hintAnim.start();
    }

    /**
     * Pauses polling and zeroes both labels and the seek bar before a song or quality change, so
     * the old track's progress does not linger. Polling resumes when updateMediaInfo or a PLAYING
     * status calls continueTask.
     */
    private void stopUpdate() {
        updateProgressThread.pauseTask();
        setZeroDurationTimeText();
        setZeroCurrentTimeText();
        circularSeekbar.setAngle(0);
        circularSeekbar.movePointByCurrentProgress();
    }

    private void updatePlayingInfo() {
        // Name and artist are trimmed before display, so both must be non-null on the song.
        String musicName = playingMusic.getName().trim();
        String artistName = playingMusic.getArtist().trim();
        tv_music_name.setText(musicName);
        tv_artist_name.setText(artistName);
        // Selected TextViews are the ones a marquee ellipsize scrolls, so long titles can move if
        // the layout enables marquee.
        tv_music_name.setSelected(true);
        tv_artist_name.setSelected(true);
    }


    /**
     * 更新收藏按钮的状态
     */
    private void updateCollectedButtonStatus() {
        // Logged-in users take the server's isCollect value, where 1 means collected. mMusicDetail
        // is set just before this is called from loadMusicDetail. Logged-out users count as
        // collected when a local RMusic row exists for the song id.
        if (Status.hasLogined()) {
            if (mMusicDetail.getIsCollect() == 1) {
                isCollected = true;
                iv_fm_like.setImageResource(R.drawable.icon_fm_like_selected);
            } else {
                isCollected = false;
                iv_fm_like.setImageResource(R.drawable.icon_fm_like);
            }
        } else {
            com.lannero.music.db.RMusic rMusic = DBManager.getInstance().getRMusicById(playingMusic.getId());
            if (rMusic == null) {
                isCollected = false;
                iv_fm_like.setImageResource(R.drawable.icon_fm_like);
            } else {
                isCollected = true;
                iv_fm_like.setImageResource(R.drawable.icon_fm_like_selected);
            }
        }
        Log.e(TAG, "updateMediaInfo: isCollected:" + isCollected);
    }

    /**
     * 收藏
     *
     * @param v
     */
    public void onCollectClick(View v) {
        // The button stays disabled until the outcome is known. The server paths re-enable it in
        // their callbacks, and the local-database path re-enables it at once.
        final ImageView view = (ImageView) v;
        view.setClickable(false);
        if (Status.hasLogined()) {
            if (isCollected) {
                removeMusicFromCollection(view);
            } else {
                addMusicToCollection(view);
            }
        } else {
            if (isCollected) {
                // Logged-out collection is kept only in the local database, keyed by song id, and
                // is undone by deleting that row.
                DBManager.getInstance().deleteRMusicById(playingMusic.getId());
                view.setImageResource(R.drawable.icon_fm_like);
                isCollected = false;
            } else {
                com.lannero.music.db.RMusic rMusic = new com.lannero.music.db.RMusic(playingMusic);
                DBManager.getInstance().insert(rMusic);
                view.setImageResource(R.drawable.icon_fm_like_selected);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_collect);
                v.startAnimation(animation);
                isCollected = true;
            }
            view.setClickable(true);
        }
    }

    /**
     * 取消收藏
     *
     * @param view
     */
    private void removeMusicFromCollection(ImageView view) {
        // Uses the same id and type 2 arguments as the add request, so adding and removing target
        // the same song entry.
        OkHttpClientManager.gsonDFPostRequest(
                HttpHelper.getDeleteAlbumMusicCollectionUrl(),
                "delete collection" + playingMusic.getId(),
                Config.getDeleteMusicOrAlbumCollectionParams(playingMusic.getId(), 2),
                new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                    @Override
                    public void onError(Call call, Exception e, int code) {
                        view.setClickable(true);
                    }

                    @Override
                    public void onResponse(Call call, CommonPlaylistResult response) {
                        view.setClickable(true);
                        // A false result code leaves the icon and isCollected unchanged and shows
                        // no message, unlike the add path.
                        if (response.isResultCode()) {
                            view.setImageResource(R.drawable.icon_fm_like);
                            isCollected = false;
                        }
                    }
                });
    }

    /**
     * 点击添加收藏
     */
    private void addMusicToCollection(ImageView view) {
        OkHttpClientManager.gsonDFPostRequest(HttpHelper.getCollectAlbumOrMusicUrl(),
                "collect" + playingMusic.getId(),
                Config.getCollectMusicOrAlbumParams(playingMusic.getId(), 2),
                new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                    @Override
                    public void onError(Call call, Exception e, int code) {
                        ToastHelper.getInstance().showShortToast("网络异常，收藏失败");
                        view.setClickable(true);
                    }

                    @Override
                    public void onResponse(Call call, CommonPlaylistResult response) {
                        // isCollected flips only on a true result code. A failure toasts and keeps
                        // the old state, and both outcomes re-enable the button.
                        if (response.isResultCode()) {
                            view.setImageResource(R.drawable.icon_fm_like_selected);
                            Animation animation = AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.anim_collect);
                            view.startAnimation(animation);
                            isCollected = true;
                        } else {
                            ToastHelper.getInstance().showShortToast("添加失败");
                        }
                        view.setClickable(true);
                    }
                });
    }

    public void onPlayClick(View v) {
        // Playing or paused toggles, and stopped starts playback. A preparing player ignores the
        // tap.
        if (OnlinePlayer.getPlayState() == OnlinePlayer.State.Playing || OnlinePlayer.getPlayState() == OnlinePlayer.State.Paused) {
            OnlinePlayer.getInstance().togglePlayService();
        } else if (OnlinePlayer.getPlayState() == OnlinePlayer.State.Stopped) {
            OnlinePlayer.getInstance().startPlayService();
        }
    }

    public void onPreviousClick(View v) {
        // Progress is zeroed before the skip, and the controls stay disabled until a PLAYING or
        // STOP status, or onResume, re-enables them.
        stopUpdate();
        OnlinePlayer.getInstance().playPreviousService();
        setUnclick();
    }

    public void onNextClick(View v) {
        stopUpdate();
        OnlinePlayer.getInstance().playNextService();
        setUnclick();
    }

    /**
     * The like button and the play list button are not in this set, so they stay usable during a
     * switch.
     */
    private void setUnclick() {
        iv_previous.setClickable(false);
        iv_next.setClickable(false);
        iv_play.setClickable(false);
        iv_play_mode.setClickable(false);
        iv_fm_download.setClickable(false);
        iv_quality_mp3.setClickable(false);
        iv_quality_high.setClickable(false);
    }

    private void setClickable() {
        iv_previous.setClickable(true);
        iv_next.setClickable(true);
        iv_play.setClickable(true);
        iv_play_mode.setClickable(true);
        iv_fm_download.setClickable(true);
        iv_quality_high.setClickable(true);
        iv_quality_mp3.setClickable(true);
    }

    /**
     * 更改播放模式
     *
     * @param view
     */
    public void onPlayModeClick(View view) {
        // In FM mode the play-mode button switches to the next album and locks the controls like a
        // skip. Otherwise it cycles the play mode, and the new icon arrives through the
        // switchPlayMode broadcast.
        if (!isFmMode) {
            OnlinePlayer.getInstance().changePlayMode();
        } else {
            OnlinePlayer.getInstance().changeToNextAlbumService();
            setUnclick();
        }
    }


    /**
     * 获取当前播放模式，并改变按钮显示的图标
     *
     * @param saveToPreference 是否保存播放模式到sharepreference
     */
    private void setPlayModeImage(boolean saveToPreference) {
        // The mode comes from PlayListManager, and a value matching no case leaves the icon
        // unchanged. With saveToPreference, the mode is stored under "playMode", which
        // processFmMode reads back on the next launch.
        int playMode = PlayListManager.getInstance().getPlayMode();
        switch (playMode) {
            case PlayListManager.PLAY_MODE_REPEAT_SINGEL:
                iv_play_mode.setImageResource(R.drawable.icon_play_mode_repeat_single);
                break;
            case PlayListManager.PLAY_MODE_ORDER:
                iv_play_mode.setImageResource(R.drawable.icon_play_mode_order);
                break;
            case PlayListManager.PLAY_MODE_REPEAT_ORDER:
                iv_play_mode.setImageResource(R.drawable.icon_play_mode_repeat_order);
                break;
            case PlayListManager.PLAY_MODE_SHUFFLE:
                iv_play_mode.setImageResource(R.drawable.icon_play_mode_shuffle);
                break;
        }
        if (saveToPreference) {
            writePlayModeToPreference(playMode);
        }

    }

    /**
     * 向sharedpreference写入播放设置
     *
     * @param i
     */
    private void writePlayModeToPreference(int i) {
        DataManager.getInstance().putInt("playMode", i);
    }

    /**
     * Draws a given mode without saving it. It is used at startup with the saved "playMode" value,
     * which defaults to order mode.
     */
    private void setPlayModeImage(int playMode) {
        switch (playMode) {
            case PlayListManager.PLAY_MODE_REPEAT_SINGEL:
                iv_play_mode.setImageResource(R.drawable.icon_play_mode_repeat_single);
                break;
            case PlayListManager.PLAY_MODE_ORDER:
                iv_play_mode.setImageResource(R.drawable.icon_play_mode_order);
                break;
            case PlayListManager.PLAY_MODE_REPEAT_ORDER:
                iv_play_mode.setImageResource(R.drawable.icon_play_mode_repeat_order);
                break;
            case PlayListManager.PLAY_MODE_SHUFFLE:
                iv_play_mode.setImageResource(R.drawable.icon_play_mode_shuffle);
                break;
        }

    }

    /**
     * 更新播放按钮的状态图标
     */
    private void updatePlayingButtonStatus() {
        // Based on OnlinePlayer.State. Playing and Stopped re-enable the controls, while Paused
        // and Preparing leave them as they are. Only Playing resumes progress polling.
        OnlinePlayer.State status = OnlinePlayer.getPlayState();

        Log.e("xxa", "update: status :" + status);
        switch (status) {
            case Playing:
                setClickable();
                updateProgressThread.continueTask();
                stopRotate(iv_play);
                iv_play.setImageResource(R.drawable.pause);
                break;
            case Preparing: // 用于UI的状态
                iv_play.setImageResource(R.drawable.player_loading);
                runRotate(iv_play);
                break;
            case Paused:
                stopRotate(iv_play);
                iv_play.setImageResource(R.drawable.play);
                break;
            case Stopped:
                Log.e(TAG, "updatePlayingButtonStatus()");
                stopRotate(iv_play);
                setClickable();
                iv_play.setImageResource(R.drawable.play);
                break;

        }
    }

    /**
     * The Observer variant of the method above, driven by MyPlayStatus values. It differs in that
     * PLAYING also replays the non-VIP hint.
     */
    private void updatePlayingButtonStatus(MyPlayStatus.PlayStatus status) {
        Log.e("xxa", "update: status :" + status);
        switch (status) {
            case PLAYING:
                setClickable();
                updateProgressThread.continueTask();
                stopRotate(iv_play);
                iv_play.setImageResource(R.drawable.pause);
                showHintAnim();
                break;
            case TRANSITIONING: // 用于UI的状态
                iv_play.setImageResource(R.drawable.player_loading);
                runRotate(iv_play);
                break;
            case PAUSED_PLAYBACK:
                stopRotate(iv_play);
                iv_play.setImageResource(R.drawable.play);
                break;
            case STOP:
                stopRotate(iv_play);
                setClickable();
                iv_play.setImageResource(R.drawable.play);
                break;

        }
    }

    @Override
    public void update(Observable o, final Object arg) {
        // The observable may notify from a non-UI thread, so view work is posted to the main
        // thread. A null argument is ignored, and any other argument must be a
        // MyPlayStatus.PlayStatus for the cast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arg != null) {
                    updatePlayingButtonStatus((MyPlayStatus.PlayStatus) arg);
                }
            }
        });

    }

    /**
     * 播放加载中的旋转动画
     */
    public void runRotate(View view) {
        // A linear interpolator keeps the loading spin at a constant speed. stopRotate clears the
        // animation again when a playing, paused or stopped status arrives.
        Animation roAnim;
        roAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_preparing);
        LinearInterpolator lin = new LinearInterpolator();
        roAnim.setInterpolator(lin);
        view.setAnimation(roAnim);
    }

    private void stopRotate(ImageView view) {

        view.clearAnimation();

    }

    /**
     * 设置总进度条的时间
     */
    private void setDurationTimeText() {
        // duration holds milliseconds from the last poll, and PlayerHelper turns them into display
        // text.
        tv_duration.setText(PlayerHelper.getTimeFromMillionSecond(duration));

    }

    private void setZeroDurationTimeText() {
        tv_duration.setText(PlayerHelper.getTimeFromMillionSecond(0));
    }

    /**
     * 设置当前进度时间
     */
    private void setCurrentTimeText() {
        tv_current_progress.setText(PlayerHelper.getTimeFromMillionSecond(currentPosition));

    }

    private void setZeroCurrentTimeText() {
        tv_current_progress.setText(PlayerHelper.getTimeFromMillionSecond(0));
    }

    /**
     * Shows the finger's position during a drag without changing the stored currentPosition or
     * playback.
     */
    private void setCurrentTimeTextByPoint(long timeInMillionSec) {
        tv_current_progress.setText(PlayerHelper.getTimeFromMillionSecond(timeInMillionSec));

    }

    /**
     * 设置当前进度
     */
    private void setCurrentPrograss(long currentPosition) {

        circularSeekbar.setProgress(currentPosition);

    }

    /**
     * 设置总进度
     */
    private void setPrograssDuration(long duration) {

        circularSeekbar.setMaxProgress(duration);

    }

    public void onMp3Click(View view) {
        // Downgrading only happens when high quality is selected or a local file is playing. If
        // MP3 is already the streamed quality, the tap does nothing.
        if (isHighQuality || isPlayingDownloadedMusic) { // 这个isHighQuality在播放开始时读取保存的值
            refreshQuality(false);
        }
    }

    public void onHighQualityClick(final View v) {
        // Logged-out users get the login popup. A paid 24-bit song plays at once from a local
        // category 2 download, or else its album's purchase is checked online. A free or 16-bit
        // song needs the persisted VIP flag, and non-VIPs get the open-VIP popup. A VIP already
        // streaming high quality needs no change, and any other VIP case upgrades.
        if (Status.hasLogined()) {
            if (playingMusic.is24Bit() && playingMusic.getPrice() > 0) { //是24bit并且要付费
                if (downloadTask != null && downloadTask.getCategory() == 2) { //本地有24bit
                    Log.e(TAG, "onHighQualityClick: refreshQuality");
                    refreshQuality(true);
                } else { //本地没有24bit,去远程确认是否买过
                    // The album detail is fetched to learn the album id compared against
                    // purchases. A failure here is silently dropped, so the tap has no effect.
                    OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAlbumDetailUri(playingMusic.getAlbumid()), "getAlbumDetailRequest", new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
                        @Override
                        public void onError(Call call, Exception e, int code) {
                        }

                        @Override
                        public void onResponse(Call call, AlbumDetail album) {
                            OkHttpClientManager.gsonDFGetRequest(HttpHelper.getBuyInfoRecordUrl(), "getBuyInfoRecord ", new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>() {
                                @Override
                                public void onError(Call call, Exception e, int code) {
                                    Log.e(TAG, "onError: ");
                                    ToastHelper.getInstance().showShortToast("网络错误");
                                }

                                @Override
                                public void onResponse(Call call3, List<BoughtItemInfo> response) {
                                    boolean aBoolean = false;
                                    // The loop stops at the first purchase record whose album id
                                    // matches. No match, including an empty list, leads to the
                                    // not-bought toast and the pay popup.
                                    long theAlbumId = album.getId();
                                    for (BoughtItemInfo bii : response) {
                                        if (bii.getAlbumId() == theAlbumId) {
                                            // The purchase is cached in DataManager's
                                            // bought-24-bit map, keyed by album id.
                                            DataManager.getInstance().getBought24bitArray().put(theAlbumId, true); //设置该专辑已买
                                            if (!DataManager.getInstance().getBoolean("noLongerHint24bit", false)) {
                                                show24bitAlert();
                                            } else {
                                                Log.e(TAG, "onResponse: refreshQuality");
                                                refreshQuality(true);
                                            }
                                            aBoolean = true;
                                            break;
                                        }
                                    }
                                    if (!aBoolean) {
                                        ToastHelper.getInstance().showShortToast("你尚未购买此专辑");
                                        // This activity is passed as the AuditionListener, so
                                        // choosing audition in the popup restarts playback through
                                        // onAuditionClick.
                                        new PayConfirmPopupWindow(v, PlayerActivity.this, playingMusic.getAlbumid(), PlayerActivity.this)
                                                .show();
                                    }
                                }
                            });
                        }
                    });
                }

            } else {// 是16bit的，或是免费的24bit

                // VIP status comes from the persisted "isVip" flag, which
                // processStreamMealExtraData writes. The empty branch below covers a VIP already
                // on high quality and streaming, where nothing needs to change.
                if (!DataManager.getInstance().getBoolean("isVip", false)) { //若非VIP,则弹出开通popup
                    OpenVipPopupWindow openVipPopupWindow = new OpenVipPopupWindow(v, PlayerActivity.this);
                    openVipPopupWindow.show();
                } else {

//                判断升降码
                    if (isHighQuality && !isPlayingDownloadedMusic) { //高品质且未播放已下载歌曲,不处理
                    } else { //非高品质或正在播放已下载歌曲,升码播放
                        Log.e(TAG, "onHighQualityClick: refreshQuality---");
                        refreshQuality(true);
                    }
                }
            }
        } else {
            loginPopupWindow.show();
        }
    }

    private void show24bitAlert() {
        View checkBoxView = View.inflate(this, R.layout.dialog_24bit_online, null);
        // Both buttons save "noLongerHint24bit" when the box is ticked, but only the positive
        // button switches quality. Once saved, later matched purchases skip this dialog and switch
        // directly.
        final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.cb_no_longer);
        new AlertDialog.Builder(this)
                .setView(checkBoxView)
                .setPositiveButton("确定", (dialog, i) -> {
                    Log.e(TAG, "show24bitAlert: refreshQuality refreshQuality");
                    this.refreshQuality(true);
                    if (checkBox.isChecked()) {
                        DataManager.getInstance().putBoolean("noLongerHint24bit", true);
                    }
                }).setNegativeButton("取消", (dialog, i) -> {
            if (checkBox.isChecked()) {
                DataManager.getInstance().putBoolean("noLongerHint24bit", true);
            }
        }).show();
    }

    /**
     * 检查本地音频，如果没有则播放器自动切换品质.
     */
    private void refreshQuality(boolean toHighQuality) {
//      检查网络状况
        NetworkUtils networkUtils = new NetworkUtils(this);
        // A switch needs either a finished local file of the target quality or a network
        // connection. Example: going high with no finished category 1 or 2 download while offline
        // shows the toast and returns with nothing changed.
        if (!getQualityIsDownloaded(toHighQuality) && !networkUtils.isConnectingToInternet()) {
            ToastHelper.getInstance().showShortToast("无网络连接，无法转换至该音质，请检查网络连接");
            return;
        }
        // 检查本地音频，如果没有则播放器自动切换品质
        DataManager.getInstance().putBoolean("isJCQ", true);

        // Controls stay locked until the restarted playback reports PLAYING or STOP, or onResume
        // runs.
        setUnclick();
        if (toHighQuality) {
            Log.e("xxa", "refreshQuality: toHighQuality" + toHighQuality);
            // The high-quality icon follows the song's is24Bit, not the is16bit field that
            // showQualityIcon computed.
            if (playingMusic.is24Bit()) {
                iv_quality_high.setImageResource(R.drawable.icon_quality_24bit_selected);
            } else {
                iv_quality_high.setImageResource(R.drawable.icon_quality_16bit_selected);
            }
            iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_not_selected);
            isHighQuality = true;
            stopUpdate();
            // The preference is written before startPlayService, so the saved value is already in
            // place when playback restarts. The same order holds in the downgrade branch.
            DataManager.getInstance().putBoolean("isHighQuality", true);
            OnlinePlayer.getInstance().startPlayService();
        } else {// 降码
            Log.e("xxa", "refreshQuality: toHighQuality" + toHighQuality);
            if (playingMusic.is24Bit()) {
                iv_quality_high.setImageResource(R.drawable.icon_quality_24bit_not_selected);
            } else {
                iv_quality_high.setImageResource(R.drawable.icon_quality_16bit_not_selected);
            }
            iv_quality_mp3.setImageResource(R.drawable.icon_quality_mp3_selected);
            isHighQuality = false;
            stopUpdate();
            DataManager.getInstance().putBoolean("isHighQuality", false);
            Log.e(TAG, "refreshQuality: before startPlayService");
            OnlinePlayer.getInstance().startPlayService();
        }
    }


    /**
     * Runs on the loadVIPInfo broadcast. A blocking progress dialog covers a request whose URL
     * SignaturGenUtil signs with a device key derived from the API key. A valid plan saves VIP and
     * high quality and upgrades at once. An invalid one saves non-VIP and leaves quality alone.
     * The dialog closes on every outcome.
     */
    public void processStreamMealExtraData() {
        final ProgressDialog vipInfoPD = new ProgressDialog(this);
        vipInfoPD.setMessage("正在加载VIP信息，请稍等");
        vipInfoPD.show();

        String apikey = HttpHelper.getApikey();
        String url = SignaturGenUtil.createurl(Config.GET_NEW_MONTHLY_PRODUCT,
                Config.getMonthlyMealParams(),
                SignaturGenUtil.getAndSetDeviceKey(apikey));

        OkHttpClientManager.gsonDFGetRequest(url, "login_MONTHLY_PRODUCT", new OkHttpClientManager.GsonResultCallback<NewStreamMealInfo>() {
            @Override
            public void onError(Call call, Exception e, int code) {
                String errorInfo = "code = " + code + "url = " + url;
                vipInfoPD.dismiss();
                ToastHelper.getInstance().showShortToast("网络错误，加载Vip信息失败，请重试");
            }

            @Override
            public void onResponse(Call call, NewStreamMealInfo response) {
                if (response.isValid()) {
                    DataManager.getInstance().putBoolean("isVip", true);
                    DataManager.getInstance().putBoolean("isHighQuality", true);
                    Log.e(TAG, "onResponse:  isHighQuality refreshQuality");
                    refreshQuality(true);
                } else {
                    DataManager.getInstance().putBoolean("isVip", false);
                }

                vipInfoPD.dismiss();
            }
        });
    }

    /**
     * Both values come fresh from the player in milliseconds. If the position exceeds the
     * duration, the update is skipped and the last shown values stay. Example: duration 240000 and
     * position 61000 set the seek bar max to 240000 and progress to 61000, then move the thumb to
     * match.
     */
    private void updateProgressUI() {
        duration = OnlinePlayer.getInstance().getDurationMS();
        currentPosition = OnlinePlayer.getInstance().getCurrentPositionMS();
        if (currentPosition > duration) {
            return;
        }

        if (currentPosition <= duration) { // 过滤进度越界
            setDurationTimeText();
            setPrograssDuration(duration);
            setCurrentTimeText();
            setCurrentPrograss(currentPosition);
            circularSeekbar.movePointByCurrentProgress();

        } else {
            if (OnlinePlayer.getInstance().isPaused()) {
                return;
            }

        }

    }


    /**
     * The Handler is built on the main thread as an activity field, so handleMessage runs on the
     * UI thread. Removing queued UPDATE_PROGRESS messages first collapses any backlog of 500 ms
     * ticks into one redraw.
     */
    private Handler playingStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            removeMessages(UPDATE_PROGRESS);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    updateProgressUI();
                    break;
            }
        }
    };

    private void getIntentData() {
        // The caller tags where the screen was opened from. getFmMode needs one of the three known
        // tags.
        jumpFrom = getIntent().getStringExtra("jumpFrom");
    }

    /**
     * FM mode replaces the play-mode icon with the album-switch icon and starts FM unless FM was
     * already playing and the player is not stopped. Outside FM mode the saved play mode, default
     * order, chooses the icon.
     */
    private void processFmMode() {
        if (isFmMode) {
            iv_play_mode.setImageResource(R.drawable.icon_fm_change_play_list);
            if (!isPlayingFm || OnlinePlayer.getPlayState() == OnlinePlayer.State.Stopped) {
                startFmPlay();
            }
        } else {
            setPlayModeImage(DataManager.getInstance().getInt("playMode", PlayListManager.PLAY_MODE_ORDER));
        }
    }

    /**
     * From the logo, the last saved FM mode is restored and also recorded as the current
     * FM-playing state. From FM, FM mode is saved and the stored playing state is read. From
     * elsewhere, FM mode is cleared and isPlayingFm keeps its default false. Any other tag leaves
     * both false.
     */
    private void getFmMode() {
        switch (jumpFrom) {
            case "jumpFromlogo":
                isFmMode = DataManager.getInstance().getBoolean("isFmMode", false);
                DataManager.getInstance().putBoolean("isPlayingFm", isFmMode);
                isPlayingFm = isFmMode;
                break;

            case "jumpFromFm":
                DataManager.getInstance().putBoolean("isFmMode", true);
                isPlayingFm = DataManager.getInstance().getBoolean("isPlayingFm", false);
                isFmMode = true;
                break;
            case "jumpFromOther":
                DataManager.getInstance().putBoolean("isFmMode", false);
                isFmMode = false;
                break;
        }
    }

    private void initLrcFragment() {

        // The shared lrcFragment is added into the drag container with slide animations.
        // closeLrcFragment removes that same instance with the same animations.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
        transaction.add(R.id.fragment_container, lrcFragment);
        transaction.commit();
    }

    private void closeLrcFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
        transaction.remove(lrcFragment);
        transaction.commit();
    }

    /**
     * Called by the lyric view itself. Besides closing the lyrics, it sets justDismissLrcFragment
     * so the container's next left drag is consumed instead of reopening them.
     */
    @Override
    public void onRightDrag() {
        if (isLrcVisible) {
            Log.e(TAG, "onRightDrag: 右滑");
            closeLrcFragment();
            rl_play_view_set.setVisibility(View.VISIBLE);
            isLrcVisible = false;
            indicator.setShowLeft(!isLrcVisible);
            justDismissLrcFragment = true;
        }
    }

    private void setDragListener() {
        fragment_container.setOnDragDownListener(new CustomFrameLayout.OnDragDownListener() {
            @Override
            public void onDragDown() {
                // Dragging down closes the player, running any shared-element exit transition that
                // ActivityCompat supports on the device.
                ActivityCompat.finishAfterTransition(PlayerActivity.this);
            }
        });
        fragment_container.setOnDragLeftListener(new CustomFrameLayout.OnDragLeftListener() {
            @Override
            public void onDragLeft() {
                Log.e(TAG, "onDragLeft: ");
                if (!isLrcVisible) {
                    // A left drag right after onRightDrag only clears the flag. The next left drag
                    // opens the lyrics, hides the player controls and updates the indicator.
                    if (!justDismissLrcFragment) {
                        rl_play_view_set.setVisibility(View.INVISIBLE);
                        isLrcVisible = true;
                        initLrcFragment();
                        indicator.setShowLeft(!isLrcVisible);
                    } else {
                        justDismissLrcFragment = false;
                    }
                }
            }
        });
        fragment_container.setOnDragRightListener(new CustomFrameLayout.OnDragRightListener() {
            @Override
            public void onDragRight() {
                // Closing from the container does not set justDismissLrcFragment, so the next left
                // drag reopens the lyrics directly.
                if (isLrcVisible) {
                    Log.e(TAG, "onTouchEvent: 右滑");
                    closeLrcFragment();
                    rl_play_view_set.setVisibility(View.VISIBLE);
                    isLrcVisible = false;
                    indicator.setShowLeft(!isLrcVisible);
                }
            }
        });

    }

    /**
     * Both filters feed one receiver instance. switchSong gets its own filter with priority 888 so
     * this activity ranks high among ordered-broadcast receivers of that action.
     */
    private void registerAllReciever() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lannero.music.core.MusicService.switchPlayMode");
        intentFilter.addAction("com.lannero.music.core.MusicService.networkInvalid");
        intentFilter.addAction("com.lannero.music.receiver.dismissPopupWindow");
        intentFilter.addAction("com.lannero.update.download.music");
        intentFilter.addAction("com.lannero.music.receiver.updatePlayingCacheProgress");
        intentFilter.addAction("com.lannero.music.receiver.loadVIPInfo");
        registerReceiver(myBroadcastReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.setPriority(888);
        intentFilter2.addAction("com.lannero.music.core.MusicService.switchSong");
        registerReceiver(myBroadcastReceiver, intentFilter2);
    }

    /**
     * Required by the base class. Clicks on this screen go through dedicated listeners and
     * handlers instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Tapping the song that is already current toggles play and pause. Any other row skips to that
     * position.
     */
    public void playByPosition(int position) {
        if (position == OnlinePlayer.getInstance().getPlayingListMusicCurPos()) {
            OnlinePlayer.getInstance().togglePlayService();
        } else {
            OnlinePlayer.getInstance().skipSongService(position);
        }
    }

    /**
     * The audition choice from the pay popup simply restarts playback through the service.
     */
    @Override
    public void onAuditionClick() {
        OnlinePlayer.getInstance().startPlayService();
    }

    /**
     * The player layout that findViews binds into the fields above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * Inner class, so each case works directly on this activity's views and fields. Every action
     * it handles is registered in registerAllReciever.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.lannero.music.core.MusicService.switchPlayMode":
                    // The player changed its mode, so the icon is redrawn and the mode is saved
                    // under "playMode".
                    setPlayModeImage(true);
                    break;
                case "com.lannero.music.core.MusicService.switchSong":
                    Log.e(TAG, "onReceive: FILTER_ACTION_SWITCH_SONG");
                    updateMediaInfo(true);
                    // The switch-song action is registered through a filter with priority 888, so
                    // it can arrive as an ordered broadcast. The result code is passed on to any
                    // lower-priority receivers that get it after this activity.
                    setResultCode(SwitchSongReceiver.CODE_HAVE_HANDLE_QUALITY);
                    break;
                case "com.lannero.music.core.MusicService.networkInvalid":
                    Log.e("xxa", "onReceive: FILTER_ACTION_NETWORK_INVALID");
                    stopUpdate();
                    // The reason defaults to 888 when the extra is missing, which falls into the
                    // generic network-error case. Reason 1 saves "isTempToMp3", which
                    // showQualityIcon reads, and then downgrades to MP3.
                    int reason = intent.getIntExtra("urlNullReason", 888);
                    switch (reason) {

                        case 2:
                            ToastHelper.getInstance().showLongToast("暂不支持DTS播放");
                            break;
                        case 1:
                            ToastHelper.getInstance().showLongToast("24bit歌曲需先下载");
                            DataManager.getInstance().putBoolean("isTempToMp3", true);
                            refreshQuality(false);
                            break;
                        default:
                            Log.e(TAG, "onReceive: ");
                            ToastHelper.getInstance().showLongToast("网络错误");
                            break;
                    }
                    break;
                case "com.lannero.music.receiver.dismissPopupWindow":
                    if (loginPopupWindow != null) {
                        loginPopupWindow.disMiss();
                    }
                    break;
                case "com.lannero.update.download.music":
                    // A missing id reads as 0. The icon changes only when the finished download is
                    // the song on screen.
                    long downloadedMusicId = intent.getLongExtra("downloadMusicId", 0);
                    if (playingMusic != null && downloadedMusicId == playingMusic.getId()) {
                        iv_fm_download.setImageResource(R.drawable.downloaded_icon);
                    }
                    break;
                case "com.lannero.music.receiver.updatePlayingCacheProgress":
                    // Percent of the current stream buffered so far, drawn as the seek bar's
                    // cached arc. A missing extra reads as 0.
                    circularSeekbar.setCachedPercent(intent.getIntExtra("percentsAvailable", 0));
                    break;
                case "com.lannero.music.receiver.loadVIPInfo":
                    // Reloads the VIP plan, which can upgrade the quality when the plan is valid.
                    processStreamMealExtraData();
                    break;

            }
        }
    }

    /**
     * Polling thread owned by the activity. The flags are volatile because the UI thread writes
     * them and this thread reads them. While unpaused it posts UPDATE_PROGRESS every 500 ms if the
     * player is paused or playing. While paused it sleeps in 1000 ms steps. An interrupted sleep
     * is ignored and the loop goes on until finishTask clears hasTask.
     */
    class UpdateProgressThread extends Thread {
        private volatile boolean hasTask = true;
        private volatile boolean pauseBarFlag = false;

        public void run() {
            do {
                if (!pauseBarFlag) {
                    if (OnlinePlayer.getInstance().isPaused() || OnlinePlayer.getInstance().isPlaying()) {
                        playingStatusHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    }
                    mySleep(500);
                } else {
                    mySleep(1000);
                }
            } while (hasTask);
        }

        private void mySleep(long time) {
            try {
                sleep(time);
            } catch (InterruptedException e) {
            }
        }

        /**
         * Only delegates to Thread.start. onCreate calls it once, and a second call on the same
         * thread would throw IllegalThreadStateException.
         */
        @Override
        public synchronized void start() {
            super.start();
        }

        public void finishTask() {
            hasTask = false;
        }

        public void pauseTask() {
            pauseBarFlag = true;
        }

        public void continueTask() {
            pauseBarFlag = false;
        }
    }
}
