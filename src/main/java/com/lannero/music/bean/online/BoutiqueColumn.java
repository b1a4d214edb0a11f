/*
 * A featured column's id, name and type, all kept as text and set through setters, with no
 * getters.
 */
package com.lannero.music.bean.online;

/**
 * 精品栏目
 */
public class BoutiqueColumn {
    private String id;
    private String name;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
