/*
 * Maps each kind of list item to an int view type through one type overload per item class, and
 * builds the BaseViewHolder for such an int and an inflated item view. Items reach these overloads
 * through Visitable.type.
 */
package com.lannero.music.bean;

import android.view.View;

import com.lannero.music.bean.comment.CategoryTitle;
import com.lannero.music.bean.comment.Comment;
import com.lannero.music.bean.comment.Footer;
import com.lannero.music.bean.comment.ToAllHot;
import com.lannero.music.bean.common.AbstractAlbum;
import com.lannero.music.ui.adapter.BaseViewHolder;

public interface TypeFactory {
    int type(CategoryTitle categoryTitle);

    int type(Comment comment);

    int type(ToAllHot toAllHot);

    int type(Footer footer);

    int type(AbstractAlbum abstractAlbum);

    BaseViewHolder createViewHolder(int type, View itemView);
}
