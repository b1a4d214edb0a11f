/*
 * Wraps one IMediaPlayer behind a lazily created singleton that the UI and MusicService share.
 * Most control methods only send Intents with a MusicService action through startService. The
 * service then calls back into the lifecycle methods here: createMediaPlayerIfNeeded,
 * setDataSource, prepareAsync, configAndStartMediaPlayer, processPause, processStop and
 * relaxResources. Player callbacks move a static State, and setPlayState copies each change into
 * the MyPlayStatus observers and the notification's play/pause icon. Audio focus decides whether
 * the player runs loud, ducked or paused. Position and duration come from the local player or from
 * DMCControl, depending on AppContext.isLocalDevice().
 */
package com.lannero.music.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.common.AbstractDomain;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.common.TracknoComparator;
import com.lannero.music.bean.online.Disk;
import com.lannero.music.db.RecentPlayMusic;
import com.lannero.music.dlna.dmc.DMCControl;
import com.lannero.music.dlna.util.Utils;
import com.lannero.music.helper.AudioFocusHelper;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DBManager;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.activity.PlayerActivity;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DfimLog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class OnlinePlayer implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener, MusicFocusable, CacheListener {
	public static final String TAG = OnlinePlayer.class.getSimpleName();
	public static final int NOTIFICATION_ID = 1;
	/**
	 * Volume used for both channels while focus is lost but ducking is allowed.
	 */
	public static final float DUCK_VOLUME = 0.1f;

	/**
	 * Channel registered by setUpAsForeground on API 26 and above; the builder in initNotifiction
	 * posts to the channel that method creates.
	 */
	private static final String PLAYING_NOTIFICATION_CHANNEL_ID = "4396";
	private static final String PLAYING_NOTIFICATION_CHANNEL_NAME = "playing";
	private String displayImage = "";
	private String displayBarTitle = "";
	/**
	 * Milliseconds, as updatePlayPosition divides by 1000 for seconds; callers set it, and
	 * updatePlayPosition or seekTo apply it.
	 */
	private long currentPosition = 0L;// 当前播放位置
	/**
	 * Filled from the player in onPrepared.
	 */
	private long duration = 0L;// 总时长
	/**
	 * Null until createMediaPlayerIfNeeded runs and again after relaxResources(true); several
	 * methods below dereference it without a check.
	 */
	public IMediaPlayer mediaPlayer = null;// 播放器

	/**
	 * setPlayState pushes every new state here, and addPlayStatusObserver attaches observers to
	 * this object.
	 */
	public MyPlayStatus playStatus = MyPlayStatus.getInstance();

	private static OnlinePlayer player = null;

	private AudioFocusHelper mAudioFocusHelper = null;
	/**
	 * Starts with no focus; the focus callbacks and the try/give-up methods change it, and
	 * configAndStartMediaPlayer reads it to pick volume or pause.
	 */
	private AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
	Notification mNotification = null;
	String mSongTitle = "";

	NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * updateNotificationStatus does nothing until initNotifiction has set these views and the
	 * builder and a manager has been supplied.
	 */
	private RemoteViews mRemoteViews;

	/**
	 * Last percentage reported by the caching proxy through onCacheAvailable.
	 */
	private int mCachedPercents;

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static OnlinePlayer getInstance() {
		if (player == null)
			player = new OnlinePlayer();
		return player;
	}

	/**
	 * Hands the list to PlayListManager, then broadcasts the updatePlaylist action so listeners
	 * can refresh.
	 */
	public void setPlaylist(List<AbstractMusic> list) {
		PlayListManager.getInstance().setPlayingMusicList(list, false);
		BroadcastHelper.sendBroadcast("com.lannero.music.core.OnlinePlayer.updatePlaylist");
	}

	/**
	 * Flattens disks in the order given. When keepOrder is false, each disk's own list is sorted
	 * in place by TracknoComparator first, so the Disk objects change too. Example: disk A [3,1]
	 * and disk B [2] give [1,3,2].
	 */
	public void setPlayDiskList(List<Disk> diskList, boolean keepOrder) {
		List<AbstractMusic> musicList = new ArrayList<>();
		for (Disk disk : diskList) {
			if (!keepOrder) {
				Collections.sort(disk.getMusics(), new TracknoComparator());
			}
			musicList.addAll(disk.getMusics());
		}
		setPlaylist(musicList);
	}

	/**
	 * Same flattening as above, but the disk id is passed on so PlayListManager knows which disk
	 * is current.
	 */
	public void setPlayDiskList(List<Disk> diskList, long curPlayDiskId, boolean keepOrder) {
		List<AbstractMusic> musicList = new ArrayList<>();
		for (Disk disk : diskList) {
			if (!keepOrder) {
				Collections.sort(disk.getMusics(), new TracknoComparator());
			}
			musicList.addAll(disk.getMusics());
		}
		setPlaylist(musicList, curPlayDiskId);
	}

	public void setPlaylist(List<AbstractMusic> list, long diskId) {
		PlayListManager.getInstance().setPlayingMusicList(list, diskId, false);
		BroadcastHelper.sendBroadcast("com.lannero.music.core.OnlinePlayer.updatePlaylist");
	}

	public void setPlayingAlbumList(List<AbstractDomain> list) {
		PlayListManager.getInstance().setPlayingAlbumList(list);
	}

	public AbstractMusic getPlayingMusic() {
		return PlayListManager.getInstance().getPlayingMusic();
	}

	public int getPlayingListMusicCurPos() {
		return PlayListManager.getInstance().getmMusicCurPos();
	}

	// 当歌曲是从播放列表单击开始
	public void startPlayService() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_PLAY);
		AppContext.getMyContext().startService(intent);
		// Plays started through this overload always clear the recommend flag.
		DataManager.getInstance().setPlayingRecommend(false);
	}

	/**
	 * 服务开始播放歌曲
	 * @param isPlayingRecommend 是否是播放推荐专辑
	 */
	public void startPlayService(boolean isPlayingRecommend) {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_PLAY);
		AppContext.getMyContext().startService(intent);
		// Unlike the no-argument overload, stores the caller's flag instead of forcing false.
		DataManager.getInstance().setPlayingRecommend(isPlayingRecommend);
	}

	/**
	 * 服务开始播放
	 */
	public void startPlayServiceByTvBox() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_PLAY);
		// This variant leaves the recommend flag as it was.
		intent.putExtra("isPlayByTvBox",true);
		AppContext.getMyContext().startService(intent);
	}

	// 当歌曲暂停时再次点击开始播放
	public void togglePlayService() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_TOGGLE_PLAYBACK);
		AppContext.getMyContext().startService(intent);
	}

	// 暂停播放
	public void pauseService() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_PAUSE);
		AppContext.getMyContext().startService(intent);

	}

	// 停止播放
	public void stopService() {
		Log.e(TAG, "stopService: ");
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_STOP);
		AppContext.getMyContext().startService(intent);
	}
	// 停止播放
	public void stopPlayingService() {
		Log.e(TAG, "stopPlayingService: ");
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		// A different action from stopService's ACTION_STOP; MusicService tells them apart.
		intent.setAction(MusicService.ACTION_STOP_PLAYING);
		AppContext.getMyContext().startService(intent);
	}

	// 开始播放兆赫
	public void startFmPlayService() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_PLAY);
		intent.putExtra("isFm", true);// isFm是判断是否为兆赫
		AppContext.getMyContext().startService(intent);
	}

	// 点击播放下一首
	public void playNextService() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_NEXT);
		// The extra marks a manual skip, while onCompletion sends ACTION_NEXT without it.
		intent.putExtra("playNextByClick", true);
		AppContext.getMyContext().startService(intent);
	}

	// 播放上一首
	public void playPreviousService() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_LAST);
		AppContext.getMyContext().startService(intent);
	}

	// 切换模式
	public void changePlayMode() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		// With no extra, MusicService chooses the next mode; the overload below names the mode
		// explicitly.
		intent.setAction(MusicService.ACTION_PLAYMODE);
		AppContext.getMyContext().startService(intent);
	}

	// 修改播放模式
	public void changePlayMode(int playMode) {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_PLAYMODE);
		intent.putExtra("playmode", playMode);
		AppContext.getMyContext().startService(intent);
	}

	// 跳转指定音乐
	public void skipSongService(int target) {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_SKIP);
		// target is an index into the playing list, sent as the "position" extra.
		intent.putExtra("position", target);
		AppContext.getMyContext().startService(intent);
	}

	// 开始播放下一张专辑
	public void changeToNextAlbumService() {
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_NEXT_ALBUM);
		AppContext.getMyContext().startService(intent);
	}

	public void changeToNextAlbum() {
		// Advances the album in this process instead of going through MusicService as
		// changeToNextAlbumService does.
		PlayListManager.getInstance().updateNextAlbum();
		BroadcastHelper.sendBroadcast("com.lannero.music.core.OnlinePlayer.updatePlaylist");

	}

	public long getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(long currentPosition) {
		this.currentPosition = currentPosition;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * With no player, creates one based on the isUseLocalDecoder setting: AndroidMediaPlayer when
	 * true, IjkMediaPlayer by default. It then sets a wake lock and this object as listener. An
	 * existing player is instead stopped and reset to idle so a new data source can be set. The
	 * decoder setting is only read after relaxResources(true) has nulled the player.
	 */
	public void createMediaPlayerIfNeeded() {
		if (mediaPlayer == null) {
			DfimLog.e(TAG, "createMediaPlayerIfNeeded :mediaPlayer == null");
			if(DataManager.getInstance().getBoolean("isUseLocalDecoder",false)){
				mediaPlayer = new AndroidMediaPlayer();
			}else {
				mediaPlayer = new IjkMediaPlayer();
			}
			// A partial wake lock keeps the CPU running for playback while the screen is off.
			mediaPlayer.setWakeMode(AppContext.getMyContext().getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} else {
			mediaPlayer.stop();
			Log.e(TAG, "createMediaPlayerIfNeeded: ");
			mediaPlayer.reset();
			Log.e(TAG, "createMediaPlayerIfNeeded: .............");
			// Only the AndroidMediaPlayer wrapper gets its listeners set again after the reset.
			if (mediaPlayer instanceof AndroidMediaPlayer) {
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
			}
		}
	}

	public void setAudioStreamType(int audioStreamType) {
		// Requires mediaPlayer to exist already.
		mediaPlayer.setAudioStreamType(audioStreamType);
	}

	public void setDataSource(String path) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		Log.e(TAG, "setDataSource: " + path);
		Log.e(TAG, "mediaPlayer == null" + (mediaPlayer == null));
		// Lets setDataSource be the first call on a fresh instance.
		if (mediaPlayer == null)
			createMediaPlayerIfNeeded();
		mediaPlayer.setDataSource(path);
	}

	public void setDataSource(Context context, String path, Map<String, String> headers) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		Log.e(TAG, "setDataSource: " + path);
		Log.e(TAG, "mediaPlayer == null" + (mediaPlayer == null));
		if (mediaPlayer == null)
			createMediaPlayerIfNeeded();
		Uri uri = Uri.parse(path);
		mediaPlayer.setDataSource(context, uri, headers);
	}

	/**
	 * Nothing is prepared when the output is a remote device; on a local device, onPrepared fires
	 * once the source is ready.
	 */
	public void prepareAsync() {
		if (mediaPlayer == null && AppContext.isLocalDevice())
			createMediaPlayerIfNeeded();
		if (AppContext.isLocalDevice())
			mediaPlayer.prepareAsync();
	}

	public void insertIntoRecentPlay(AbstractMusic music) {
		// Stores the track with the current wall-clock time as its play time.
		RecentPlayMusic rpm = new RecentPlayMusic(music.getId(), music.getAlbumid(), music.getAlbumName(), music.getAlbumImage(), music.getArtist(), music.getName(), music.getTotaltime(),
				System.currentTimeMillis());
		DBManager.getInstance().insert(rpm);
	}

	public void setAudioFocus(AudioFocus af) {
		this.mAudioFocus = af;
	}

	public void setAudioFocusHelper(AudioFocusHelper helper) {
		this.mAudioFocusHelper = helper;
	}

	public void tryToGetAudioFocus() {
		// Asks only when not already focused and a helper is set; the state changes only if the
		// request succeeds.
		if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.requestFocus()) {
			mAudioFocus = AudioFocus.Focused;
		}
	}

	public void configAndStartMediaPlayer() {
		// Without focus and without ducking, a playing player is paused, and the method returns
		// before start whether it was playing or not.
		if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
			// If we don't have audio focus and can't duck, we have to pause.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				setPlayState(State.Paused);
			}
			return;
		} else if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
			mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME); // we'll be
			// relatively
			// quiet
		} else {
			mediaPlayer.setVolume(1.0f, 1.0f); // we can be loud
		}

		// Starts only if not already running, so focus callbacks that re-enter here change just
		// the volume. Example: losing focus with ducking allowed lowers volume to 0.1 and playback
		// continues.
		if (!mediaPlayer.isPlaying()) {
			// 开始播放
			mediaPlayer.start();
			setPlayState(State.Playing);
		}
	}

	/**
	 * Updates the notification icon, then the static state, then MyPlayStatus. The last step maps
	 * by ordinal, so PlayStatus must list its constants in State's order. Example: Paused has
	 * ordinal 2 and becomes PlayStatus.values()[2].
	 */
	public void setPlayState(State state) {
		if (state == State.Playing) {
			updateNotificationStatus(true);
		} else {
			updateNotificationStatus(false);
		}
		OnlinePlayer.mState = state;
		MyPlayStatus.PlayStatus status = MyPlayStatus.PlayStatus.values()[mState.ordinal()];
		Log.e("", "setPlayState: " + status);
		playStatus.setPlayStatus(status);
	}

	public static State getPlayState() {
		return mState;
	}

	public void giveUpAudioFocus() {
		// Drops focus only while holding it, and only records the loss if the helper reports
		// success.
		if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.abandonFocus())
			mAudioFocus = AudioFocus.NoFocusNoDuck;
	}

	/**
	 * Applies currentPosition only while Paused or Playing. Locally it seeks the player. For a
	 * remote device it marks Preparing and converts milliseconds to seconds for Utils.secToTime
	 * before sending the seek to DMCControl. Example: 95000 ms becomes 95 s.
	 */
	public void updatePlayPosition() {
		if (isPaused() || isPlaying()) {
			if (AppContext.isLocalDevice()) {
				if (mediaPlayer != null)
					mediaPlayer.seekTo(currentPosition);
			} else {
				setPlayState(State.Preparing);
				long second = currentPosition / 1000;
				String positionFormat = Utils.secToTime(second);
				DMCControl.getInstance().seekBarPosition(positionFormat);
			}
		}
	}

	/**
	 * Seeks the local player directly, with no state check and no remote path.
	 */
	public void seekTo(int position) {
		currentPosition = position;
		mediaPlayer.seekTo(currentPosition);
	}

	public enum State {
		Stopped, // 停止
		Preparing, // 准备播放
		Paused, // 暂停
		Playing; // 播放
	}

	/**
	 * Static, so getPlayState can read it without an instance; it begins as Stopped.
	 */
	private static State mState = State.Stopped;

	public enum AudioFocus {
		NoFocusNoDuck, // 没有焦点和不能减弱音量
		NoFocusCanDuck, // 没有焦点但可以减弱音量
		Focused; // 已获得焦点
	}

	public boolean isPlaying() {
		return mState == State.Playing;
	}

	public boolean isPaused() {
		return mState == State.Paused;
	}

	public boolean isStopped() {
		return mState == State.Stopped;
	}

	public void processPause() {
		// The state changes before the pause, and the pause needs a non-null player.
		setPlayState(State.Paused);
		mediaPlayer.pause();
	}

	public void processStop() {
		setPlayState(State.Stopped);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Rewinds to the start only while Playing or Paused.
	 */
	public void processRewindRequest() {
		if (mState == State.Playing || mState == State.Paused)
			mediaPlayer.seekTo(0);
	}

	/**
	 * Returns 0 while Stopped or Preparing. Otherwise it reads the local player when one exists on
	 * a local device, and DMCControl in every other case. The player's long value is cast to int.
	 */
	public int getCurrentPositionMS() {
		int position = 0;
		if (mState != State.Stopped && mState != State.Preparing) {
			if (mediaPlayer != null && AppContext.isLocalDevice())
				position = (int) mediaPlayer.getCurrentPosition();
			else
				position = DMCControl.getInstance().getCurrentMS();
		}
		return position;
	}

	/**
	 * Uses the same source rules as getCurrentPositionMS, and also yields 0 while Stopped or
	 * Preparing.
	 */
	public int getDurationMS() {
		int duration = 0;
		if (mState != State.Stopped && mState != State.Preparing) {
			if (mediaPlayer != null && AppContext.isLocalDevice())
				duration = (int) mediaPlayer.getDuration();
			else
				duration = DMCControl.getInstance().getDurationMS();
		}
		return duration;
	}

	private Equalizer equalizer;

	/**
	 * 释放播放器
	 * 
	 * @param releaseMediaPlayer
	 *            Indicates whether the Media Player should also be released or
	 *            not
	 */
	public void relaxResources(boolean releaseMediaPlayer) {
		DfimLog.e(TAG, "relaxResources  " + releaseMediaPlayer);
		// Reset runs before release. Nulling the field makes the next createMediaPlayerIfNeeded
		// build a fresh player; passing false does nothing.
		if (releaseMediaPlayer && mediaPlayer != null) {
			Log.e(TAG, "relaxResources: ");
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Must be set before setUpAsForeground or initNotifiction on API 26 and above, since both
	 * create channels on it.
	 */
	public void setNotificationManager(NotificationManager manager) {
		mNotificationManager = manager;
	}

	public Notification getNotification() {
		return mNotification;
	}

	/**
	 * Builds the notification first, so the delayed cover load below has views to draw into.
	 */
	public void setUpAsForeground(AbstractMusic music) {
		DfimLog.e(TAG, "setUpAsForeground");
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(PLAYING_NOTIFICATION_CHANNEL_ID, PLAYING_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
		}
		mNotification = initNotifiction(music);
		updateNotificationAlbumCover(music);

	}

	/**
	 * Runs on the main looper 200 ms later. mRemoteViews and mNotification are read when the task
	 * runs, so a notification rebuilt in that gap receives the image.
	 */
	private void updateNotificationAlbumCover(AbstractMusic toPlay) {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Picasso draws into NOTIFICATION_ID, the notification that updateNotificationStatus
				// uses.
				Picasso.with(AppContext.getMyContext()).load(toPlay.getAlbumImage() + "@!250").into(mRemoteViews, R.id.iv_album_cover, NOTIFICATION_ID, mNotification);
			}
		}, 200);
	}

	/**
	 * Rebuilds the whole notification from the builder and reposts it under NOTIFICATION_ID,
	 * replacing the one shown.
	 */
	private void updateNotificationStatus(boolean isPlaying) {
		if (mRemoteViews != null && mNotificationManager != null && mBuilder != null) {
			if (isPlaying) {
				mRemoteViews.setImageViewResource(R.id.iv_play_pause, R.drawable.icon_notification_pause);
			} else {
				mRemoteViews.setImageViewResource(R.id.iv_play_pause, R.drawable.icon_notification_play);

			}
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}
	}

	/**
	 * Each call replaces mRemoteViews and mBuilder. Both service PendingIntents use request code 0
	 * with FLAG_UPDATE_CURRENT, but their Intents differ by action, so neither overwrites the
	 * other.
	 */
	public Notification initNotifiction(AbstractMusic music) {

		mRemoteViews = new RemoteViews(AppContext.getMyContext().getPackageName(), R.layout.notifycation_playback);// 绑定自定义的notification
		mRemoteViews.setTextViewText(R.id.tv_music_name, music.getName());
		mRemoteViews.setTextViewText(R.id.tv_artist_name, music.getActor());
		// 播放/暂停
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_TOGGLE_PLAYBACK);
		mRemoteViews.setOnClickPendingIntent(R.id.iv_play_pause, PendingIntent.getService(AppContext.getMyContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		// 下一首
		Intent intent2 = new Intent(AppContext.getMyContext(), MusicService.class);
		intent2.setAction(MusicService.ACTION_NEXT);
		mRemoteViews.setOnClickPendingIntent(R.id.iv_next, PendingIntent.getService(AppContext.getMyContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT));

		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel("666", "666", NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
		}
		Intent intent1 = new Intent(AppContext.getMyContext(), PlayerActivity.class);
		intent1.putExtra("jumpFrom", "jumpFromlogo");
		PendingIntent pi = PendingIntent.getActivity(AppContext.getMyContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder = new NotificationCompat.Builder(AppContext.getMyContext(), "666");

		// The cast requires this resource to be a bitmap drawable.
		Bitmap defaultBitmap = ((BitmapDrawable) AppContext.getMyContext().getResources().getDrawable(R.drawable.icon_progressdialog)).getBitmap();
		mBuilder.setSmallIcon(R.drawable.icon_notification);
		mBuilder.setLargeIcon(defaultBitmap);
		mBuilder.setContentIntent(pi);
		mBuilder.setContent(mRemoteViews);
		return mBuilder.build();
	}

	@Override
	public void onGainedAudioFocus() {
		DfimLog.e(TAG, "onGainedAudioFocus");
		setAudioFocus(AudioFocus.Focused);
		// restart media player with new focus settings
		if (isPlaying() && AppContext.isLocalDevice())
			configAndStartMediaPlayer();
	}

	@Override
	public void onLostAudioFocus(boolean canDuck) {
		DfimLog.e(TAG, "onLostAudioFocus");
		// Applies only while the player really plays: with no ducking, configAndStartMediaPlayer
		// pauses it; with ducking, it lowers the volume.
		mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
		// start/restart/pause media player with new focus settings
		if (mediaPlayer != null && mediaPlayer.isPlaying() && AppContext.isLocalDevice()) {
			configAndStartMediaPlayer();
		}
	}

	@Override
	public boolean onError(IMediaPlayer player, int what, int extra) {
		DfimLog.e(TAG, "onError");
		setPlayState(State.Stopped);
		relaxResources(true);
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_PLAYER_ERROR);
		intent.putExtra("extraMediaErrorWhat", what);
		intent.putExtra("extraMediaErrorExtra", extra);
		AppContext.getMyContext().startService(intent);
		getInstance().giveUpAudioFocus();
		return true;
	}

	public void setSongTitle(String s) {
		mSongTitle = s;
	}

	public String getSongTitle() {
		return mSongTitle;
	}

	@Override
	public void onPrepared(IMediaPlayer player) {
		DfimLog.e(TAG, "onPrepared");
		setPlayState(State.Playing);
		duration = mediaPlayer.getDuration();// 获取音乐总时长
		getInstance().configAndStartMediaPlayer();
	}

	@Override
	public void onCompletion(IMediaPlayer player) {
		// 开启服务播放下一首
		DfimLog.e(TAG, "onCompletion");
		setPlayState(State.Paused);
		updateNotificationStatus(false);
		Intent intent = new Intent(AppContext.getMyContext(), MusicService.class);
		intent.setAction(MusicService.ACTION_NEXT);
		AppContext.getMyContext().startService(intent);
	}

	public void addPlayStatusObserver(Observer observer) {
		playStatus.addObserver(observer);
	}

	public void deletePlayStatusObserver(Observer observer) {
		playStatus.deleteObserver(observer);
	}

	/**
	 * Routes the URL through the caching proxy only when the play key is 0; otherwise it is
	 * returned unchanged. Unregistering first drops this listener from earlier URLs, so only the
	 * current one reports progress. A fully cached file gets an immediate 100 broadcast instead of
	 * a listener.
	 */
	public String getStreamCacheUrl(String url, Map<String, String> headers) {
		if(PlayListManager.getInstance().getPlayKey()==0){
			HttpProxyCacheServer proxy = AppContext.getProxy();
			proxy.unregisterCacheListener(this);

			if (proxy.isCached(url)){
				Log.e(TAG, "getStreamCacheUrl: cached true");
				Intent intent=new Intent();
				intent.setAction("com.lannero.music.receiver.updatePlayingCacheProgress");
				intent.putExtra("percentsAvailable", 100);
				BroadcastHelper.sendBroadcast(intent);
			}else{
				Log.e(TAG, "getStreamCacheUrl: cached false");
				proxy.registerCacheListener(this,url);
			}
			url = proxy.getProxyUrl(url);
		}
		return url;
	}

	/**
	 * This listener is never registered in createMediaPlayerIfNeeded.
	 */
	@Override
	public void onBufferingUpdate(IMediaPlayer player, int percent) {

	}

	@Override
	public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
		mCachedPercents = percentsAvailable;
		if(percentsAvailable%2==0){
			Intent intent=new Intent();
			intent.setAction("com.lannero.music.receiver.updatePlayingCacheProgress");
			intent.putExtra("percentsAvailable", percentsAvailable);
			BroadcastHelper.sendBroadcast(intent);
		}
		if(percentsAvailable%20==0)
			Log.d(TAG, "onCacheAvailable: "+percentsAvailable);
	}

	public int getCachedPercents() {
		return mCachedPercents;
	}

	public IMediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
}
