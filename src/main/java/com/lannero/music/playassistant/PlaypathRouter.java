/*
 * Resolves the play address of an online track and returns it inside a shared PlayingEntity. Each
 * public lookup needs the track detail, which is fetched over HTTP and cached in mMusicDetail; it
 * is fetched again only when the requested id differs from the cached one, so repeated calls for
 * the same track reuse one request. getOnlinePlayingEntity chooses between the flac and mp3
 * lookups using the stored isHighQuality flag, the track's 16-bit flag and whether playback is on
 * this device, and it records an mp3 fallback in isTempToMp3. Both lookups write into the same
 * entity, and its url is null when no address was found.
 */
package com.lannero.music.playassistant;

import android.util.Log;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.Network.RequestResult;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

/**
 * 获取String类型的 播放路径：
 *
 */
public class PlaypathRouter {
    private final String TAG = PlaypathRouter.class.getSimpleName();

    /**
     * 播放实体类
     */
    private PlayingEntity mPlayingEntity = null;

    /**
     * 当前播放的音乐
     */
    private AbstractMusic mPlayingMusic = null;

    private Gson mGson = null;
    private MusicStyle mMusicStyle = MusicStyle.DFIM_OL_MP3;
    private MusicDetail mMusicDetail = null;

    /* 同步操作需要此对象 */
    private Object synObj;

    /**
     * 设置一个音乐无法访问的标志位
     */
    private boolean cannotAccess = false;

    /**
     * Only the playing entity, the Gson instance and the lock object are created here.
     * mMusicDetail starts null, so the first lookup always fetches a detail.
     */
    public PlaypathRouter(AbstractMusic musicEntity) {
        mPlayingEntity = new PlayingEntity();
        mPlayingMusic = musicEntity;
        synObj = new Object();
        mGson = new Gson();
    }

