/*
 * Declares turning raw lyric text into a list of LrcRow entries.
 */
package com.lannero.music.lyric;

import java.util.List;

public interface ILrcParser {
    public List<LrcRow> getLrcRows(String rawLrc);
}
