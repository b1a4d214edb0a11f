/*
 * Runs music playback as an Android service. Each start intent's action is wrapped in a Thread and
 * handed to RunManager, and that thread moves the shared OnlinePlayer and PlayListManager
 * singletons between songs and states. Song changes go through initPlaying: it checks network
 * consent and fetches the lyric file. It then either prepares the local player or hands a URL to
 * DMCControl for a networked renderer, and refreshes the foreground notification and lock-screen
 * metadata. A Wi-Fi lock, the remote control client, a noisy-audio receiver and an optional
 * countdown that stops playback are kept across calls and released in processStopRequest and
 * onDestroy. The UI learns of results through broadcasts such as switchSong and networkInvalid.
 */
package com.lannero.music.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.dlna.dmc.DMCControl;
import com.lannero.music.dlna.dmp.DeviceItem;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.AudioFocusHelper;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.CommonUIHelper;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.MediaButtonHelper;
import com.lannero.music.helper.RemoteControlHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.playassistant.PlayingEntity;
import com.lannero.music.ui.activity.NetworkWarningActivity;
import com.lannero.music.util.DFMd5FileNameGenerator;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.StringUtil;
import com.lannero.music.util.common.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.fourthline.cling.android.AndroidUpnpService;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.TagOptionSingleton;

/**
 * Service that handles media playback. It waits for Intents which signal the service to
 * perform specific operations: Play, Pause, Rewind, Skip, etc.
 */
public class MusicService extends Service {


	// The tag we put on debug messages
	public static final String TAG = MusicService.class.getSimpleName();

	/**
	 * Intent extra keys read by processStartCommond. The three count-down keys carry the total
	 * time in milliseconds, the tick interval, and a clock id that is echoed back in every tick
	 * broadcast.
	 */
	public static final String EXTRA_IS_PLAY_BY_TV_BOX = "isPlayByTvBox";
	public static final String EXTRA_MEDIA_ERROR_WHAT = "extraMediaErrorWhat";
	public static final String EXTRA_MEDIA_ERROR_EXTRA = "extraMediaErrorExtra";
	public static final String EXTRA_COUNT_DOWN_FUTURE = "extraCountDownFuture";
	public static final String EXTRA_COUNT_DOWN_INTERVAL = "extraCountDownInterval";
	public static final String EXTRA_COUNT_DOWN_CURRENT_ID = "extraCountDownCurrentId";
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * The looper is volatile because the countdown worker thread writes it, while stopCountDown
	 * can quit it from another worker or from onDestroy.
	 */
	private CountDownTimer mCountDownTimer;
	private volatile Looper mCountDownLooper;

	/**
	 * Prefix for every action string below, so the actions are unique to this package.
	 */
	public static final String packageName = MusicService.class.getPackage().getName();

	// These are the Intent actions that we are prepared to handle.
	public static final String ACTION_TOGGLE_PLAYBACK = packageName + ".actionTOGGLE_PLAYBACK";
	public static final String ACTION_PLAY = packageName + ".action PLAY";
	public static final String ACTION_PAUSE = packageName + ".actionPAUSE";
	public static final String ACTION_STOP = packageName + ".actionSTOP";
	public static final String ACTION_STOP_PLAYING = packageName + ".actionSTOP_PLAYING";
	public static final String ACTION_SKIP = packageName + ".actionSKIP";
	public static final String ACTION_REWIND = packageName + ".actionREWIND";
	public static final String ACTION_NEXT = packageName + ".actionNEXT";
	public static final String ACTION_LAST = packageName + ".actionLAST";
	public static final String ACTION_URL = packageName + ".actionURL";
	public static final String ACTION_ADD_TO_FAVORITE = packageName + ".actionAddToFavorite";
	public static final String ACTION_NEXT_ALBUM = packageName + ".actionNEXT_ALBUM";
	public static final String ACTION_PLAYMODE = packageName + ".actionPlayMode";
	public static final String ACTION_SEEKTO = packageName + ".actionSeekTo";
	public static final String ACTION_PLAYER_ERROR = packageName + ".actionPlayerError";
	public static final String ACTION_COUNT_DOWN_START = packageName + ".actionCountDownStart";
	public static final String ACTION_COUNT_DOWN_PAUSE = packageName + ".actionCountDownPause";
	public static final String ACTION_COUNT_DOWN_STOP = packageName + ".actionCountDownStop";
	/**
	 * A single thread, so lyric downloads run one at a time. initPlaying submits to it and waits
	 * on the result, and onDestroy shuts it down.
	 */
	private final ExecutorService downloadThread = Executors.newSingleThreadExecutor();

	/**
	 * Static playback details. initBitrate writes them for downloaded songs, and other classes can
	 * read them without a service reference.
	 */
	public static boolean isPlayingDownloadedMusic;
	public static int samplerate;
	public static String bitrate;
	public static final String DTS = "DTS";
	public static final String MP3 = "mp3";
	public static final String BIT16 = "16bit";
	public static final String BIT24 = "24bit";
	public static boolean isPlayingBeforePhone;
	public static final Bitmap albumCoverBmp = null;
	public static final String LOCAL_ACTION_PLAY = packageName + ".actionLocalPLAY";
	public static final String LOCAL_ACTION_TOGGLE_PLAYBACK = packageName + ".actionLocalPLAY";

