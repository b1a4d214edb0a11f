package com.lannero.music.db;

/**
 * One search keyword; a newer search of the same keyword replaces the older row.
 */
public class SearchHistory {

    private Long id;
    private String history;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String history) {
        this.id = id;
        this.history = history;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

}
