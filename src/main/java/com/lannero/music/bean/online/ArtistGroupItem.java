/*
 * Adds no members, so every field and method comes from GroupItem.
 */
package com.lannero.music.bean.online;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class ArtistGroupItem extends GroupItem {

}
