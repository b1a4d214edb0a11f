/*
 * Serializable description of one menu entry: type, ids, display order, style, name, more and new
 * flags, and slider content. The type is passed to the only constructor, and the TYPE_ constants
 * give type strings; everything else is filled through setters.
 */
package com.lannero.music.bean.online;

import java.io.Serializable;
import java.util.List;

public class Menu implements Serializable {

	public static final String TYPE_GOODS = "Goods";// 商品
	public static final String TYPE_VIDEO = "Video";// 视频
	public static final String TYPE_ALBUM = "Album";// 专辑
	public static final String TYPE_MUSIC_LIST = "Musiclist";// 榜单
	public static final String TYPE_URL = "URL";// H5地址

	private long sliderid; //背景图片id
	private long menuid;
	private int tagid;
	private String menutype;
	private int displayorder;
	private String pattern;  //样式
	private String menuname;
	private boolean hasmore; //是否更多
	private boolean isnew; //是否最新
	private String moretype;

	/**
	 * Serialized along with the menu, so the list and every element in it must be serializable, or
	 * writing the object throws NotSerializableException.
	 */
	private List<SliderContent> sliderContent;


	/**
	 * Takes an int and widens it into the long field, so a value beyond the int range cannot be
	 * set here even though the getter returns a long. setMenuid works the same way.
	 */
	public void setSliderid(int sliderid) {
		this.sliderid = sliderid;
	}

	public long getSliderid() {
		return sliderid;
	}

	public void setMenuid(int menuid) {
		this.menuid = menuid;
	}

	public long getMenuid() {
		return menuid;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public String getMenuname() {
		return menuname;
	}

	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}

	public String getMenutype() {
		return menutype;
	}

	public void setTagid(int tagid) {
		this.tagid = tagid;
	}

	public int getTagid() {
		return tagid;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setSliderContent(List<SliderContent> sliderContent) {
		this.sliderContent = sliderContent;
	}

	public List<SliderContent> getSliderContent() {
		return sliderContent;
	}

	/**
	 * With no no-argument constructor, every instance is created with a type, though that type may
	 * be null.
	 */
	public Menu(String type) {
		menutype = type;
	}
	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public boolean isHasmore() {
		return hasmore;
	}

	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}

	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

	@MoreType
	public String getMoretype() {
		return moretype;
	}

	public void setMoretype(String moretype) {
		this.moretype = moretype;
	}

	/**
	 * A marker annotation with no elements and no declared retention, so it defaults to class
	 * retention and cannot be read through reflection at run time.
	 */
	public @interface MoreType {
	}
}
