package com.lannero.music.bean.online;

import android.annotation.SuppressLint;

import com.lannero.music.bean.online.channel.Menu;

/**
 * 专辑分组; a channel menu gives its id and name.
 */
@SuppressLint("ParcelCreator")
public class AlbumGroupItem extends GroupItem {

    public AlbumGroupItem() {
    }

    public AlbumGroupItem(Menu menu) {
        this.id = menu.getMenuid();
        this.name = menu.getMenuname();
    }
}
