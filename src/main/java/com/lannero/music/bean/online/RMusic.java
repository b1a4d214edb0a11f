/*
 * A track model that can be built from any of several sources: detail and recommendation
 * responses, search results, download tasks, two playlist entry types, a stored track record and a
 * recent-play entry. Each constructor copies only the fields its source carries. The rest stay at
 * Java defaults (0, null, false), so callers cannot assume every field is filled. Fields such as
 * id, name, artist, albumid and totaltime are inherited from AbstractMusic, and this class adds
 * price, state, album text and stream data. The audio file list is what the bit-depth checks
 * is16bit and is24Bit read.
 */
package com.lannero.music.bean.online;

import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.recommend.Music;
import com.lannero.music.bean.streammealinfo.AudioFile;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.db.PlayListMusic;
import com.lannero.music.db.RecentPlayMusic;
import com.lannero.music.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于本地与线上的音乐类
 */
public class RMusic extends AbstractMusic {

    private int state;
    private float price;
    private int kwid;
    private String tafid;
    private int isFlac;
    private String testurl;// 试听地址
    private String artistid;
    private String albumname;
    private String albumimg;
    public long productid;

    /**
     * Starts as an empty list. Only the MusicDetail and recommend Music constructors replace it,
     * with whatever list their source returns, so it can end up null.
     */
    private List<AudioFile> audioFileList = new ArrayList<>();

    /**
     * Copies no isFlac, state, playurl or productid, so those keep their defaults for tracks built
     * from a detail response.
     */
    public RMusic(MusicDetail mDetail) {
        this.id = mDetail.getId();
        this.name = mDetail.getName();
        this.albumid = mDetail.getAlbumid();
        this.albumname = mDetail.getAlbumname();
        this.artistid = mDetail.getArtistid();
        this.artist = mDetail.getArtistname();
        this.testurl = mDetail.getListenurl();
        this.albumimg = mDetail.getAlbumimg();
        this.totaltime = mDetail.getPlaytimes();
        this.audioFileList = mDetail.getAudioFileList();
        this.price = mDetail.getPrice();
    }

    /**
     * Sets only the id, and every other field keeps its default; the audio list stays empty, so
     * is16bit and is24Bit both return false.
     */
    public RMusic(long id) {
        this.id = id;
    }

    public RMusic(Music music) {
        // Long.parseLong throws NumberFormatException if the album id string is null or not
        // numeric, so such an entry cannot be converted.
        this.albumid = Long.parseLong(music.getAlbumid());
        this.albumimg = music.getAlbumimg();
        this.albumname = music.getAlbumname();
        this.artist = music.getArtist();
        this.artistid = music.getArtistid();
        this.id = music.getId();
        this.isFlac = music.getIsFlac();
        this.name = music.getName();
        this.playurl = music.getPlayurl();
        this.price = music.getPrice();
        // A null product id leaves productid at 0 instead of failing in Long.parseLong, but a
        // non-null, non-numeric value still throws.
        if (music.getProductid() != null)
            this.productid = Long.parseLong(music.getProductid());
        this.state = music.getState();
        this.tafid = music.getTafid();
        this.testurl = music.getTesturl();
        this.totaltime = music.getTotaltime();
        this.trackno = music.getTrackno();
        this.audioFileList = music.getAudioFileList();
    }

    public RMusic(com.lannero.music.bean.online.search.Music music) {
        this.albumid = music.getAlbumid();
        this.albumimg = music.getAlbumimg();
        this.albumname = music.getAlbumname();
        // String concatenation stores the text form of whatever getArtistid returns; for example,
        // 42 becomes "42".
        this.artistid = "" + music.getArtistid();
        this.artist = music.getArtistname();
        this.id = music.getContentid();
        this.name = music.getName();
        // Integer.parseInt throws if the state string is null or not numeric, which aborts the
        // whole conversion.
        this.state = Integer.parseInt(music.getState());
    }

    public RMusic(DownloadTask task) {
        this.albumimg = task.getImgUrl();
        this.albumid = task.getAlbumId();
        // Both checks guard against a task with no album object or an unnamed album, and in either
        // case albumname stays null.
        if (task.getDownloadAlbum() != null && task.getDownloadAlbum().getName() != null) {
            this.albumname = task.getDownloadAlbum().getName();
        }
        this.artist = task.getArtist();
        this.id = task.getMusicId();
        // Falls back to the downloaded file name when StringUtil.isBlank reports the stored track
        // name as blank, so the track still gets a label.
        if (StringUtil.isBlank(task.getMusicName())) {
            this.name = task.getFileName();
        } else {
            this.name = task.getMusicName();
        }
        this.totaltime = task.getTotalTime();
    }

