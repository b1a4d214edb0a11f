/*
 * A list item with no data that only resolves its view type through TypeFactory.type(ToAllHot).
 */
package com.lannero.music.bean.comment;

import com.lannero.music.bean.TypeFactory;
import com.lannero.music.bean.Visitable;

public class ToAllHot implements Visitable {
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
