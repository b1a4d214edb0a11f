/*
 * Header row in the comment list that holds only its title text.
 */
package com.lannero.music.bean.comment;

import com.lannero.music.bean.TypeFactory;
import com.lannero.music.bean.Visitable;

/**
 * Section title row of the comment list (热门评论, 最新评论).
 */
public class CategoryTitle implements Visitable {
    private String title;

    public CategoryTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Passes itself to TypeFactory, so the overload for CategoryTitle picks its row type.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
