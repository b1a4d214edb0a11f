/*
 * Groups a named carousel with its content items and returns them in ascending display order.
 * getContent sorts the stored list in place on every call, so the list passed to setContent is
 * reordered as well. A null list is returned as null without sorting.
 */
package com.lannero.music.bean.online;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 轮播内容
 */

public class Slider {
	/** 轮播id */
	private String sliderid;
	
	/** 轮播名称 */
	private String slidername;

	private List<Content> content;

	/**
	 * @return the sliderid
	 */
	public String getSliderid() {
		return sliderid;
	}

	/**
	 * @param sliderid the sliderid to set
	 */
	public void setSliderid(String sliderid) {
		this.sliderid = sliderid;
	}
	
	/**
	 * @return the slidername
	 */
	public String getSlidername() {
		return slidername;
	}

	/**
	 * @param slidername the slidername to set
	 */
	public void setSlidername(String slidername) {
		this.slidername = slidername;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}

	/**
	 * 按 displayOrder 升序排序后返回
	 */
	public List<Content> getContent() {
		if (null != content) {
			// Three-way comparison on the integer display orders: items with orders 3, 1, 2 come
			// back as 1, 2, 3. Items with equal orders keep their relative order because
			// Collections.sort is stable.
			Comparator<Content> co = new Comparator<Content>() {
				public int compare(Content c1, Content c2) {

					// Both values are turned into plain ints before they are compared, so the
					// checks below compare numbers, not object references.
					int c1displayorder = (Integer.valueOf(c1.getDisplayOrder()));
					int c2displayorder = (Integer.valueOf(c2.getDisplayOrder()));

					if (c1displayorder < c2displayorder)
						return -1;
					if (c1displayorder == c2displayorder)
						return 0;
					if (c1displayorder > c2displayorder)
						return 1;
					return 0;
				}
			};
			Collections.sort(content, co);
		}
		
		return content;
	}

	@Override
	public String toString() {
		return "Slider{" +
				"sliderid='" + sliderid + '\'' +
				", slidername='" + slidername + '\'' +
				", content=" + content +
				'}';
	}
}
