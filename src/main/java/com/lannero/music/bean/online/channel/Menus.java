/*
 * Wraps a channel's menus; the list stays null until filled.
 */
package com.lannero.music.bean.online.channel;

import java.util.List;

/**
 * 频道
 */
public class Menus {
    private List<Menu> menus;

    public List<Menu> getMenus() {
        return menus;
    }
}
