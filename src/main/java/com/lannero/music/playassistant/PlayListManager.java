/*
 * Holds one process-wide play queue and decides which song plays next, previous or on a skip,
 * driven by MusicService through the listener callbacks it implements. setPlayingMusicList stores
 * the list and finds the start song; a new list rebuilds randomPosList (a permutation of list
 * indices, shuffled only in shuffle mode) and mRealMusicList (the songs in that order, for
 * display). The update callbacks move mMusicCurPos according to mPlaymode, and getPlayingPath then
 * turns the song at that position into a PlayingEntity: a downloaded file, a dfim entity, an
 * online url or a cache-proxied url. In album mode a random album order is drawn, and each album's
 * songs come from a single cached AlbumDetail fetched over HTTP.
 */
package com.lannero.music.playassistant;

import android.content.Intent;
import android.util.Log;

import com.lannero.music.app.AppContext;
import com.lannero.music.app.Status;
import com.lannero.music.bean.common.AbstractDomain;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.Disk;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.fourthline.cling.model.XMLUtil;

public class PlayListManager implements MusicService.UpdateDbPlaylistListener, MusicService.UpdateMemoryPlaylistListener,
        MusicService.InitPlaylistListener {

    private static final String TAG = PlayListManager.class.getSimpleName();
	/**
	 * Eagerly created singleton; its constructor reads the saved play mode from DataManager when
	 * the class loads.
	 */
	private final static PlayListManager mPlaylistMgr = new PlayListManager();
    /**
     * These hold the same values 0 to 3 as the PLAY_MODE_ constants below; the switches in this
     * class test only the PLAY_MODE_ names.
     */
    public final static int MODE_SINGLE_RECYCLE = 0;// 单曲循环
	public final static int MODE_ORDER_PLAY = 1;// 顺序播放
	public final static int MODE_LIST_RECYCLE = 2;// 列表循环
	public final static int MODE_RANDOM_PLAY = 3;// 随机播放
    private static int nextPos = 0;// 下一首位置


    /**
     * Stored in mPlaymode and cycled 0, 1, 2, 3, 0 by updatePlayMode(-1): order mode stops at the
     * list end, repeat-order wraps, repeat-single stays put, shuffle walks randomPosList.
     */
    public static final int PLAY_MODE_REPEAT_SINGEL = 0;
    public static final int PLAY_MODE_ORDER = 1;
    public static final int PLAY_MODE_REPEAT_ORDER = 2;
    public static final int PLAY_MODE_SHUFFLE = 3;

    public static final int ONLINE_PLAY = 0;// 播放管理页播放类型标识 在线播放
    public static final int LOCAL_PLAY = 1;// 播放管理页播放类型标识 本地播放
	/**
	 * Must be set through setPlayingAlbumList before any album-mode call; its size drives
	 * createRandomList, and mFmAlbumRandomIndexArray holds indices into it.
	 */
	private List<AbstractDomain> mAlbumList;// 播放的专辑列表
	/**
	 * Null until the first setPlayingMusicList; the caller's list is kept by reference, so
	 * removeAlbum removes songs from that same list object.
	 */
	private List<AbstractMusic> mMusicList = null;// 当前播放的歌曲列表
	/**
	 * Rebuilt only when a different list is set, the mode changes through updatePlayMode, or
	 * removeAlbum removes songs; outside shuffle mode its order equals mMusicList.
	 */
	private List<AbstractMusic> mRealMusicList = null;// 按随机位置列表顺序生成的歌曲列表（用于展示）
    /**
     * The constructor replaces this default with the saved "playMode" value, and each non-album
     * setPlayingMusicList reads it again.
     */
    private int mPlaymode = PLAY_MODE_ORDER;// 默认为顺序播放
    private int mPlayKey = ONLINE_PLAY;// 0 在线播放 //1 本地播放
    /**
     * Written by removeMusic and removeAlbum and read through getIsDeletePlayingMusic; each call
     * to either method overwrites it.
     */
    private boolean isDeletePlayingMusic = false;

    /**
     * Both album positions index mFmAlbumRandomIndexArray, not mAlbumList; the array entry at a
     * position is the mAlbumList index.
     */
    private int mCurAlbumPos = 0;// 当前播放的专辑的位置
    private int mNextAlbumPos = 0;// 准备播放的专辑的位置
    /**
     * A permutation of 0 to mAlbumList.size()-1 built by createRandomList; getPlayingAlbum and
     * getPlayingAlbumDetail read it, so initFmMusicList must run first.
     */
    private int[] mFmAlbumRandomIndexArray;// 专辑播放顺序随机数组
    /**
     * One-entry cache for getAlbumDetail, keyed by album id.
     */
    private AlbumDetail mCurAlbumDetail = null;// 当前播放的专辑详细信息
    private boolean isKwMusic = false;
    /**
     * Index into mMusicList, not mRealMusicList; getRealListPosition converts it to a display row.
     */
    private int mMusicCurPos = 0;// 当前播放的歌曲的位置
    private Object synObj = new Object();
    public boolean isFMPlayer = false;
    private String mDeviceKey;// 当前使用的设备key

    /**
     * Holds each mMusicList index exactly once: shuffled in shuffle mode, ascending otherwise.
     */
    private List<Integer> randomPosList = new ArrayList<Integer>();//存放随机产生的位置
    /**
     * Where the current song sits within randomPosList; only the shuffle branches of the next and
     * last callbacks move it.
     */
    private int randomIndex = 0;

    // 上一次获取播放路径的歌曲id
    private long lastSongId;
    /**
     * Refreshed through PlaypathRouter on each getPlayingPath call and used there to turn DTS
     * songs away.
     */
    private MusicDetail currentMusicDetail;
    private Gson gson = new Gson();
    public static final int ORDER_PLAY_NORMAL = 0;//顺序播放标识 正常
    public static final int ORDER_PLAY_FIRST = 1;// 顺序播放标识 首字母
    public static final int ORDER_PLAY_LAST = 2;// 顺序播放标识 倒序

    private PlayingEntity mPlayingEntity = new PlayingEntity();

    public List<AbstractMusic> getmMusicList() {
        return mMusicList;
    }

    /**
     * Only the FM case does any work: it resets all positions, forces order mode, loads the first
     * album of a new random order and broadcasts so the service reloads its list. The parameter
     * shadows the public isFMPlayer field, which stays unchanged, and the return value is 1 in
     * both cases.
     */
    @Override
    public int initPlayinglist(boolean isFMPlayer) {
        if (isFMPlayer == true) {// 如果是电台调用initFmMusicList
            mMusicCurPos = 0;
            mNextAlbumPos = 0;
            mCurAlbumPos = 0;
            mPlaymode = PlayListManager.PLAY_MODE_ORDER;
            initFmMusicList();
            // 刷新Service中的MusicList
            BroadcastHelper.sendBroadcast("com.lannero.music.core.OnlinePlayer.updatePlaylist");
        }
        return 1;
    }

    /**
     * Unlike updatePlayMode, this rebuilds neither randomPosList nor mRealMusicList, so they keep
     * the order built under the previous mode until the list or the mode is next reset.
     */
    public void setPlayMode(int mode) {
        mPlaymode = mode;
    }

    public int getPlayKey() {
        return mPlayKey;
    }

    private PlayListManager() {
        // The same "playMode" key that setPlayingMusicList reads and the play-mode buttons write.
        mPlaymode = DataManager.getInstance().getInt("playMode", PLAY_MODE_ORDER);
        Log.e(TAG, "PlayListManager: mPlaymode" + mPlaymode);
    }

    public static PlayListManager getInstance() {
        return mPlaylistMgr;
    }

    /**
     * Passes id 0 as the song to start from, so play starts at index 0 unless some song has id 0,
     * in which case it starts there.
     */
    public void setPlayingMusicList(List<AbstractMusic> musiclist, boolean isAlbumList) {
        setPlayingMusicList(musiclist, 0, isAlbumList);
    }

    /**
     * Only stores the reference; initFmMusicList, updateNextAlbum and the album getters read it
     * later.
     */
    public void setPlayingAlbumList(List<AbstractDomain> musiclist) {
        this.mAlbumList = musiclist;
    }

    /**
     * Sets mMusicCurPos to the first song with oemusicid, or 0 if none matches, then replaces the
     * list only if its ids differ from the current one. For example, calling it again with the
     * same 10 songs and song 4's id only moves the position to 4 and keeps the shuffle order.
     * Album lists skip re-reading the saved mode, so the order mode forced by initPlayinglist
     * stays.
     */
    public void setPlayingMusicList(List<AbstractMusic> musicList, long oemusicid, boolean isAlbumList) {
        if (!isAlbumList) {
            mPlaymode = DataManager.getInstance().getInt("playMode", PLAY_MODE_ORDER);
        }
        mMusicCurPos = 0;
        // Clears the end-of-list flag so a newly chosen song is not replaced by song 0 on the next
        // order-mode step.
        isToTheFirstSong = false;
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).getId() == oemusicid) {
                mMusicCurPos = i;
                nextPos = mMusicCurPos;
                break;
            }
        }
        // The position was set above, before the swap, so it already indexes the new list, and
        // initRandomPosList uses it to place randomIndex.
        if (!isMusicListSame(musicList)) { // 如果新列表不一样，则重新生成随机位置列表和展示列表
            mMusicList = musicList;
            initRandomPosList();
            initRealPlaylist();
        }
    }

    /**
     * 初始化真实显示的播放列表
     */
    private void initRealPlaylist() {
        // Maps each randomPosList entry to its song, e.g. [2,0,1] over songs A,B,C gives C,A,B; it
        // needs initRandomPosList to have run on the same mMusicList.
        mRealMusicList = new ArrayList<>();
        for (int i = 0; i < randomPosList.size(); i++) {
            mRealMusicList.add(mMusicList.get(randomPosList.get(i)));
        }
    }

    /**
     * Converts mMusicCurPos to its row in mRealMusicList: with randomPosList [2,0,1] and current
     * index 0, shuffle mode gives 1. Outside shuffle mode the two lists share an order, and an
     * index absent from randomPosList gives -1.
     */
    public int getRealListPosition() {
        if (mPlaymode == PLAY_MODE_SHUFFLE) {
            return randomPosList.indexOf(mMusicCurPos);
        }
        return mMusicCurPos;
    }

    /**
     * Inverse of getRealListPosition, so row 1 in the example above maps back to index 0; in
     * shuffle mode the row must lie within randomPosList.
     */
    public int getMusicListPositionByRealMusiListPosition(int position) {
        if (mPlaymode == PLAY_MODE_SHUFFLE) {
            return randomPosList.get(position);
        }
        return position;
    }

    public List<AbstractMusic> getRealMusicList() {
        return mRealMusicList;
    }

    /**
     * Linear scan that returns the first index with that id, or -1; mMusicList must be set.
     */
    public int getPositionById(long oemusicid) {
        for (int i = 0; i < mMusicList.size(); i++) {
            if (mMusicList.get(i).getId() == oemusicid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An id that is not in the list leaves the position unchanged.
     */
    public void setCurrentPosById(long oemusicid) {
        int index = getPositionById(oemusicid);
        if (index != -1) {
            mMusicCurPos = index;
        }
    }

    /**
     * Compares ids position by position, treating two nulls as equal, so the same songs in another
     * order count as a different list; an unset or empty current list never matches, so the first
     * list is always taken.
     */
    private boolean isMusicListSame(List<AbstractMusic> musicList) {
        if (mMusicList == null || mMusicList.size() == 0) {
            return false;
        } else if (mMusicList.size() != musicList.size()) {
            return false;
        } else {
            for (int i = 0; i < mMusicList.size(); i++) {
                Long id = mMusicList.get(i).getId();
                Long otherId = musicList.get(i).getId();
                if (id == null ? otherId != null : !id.equals(otherId)) {
                    return false;
                }
            }
        }
        return true;
    }

    public AbstractMusic getPlayingMusic() {
        // Returns null instead of throwing when no list is set or the position is out of range,
        // e.g. after setPlayingPos with a bad index.
        if (mMusicList == null || mMusicCurPos < 0 || mMusicCurPos >= mMusicList.size()) {
            return null;
        }
        return mMusicList.get(mMusicCurPos);
    }

    public int getmMusicCurPos() {
        return mMusicCurPos;
    }

    public List<AbstractMusic> getPlayingMusicList() {
        return mMusicList;
    }

    public boolean isFmPlay() {
        return isFMPlayer;
    }

    public MusicDetail getCurrentMusicDetail() {
        return currentMusicDetail;
    }

    public void setCurrentMusicDetail(MusicDetail currentMusicDetail) {
        this.currentMusicDetail = currentMusicDetail;
    }

    /**
     * 获得已下载歌曲的本地播放路径
     */
    public String getLocalPlayPath(DownloadTask downloadedTask) {
        // Joins savePath, fileName and the extension with no separator added, so savePath must end
        // with one; category 0 gives .mp3, categories 1 and 2 give .flac, and any other category
        // gives null.
        switch (downloadedTask.getCategory()) {
            case 0:
                return downloadedTask.getSavePath() + downloadedTask.getFileName() + ".mp3";
            case 1:
                return downloadedTask.getSavePath() + downloadedTask.getFileName() + ".flac";
            case 2:
                return downloadedTask.getSavePath() + downloadedTask.getFileName() + ".flac";
        }
        return null;
    }

    /**
     * 获取当前歌曲的播放地址，已下载的歌曲优先使用离线播放
     *
     * @return
     */
    public PlayingEntity getPlayingPath() {
        // Checks run in this order: a finished download on the local device plays its file; during
        // a quality switch this happens only if the file's category fits the quality setting. A
        // finished download on another device gets a dfim entity chosen by category and login.
        // Otherwise a DTS song returns null with Status.urlNullReason 2, and the online entity is
        // returned, wrapped in the stream cache proxy when cache play is on and the device is
        // local.
        PlayingEntity playingEntity = new PlayingEntity();
        if (mMusicList == null || mMusicCurPos < 0 || mMusicCurPos >= mMusicList.size()) {
            return null;
        }
        AbstractMusic abstractMusic = mMusicList.get(mMusicCurPos);
        //据此判断是否是高音质切换歌曲
        boolean isJustChangeQuatity = lastSongId == (abstractMusic.getId());
        DownloadTask downloadTask = DownloadTaskManager.getInstance().queryDownLoadedTaskById(abstractMusic.getId());//离线有效
        DataManager dataManager = DataManager.getInstance();
        Boolean isHighQuality = dataManager.getBoolean("isHighQuality", false);
        //离线还是在线由这几个条件共同决定
        dataManager.putBoolean("isPDM", false);
        PlaypathRouter playpathRouter = new PlaypathRouter(abstractMusic);
        // Fetched before any branch so currentMusicDetail matches the song now being resolved,
        // which the DTS check further down relies on.
        currentMusicDetail = playpathRouter.getMusicDetail(abstractMusic.getId());
        lastSongId = abstractMusic.getId();
        // Only a download in the FINISH state counts; a download still in progress takes the
        // online path.
        if (downloadTask != null && downloadTask.getDownloadState() == DownloadState.FINISH.ordinal()) {//完成下载
            if (AppContext.isLocalDevice()) {//本地设备直接播放本地文件
                Log.e("xxa", "downloaded ");
                // isJCQ marks a requested quality switch; it is reset only when that request meets
                // the same song again.
                if (dataManager.getBoolean("isJCQ", false) && isJustChangeQuatity) {
                    //同一首歌切换音质
                    Log.e("xxa", "downloaded isJustChangeQuatity");
                    dataManager.putBoolean("isJCQ", false);
                    //音质匹配才进行离线播放
                    if ((downloadTask.getCategory() == 0 && !isHighQuality || (downloadTask.getCategory() == 1 || downloadTask.getCategory() == 2) && isHighQuality)) {
                        Log.e("xxa", "downloaded isJustChangeQuatity downloadedQuatity");
                        dataManager.putBoolean("isPDM", true);
                        playingEntity.getYunOssInfo().seturl(getLocalPlayPath(downloadTask));
                        return playingEntity;
                    }
                } else {//下一首
                    // Any other request for a downloaded song plays the local file without a
                    // quality check.
                    Log.e("xxa", "downloaded notJustChangeQuatity");
                    dataManager.putBoolean("isPDM", true);
                    playingEntity.getYunOssInfo().seturl(getLocalPlayPath(downloadTask));
                    return playingEntity;
                }
            } else {
                // On another device the file is not played directly. The same flag handling runs,
                // and the category switch below returns a dfim entity even when the quality check
                // failed.
                if (dataManager.getBoolean("isJCQ", false) && isJustChangeQuatity) {
                    //同一首歌切换音质
                    Log.e("xxa", "downloaded isJustChangeQuatity");
                    dataManager.putBoolean("isJCQ", false);
                    //音质匹配才进行离线播放
                    if ((downloadTask.getCategory() == 0 && !isHighQuality || (downloadTask.getCategory() == 1 || downloadTask.getCategory() == 2) && isHighQuality)) {
                        Log.e("xxa", "downloaded isJustChangeQuatity downloadedQuatity");
                        dataManager.putBoolean("isPDM", true);
                    }
                } else {//下一首
                    Log.e("xxa", "downloaded notJustChangeQuatity");
                    dataManager.putBoolean("isPDM", true);
                }
                // Marks downloaded playback before the entity is picked; a category outside 0 to 2
                // leaves this set and falls through to the online lookup.
                MusicService.isPlayingDownloadedMusic = true;
                switch (downloadTask.getCategory()) {
                    case 0:
                        MusicService.bitrate = "";
                        return playpathRouter.getDfimMP3PlayingEntity(abstractMusic.getId());
                    case 1:
                        MusicService.bitrate = "16bit";
                        // Categories 1 and 2 need a login for the flac entity, with 1 passing true
                        // and 2 passing false; without a login the MP3 entity is returned.
                        if (!Status.hasLogined()) {
                            return playpathRouter.getDfimMP3PlayingEntity(abstractMusic.getId());
                        }
                        return playpathRouter.getDfimFlacPlayingEntity(abstractMusic.getId(), true);
                    case 2:
                        MusicService.bitrate = "24bit";
                        if (!Status.hasLogined()) {
                            return playpathRouter.getDfimMP3PlayingEntity(abstractMusic.getId());
                        }
                        return playpathRouter.getDfimFlacPlayingEntity(abstractMusic.getId(), false);
                }
            }
        }
        //未使用离线播放时获取在线播放地址
        Log.e("xxa", "not downloaded ");
        // This runs only after the download branches, so a finished download is returned above
        // whatever its format.
        if (currentMusicDetail != null && currentMusicDetail.isDTS()) {
            // DTS格式不支持播放
            Status.urlNullReason = 2;
            return null;
        }
        if (playingEntity.getYunOssInfo().geturl() != null && playingEntity.getYunOssInfo().geturl().equals(abstractMusic.getPlayingPath())) {
            return playingEntity;
        }
        // A null from the router means no online url, and the caller gets null.
        playingEntity = playpathRouter.getOnlinePlayingEntity(abstractMusic);
        if (playingEntity == null) {
            return null;
        }
        //缓存播放，获得缓存地址
        if (SettingFragment.isCachePlay(AppContext.getMyContext())) {
            //仅在本地设备进行缓存播放
            if (AppContext.isLocalDevice()) {
                // The proxy entity gets only the url, so getPlayingHeader on it yields no headers.
                PlayingEntity cacheEntity = new PlayingEntity();
                String urlToCache;
                // Prefers the "play" url over "url" when it is present, before wrapping it in the
                // stream cache proxy; with neither, the entity goes back without a url.
                if (playingEntity.getYunOssInfo().getPlay() != null) {
                    urlToCache = playingEntity.getYunOssInfo().getPlay();
                } else
                    urlToCache = playingEntity.getYunOssInfo().geturl();
                // With neither a play url nor a plain url there is nothing to proxy, and the
                // online entity is returned as it is.
                if (urlToCache == null) return playingEntity;
                String httpProxyCacheServer = OnlinePlayer.getInstance().getStreamCacheUrl(urlToCache, new HashMap<String, String>());
                cacheEntity.getYunOssInfo().seturl(httpProxyCacheServer);
                return cacheEntity;
            }
        } else {
            // With cache play off, a percentsAvailable of 0 is broadcast on the playing-cache
            // progress action; with it on but a non-local device, the uncached online entity is
            // returned.
            Intent updateCircularProgressIntent = new Intent();
            updateCircularProgressIntent.setAction("com.lannero.music.receiver.updatePlayingCacheProgress");
            updateCircularProgressIntent.putExtra("percentsAvailable", 0);
            BroadcastHelper.sendBroadcast(updateCircularProgressIntent);
        }
        return playingEntity;
    }

    /**
     * 获取歌词路径的方法
     *
     * @return
     */
    public String getPlayingLyric() {

        // Same bounds guard as getPlayingPath; the lyric url comes entirely from PlaypathRouter.
        if (mMusicList == null || mMusicCurPos < 0 || mMusicCurPos >= mMusicList.size()) {
            return null;
        }
        AbstractMusic abstractMusic = mMusicList.get(mMusicCurPos);
        PlaypathRouter playpathRouter = new PlaypathRouter(abstractMusic);
        String lyricUrl = playpathRouter.getPlayingLyricUrl(abstractMusic);
        return lyricUrl;
    }

    public Map<String, String> getPlayingHeader(PlayingEntity playingEntity) {
        // Adds only the date, Authorization and x-oss-security-token values that are non-null; a
        // null entity yields an empty map, never null.
        Map<String, String> headers = new HashMap<String, String>();
        if (playingEntity != null) {
            if (playingEntity.getYunOssInfo().getdate() != null) {
                headers.put("date", playingEntity.getYunOssInfo().getdate());
            }
            if (playingEntity.getYunOssInfo().getAuthorization() != null) {
                headers.put("Authorization", playingEntity.getYunOssInfo().getAuthorization());
            }
            if (playingEntity.getYunOssInfo().getXOssSecurity() != null) {
                headers.put("x-oss-security-token", playingEntity.getYunOssInfo().getXOssSecurity());
            }
        }
        return headers;
    }

    public long getPlayingMusicId() {
        // Returns 0 both when nothing is playing and when an exception is caught, e.g. a null song
        // id failing to unbox on return.
        try {
            Long id = 0L;
            if (mMusicList != null && !(mMusicCurPos < 0 || mMusicCurPos >= mMusicList.size())) {
                id = mMusicList.get(mMusicCurPos).getId();
            }
            return id;
        } catch (Exception e) {
            Log.e(PlayListManager.class.getSimpleName(), e.getLocalizedMessage());
        }
        return 0L;
    }

    public synchronized boolean isKwMusic() {
        return isKwMusic;
    }

    public int getPlayingPos() {
        return mMusicCurPos;
    }

    public void setPlayingPos(int mMusicCurPos) {
        // No bounds check; an out-of-range value makes getPlayingMusic and getPlayingPath return
        // null.
        this.mMusicCurPos = mMusicCurPos;
    }

    public int getPlayMode() {
        return mPlaymode;
    }

    // 拼接本地歌曲id的查询条件
    private synchronized void replaceWithLocalMusic() {
        List<String> localSongIdList = new ArrayList<>();// 本地存在的歌曲id
        if (mMusicList != null) {
            StringBuilder sb = new StringBuilder();
            if (localSongIdList.size() > 0) {
                sb.append(" where id in ");
                for (int i = 0; i < localSongIdList.size(); i++) {
                    if (i == 0) {
                        sb.append("(");
                    }
                    sb.append(localSongIdList.get(i) + ",");
                    if (i == (localSongIdList.size() - 1)) {
                        sb.deleteCharAt(sb.length() - 1);
                        sb.append(")");
                    }
                }
            }

        }
    }

    private void initFmMusicList() {
        // Draws a new random album order, loads the songs of the album at mNextAlbumPos and
        // records it as the service's play source; mAlbumList must be set and non-empty, and the
        // load blocks on HTTP when the album detail is not cached.
        createRandomList(mAlbumList.size());
        int albumIndex = mFmAlbumRandomIndexArray[mNextAlbumPos];
        List<AbstractMusic> albumMusicList = getAlbumMusicList(albumIndex);
        setPlayingMusicList(albumMusicList, true);
        // 记录MusicService当前播放来源的标识
        MusicService.type = "album";
        // The source fields are only updated when the album has songs.
        if (!albumMusicList.isEmpty()) {
            MusicService.typeid = String.valueOf(albumMusicList.get(0).getAlbumid());
            MusicService.detailaurl = XMLUtil.encodeText(HttpHelper.getAlbumDetailUri(albumMusicList.get(0).getAlbumid()));
            MusicService.musicid = String.valueOf(albumMusicList.get(0).getId());
        }

        // Runs last so mCurAlbumPos points at the album just loaded and mNextAlbumPos at the one
        // after it.
        changeNextAlbumCurPos();
    }

    private void initRandomPosList() {
        // Resets to the order 0 to n-1 before any shuffle, so outside shuffle mode randomIndex
        // stays 0; mMusicList must be set.
        randomIndex = 0;
        randomPosList.clear();
        for (int i = 0; i < mMusicList.size(); i++) {
            randomPosList.add(i);
        }
        changeRandomList();
    }

    private void changeRandomList() {
        //在初始化列表的时候做一下位置转换
        if (mPlaymode == PLAY_MODE_SHUFFLE) {
            Collections.shuffle(randomPosList);
            // Puts randomIndex on the current song so shuffle steps go on from it; e.g.
            // randomPosList [3,1,0,2] with current index 0 gives randomIndex 2.
            randomIndex = randomPosList.indexOf(mMusicCurPos);
        }
    }

    private void changeNextAlbumCurPos() {
        // Makes the next album current and steps the next position; past the last one it draws a
        // new order and finds the current album again. E.g. 3 albums, order [2,0,1], next 2:
        // current becomes 2 (album 1), next wraps to 0, and a new order [2,1,0] puts current at 1.
        mCurAlbumPos = mNextAlbumPos;
        mNextAlbumPos++;
        if (mNextAlbumPos > (mAlbumList.size() - 1)) {
            mNextAlbumPos = 0;
            int curAlbumIndex = mFmAlbumRandomIndexArray[mCurAlbumPos];
            createRandomList(mAlbumList.size());
            for (int i = 0; i < mFmAlbumRandomIndexArray.length; i++) {
                if (mFmAlbumRandomIndexArray[i] == curAlbumIndex) {
                    mCurAlbumPos = i;
                    break;
                }
            }
        }
    }

    private List<AbstractMusic> getAlbumMusicList(int index) {
        // Joins every disk's songs in disk order; a failed detail fetch or a null disk list gives
        // an empty list, never null.
        List<AbstractMusic> returnList = new ArrayList<>();
        AlbumDetail albumDetail = getAlbumDetail(index);
        if (albumDetail != null) {
            List<Disk> diskList = albumDetail.getDisks();
            if (diskList != null) {
                for (Disk disk : diskList) {
                    returnList.addAll(disk.getMusics());
                }
            }
        }
        return returnList;
    }

    public AlbumDetail getAlbumDetail(int index) {
        // index is an mAlbumList index, so callers pass entries of mFmAlbumRandomIndexArray, not
        // album positions.
        long albumId = mAlbumList.get(index).getId();
        // Only one album detail is cached. A different id triggers a blocking HTTP fetch, and a
        // failed fetch returns null.
        if (mCurAlbumDetail == null || mCurAlbumDetail.getId() != albumId) {
            String result = HttpHelper.getRequestResutlByGet(HttpHelper.getAlbumDetailUri(albumId));
            if (!StringUtil.isBlank(result)) {
                // The anonymous TypeToken subclass supplies the AlbumDetail type for Gson.
                mCurAlbumDetail = gson.fromJson(result, new TypeToken<AlbumDetail>() {
                }.getType());
            } else {
                // A blank response clears the cache, so the next call fetches again whatever the
                // id.
                mCurAlbumDetail = null;
            }
        }
        return mCurAlbumDetail;
    }

    /**
     * @ Description 获取当前播放的专辑
     */
    public AbstractDomain getPlayingAlbum() {
        // Turns the album position into an mAlbumList index through the random order array.
        int albumPos = mFmAlbumRandomIndexArray[mCurAlbumPos];
        AbstractDomain albumDetail = mAlbumList.get(albumPos);
        return albumDetail;
    }

    /**
     * @ Description 获取当前播放专辑的详细信息
     */
    public AlbumDetail getPlayingAlbumDetail() {
        int albumPos = mFmAlbumRandomIndexArray[mCurAlbumPos];
        return getAlbumDetail(albumPos);
    }

    public boolean isTheLastSong() {
        // True at or past the last index; mMusicList must be set, and an empty list gives true
        // because 0 >= -1.
        return mMusicCurPos >= (mMusicList.size() - 1);
    }

    public boolean isTheLastSong(long musicId) {
        // Checks only the final song's id, so an empty list gives false here, unlike
        // isTheLastSong().
        int listLen = mMusicList.size();
        if (listLen == 0) {
            return false;
        } else {
            return mMusicList.get(listLen - 1).getId() == musicId;
        }
    }

    public boolean getIsDeletePlayingMusic() {
        return isDeletePlayingMusic;
    }

    /*********************** service callback **************************/

    @Override
    public boolean updateNextSongPath(boolean isAuto) {
        // 判断是否可以播放下一首
        if (mMusicList == null) {
            return false;
        }
        // Returns whether the service should go on to play mMusicCurPos. In order mode outside FM
        // mode, the end takes two steps: the first goes back to the last song and sets
        // isToTheFirstSong, returning true only for automatic steps; the second wraps to 0 and
        // returns true. E.g. 5 songs at index 4: a manual step gives false at 4, the next gives
        // true at 0.
        switch (mPlaymode) {
            case PlayListManager.PLAY_MODE_ORDER:
                mMusicCurPos++;
                if (mMusicCurPos >= mMusicList.size()) {// 获取播放路径超出范围
                    if (!DataManager.getInstance().getBoolean("isFmMode", false)) {
                        if (isToTheFirstSong) {
                            isToTheFirstSong = false;
                            mMusicCurPos = 0;
                            return true;
                        } else {
                            isToTheFirstSong = true;
                            mMusicCurPos--;
                            if (isAuto) {
                                return true;
                            }
                        }
                        return false;
                    } else {
                        // In FM mode the end of an album passes to the next album through
                        // OnlinePlayer, and false is returned.
                        OnlinePlayer.getInstance().changeToNextAlbumService();
                        return false;
                    }
                }
                break;
            case PlayListManager.PLAY_MODE_REPEAT_ORDER:
                mMusicCurPos++;
                if (mMusicCurPos >= mMusicList.size()) {
                    mMusicCurPos = 0;
                }
                break;
            // Single repeat keeps the position, so the same song is resolved again.
            case PlayListManager.PLAY_MODE_REPEAT_SINGEL:
                break;
            case PlayListManager.PLAY_MODE_SHUFFLE:
                // A one-song list keeps its position; otherwise randomIndex steps through
                // randomPosList and wraps, so each song plays once per pass of the shuffled order.
                if (mMusicList != null && mMusicList.size() > 1) {
                    randomIndex++;
                    if (randomIndex >= randomPosList.size()) {
                        randomIndex = 0;
                    }
                    mMusicCurPos = randomPosList.get(randomIndex);
                }
                break;
        }
        return true;
    }

    @Override
    public void updataSkipSongPath(int skipPosition) {
        // Takes an mMusicList index, so display rows must first go through
        // getMusicListPositionByRealMusiListPosition; randomIndex is not changed here.
        mMusicCurPos = skipPosition;
    }

    /**
     * Set when order mode first runs past the end, and cleared by the wrap to 0, by
     * setPlayingMusicList or by processTheNextSongOfTheFinalSong.
     */
    public boolean isToTheFirstSong = false;

    @Override
    public void updateLastSongPath() {
        // Works like updateNextSongPath in reverse, with no return value: order mode stops at 0,
        // repeat-order wraps to the last index, single repeat stays, and shuffle steps randomIndex
        // back with wraparound.
        switch (mPlaymode) {
            case PlayListManager.PLAY_MODE_ORDER:
                mMusicCurPos--;
                if (mMusicCurPos < 0) {// 获取播放路径超出范围
                    mMusicCurPos = 0;
                }
                break;
            case PlayListManager.PLAY_MODE_REPEAT_ORDER:
                mMusicCurPos--;
                if (mMusicCurPos < 0) {
                    mMusicCurPos = mMusicList.size() - 1;
                }
                break;
            case PlayListManager.PLAY_MODE_REPEAT_SINGEL:
                break;
            case PlayListManager.PLAY_MODE_SHUFFLE:
                if (mMusicList != null && mMusicList.size() > 1) {
                    randomIndex--;
                    if (randomIndex < 0) {
                        randomIndex = randomPosList.size() - 1;
                    }
                    mMusicCurPos = randomPosList.get(randomIndex);
                }
                break;
        }
    }

    @Override
    public void updatePlayMode(final int playmode) {
        // 第1步，先更新playmode
        if (playmode == -1) {
            // -1 cycles the mode, e.g. 3 (shuffle) becomes 0 (repeat single); the rebuild below
            // needs a list to be set, reshuffles around the current song in shuffle mode, and does
            // not write the mode to DataManager.
            mPlaymode = ++mPlaymode % 4; //
        } else {
            mPlaymode = playmode;
        }
        // 第2步，根据播放模式，重新生成播放列表
        initRandomPosList();
        initRealPlaylist();
    }

    // 播放下一张专辑
    @Override
    public void updateNextAlbum() {
        // Loads the album at mNextAlbumPos and then advances, as initFmMusicList does, but keeps
        // the current album order until changeNextAlbumCurPos wraps and leaves the MusicService
        // source fields unchanged.
        mMusicCurPos = 0;
        setPlayingMusicList(getAlbumMusicList(mFmAlbumRandomIndexArray[mNextAlbumPos]), true);
        changeNextAlbumCurPos();
    }

    // 标记被删除的是否为当前播放的歌曲
    @Override
    public void removeMusic(long musicId) {
        // Only sets the flag; the song stays in mMusicList.
        if (getPlayingMusicId() == musicId) {
            isDeletePlayingMusic = true;
        } else {
            isDeletePlayingMusic = false;
        }
    }

    @Override
    public void removeAlbum(long albumId) {
        if (mMusicList == null) {
            return;
        }
        // The playing id is taken before the loop because mMusicCurPos shifts while songs are
        // removed.
        long playingId = getPlayingMusicId();
        int oldSize = mMusicList.size();
        isDeletePlayingMusic = false;
        // Iterates backwards so removing an item does not skip the next one. mMusicCurPos is
        // decremented only for removed songs that come before the current one.
        for (int i = mMusicList.size() - 1; i >= 0; i--) {
            if (mMusicList.get(i).getAlbumid() == albumId) {
                if (Long.valueOf(playingId).equals(mMusicList.get(i).getId())) {
                    isDeletePlayingMusic = true;
                }
                // E.g. current index 3 with matching songs at 1 and 5: only the removal at 1
                // shifts it, to 2, which is still the same song.
                if (i < mMusicCurPos) {
                    mMusicCurPos--;
                }
                mMusicList.remove(i);
            }
        }
        // The shuffle and display lists are rebuilt only when songs were actually removed.
        if (mMusicList.size() != oldSize) {
            initRandomPosList();
            initRealPlaylist();
        }
    }

    private void createRandomList(int listLen) {
        // Draws without replacement: each pick takes a random slot among the first n-i values,
        // then fills it with the last undrawn one. E.g. n=3 with picks 1, 0, 0 gives [1,0,2]; a
        // length of 0 gives an empty array.
        mFmAlbumRandomIndexArray = new int[listLen];
        int[] fmAlbumIndexArray = new int[listLen];
        for (int i = 0; i < fmAlbumIndexArray.length; i++) {
            fmAlbumIndexArray[i] = i;
        }
        Random random = new Random();
        for (int i = 0; i < fmAlbumIndexArray.length; i++) {
            int temprand = random.nextInt(fmAlbumIndexArray.length - i);
            mFmAlbumRandomIndexArray[i] = fmAlbumIndexArray[temprand];
            fmAlbumIndexArray[temprand] = fmAlbumIndexArray[fmAlbumIndexArray.length - 1 - i];
        }
    }

    /**
     * 最后一首时点下一首就回到第一首
     */
    public void processTheNextSongOfTheFinalSong() {
        // Does the wrap to song 0 that a second order-mode step would; it has no effect unless the
        // end flag is set.
        if (isToTheFirstSong) {
            isToTheFirstSong = false;
            setPlayingPos(0);
        }
    }

}
