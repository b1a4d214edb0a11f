// Stand-in for PlayerBase (com.kk.taurus.playerbase.entity.DataSource): the URL a BaseVideoView plays,
// with its title.
package com.kk.taurus.playerbase.entity;

public class DataSource {
    private final String data;
    private String title;

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
