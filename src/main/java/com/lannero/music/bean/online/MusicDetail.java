/*
 * Holds one track's catalogue fields plus the audio files it can be played from, and answers which
 * file is mp3, 16 bit or 24 bit. Those three lookups share cacheIndex: each scans only while its
 * own slot is -1, and one scan fills every slot it can. setAudioFileList swaps the list and clears
 * all slots, so replace the list through it before querying. is16bit, is24bit and isDTS skip the
 * cache and read the list each time.
 */
package com.lannero.music.bean.online;

import com.lannero.music.bean.common.AbstractDomain;
import com.lannero.music.bean.streammealinfo.AudioFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicDetail extends AbstractDomain {
	private String name;// 名称
	private long albumid;// 专辑编号
	private String albumname;// 专辑名称
	private String albumimg;// 专辑图片
	private String smallimg;// 小图
	private String publishtime;// 发行时间
	private String language;// 语种
	private String artistname;// 艺人名称
	private String companyname;// 唱片公司
	private int size;// 文件大小
	private String playtimes;// 播放时间
	private String technology;// 技术
	private String listenurl;// 试听地址
	private String playurl;// 播放地址
	private String dtsurl;// DTS地址
	private String lyrics;// 歌词
	private float price;// 原价
	private float score;// 优惠价

	private String state;
	private int flacAvail;// 是否有flac
	private int mp3Avail;// 是否有mp3

	private int kwId;
	private String artistid;// 艺人编号

	/**
	 * Starts empty rather than null, so lookups work on a fresh instance. After
	 * setAudioFileList(null), the three is-loops throw NullPointerException while the has-lookups
	 * return null.
	 */
	private List<AudioFile> audioFileList = new ArrayList<>();
	private int productid;
	private long tafid;
	private String downloadUrl;

	private int isCollect;//是否收藏


	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	// cached positions in audioFileList: mp3, 16 bit, 24 bit
	int[] cacheIndex = new int[] { -1, -1, -1 };

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getAlbumid() {
		return albumid;
	}

	public void setAlbumid(long albumid) {
		this.albumid = albumid;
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

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getArtistname() {
		return artistname;
	}

	public void setArtistname(String artistname) {
		this.artistname = artistname;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getPlaytimes() {
		return playtimes;
	}

	public void setPlaytimes(String playtimes) {
		this.playtimes = playtimes;
	}

	public String getTechnology() {
		return technology;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	public String getListenurl() {
		return listenurl;
	}

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public void setListenurl(String listenurl) {
		this.listenurl = listenurl;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getMp3Avail() {
		return mp3Avail;
	}

	public void setMp3Avail(int mp3Avail) {
		this.mp3Avail = mp3Avail;
	}

	public int getKwId() {
		return kwId;
	}

	public void setKwId(int kwId) {
		this.kwId = kwId;
	}

	public String getArtistid() {
		return artistid;
	}

	public void setArtistid(String artistid) {
		this.artistid = artistid;
	}

	public String getSmallimg() {
		return smallimg;
	}

	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}

	public String getDtsurl() {
		return dtsurl;
	}

	public void setDtsurl(String dtsurl) {
		this.dtsurl = dtsurl;
	}

	public String getLyrics() {
		return lyrics;
	}

	public void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getFlacAvail() {
		return flacAvail;
	}

	public void setFlacAvail(int flacAvail) {
		this.flacAvail = flacAvail;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public long getTafid() {
		return tafid;
	}

	public void setTafid(long tafid) {
		this.tafid = tafid;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Replaces the list by reference and resets all three slots to -1, so indices found in the old
	 * list are never used to read the new one; the next lookup rescans.
	 */
	public void setAudioFileList(List<AudioFile> audioFileList) {
		this.audioFileList = audioFileList;
		Arrays.fill(cacheIndex, -1);
	}

	/**
	 * Returns the live list: adding, removing or reordering entries through it does not reset
	 * cacheIndex, so a slot set earlier can then point at a different file or past the end.
	 */
	public List<AudioFile> getAudioFileList() {
		return audioFileList;
	}

	/**
	 * Returns the mp3 entry, or null when there is none. Once found, the index is reused without
	 * scanning, but when no entry is mp3 every call rescans. Example: for [16 bit, mp3, 24 bit]
	 * the first call sets slots to 1, 0 and 2 and returns index 1, and a later has24Bit call reads
	 * index 2 with no scan.
	 */
	public AudioFile hasMp3() {
		if (cacheIndex[0] == -1) {
			process();
		}

		// The slot test covers the no-match case; the empty test makes a list cleared in place
		// yield null rather than an index error.
		if (audioFileList == null || audioFileList.isEmpty() || cacheIndex[0] == -1) {
			return null;
		}

		return audioFileList.get(cacheIndex[0]);
	}

	/**
	 * Same lazy pattern on slot 1; an entry that reports both mp3 and 16 bit lands in slot 0 only,
	 * so it is never returned here.
	 */
	public AudioFile has16Bit() {
		if (cacheIndex[1] == -1) {
			process();
		}

		if (audioFileList == null || audioFileList.isEmpty() || cacheIndex[1] == -1) {
			return null;
		}

		return audioFileList.get(cacheIndex[1]);
	}

	/**
	 * Same lazy pattern on slot 2, which also excludes entries already matched as mp3 or 16 bit.
	 */
	public AudioFile has24Bit() {
		if (cacheIndex[2] == -1) {
			process();
		}

		if (audioFileList == null || audioFileList.isEmpty() || cacheIndex[2] == -1) {
			return null;
		}
		return audioFileList.get(cacheIndex[2]);
	}

	/**
	 * Scans the whole list and fills every slot it can. A later match overwrites an earlier one:
	 * with mp3 entries at 0 and 2, slot 0 ends as 2. The checks are ordered, so a file that
	 * reports mp3 is never stored as 16 or 24 bit. A scan never clears slots already set back to -1.
	 */
	private void process() {
		// A null list counts as size 0, so the scan does nothing and every slot stays as it was.
		int size = audioFileList == null ? 0 : audioFileList.size();
		AudioFile tempFile = null;
		for (int i = 0; i < size; i++) {

			tempFile = audioFileList.get(i);
			if (tempFile.isMp3()) {
				cacheIndex[0] = i;
			} else if (tempFile.is16Bit()) {
				cacheIndex[1] = i;
			} else if (tempFile.is24Bit()) {
				cacheIndex[2] = i;
			}
		}

	}

	/**
	 * Scans the current list directly, without the cache.
	 */
	public boolean is16bit() {
		// Unlike has16Bit, this counts an entry that reports both mp3 and 16 bit, so a list
		// holding only such an entry gives true here while has16Bit returns null.
		for (AudioFile audioFile : getAudioFileList()) {
			if (audioFile.is16Bit())
				return true;
		}
		return false;
	}
	/**
	 * Returns at the first 24 bit entry; an empty list gives false, and a null one throws
	 * NullPointerException from the loop.
	 */
	public boolean is24bit() {
		for (AudioFile audioFile : getAudioFileList()) {
			if (audioFile.is24Bit()) {
				return true;
			}
		}
		return false;
	}
	public boolean isDTS() {
		for (AudioFile audioFile : getAudioFileList()) {
			// Matches the exact, case-sensitive code DTS_TS. Because equals is called on the code,
			// an entry whose getCode returns null throws NullPointerException.
			if (audioFile.getCode().equals("DTS_TS")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// Prints cacheIndex as it stands without running a scan, so [-1, -1, -1] means no lookup
		// has found anything yet, not that no such files exist.
		return "MusicDetail{" +
				"name='" + name + '\'' +
				", albumid=" + albumid +
				", albumname='" + albumname + '\'' +
				", albumimg='" + albumimg + '\'' +
				", smallimg='" + smallimg + '\'' +
				", publishtime='" + publishtime + '\'' +
				", language='" + language + '\'' +
				", artistname='" + artistname + '\'' +
				", companyname='" + companyname + '\'' +
				", size=" + size +
				", playtimes='" + playtimes + '\'' +
				", technology='" + technology + '\'' +
				", listenurl='" + listenurl + '\'' +
				", playurl='" + playurl + '\'' +
				", dtsurl='" + dtsurl + '\'' +
				", lyrics='" + lyrics + '\'' +
				", price=" + price +
				", score=" + score +
				", state='" + state + '\'' +
				", flacAvail=" + flacAvail +
				", mp3Avail=" + mp3Avail +
				", kwId=" + kwId +
				", artistid='" + artistid + '\'' +
				", productid=" + productid +
				", tafid=" + tafid +
				", downloadUrl='" + downloadUrl + '\'' +
				", audioFileList=" + audioFileList +
				", cacheIndex=" + Arrays.toString(cacheIndex) +
				'}';
	}
}