	private DeviceItem dmrDeviceItem;
	private AndroidUpnpService upnpService;

	/**
	 * The latest lyric download. If it is still running when the next song starts, initPlaying
	 * cancels it.
	 */
	private Future<Boolean> downloadFuture;
	private DMCControl dmcControl;

	enum PauseReason {
		UserRequest,
		FocusLoss,
	}

	PauseReason mPauseReason = PauseReason.UserRequest;
	boolean mIsStreaming = false;
	WifiManager.WifiLock mWifiLock;
	AudioManager mAudioManager;
	ComponentName mMediaButtonReceiverComponent;
	RemoteControlClientCompat mRemoteControlClientCompat;
	/**
	 * musicid is set in initPlaying for dfim devices. typeid, type and detailaurl are not assigned
	 * in this class but are passed to DMCControl alongside it.
	 */
	public static String musicid;
	public static String typeid;
	public static String type;
	public static String detailaurl;

	private RunManager runManager;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private final MusicIntentReceiver mNoisyReceiver = new MusicIntentReceiver();
	private InitPlaylistListener mInitPlaylistListener;
	private UpdateMemoryPlaylistListener mUpdateMemoryPlaylistListener;

	public UpdateMemoryPlaylistListener getUpdateMemoryPlaylistListener() {
		return mUpdateMemoryPlaylistListener;
	}

	public void setUpdateMemoryPlaylistListener(UpdateMemoryPlaylistListener updateMemoryPlaylistListener) {
		this.mUpdateMemoryPlaylistListener = updateMemoryPlaylistListener;
	}

	public MusicService.InitPlaylistListener getInitPlaylistListener() {
		return mInitPlaylistListener;
	}

	public void setInitPlaylistListener(MusicService.InitPlaylistListener initPlaylistListener) {
		this.mInitPlaylistListener = initPlaylistListener;
	}

	/**
	 * Rebuilds the playing list, in FM mode or not. ACTION_PLAY calls it before playback starts.
	 */
	public interface InitPlaylistListener{
		public int initPlayinglist(boolean isFm);
	}

	/**
	 * Each method moves or edits the in-memory playing position. The request handlers call it
	 * before initPlaying, so that PlayListManager.getPlayingMusic already returns the new song.
	 */
	public interface UpdateMemoryPlaylistListener {
		public void updatePlayMode(int playMode);
		public void updataSkipSongPath(int skipSongPath);
		public boolean updateNextSongPath(boolean playNextByClick);
		public void updateLastSongPath();
		public void updateNextAlbum();
		public void removeMusic(long musicId);
		public void removeAlbum(long albumId);
	}
	public interface UpdateDbPlaylistListener {

	}

	/**
	 * Wires the singletons, locks and remote control before any start command arrives. onCreate
	 * always runs before onStartCommand, so the handlers can use these fields without null checks.
	 */
	@Override
	public void onCreate() {
		Log.i(TAG, "debug: Creating service");

		// The same PlayListManager singleton backs both listeners. The handlers call them without
		// null checks, so these setters must run first.
		setInitPlaylistListener(PlayListManager.getInstance());
		setUpdateMemoryPlaylistListener(PlayListManager.getInstance());
		// The lock is created unheld. Only initPlaying acquires it, and only when mIsStreaming is
		// true.
		mWifiLock = ((WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");

		OnlinePlayer.getInstance().setNotificationManager((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Starting in Stopped means the first toggle goes through processPlayRequest and prepares
		// a song instead of resuming.
		OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// audio focus is available, so let the helper track it
			OnlinePlayer.getInstance().setAudioFocusHelper(new AudioFocusHelper(getApplicationContext(), OnlinePlayer.getInstance()));
		} else {
			// no focus feature, so we always "have" audio focus
			OnlinePlayer.getInstance().setAudioFocus(OnlinePlayer.AudioFocus.Focused);
		}

		// runManager must exist before processStartCommond runs, which this ordering in onCreate
		// guarantees.
		runManager = new RunManager();
		initRemoteControl();
		// Unplugging headphones (AUDIO_BECOMING_NOISY) reaches no manifest receiver on API 26+.
		registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

		// Used only for the countdown's tick and finish broadcasts.
		localBroadcastManager=LocalBroadcastManager.getInstance(this);
	}
	/**
	 * Points media button events at MusicIntentReceiver and creates the RemoteControlClientCompat
	 * once. Its broadcast PendingIntent targets the same receiver, and the client is registered
	 * with the AudioManager. Later calls reuse the existing client and only reset its state and
	 * flags.
	 */
	void initRemoteControl(){
		mMediaButtonReceiverComponent =
				new ComponentName(this, MusicIntentReceiver.class);
		MediaButtonHelper.registerMediaButtonEventReceiverCompat(mAudioManager, mMediaButtonReceiverComponent);
		if (mRemoteControlClientCompat == null) {
			Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			mediaButtonIntent.setComponent(mMediaButtonReceiverComponent);
			mRemoteControlClientCompat =
					new RemoteControlClientCompat(
							PendingIntent.getBroadcast(this /*context*/,
									0/*requestCode, ignored*/, mediaButtonIntent /*intent*/, 0 /*flags*/));
			RemoteControlHelper.registerRemoteControlClient(mAudioManager,
					mRemoteControlClientCompat);
		}

		// The state is set to playing here whatever the player is doing; the process methods
		// update it afterwards.
		mRemoteControlClientCompat.setPlaybackState(
				RemoteControlClient.PLAYSTATE_PLAYING);

		// These flags choose which transport buttons the lock screen or remote controller offers.
		mRemoteControlClientCompat.setTransportControlFlags(
				RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
						RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
						RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
						RemoteControlClient.FLAG_KEY_MEDIA_STOP |
						RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
						RemoteControlClient.FLAG_KEY_MEDIA_RATING);

		RemoteControlClient actualRemoteControlClient =
				(RemoteControlClient)mRemoteControlClientCompat.getActualRemoteControlClientObject();

		// setMetadataUpdateListener exists only from KitKat on, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			actualRemoteControlClient.setMetadataUpdateListener(new RemoteControlClient.OnMetadataUpdateListener() {
				@Override
				public void onMetadataUpdate(int key, Object newValue) {

				}
			});
		}

	}

