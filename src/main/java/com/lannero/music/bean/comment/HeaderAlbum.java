/*
 * Wraps an album's id, name, artist and small image as a Visitable header item for a list.
 */
package com.lannero.music.bean.comment;

import com.lannero.music.bean.TypeFactory;
import com.lannero.music.bean.Visitable;
import com.lannero.music.bean.common.AbstractAlbum;

public class HeaderAlbum extends AbstractAlbum implements Visitable {

    public HeaderAlbum(long id, String name, String artist, String smallimg) {
        this.id = id;
        this.artist = artist;
        this.name = name;
        this.smallimg = smallimg;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        // HeaderAlbum extends AbstractAlbum and has no overload of its own, so this call picks
        // type(AbstractAlbum).
        return typeFactory.type(this);
    }
}