    /**
     * 获取音乐详情，便于获取想要的各种信息
     */
    public MusicDetail getMusicDetail(long musicId) {
        // Clears the cache first. A failed request or a non-200 response then leaves mMusicDetail
        // null, and the next lookup retries instead of reusing the detail of an earlier track.
        mMusicDetail = null;
        try {
            RequestResult rr = QueryTask.doGetInSameThread(HttpHelper.getMusicDetailUri(String.valueOf(musicId)));
            if (rr.getCode() == 200) {
                // The body is parsed as a single MusicDetail. Any parse error is caught below and
                // also yields null.
                mMusicDetail = mGson.fromJson(rr.getResult(), new TypeToken<MusicDetail>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMusicDetail;
    }


    /**
     * 获取在线mp3的播放路径
     */
    public PlayingEntity getDfimMP3PlayingEntity(long musicId){
        // Fetches only when nothing is cached or the cached detail belongs to another track. For
        // example, with cached id 12 and requested id 12, no request is made.
        if ((mMusicDetail==null) || (musicId!=mMusicDetail.getId())){
            mMusicDetail = getMusicDetail(musicId);
        }
        // The url is cleared before the lookup. This way a stale address from an earlier track is
        // never returned when the detail is missing or the HEAD request fails.
        mPlayingEntity.getYunOssInfo().seturl(null);
        if(mMusicDetail != null){
            String infoUrl = HttpHelper.getMP3StreamUri(mMusicDetail.getListenurl());
            Log.e(TAG, "infoUrl: " + infoUrl);
            //通过OKHttp  request获取最新真实地址，
            String path = null;
            try {
                // Sends a HEAD request and keeps the final request URL, so any redirect resolves
                // to the real stream address. On IOException the url on the playing entity is left
                // empty.
                path = OkHttpClientManager.getInstance().getDFOkHttpHeadResponseWithTag(
                        infoUrl, "getTruePlayingPath").request().url().toString();
                mPlayingEntity.getYunOssInfo().seturl(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mPlayingEntity;
    }

    /**
     * 获取在线 flac 的播放路径
     */
    public PlayingEntity getDfimFlacPlayingEntity(long musicId, boolean listen){
        // Resets the 608 flag and the url on each call, so both describe only this lookup.
        cannotAccess = false;
        mPlayingEntity.getYunOssInfo().seturl(null);
        if ((mMusicDetail==null) || (musicId!=mMusicDetail.getId())){
            mMusicDetail = getMusicDetail(musicId);
        }
        if(mMusicDetail != null){
            // listen selects the play url for streaming and the download url otherwise. Both pass
            // through the same flac stream URI builder.
            String infoUrl = listen ? HttpHelper.getFlacStreamUri(mMusicDetail.getPlayurl())
                    : HttpHelper.getFlacStreamUri(mMusicDetail.getDownloadUrl());
            Log.e(TAG, "infoUrl: " + infoUrl);

            RequestResult result = HttpHelper.getFlacStreamRequestResult(infoUrl);
            if (result.getCode() == 200) {
                String json = result.getResult();
                // A body equal to the literal music_file means the stream URI itself is playable,
                // so it is stored directly. Any other body is read as JSON OSS access info.
                if (!StringUtil.isBlankOrNullText(json) && json.equals("music_file")){
                    mPlayingEntity.getYunOssInfo().seturl(infoUrl);
                } else {
                    // The parser returns null for a blank or unparsable body, in which case the
                    // entity's OSS info is kept with an empty url.
                    YunOssInfo oss = YunOssInfoUtil.getYunOssInfo(json);
                    if (oss != null) {
                        // Replaces the whole OSS info object, so the url and the access fields all
                        // come from this one response.
                        mPlayingEntity.setYunOssInfo(oss);
                    }
                }

            } else if (result.getCode() == 608){
                // 这个歌曲无法访问
                cannotAccess = true;
            }
        }
        return mPlayingEntity;
    }

    /**
     * 获取网络音乐播放路径
     *
     * @param musicEntity 音乐实体
     * @return 播放实体
     */
    public PlayingEntity getOnlinePlayingEntity(AbstractMusic musicEntity){
        // Standard quality is the default when the flag was never stored.
        Boolean isHighQuality = DataManager.getInstance().getBoolean("isHighQuality", false);
        Log.e("xxa", "getOnlinePlayingEntity: isHighQuality"+ isHighQuality);

        if ((mMusicDetail==null) || (musicEntity.getId()!=mMusicDetail.getId())){
            mMusicDetail = getMusicDetail(musicEntity.getId());
        }
        if (isHighQuality && mMusicDetail != null){
            // Without a detail the standard mp3 path below is taken.
            if (mMusicDetail.is16bit()){
                //是16bit时先获取flac，获取不到地址则返回mp3
                mPlayingEntity = getDfimFlacPlayingEntity(musicEntity.getId(), true);
                // A null url after the flac lookup switches to mp3 and records the fallback in
                // isTempToMp3. This happens, for example, after a 608 response or an unparsable
                // OSS body.
                if(mPlayingEntity.getYunOssInfo().geturl() == null ){
                    mPlayingEntity = getDfimMP3PlayingEntity(musicEntity.getId());
                    DataManager.getInstance().putBoolean("isTempToMp3", true);
                } else {
                    DataManager.getInstance().putBoolean("isTempToMp3", false);
                }
            }else
            {
                // On this device, flac is fetched through the download url, and mp3 is the
                // fallback when no flac address results.
                if (AppContext.getMyContext().isLocalDevice()) {//本机播放时，获取flac
                    mPlayingEntity = getDfimFlacPlayingEntity(musicEntity.getId(), false);
                    if(mPlayingEntity.getYunOssInfo().geturl() == null ){//获取不到flac则去拿MP3
                        mPlayingEntity = getDfimMP3PlayingEntity(musicEntity.getId());
                        DataManager.getInstance().putBoolean("isTempToMp3", true);
                    }else {
                        DataManager.getInstance().putBoolean("isTempToMp3", false);
                    }
                } else {//DLNA 投放时获取 flac
                    // When casting, no mp3 fallback is tried. The returned url may therefore be
                    // null while isTempToMp3 is still cleared.
                    mPlayingEntity = getDfimFlacPlayingEntity(musicEntity.getId(), false);
                    DataManager.getInstance().putBoolean("isTempToMp3", false);
                }
            }


        }else {//标准品质，恒获取MP3，
            mPlayingEntity = getDfimMP3PlayingEntity(musicEntity.getId());
        }
        return mPlayingEntity;
    }

    /**
     * 获取当前播放的歌词地址
     */
    public String getPlayingLyricUrl(AbstractMusic musicEntity) {
        // Returns an empty string rather than null when the detail cannot be fetched. A fetched
        // detail's lyrics value is returned as is.
        String url = "";
        if ((mMusicDetail==null) || (musicEntity.getId()!=mMusicDetail.getId())){
            mMusicDetail = getMusicDetail(musicEntity.getId());
        }
        if(mMusicDetail != null){
            url = mMusicDetail.getLyrics();
        }
        return url;
    }


    /**
     * Returns the entity from the most recent lookup, whose url may be null.
     */
    public PlayingEntity getPlayingEntity(){
        return mPlayingEntity;
    }


    /**
     * Of these values, only DFIM_OL_MP3 is referenced here, as the initial mMusicStyle.
     */
    public enum MusicStyle{
        LOCAL_MUSIC,       //本地歌曲
        KW_OL_MUSIC,       //酷我歌曲
        DFIM_OL_MP3,       //飞飞mp3
        DFIM_OL_FLAC;      //飞飞flac（16Bit）
    }

    /**
     * 获取本地音乐路径
     */
    @Deprecated
    public PlayingEntity getLocalPlayPath(AbstractMusic musicEntity){
        return null;
    }
}
