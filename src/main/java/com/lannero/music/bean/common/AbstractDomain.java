package com.lannero.music.bean.common;

import com.lannero.music.interf.IDomain;

/**
 * Base of the beans that carry a server id (albums, music details).
 */
public abstract class AbstractDomain implements IDomain {
    protected long id;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }
}
