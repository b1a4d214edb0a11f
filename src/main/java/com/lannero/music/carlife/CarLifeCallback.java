/*
 * Answers CarLife platform requests for album lists, song lists and song audio, and shows toasts
 * on connection and error events. An album-list request runs a chain. A background thread puts an
 * album of MusicSearcher's local songs first, then an Fm album picked at random from an online
 * list, then each album entry of the first menu from getRecommendUrl. The reply goes out when a
 * shared pending counter reaches zero. Song lists are paged from the local songs or from
 * mAlbumSongMap, which album building fills. Song data goes through send as a start message, data
 * chunks and an end message, read from a local file or an online stream.
 */
package com.lannero.music.carlife;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.baidu.carlife.platform.CLPlatformCallback;
import com.baidu.carlife.platform.CLPlatformManager;
import com.baidu.carlife.platform.model.CLAlbum;
import com.baidu.carlife.platform.model.CLSong;
import com.baidu.carlife.platform.model.CLSongData;
import com.baidu.carlife.platform.request.CLGetAlbumListReq;
import com.baidu.carlife.platform.request.CLGetSongDataReq;
import com.baidu.carlife.platform.request.CLGetSongListReq;
import com.baidu.carlife.platform.request.CLRequest;
import com.baidu.carlife.platform.response.CLGetAlbumListResp;
import com.baidu.carlife.platform.response.CLGetSongDataResp;
import com.baidu.carlife.platform.response.CLGetSongListResp;
import com.baidu.carlife.platform.response.CLResponse;
import com.danikula.videocache.HttpUrlSource;
import com.danikula.videocache.ProxyCacheException;
import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.Network.RequestResult;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.AlbumList;
import com.lannero.music.bean.online.Disk;
import com.lannero.music.bean.online.Index;
import com.lannero.music.bean.online.Menu;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.SliderContent;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CarLifeCallback implements CLPlatformCallback {
    private static final String TAG = CarLifeCallback.class.getSimpleName();

    private Context mContext;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * callback.
     */
    private Handler mHandler = new Handler();
    private MusicSearcher mSearcher;
    /**
     * Albums gathered for the current album-list request. The list is cleared at the start of each
     * request and sent whole by responseCarLife.
     */
    private ArrayList<CLAlbum> mAlbumList = new ArrayList<>();
    /**
     * Last song list used by onGetSongList: either the local songs or one online album's songs
     * from mAlbumSongMap.
     */
    private ArrayList<CLSong> mMusicList;
    /**
     * Songs of each online album keyed by album id. The map is filled when albums are built, so a
     * later song-list request naming that id can be paged.
     */
    private Map<Long, ArrayList<CLSong>> mAlbumSongMap = new HashMap<>();
    /**
     * Pending album fetches for the current album-list reply, which is sent when the count drops
     * to zero.
     */
    private int mAlbumCount;

    public CarLifeCallback(Context ctx) {
        mContext = ctx;
        mSearcher = new MusicSearcher(mContext);
    }

    @Override
    public void onConnected() {
        // Posted, so the toast is shown on the handler's thread and not on the thread that
        // delivers the callback.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mContext, "连接成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last step of the album-list chain. It fetches the index for the carlife channel and starts
     * one getAlbum fetch per album entry.
     */
    private void getAlbumList(final CLGetAlbumListReq req) {
        String url = HttpHelper.getRecommendUrl();
        Log.e(TAG, "recommand url: " + url);
        OkHttpClientManager.getInstance().gsonGetRequest(url, "get carlife recommand", new OkHttpClientManager.GsonResultCallback<Index>() {
            @Override
            public void onResponse(Call call, Index index) {
                // Only the first menu is used.
                Menu menu = index.getMenus().get(0);
                // The counter starts at the full slider size and non-album entries are subtracted
                // at once. For example, 5 entries with 3 albums leave 3 pending fetches; an empty
                // slider is answered at once.
                mAlbumCount = menu.getSliderContent().size();
                if (mAlbumCount == 0) {
                    responseCarLife(req);
                }
                for (SliderContent content : menu.getSliderContent()) {
                    if (content.getType().equals("album")) {
                        getAlbum(content.getContentId(), req);
                    } else {
                        mAlbumCount--;
                        if (mAlbumCount == 0) {
                            responseCarLife(req);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure the reply still goes out, holding the local album and the Fm album if
                // that fetch worked.
                responseCarLife(req);
            }
        }, new AbstractMap.SimpleEntry<>("channel", "carlife"));
    }

    /**
     * Fetches one album's detail and adds it to mAlbumList through makeCLAlbum, which also stores
     * its songs.
     */
    private void getAlbum(long id, final CLGetAlbumListReq req) {
        String url = HttpHelper.getAlbumDetailUri(id);
        Log.e(TAG, "getAlbum: " + url);
        OkHttpClientManager.getInstance().gsonGetRequest(HttpHelper.getAlbumDetailUri(id), "getAlbumDetailRequest" + id, new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
            @Override
            public void onResponse(Call call, AlbumDetail albumDetail) {
                mAlbumList.add(makeCLAlbum(albumDetail));
                --mAlbumCount;
                Log.e(TAG, "onResponse: mAlbumCount:" + mAlbumCount);
                // A failed fetch also decrements the counter, so the reply is sent once every
                // fetch has ended.
                if (mAlbumCount == 0) {
                    responseCarLife(req);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                --mAlbumCount;
                if (mAlbumCount == 0) {
                    responseCarLife(req);
                }
            }
        }, new AbstractMap.SimpleEntry<>("channel", "carlife"));
    }

    /**
     * Fetches the chosen Fm album's detail, then moves on to getAlbumList whether or not the fetch
     * worked, so a failed fetch only leaves out this one album.
     */
    private void getFmAlbum(long id, final CLGetAlbumListReq req) {
        String url = HttpHelper.getAlbumDetailUri(id);
        Log.e(TAG, "getAlbum: " + url);
        OkHttpClientManager.getInstance().gsonGetRequest(HttpHelper.getAlbumDetailUri(id), "getAlbumDetailRequest" + id, new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
            @Override
            public void onResponse(Call call, AlbumDetail albumDetail) {
                mAlbumList.add(makeFmCLAlbum(albumDetail));
                getAlbumList(req);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                getAlbumList(req);
            }
        }, new AbstractMap.SimpleEntry<>("channel", "carlife"));
    }

    /**
     * Replies with the shared mAlbumList itself, because the fresh list assigned first is replaced
     * at once.
     */
    private void responseCarLife(CLGetAlbumListReq req) {
        CLGetAlbumListResp resp = new CLGetAlbumListResp();
        resp.requestId = req.requestId;
        resp.albumList = new ArrayList<>();
        resp.albumList = mAlbumList;
        CLPlatformManager.getInstance().sendResp(resp);
    }

    /**
     * Builds the platform album from a detail response. It also stores the flattened song list in
     * mAlbumSongMap under the album id, which onGetSongList later reads. The song count is that
     * list's size.
     */
    private CLAlbum makeCLAlbum(AlbumDetail albumDetail) {
        ArrayList<CLSong> songList = makeCLSongList(albumDetail.getDisks());
        mAlbumSongMap.put(albumDetail.getId(), songList);
        CLAlbum ret = new CLAlbum();
        ret.albumId = String.valueOf(albumDetail.getId());
        ret.albumName = albumDetail.getName();
        ret.artistId = "0";
        ret.artistName = albumDetail.getArtist();
        ret.songCount = songList.size();
        ret.coverUrl = albumDetail.getSmallimg();
        return ret;
    }

    /**
     * Same as makeCLAlbum except for a fixed album name and a fixed cover image.
     */
    private CLAlbum makeFmCLAlbum(AlbumDetail albumDetail) {
        ArrayList<CLSong> songList = makeCLSongList(albumDetail.getDisks());
        mAlbumSongMap.put(albumDetail.getId(), songList);
        CLAlbum ret = new CLAlbum();
        ret.albumId = String.valueOf(albumDetail.getId());
        ret.albumName = "电台";
        ret.artistId = "0";
        ret.artistName = albumDetail.getArtist();
        ret.songCount = songList.size();
        ret.coverUrl = "http://pic.media-host.example/e810bb54bf303072f32482281a9877af.jpg";
        return ret;
    }

    /**
     * Flattens all disks into one list, keeping disk order and the song order within each disk.
     */
    private ArrayList<CLSong> makeCLSongList(List<Disk> disks) {
        ArrayList<CLSong> ret = new ArrayList<>();
        for (Disk disk : disks) {
            for (RMusic music : disk.getMusics()) {
                ret.add(makeCLSong(music));
            }
        }
        return ret;
    }

    /**
     * Duration is the total time converted by TimeUtil.convertToIntMS and sent as a string.
     * totalSize is always 1.
     */
    private CLSong makeCLSong(RMusic music) {
        CLSong ret = new CLSong();
        ret.name = music.getName();
        ret.albumArtistId = music.getArtistid();
        ret.albumArtistName = music.getArtist();
        ret.albumId = String.valueOf(music.getAlbumid());
        ret.albumName = music.getAlbumName();
        ret.coverUrl = music.getAlbumImage();
        ret.duration = String.valueOf(TimeUtil.convertToIntMS(music.getTotaltime()));
        ret.id = String.valueOf(music.getId());
        ret.mediaUrl = music.getTesturl();
        ret.totalSize = 1;
        return ret;
    }

    /**
     * Dispatches by request type. A null request or any other type gets no reply.
     */
    @Override
    public void onCarlifeRequest(CLRequest req) {
        Log.e(TAG, "onCarlifeRequest: ");
        if (req == null) return;

        if (req instanceof CLGetSongDataReq) {
            CLGetSongDataReq songDataReq = (CLGetSongDataReq) req;
            onGetSongData(songDataReq);
        } else if (req instanceof CLGetSongListReq) {
            CLGetSongListReq songListReq = (CLGetSongListReq) req;
            onGetSongList(songListReq);
        } else if (req instanceof CLGetAlbumListReq) {
            CLGetAlbumListReq albumListReq = (CLGetAlbumListReq) req;
            onGetAlbumList(albumListReq);
        }
    }

    /**
     * Responses from CarLife are ignored.
     */
    @Override
    public void onCarlifeResponse(CLResponse clResponse) {

    }

    /**
     * Shows the error message as a toast on the handler's thread. The error code does not change
     * what happens.
     */
    @Override
    public void onCarlifeError(final int error, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                switch (error) {
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Starts the album-list chain on a new thread, since reading local songs goes through
     * MusicSearcher. The local album is always first in the reply, with the fixed id albumid1 that
     * onGetSongList checks for.
     */
    private void onGetAlbumList(final CLGetAlbumListReq req) {
        Log.e(TAG, "onGetAlbumList: ");
        new Thread() {
            @Override
            public void run() {
                Log.e(TAG, "run: onGetAlbumList");
                ArrayList<CLSong> musicList = mSearcher.getMusicList();
                CLAlbum album = new CLAlbum();
                album.albumId = "albumid1";
                album.albumName = "本地歌曲";
                album.artistId = "artist id1";
                album.artistName = "artist name1";
                album.songCount = musicList.size();
                album.coverUrl = "http://pic.media-host.example/faeaa760a3620134f38b233a3f55231b.jpg";
                // Drops albums from any earlier request before this one's are added.
                mAlbumList.clear();
                mAlbumList.add(album);

                getFmList(req);
            }
        }.start();
    }

    /**
     * Fetches an album list with the fixed arguments 12 and 95 and picks one album at random as
     * the Fm album.
     */
    private void getFmList(final CLGetAlbumListReq req) {
        String url = HttpHelper.getAlbumListUri(Long.valueOf(12), 95);
        Log.e(TAG, "playSongOnline: " + url);
        OkHttpClientManager.getInstance().gsonGetRequest(url, "loadNewData", new OkHttpClientManager.GsonResultCallback<AlbumList>() {
            @Override
            public void onResponse(Call call, AlbumList albumList) {
                if (albumList != null) {
                    // Math.random lies in [0,1), so the index runs from 0 to size minus 1. For
                    // example, with 4 albums and 0.7 the product 2.8 floors to 2.
                    int index = (int) Math.floor((Math.random() * albumList.getAlbum().size()));
                    long albumId = albumList.getAlbum().get(index).getId();
                    getFmAlbum(albumId, req);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // If the list fetch fails, the reply holds only the local album.
                responseCarLife(req);
            }
        }, new AbstractMap.SimpleEntry<>("channel", "carlife"));
    }

    /**
     * Runs on the shared executor and answers with one page of songs, where pn is the start index
     * and rn the page size.
     */
    private void onGetSongList(final CLGetSongListReq req) {
        QueryTask.executorService.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: onGetSongList" + req.songListId);
                mMusicList = mSearcher.getMusicList();
                int pn = req.pn;
                int rn = req.rn;
                String songListId = req.songListId;
                ArrayList<CLSong> clSongArrayList = new ArrayList<>();
                int total = 0;
                if (songListId == null) {//歌单ID，如果为空，拉取歌曲列表
                    // A null id returns every local song with pn and rn set to 0 and total left at
                    // 0.
                    clSongArrayList = mMusicList;
                    pn = 0;
                    rn = 0;
                } else if ("albumid1".equals(songListId)) {
                    // Copies at most rn songs starting at index pn. With 25 songs, pn 10 and rn
                    // 20, it returns indices 10 to 24, so rn becomes 15 and total 25. A pn past
                    // the end gives an empty page.
                    int i = 0;
                    int j = pn;
                    while (j < mMusicList.size() && i < rn) {
                        clSongArrayList.add(mMusicList.get(j));
                        i++;
                        j++;
                    }
                    rn = clSongArrayList.size(); //请求歌曲列表实际返回的歌曲数量
                    total = mMusicList.size();//歌曲列表总的歌曲数量
                } else { // on-line
                    // The id is parsed as an online album id. An id missing from mAlbumSongMap
                    // gives an empty page with total 0 and the requested pn and rn.
                    mMusicList = mAlbumSongMap.get(Long.parseLong(songListId));
                    if (mMusicList != null) {
                        int i = 0;
                        int j = pn;
                        while (j < mMusicList.size() && i < rn) {
                            clSongArrayList.add(mMusicList.get(j));
                            i++;
                            j++;
                        }

                        rn = clSongArrayList.size(); //请求歌曲列表实际返回的歌曲数量
                        total = mMusicList.size();//歌曲列表总的歌曲数量
                    }
                }

                CLGetSongListResp clGetSongListResp = new CLGetSongListResp();
                clGetSongListResp.requestId = req.requestId;
                clGetSongListResp.pn = pn;
                clGetSongListResp.rn = rn;
                clGetSongListResp.songList = clSongArrayList;
                clGetSongListResp.songListId = songListId;
                clGetSongListResp.total = total;
                // The request's version is echoed back unchanged.
                clGetSongListResp.version = req.version;

                CLPlatformManager.getInstance().sendResp(clGetSongListResp);
            }
        });
    }

    /**
     * Runs on the shared executor. It streams the local file whose song id matches; otherwise it
     * looks the id up online and streams the result.
     */
    private void onGetSongData(final CLGetSongDataReq req) {
        Log.e(TAG, "onGetSongData: " + req.songId);
        QueryTask.executorService.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: onGetSongData");
                ArrayList<CLSong> musicList = mSearcher.getMusicList();
                ArrayList<String> musicPaths = mSearcher.getMusicPaths();
                if (musicPaths != null && musicPaths.size() > 0) {
                    String path = musicPaths.get(0);
                    // Relies on getMusicList and getMusicPaths listing songs in the same order, so
                    // index i of the songs matches index i of the paths.
                    for (int i = 0; i < musicList.size(); i++) {
                        if (musicList.get(i).id.equals(req.songId)) {
                            path = musicPaths.get(i);
                            sendSongDataWithId(req, path);
                            return;
                        }
                    }
                }

                // If no local song matches, the id is treated as online; a failed detail lookup
                // returns null and ends the song data.
                MusicDetail detail = getMusicDetail(Long.parseLong(req.songId));
                if (detail == null) {
                    // An end message with no data and size 0 closes the request when the song
                    // cannot be served.
                    send(0, req.requestId, req.songId, null, 0, 0, 2);
                    return;
                }
                String url = HttpHelper.getMP3StreamUri(detail.getListenurl());
                Log.e(TAG, "infoUrl: " + url);
                try {
                    // The URL read back is that of the request which produced the response, after
                    // any redirects the client followed, and that URL is what gets streamed.
                    Response response = OkHttpClientManager.getInstance().getDFOkHttpHeadResponseWithTag(url, "getTruePlayingPath");
                    String truePalyingpath = response.request().url().toString();
                    sendNetworkSongDataWithId(req, truePalyingpath);
                } catch (IOException e) {
                    e.printStackTrace();
                    send(0, req.requestId, req.songId, null, 0, 0, 2);
                } catch (ProxyCacheException e) {
                    e.printStackTrace();
                    send(0, req.requestId, req.songId, null, 0, 0, 2);
                }
            }
        });
    }

    /**
     * Fetches and parses a song's detail synchronously on the calling thread. It returns null for
     * a non-200 code or for any exception.
     */
    public MusicDetail getMusicDetail(long playid) {
        try {
            String url = HttpHelper.getMusicDetailUri(String.valueOf(playid));
            Log.e(TAG, "getMusicDetail: " + url);
            RequestResult musicResult = QueryTask.doGetInSameThread(url);
            if (musicResult.getCode() == 200) {
                Type type = new TypeToken<MusicDetail>() {
                }.getType();
                return new Gson().fromJson(musicResult.getResult(), type);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Streams an online song in the same start, data and end order as sendSongDataWithId, taking
     * the length before the source is opened. A ProxyCacheException goes to the caller, which
     * sends the end message, and the source is closed in every case.
     */
    private void sendNetworkSongDataWithId(final CLGetSongDataReq req, String path) throws ProxyCacheException {
        Log.e(TAG, "sendNetworkSongDataWithId: " + path);
        byte[] writeData = new byte[1024];
        HttpUrlSource source = new HttpUrlSource(path);
        try {
            long fileLength = source.length();
            if (!send(fileLength, req.requestId, req.songId, null, 0, 0, 0)) {
                return;
            }

            source.open(0);
            int readSize = 0;
            int total = 0;
            // Each read fills up to 1024 bytes of the one reused buffer. The running total sent as
            // offset counts all bytes up to and including this chunk.
            while ((readSize = source.read(writeData)) != -1) {
                total += readSize;
                if (!send(fileLength, req.requestId, req.songId, writeData, readSize, total, 1)) {
                    return;
                }
            }

            if (!send(fileLength, req.requestId, req.songId, null, 0, total, 2)) {
                return;
            }
        }catch(Throwable e){
            throw e;
        }finally {
            source.close();
        }

    }

    /**
     * Streams a local file: a start message with the file size, then chunks of up to 1024 bytes,
     * then an end message. A rejected send stops the stream. For a 2500-byte file the chunks carry
     * offsets 1024, 2048 and 2500, and the end message repeats 2500.
     */
    private void sendSongDataWithId(final CLGetSongDataReq req, String path) {

        File file = new File(path);
        // length() returns 0 for a missing file, and opening the stream then throws, which ends the
        // song data.
        long fileLength = file.length();
        BufferedInputStream fis = null;
        try {
            fis = new BufferedInputStream(new FileInputStream(file));
            byte[] writeData = new byte[1024];
            if (!send(fileLength, req.requestId, req.songId, null, 0, 0, 0)) {
                return;
            }

            int readSize = 0;
            int total = 0;
            while ((readSize = fis.read(writeData)) != -1) {
                total += readSize;
                if (!send(fileLength, req.requestId, req.songId, writeData, readSize, total, 1)) {
                    return;
                }
            }

            if (!send(fileLength, req.requestId, req.songId, null, 0, total, 2)) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure ends the song with an end message whose offset is 0.
            send(fileLength, req.requestId, req.songId, null, 0, 0, 2);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Wraps one piece of song data for CarLife. Callers send tag 0 first with only totalSize, tag
     * 1 with len bytes and the running offset, and tag 2 at the end or on failure. It returns
     * false when sendResp gives a non-zero code, and the streaming loops stop on false.
     */
    private boolean send(long totalSize, long requestId, String songId, byte[] data, int len, long offset, int tag) {
        CLGetSongDataResp resp = new CLGetSongDataResp();
        resp.requestId = requestId;
        resp.songData = new CLSongData();
        resp.songData.totalSize = totalSize;
        resp.songData.songId = songId;
        resp.songData.data = data;
        resp.songData.offset = offset;
        resp.songData.tag = tag;
        resp.songData.len = len;
        int send = CLPlatformManager.getInstance().sendResp(resp);
        if (send != 0) {
            return false;
        }
        return true;
    }
}
