/*
 * One channel menu with its id, name, image and the albums listed in it; menuContent is null until
 * filled.
 */
package com.lannero.music.bean.online.channel;

import java.util.List;

/**
 * 频道的一栏
 */
public class Menu {
    private long menuid;
    private String menuname;
    private String image;
    private List<MenuContent> menuContent;

    public long getMenuid() {
        return menuid;
    }

    public String getMenuname() {
        return menuname;
    }

    public String getImage() {
        return image;
    }

    public List<MenuContent> getMenuContent() {
        return menuContent;
    }
}
