/*
 * An AbstractAlbum subclass carrying a list of RMusic tracks. The constructor and setter keep the
 * caller's list by reference, so later changes to that list show through getMusics.
 */
package com.lannero.music.bean.online;

import com.lannero.music.bean.common.AbstractAlbum;

import java.util.List;

public class Disk extends AbstractAlbum {
	private List<RMusic> musics;

	public Disk(List<RMusic> musics){
		this.musics = musics;
	}

	public List<RMusic> getMusics() {
		return musics;
	}

	public void setMusics(List<RMusic> musics) {
		this.musics = musics;
	}
}
