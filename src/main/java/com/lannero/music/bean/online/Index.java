/*
 * Home page data: its menus and a flag saying whether the channel ad is published.
 */
package com.lannero.music.bean.online;

import java.util.List;

/**
 * 首页
 */
public class Index {
    private List<Menu> menus;
    private boolean channelADPublished;

    public List<Menu> getMenus() {
        return menus;
    }

    public boolean isChannelADPublished() {
        return channelADPublished;
    }
}
