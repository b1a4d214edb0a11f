/*
 * A list of boutique album items with a factory for placeholder content.
 */
package com.lannero.music.bean.online;

import java.util.ArrayList;

public class BoutiqueAlbumItems extends ArrayList<BoutiqueAlbumItem> {

	private static final long serialVersionUID = -4254427788741560811L;

	/**
	 * Adds the same placeholder object four times, so editing one entry changes all four. Name and
	 * artist both hold the loading text until real data replaces the list.
	 */
	public static BoutiqueAlbumItems generateDummyItems() {
		BoutiqueAlbumItem itemAvator = new BoutiqueAlbumItem();
		itemAvator.setName("加载中...");
		itemAvator.setArtist("加载中...");

		BoutiqueAlbumItems Young = new BoutiqueAlbumItems();
		Young.add(itemAvator);
		Young.add(itemAvator);
		Young.add(itemAvator);
		Young.add(itemAvator);
		return Young;
	}
}