    public RMusic(PlayListMusic music) {
        // Same parsing rule as the recommend constructor: a null or non-numeric album id throws
        // here.
        this.albumid = Long.parseLong(music.getAlbumId());
        this.albumimg = music.getSmallImg();
        this.albumname = music.getAlbumName();
        this.artist = music.getActor();
        this.id = music.getTrackId();
        this.name = music.getName();
        this.totaltime = music.getRecordingTime();
    }

    public RMusic(PlaylistMusic music) {
        this.albumid = music.getAlbumId();
        this.albumimg = music.getAlbumImage();
        this.albumname = music.getAlbumname();
        this.artist = music.getArtistname();
        this.id = music.getTrackId();
        this.name = music.getName();
        this.totaltime = music.getPlaytime();
    }

    /**
     * Copies from the stored record that shares this class's simple name. It is the only
     * constructor that sets playingPath, but it does not copy an audio file list, so the bit-depth
     * checks see an empty list.
     */
    public RMusic(com.lannero.music.db.RMusic music) {
        this.albumid = music.getAlbumid();
        this.albumimg = music.getAlbumimg();
        this.albumname = music.getAlbumname();
        this.artist = music.getArtist();
        this.artistid = music.getArtistid();
        this.id = music.getId();
        this.isFlac = music.getIsFlac();
        this.name = music.getName();
        this.playingPath = music.getPlayingPath();
        this.playurl = music.getPlayurl();
        this.price = music.getPrice();
        this.productid = music.getProductid();
        this.state = music.getState();
        this.tafid = music.getTafid();
        this.testurl = music.getTesturl();
        this.totaltime = music.getTotaltime();
        this.trackno = music.getTrackno();
    }

    public RMusic(RecentPlayMusic music) {
        this.albumid = music.getAlbumid();
        this.albumimg = music.getAlbumimg();
        this.albumname = music.getAlbumname();
        this.artist = music.getArtist();
        this.id = music.getId();
        this.name = music.getName();
        this.totaltime = music.getTotaltime();
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumimg() {
        return albumimg;
    }

    public void setAlbumimg(String albumimg) {
        this.albumimg = albumimg;
    }

    public int getKwid() {
        return kwid;
    }

    public void setKwid(int kwid) {
        this.kwid = kwid;
    }

    public int getIsFlac() {
        return isFlac;
    }

    public void setIsFlac(int isFlac) {
        this.isFlac = isFlac;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    /**
     * Routes the inherited accessor through getAlbumname, so both names always return the same
     * albumname value.
     */
    @Override
    public String getAlbumName() {
        return getAlbumname();
    }

    @Override
    public String getAlbumImage() {
        return getAlbumimg();
    }

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public String getTafid() {
        return tafid;
    }

    public void setTafid(String tafid) {
        this.tafid = tafid;
    }

    public String getArtistid() {
        return artistid;
    }

    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }

    public List<AudioFile> getAudioFileList() {
        return audioFileList;
    }

    public void setAudioFileList(List<AudioFile> audioFileList) {
        this.audioFileList = audioFileList;
    }

    /**
     * 判断是否16位码流，没有码流列表时视为16位
     */
    public boolean is16bit() {
        // A null list counts as 16-bit, but an empty list goes into the loop, finds nothing and
        // returns false, so the two cases give different answers.
        if (getAudioFileList() == null) {
            return true;
        }
        // Returns true as soon as any one file reports 16-bit, so a track offering both 16- and
        // 24-bit files passes this check and is24Bit.
        for (AudioFile audioFile : getAudioFileList()) {
            if (audioFile.is16Bit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否24位码流
     */
    public boolean is24Bit() {
        // Unlike is16bit, a null list here means not 24-bit.
        if (getAudioFileList() == null) {
            return false;
        }
        for (AudioFile audioFile : getAudioFileList()) {
            if (audioFile.is24Bit()) {
                return true;
            }
        }
        return false;
    }

    /** 将此对象设置为需要下载的歌曲 */
    private boolean toDownload;

    public boolean isToDownload() {
        return toDownload;
    }

    public void setToDownload(boolean toDownload) {
        this.toDownload = toDownload;
    }
}
