package com.lannero.music.bean.comment;

import com.lannero.music.bean.TypeFactory;
import com.lannero.music.bean.Visitable;

/**
 * Last row of the comment list: shows the loading view while more comments may come.
 */
public class Footer implements Visitable {
    private boolean loading;

    public Footer(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
