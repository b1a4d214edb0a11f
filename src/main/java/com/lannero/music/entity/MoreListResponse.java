/*
 * Wraps the entries of a more-list reply; getInfos can return null.
 */
package com.lannero.music.entity;

import java.util.List;

/**
 * 更多列表
 */
public class MoreListResponse {
    private List<CurrencyInfo> infos;

    public List<CurrencyInfo> getInfos() {
        return infos;
    }
}
