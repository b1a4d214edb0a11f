/*
 * A serializable album record holding a name, two pinyin forms, a cover URL, total and finished
 * track counts, a purchase time, a library id and several int flags, all reached through plain
 * getters and setters. The id is a boxed Long: the no-argument constructor leaves it null, and
 * Theme(long) boxes the given value. No serialVersionUID is declared, so the default one computed
 * from the class changes when fields change.
 */
package com.lannero.music.bean.online;

import java.io.Serializable;

/**
 * <h2>专辑</h2>
 */
public class Theme implements Serializable {
	private Long id;
	private String name;
	private String first_py;
	private String coverurl;
	private int total_tracks;
	private int downloadtype;
	private int finish_count;
	private long buytime;
	private int isnew;
	private int showstate;
	private int state;
	private long libraryid;
	private String pinyin;

	public Theme() {
	}

	/**
	 * The long argument is autoboxed into the Long field, so an instance built this way never has
	 * a null id.
	 */
	public Theme(long id) {
		this.id = id;
	}

	/**
	 * Returns null for an instance made with the no-argument constructor until setId is called,
	 * and unboxing that null into a long throws NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the first_py
	 */
	public String getFirst_py() {
		return first_py;
	}

	/**
	 * @param first_py the first_py to set
	 */
	public void setFirst_py(String first_py) {
		this.first_py = first_py;
	}

	public String getCoverurl() {
		return coverurl;
	}

	public void setCoverurl(String coverurl) {
		this.coverurl = coverurl;
	}

	public int getTotal_tracks() {
		return total_tracks;
	}

	public void setTotal_tracks(int total_tracks) {
		this.total_tracks = total_tracks;
	}

	public int getDownloadtype() {
		return downloadtype;
	}

	public void setDownloadtype(int downloadtype) {
		this.downloadtype = downloadtype;
	}

	public int getFinish_count() {
		return finish_count;
	}

	public void setFinish_count(int finish_count) {
		this.finish_count = finish_count;
	}

	public long getBuytime() {
		return buytime;
	}

	public void setBuytime(long buytime) {
		this.buytime = buytime;
	}

	public int getIsnew() {
		return isnew;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getShowstate() {
		return showstate;
	}

	public void setShowstate(int showstate) {
		this.showstate = showstate;
	}

	public long getLibraryid() {
		return libraryid;
	}

	public void setLibraryid(long libraryid) {
		this.libraryid = libraryid;
	}

	public String getPinyin()
	{
		return pinyin;
	}

	public void setPinyin( String pinyin )
	{
		this.pinyin = pinyin;
	}
}
