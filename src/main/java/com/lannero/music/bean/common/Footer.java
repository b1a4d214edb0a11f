package com.lannero.music.bean.common;

/**
 * Last row of a list: shows the loading view while more data may come.
 */
public class Footer {
    private boolean loading;

    public Footer(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
