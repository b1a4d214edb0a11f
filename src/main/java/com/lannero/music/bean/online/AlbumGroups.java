/*
 * Holds a list of AlbumGroupItem entries; the list field is package-visible and also has
 * accessors.
 */
package com.lannero.music.bean.online;

import java.util.List;

public class AlbumGroups {

	List<AlbumGroupItem> list;

	public List<AlbumGroupItem> getList() {
		return list;
	}

	public void setList(List<AlbumGroupItem> list) {
		this.list = list;
	}
	
}
