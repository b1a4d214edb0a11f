package com.lannero.music.playassistant;

/**
 * 播放列表改变事件
 */
public class PlayListEvent {

}
