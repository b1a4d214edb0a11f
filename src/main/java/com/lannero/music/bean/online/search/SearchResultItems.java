/*
 * A named ArrayList of SearchResultItem, which SearchResult.parse fills in the order of the
 * response list.
 */
package com.lannero.music.bean.online.search;

import java.util.ArrayList;

public class SearchResultItems extends ArrayList<SearchResultItem> {
    private static final long serialVersionUID = 8301237752779533075L;
}