	/**
	 * Builds one Thread per intent, keyed by class name plus action, and hands it to runManager.
	 * The action is read and dispatched inside that thread, so the outer catch covers only the
	 * putTask call.
	 */
	void processStartCommond(final Intent intent) {
		Log.e(TAG, "processStartCommond: ");
		try {
			runManager.putTask(getClass().getName() + intent.getAction(), new Thread(new Runnable() {
				@Override
				public void run() {
					final String action = intent.getAction();
					Log.e(TAG, "onStartCommand action=" + action);
					if (action.equals(ACTION_TOGGLE_PLAYBACK)) {
						processTogglePlaybackRequest();
					} else if (action.equals(ACTION_PLAY)) {
						// isFm is stored under both keys before initPlayinglist runs, so the list
						// build and later readers see the same mode. For example, isFm=true sets
						// both flags true, rebuilds the list in FM mode, then plays without the TV
						// box shortcut unless that extra is set.
						boolean isFm = intent.getBooleanExtra("isFm", false);
						DataManager.getInstance().putBoolean("isPlayingFm", isFm);
						DataManager.getInstance().putBoolean("isFmMode", isFm);
						mInitPlaylistListener.initPlayinglist(isFm);
						processPlayRequest(intent.getBooleanExtra(EXTRA_IS_PLAY_BY_TV_BOX, false));
					} else if (action.equals(ACTION_PAUSE)) {
						processPauseRequest();
					} else if (action.equals(ACTION_SKIP)) {
						// A missing position defaults to 0, the first entry.
						int position = intent.getIntExtra("position", 0);
						processSkipRequest(position);
					} else if (action.equals(ACTION_NEXT)) {
						boolean playNextByClick = intent.getBooleanExtra("playNextByClick", false);
						processNextRequest(playNextByClick);
					} else if (action.equals(ACTION_LAST)) {
						processLastRequest();
					} else if (action.equals(ACTION_STOP)) {
						processStopRequest();
					} else if (action.equals(ACTION_STOP_PLAYING)) {
						processStopPlayingRequest();
					} else if (action.equals(ACTION_REWIND)) {
						OnlinePlayer.getInstance().processRewindRequest();
					} else if (action.equals(ACTION_URL)) {
						processAddRequest(intent);
					} else if (action.equals(ACTION_NEXT_ALBUM)) {
						processNextAlbumRequest();
					} else if (action.equals(ACTION_PLAYMODE)) {
						// A missing playmode arrives as -1 and is passed to updatePlayMode
						// unchanged. The two broadcasts follow so the UI and the player refresh
						// their mode and list.
						int playmode = intent.getIntExtra("playmode", -1);
						switchPlayMode(playmode);
						BroadcastHelper.sendBroadcast("com.lannero.music.core.MusicService.switchPlayMode");
						BroadcastHelper.sendBroadcast("com.lannero.music.core.OnlinePlayer.updatePlaylist");
					} else if (action.equals(ACTION_SEEKTO)) {
						OnlinePlayer.getInstance().updatePlayPosition();
					} else if (action.equals(ACTION_PLAYER_ERROR)) {
						// stopForeground(true) also removes the playback notification.
						stopForeground(true);
						// 888 is only the fallback used when the error extra is absent.
						final int what = intent.getIntExtra(EXTRA_MEDIA_ERROR_WHAT, 888);
						final int extra = intent.getIntExtra(EXTRA_MEDIA_ERROR_EXTRA, 888);
						// Toasts need a looper thread, and this worker has none, so the toast is
						// posted to the main looper.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Handler mainThread = new Handler(Looper.getMainLooper());
								mainThread.post(new Runnable() {
									@Override
									public void run() {
										switch (what) {
											case MediaPlayer.MEDIA_ERROR_UNKNOWN:
												Toast.makeText(MusicService.this, "网络错误，请重试extra:" + extra, Toast.LENGTH_LONG).show();
												// Each MEDIA_ERROR_UNKNOWN flips the
												// isUseLocalDecoder preference, read with the same
												// default (false) as OnlinePlayer and the settings.
												DataManager.getInstance().putBoolean("isUseLocalDecoder", !DataManager.getInstance().getBoolean("isUseLocalDecoder", false));
												break;
											case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
												Toast.makeText(MusicService.this, "播放器错误，请重试extra:" + extra, Toast.LENGTH_LONG).show();
												break;
											default:
												Toast.makeText(MusicService.this, "未知错误，请重试what:" + what + "extra:" + extra, Toast.LENGTH_LONG).show();
												break;
										}
									}
								});
							}
						}).start();
						// After an error only the Wi-Fi lock is released; the player state is left
						// to OnlinePlayer.
						if (mWifiLock.isHeld()) {
							mWifiLock.release();
						}
					} else if (action.equals(ACTION_COUNT_DOWN_START)) {
						// Missing extras default to 0. For example, future=60000 and interval=1000
						// give a tick broadcast roughly every second with millisUntilFinished
						// counting down, then a finish broadcast and a full stop.
						long futureTimeMills = intent.getLongExtra(EXTRA_COUNT_DOWN_FUTURE, 0);
						long interval = intent.getLongExtra(EXTRA_COUNT_DOWN_INTERVAL, 0);
						final int currentClockId =intent.getIntExtra(EXTRA_COUNT_DOWN_CURRENT_ID,0);
						// The previous countdown's timer is cancelled and its looper quit before a
						// new one starts, so at most one countdown thread keeps running.
						stopCountDown();
						// CountDownTimer delivers its callbacks on the looper of the thread that
						// creates it. This worker therefore prepares its own looper and blocks in
						// Looper.loop until onFinish or stopCountDown quits it.
						Looper.prepare();
						mCountDownLooper = Looper.myLooper();
						mCountDownTimer = new CountDownTimer(futureTimeMills, interval) {
							public void onTick(long millisUntilFinished) {
								Intent tickIntent = new Intent();
								tickIntent.setAction("tick");
								tickIntent.putExtra("millisUntilFinished",millisUntilFinished);
								tickIntent.putExtra("extraCountDownCurrentId",currentClockId);
								localBroadcastManager.sendBroadcast(tickIntent);
							}
							public void onFinish() {
								Intent finishIntent = new Intent();
								finishIntent.setAction("finish");
								localBroadcastManager.sendBroadcast(finishIntent);
								// When the countdown ends, playback stops, which also ends the
								// service through stopSelf.
								processStopRequest();
								Looper.myLooper().quit();
							}
						}.start();
						Looper.loop();
					} else if (action.equals(ACTION_COUNT_DOWN_STOP)) {
						// A manual stop sends the same finish broadcast as a completed countdown,
						// so listeners handle both cases alike.
						stopCountDown();
						Intent intentfinish = new Intent();
						intentfinish.setAction("finish");
						localBroadcastManager.sendBroadcast(intentfinish);
					}
				}
			}));
		}catch (Exception e){
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	private void switchPlayMode(int playmode) {
		mUpdateMemoryPlaylistListener.updatePlayMode(playmode);
	}

	/**
	 * Uses the local OnlinePlayer state to decide between play and pause, even when a network
	 * device is the target. A paused or stopped player means play; any other state means pause.
	 */
	void processTogglePlaybackRequest() {
		if (OnlinePlayer.getInstance().isPaused() || OnlinePlayer.getInstance().isStopped()) {
			if (AppContext.getMyContext().isLocalDevice()) {
				processPlayRequest(false);
			} else {
				DMCControl.getInstance().play();
			}
		} else {
			if (AppContext.getMyContext().isLocalDevice()) {
				processPauseRequest();
			} else {
				DMCControl.getInstance().pause();
			}
		}
	}

	/**
	 * Starts or resumes playback of the current song and puts the service in the foreground with
	 * the player's notification. Nothing happens when there is no playing song.
	 */
	private void processPlayRequest(boolean isPlayByTvBox) {
		Log.e(TAG, "processPlayRequest: ");
		// Called before getPlayingMusic, so the song read next reflects any change it makes.
		PlayListManager.getInstance().processTheNextSongOfTheFinalSong();
		OnlinePlayer.getInstance().tryToGetAudioFocus();

		AbstractMusic abstractMusic = OnlinePlayer.getInstance().getPlayingMusic();
		if (abstractMusic != null) {
			OnlinePlayer.getInstance().setUpAsForeground(abstractMusic);
			startForeground(OnlinePlayer.NOTIFICATION_ID, OnlinePlayer.getInstance().getNotification());

			// Stopped or already playing means the current song is prepared anew. With
			// isPlayByTvBox the || skips initPlaying but still sends switchSong. Paused means the
			// same MediaPlayer is resumed without re-preparing. In any other state, such as
			// Preparing, only the foreground notification and remote state are refreshed.
			if (OnlinePlayer.getInstance().isStopped() || OnlinePlayer.getInstance().isPlaying()) {
				if (isPlayByTvBox || initPlaying()) {
					Log.e(TAG, "processPlayRequest: initPlaying() == true");
					BroadcastHelper.sendOrderedBroadcast("com.lannero.music.core.MusicService.switchSong");
				}
			} else if (OnlinePlayer.getInstance().isPaused()) {
				OnlinePlayer.getInstance().configAndStartMediaPlayer();
			}
			if (mRemoteControlClientCompat != null) {
				mRemoteControlClientCompat.setPlaybackState(
						RemoteControlClient.PLAYSTATE_PLAYING);
			}
		}
	}

	/**
	 * Decides whether the song plays from a download, and if so reads its header with
	 * jaudiotagger. The header fills samplerate and bitrate. For songs that are not downloaded,
	 * those two statics keep the previous song's values.
	 */
	private void initBitrate(long musicId, String url) {
		if (DBManager.getInstance().getDownloadTaskByMusicId(musicId) == null) {
			Log.e(TAG, "refreshIsDownloaded: downloadTask == null");
			isPlayingDownloadedMusic = false;
		} else {
			// if playingEntity == Download
			isPlayingDownloadedMusic = DataManager.getInstance().getBoolean("isPDM", false);
		}

		// refresh Bitrate
		if (isPlayingDownloadedMusic) {
			try {
				TagOptionSingleton.getInstance().setAndroid(true);
				java.io.File audioFile = new java.io.File(url);
				AudioFile f = AudioFileIO.read(audioFile);
				samplerate = f.getAudioHeader().getSampleRateAsNumber();
				String encodingType = f.getAudioHeader().getEncodingType();
				if (encodingType != null) {
					// "24" is tested first. For example, an encoding type containing "24" gives
					// 24bit, one containing only "16" gives 16bit, and anything else, such as
					// "MPEG-1 Layer 3", is stored as-is.
					if (encodingType.lastIndexOf("24") != -1) {
						bitrate = BIT24;
					} else if (encodingType.lastIndexOf("16") != -1) {
						bitrate = BIT16;
					} else {
						bitrate = encodingType;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * relaxResources(false) keeps the MediaPlayer for a later resume. stopForeground(false) leaves
	 * the notification shown. The remote state becomes paused even if the player was not playing.
	 */
	void processPauseRequest() {
		// Actually pause the playback
		if (OnlinePlayer.getInstance().isPlaying()) {
			OnlinePlayer.getInstance().processPause();
			relaxResources(false); // while paused, we always retain the MediaPlayer
			stopForeground(false);
		}
		if (mRemoteControlClientCompat != null) {
			mRemoteControlClientCompat.setPlaybackState(
					RemoteControlClient.PLAYSTATE_PAUSED);
		}
	}

	/**
	 * Unlike processStopRequest, this neither releases the MediaPlayer nor gives up audio focus
	 * nor stops the service.
	 */
	void processStopPlayingRequest() {
		if (OnlinePlayer.getInstance().isPlaying()) {
			OnlinePlayer.getInstance().processStop();
			relaxResources(false); // the MediaPlayer is retained
		}
		if (mRemoteControlClientCompat != null) {
			mRemoteControlClientCompat.setPlaybackState(
					RemoteControlClient.PLAYSTATE_STOPPED);
		}
	}

	/**
	 * The playlist position is moved before initPlaying reads getPlayingMusic, and the UI is told
	 * the new song id first.
	 */
	void processSkipRequest(int position) {
		mUpdateMemoryPlaylistListener.updataSkipSongPath(position);
		OnlinePlayer.getInstance().tryToGetAudioFocus();

		AbstractMusic abstractMusic = PlayListManager.getInstance().getPlayingMusic();
		if (abstractMusic != null) {
			CommonUIHelper.notifyUpdatePlayingMusicUI(String.valueOf(abstractMusic.getId()));
		}

		if (initPlaying()) {
			BroadcastHelper.sendOrderedBroadcast("com.lannero.music.core.MusicService.switchSong");
		}
	}

	/**
	 * The DMC progress updates are stopped before switching. If updateNextSongPath reports no next
	 * song, the whole service stops instead of preparing anything.
	 */
	void processNextRequest(boolean playNextByClick) {
		DMCControl.getInstance().stopProgressUpdate();
		boolean isNextSongExisted = mUpdateMemoryPlaylistListener.updateNextSongPath(playNextByClick);
		OnlinePlayer.getInstance().tryToGetAudioFocus();

		AbstractMusic abstractMusic = PlayListManager.getInstance().getPlayingMusic();
		if (isNextSongExisted) {
			if (abstractMusic != null) {
				CommonUIHelper.notifyUpdatePlayingMusicUI(String.valueOf(abstractMusic.getId()));
				String musicTitle = abstractMusic.getName();
				OnlinePlayer.getInstance().setUpAsForeground(abstractMusic);
				startForeground(OnlinePlayer.NOTIFICATION_ID, OnlinePlayer.getInstance().getNotification());
			}
		} else {
			processStopRequest();
			return;
		}

		if (initPlaying()) {
			Log.e(TAG, "processSkipRequest: broadcast send");
			BroadcastHelper.sendOrderedBroadcast("com.lannero.music.core.MusicService.switchSong");
			Log.e(TAG, "processSkipRequest: broadcast sent");
		}
	}

	/**
	 * Same pattern as a skip, but OnlinePlayer moves the list to the next album first.
	 */
	private void processNextAlbumRequest() {
		OnlinePlayer.getInstance().changeToNextAlbum();
		OnlinePlayer.getInstance().tryToGetAudioFocus();

		AbstractMusic abstractMusic = PlayListManager.getInstance().getPlayingMusic();
		if (abstractMusic != null) {
			CommonUIHelper.notifyUpdatePlayingMusicUI(String.valueOf(abstractMusic.getId()));
		}

		if (initPlaying()) {
			BroadcastHelper.sendOrderedBroadcast("com.lannero.music.core.MusicService.switchSong");
		}
	}

	/**
	 * Moves to the previous song and refreshes the foreground notification before preparing it.
	 */
	void processLastRequest() {
		mUpdateMemoryPlaylistListener.updateLastSongPath();
		OnlinePlayer.getInstance().tryToGetAudioFocus();

		AbstractMusic abstractMusic = PlayListManager.getInstance().getPlayingMusic();
		if (abstractMusic != null) {
			CommonUIHelper.notifyUpdatePlayingMusicUI(String.valueOf(abstractMusic.getId()));
			String musicTitle = abstractMusic.getName();
			OnlinePlayer.getInstance().setUpAsForeground(abstractMusic);
			startForeground(OnlinePlayer.NOTIFICATION_ID, OnlinePlayer.getInstance().getNotification());
		}

		if (initPlaying()) {
			BroadcastHelper.sendOrderedBroadcast("com.lannero.music.core.MusicService.switchSong");
		}
	}

	/**
	 * Order matters: the state is set to Stopped, then the player and Wi-Fi lock are released,
	 * focus is dropped, and the remote is marked stopped. stopSelf then leads to onDestroy, which
	 * repeats the release steps.
	 */
	void processStopRequest() {
		Log.e(TAG, "processStopRequest: ");
		OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
		Log.e(TAG, "processStopRequest: before relaxResources(true)");
		relaxResources(true);
		OnlinePlayer.getInstance().giveUpAudioFocus();
		if (mRemoteControlClientCompat != null) {
			mRemoteControlClientCompat.setPlaybackState(
					RemoteControlClient.PLAYSTATE_STOPPED);
		}
		stopSelf();
	}

	/**
	 * Releases resources used by the service for playback: the Wifi lock and possibly the
	 * MediaPlayer.
	 *
	 * @param releaseMediaPlayer Indicates whether the Media Player should also be released or not
	 */
	void relaxResources(boolean releaseMediaPlayer) {
		Log.e(TAG, "relaxResources: releaseMediaPlayer?:" + releaseMediaPlayer);
		// The player is released first, then the Wi-Fi lock. The isHeld check is needed because
		// releasing an unheld reference-counted WifiLock throws.
		OnlinePlayer.getInstance().relaxResources(releaseMediaPlayer);

		// we can also release the Wifi lock, if we're holding it
		if (mWifiLock.isHeld()) mWifiLock.release();
	}

	/**
	 * Returning null means clients can only start this service, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Called when we receive an Intent. When we receive an intent sent to us via startService(),
	 * this is the method that gets called. So here we react appropriately depending on the
	 * Intent's action, which specifies what is being requested of us.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		processStartCommond(intent);
		// With START_NOT_STICKY the system does not recreate the service after killing it unless
		// new start intents are pending.
		return Service.START_NOT_STICKY ;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * ACTION_URL: Play music from a URL or path
	 */
	void processAddRequest(Intent intent) {
		// The intent's data is only logged. initPlaying starts whatever PlayListManager reports as
		// the playing song, and only when the player is playing, paused or stopped.
		if (OnlinePlayer.getInstance().isPlaying() || OnlinePlayer.getInstance().isPaused() || OnlinePlayer.getInstance().isStopped()) {
			intent.getData().toString();
			Log.d(TAG, "Playing from URL/path: " + intent.getData().toString());
			OnlinePlayer.getInstance().tryToGetAudioFocus();
			if (initPlaying()) {
				BroadcastHelper.sendOrderedBroadcast("com.lannero.music.core.MusicService.switchSong");
			}
		}
	}

	/**
	 * Prepares the current song for playback on the local player or on the selected device.
	 *
	 * @return true if playback was set up
	 */
	boolean initPlaying() {
		// With no current song, returns false at once and nothing changes.
		AbstractMusic abstractMusic = PlayListManager.getInstance().getPlayingMusic();
		if (abstractMusic == null) {
			return false;
		}

		// songs that are not downloaded need the user's consent on this network type
		if (DBManager.getInstance().getDownloadTaskByMusicId(abstractMusic.getId()) == null
				&& HttpHelper.getNetWorkType(this) == 4
				&& !SettingFragment.isAllowMobilePlay(MusicService.this)) {
			// A song with no download task, on network type 4, without mobile playback allowed,
			// opens NetworkWarningActivity in a new task and aborts. Downloaded songs skip this
			// check.
			Intent intent = new Intent(getBaseContext(), NetworkWarningActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
			return false;
		}
		// Preparing is set before resources are relaxed, so state checks made during the switch
		// see a song change in progress.
		OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Preparing);
		relaxResources(false); // release everything except MediaPlayer

		try {
			// The entity is read once and used by both the local and the device branch.
			final PlayingEntity playingEntity = PlayListManager.getInstance().getPlayingPath();

			final String playingLyric = PlayListManager.getInstance().getPlayingLyric();
			if (!StringUtil.isBlankOrNullText(playingLyric)) {
				try {
					// A download still running for the previous song is cancelled with interrupt
					// before the new one is queued.
					if (downloadFuture != null && !downloadFuture.isDone()) {
						downloadFuture.cancel(true);
					}
					downloadFuture = downloadThread.submit(new Callable<Boolean>() {
						@Override
						public Boolean call() throws Exception {
							downLryFile(playingLyric);
							return true;
						}
					});
					// The lyric page reads the cached file on the switchSong broadcast sent next.
					downloadFuture.get(3, TimeUnit.SECONDS);
				} catch (Exception e) {
					// A timeout after 3 seconds lands here too. Playback then goes on without the
					// lyric, while the download keeps running until the next song cancels it or
					// onDestroy.
					e.printStackTrace();
					Log.e(TAG, "downLryFile Error");
				}
			}
			//判断是播放设备(本地设备和网络设备(多屏))
			if (playByLocalOrDevice()) {
				//为了播放本地设备
				OnlinePlayer.getInstance().createMediaPlayerIfNeeded();
				// 设置播放类型为音乐类型
				OnlinePlayer.getInstance().setAudioStreamType(AudioManager.STREAM_MUSIC);
				// A null entity or URL stops everything. If Status.urlNullReason is 2,
				// networkInvalid is broadcast with urlNullReason=2; if it is 1, the method returns
				// with no broadcast; any other value sends networkInvalid without the extra.
				if (playingEntity == null || playingEntity.getYunOssInfo().geturl() == null) {

					processStopRequest();

					Intent controlBroadcastIntent = new Intent("com.lannero.music.core.MusicService.networkInvalid");
					if (Status.urlNullReason == 2) {
						controlBroadcastIntent.putExtra("urlNullReason", 2);
					} else if (Status.urlNullReason == 1) {
						return false;
					}
					BroadcastHelper.sendBroadcast(controlBroadcastIntent);
					return false;
				}
				Log.e(TAG, "initPlaying: " + playingEntity.getYunOssInfo().geturl());
				// initBitrate receives the same URL that setDataSource may use, which for
				// downloaded songs is read as a local file path.
				initBitrate(abstractMusic.getId(), playingEntity.getYunOssInfo().geturl());
				setDataSource(playingEntity);
				// 异步加载
				OnlinePlayer.getInstance().prepareAsync();
				// The song is recorded as recently played as soon as prepareAsync starts, before
				// preparation completes.
				OnlinePlayer.getInstance().insertIntoRecentPlay(abstractMusic);
			} else {
				//如果是设备播放
				String url;
				// These checks only log which URL is present; the URL actually sent is chosen
				// below.
				if (playingEntity.getYunOssInfo() != null) {
					if (playingEntity.getYunOssInfo().geturl() != null) {
						Log.e(TAG, "initPlaying: playingEntity url " + playingEntity.getYunOssInfo().geturl());
					} else if (playingEntity.getYunOssInfo().getPlay() != null) {
						Log.e(TAG, "initPlaying: playingEntity playurl " + playingEntity.getYunOssInfo().getPlay());
					}
				}

				dmcControl = DMCControl.getInstance();

				// Non-dfim devices get one URL: getPlay when isHighQuality is set, geturl
				// otherwise. Dfim devices get ids instead: this song's id plus the static typeid,
				// type and detailaurl.
				if (!AppContext.dmrDeviceItem.isDfimDevide()) {
					if (DataManager.getInstance().getBoolean("isHighQuality", false)) {
						url = playingEntity.getYunOssInfo().getPlay();
						dmcControl.setAvURL(url);
					} else {//普通品质播放
						url = playingEntity.getYunOssInfo().geturl();
						dmcControl.setAvURL(url);
					}
				} else {
					musicid = String.valueOf(abstractMusic.getId());
					Log.e(TAG, "initPlaying: typeid:" + typeid + " musicid:" + musicid + " type:" + type + " detailaurl:" + detailaurl);
					dmcControl.setAvURL(typeid, musicid, type, detailaurl);
				}
			}

			// Runs for both local and device playback, so the notification and lock screen always
			// show the new song.
			initNotification(abstractMusic, PlayListManager.getInstance().getPlayingMusicList());

			// mIsStreaming starts false in this class. While it stays false, this branch releases
			// any lock still held.
			if (mIsStreaming) {
				mWifiLock.acquire();
			} else if (mWifiLock.isHeld()) {
				mWifiLock.release();
			}
		} catch (IOException e) {
			// Each failure resets the state to Stopped and returns false, so callers skip the
			// switchSong broadcast. The NullPointerException path also broadcasts networkInvalid;
			// it covers, for example, a null playingEntity on the device branch.
			Log.e(TAG, "IOException : " + e.getMessage());
			OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
			e.printStackTrace();
			return false;
		} catch (IllegalStateException e) {
			Log.e(TAG, "IllegalStateException : " + e.getMessage());
			OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
			e.printStackTrace();
			return false;
		} catch (NullPointerException e) {
			Log.e(TAG, "NullPointerException : " + e.getMessage());
			OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
			BroadcastHelper.sendBroadcast("com.lannero.music.core.MusicService.networkInvalid");
			e.printStackTrace();
			return false;
		}
		Log.e(TAG, "initPlaying: before return true");
		return true;
	}


	//判断是播放设备(本地设备和网络设备(多屏))
	private boolean playByLocalOrDevice() {
		// true means the phone's own player is the target; false means a networked renderer
		// through DMCControl.
		boolean isLocalDevice;
		isLocalDevice = AppContext.getMyContext().isLocalDevice();
		return isLocalDevice;
	}

	/**
	 * With no authorization, the plain geturl address is played; otherwise getPlay is used.
	 * IOException from the player goes back to initPlaying's catch.
	 */
	private void setDataSource(PlayingEntity entity) throws IOException{
		//根据 authorization 是否为 null 选择播放地址
		if (entity.getYunOssInfo().getAuthorization() == null) {
			Log.e(TAG, "setDataSource: " + entity.getYunOssInfo().geturl());
			OnlinePlayer.getInstance().setDataSource(entity.getYunOssInfo().geturl());
		} else {
			Log.e(TAG, "setDataSource: playingEntity.yunOssInfo.play" + entity.getYunOssInfo().getPlay());
			OnlinePlayer.getInstance().setDataSource(entity.getYunOssInfo().getPlay());
		}
	}

	/**
	 * Item takes the song's id, artist, name and album with a final 0. indexOf yields -1 when the
	 * song is not in the list, and that value becomes the track number.
	 */
	private void initNotification(AbstractMusic abstractMusic, List<AbstractMusic> playlist) {
		final MusicRetriever.Item playingItem = new MusicRetriever.Item(
				abstractMusic.getId(),
				abstractMusic.getArtist(),
				abstractMusic.getName(),
				abstractMusic.getAlbumName(),
				0);
		OnlinePlayer.getInstance().setSongTitle(abstractMusic.getName());
		final String musicTitle = abstractMusic.getName();
		OnlinePlayer.getInstance().setUpAsForeground(abstractMusic);
		startForeground(OnlinePlayer.NOTIFICATION_ID, OnlinePlayer.getInstance().getNotification());
		initRemoteControlContent(abstractMusic, playingItem, playlist.indexOf(abstractMusic));
	}

	private void initRemoteControlContent(AbstractMusic abstractMusic, final MusicRetriever.Item playingItem, final int musicIndex) {
		// The album art is fetched asynchronously at 520x520, with "@!520" appended to the image
		// URL. Metadata is written from the callback either way; on failure it is written without
		// artwork.
		PicassoHelper.loadBitmap(abstractMusic.getAlbumImage() + "@!520", 520, 520, new PicassoHelper.BitmapCallBack() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				initRemoteControlContentApply(bitmap, playingItem, musicIndex);
			}

			@Override
			public void onBitmapFailed() {
				initRemoteControlContentApply(null, playingItem, musicIndex);
			}
		});
	}

	/**
	 * editMetadata(true) starts from empty metadata, so no field or artwork from the previous song
	 * survives.
	 */
	private void initRemoteControlContentApply(Bitmap bitmap, MusicRetriever.Item playingItem, int musicIndex) {
		if (bitmap == null) {
			mRemoteControlClientCompat.editMetadata(true).
					putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, playingItem.getArtist()).
					putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, playingItem.getAlbum()).
					putString(MediaMetadataRetriever.METADATA_KEY_TITLE, playingItem.getTitle()).
					putLong(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, musicIndex).
					apply();
		} else {
			mRemoteControlClientCompat.editMetadata(true).
					putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, playingItem.getArtist()).
					putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, playingItem.getAlbum()).
					putString(MediaMetadataRetriever.METADATA_KEY_TITLE, playingItem.getTitle()).
					putLong(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, musicIndex).
					putBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, bitmap).
					apply();
		}
	}

	/** Cancels the running countdown, if any, and ends the looper of the thread that delivers it. */
	private void stopCountDown() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		// Quitting the looper lets Looper.loop in the countdown worker return, which ends that
		// thread.
		if (mCountDownLooper != null) {
			mCountDownLooper.quit();
		}
	}

	/**
	 * Tears down in order: receiver, DMC progress, player state and resources, focus, countdown,
	 * and lyric executor.
	 */
	@Override
	public void onDestroy() {
		// This must match the registerReceiver in onCreate; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(mNoisyReceiver);
		DMCControl.getInstance().stopProgressUpdate();
		Log.e(TAG, "onDestroy: ");
		OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
		relaxResources(true);
		OnlinePlayer.getInstance().giveUpAudioFocus();
		stopCountDown();
		// shutdownNow interrupts a lyric download in progress and drops any queued one.
		downloadThread.shutdownNow();
	}


	/**
	 * Caches the lyric under a file name derived from the URL, so the same URL overwrites the same
	 * file; the URL also serves as the request tag. Only successful responses are written, and the
	 * response is closed in every case. IOException is logged, not rethrown, so the submitting
	 * Callable still returns true.
	 */
	public void downLryFile(String urlString) {
		try {
			File lyricCacheFile = StorageUtils.getLyricCacheFile(new DFMd5FileNameGenerator().generate(urlString));
			Response response = OkHttpClientManager.getInstance().getDFOkHttpGetResponseWithTag(urlString, urlString);

			try {
				if (response.isSuccessful()) {
					BufferedSource bufferedSource = response.body().source();
					BufferedSink bufferedSink = Okio.buffer(Okio.sink(lyricCacheFile));
					try {
						bufferedSink.writeAll(bufferedSource);
						bufferedSink.flush();
					} finally {
						bufferedSink.close();
					}
				}
			} finally {
				response.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("xxa", "downLryFile-->err");
		}
	}

	private void initSoundEffect() {

	}


}
