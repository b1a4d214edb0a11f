/*
 * Checks DefaultLrcParser on timed and plain lyric text, and LrcRowTools reading lyric files
 * served at lrc/ by the local test API.
 */
package com.lannero.music.lyric;

import static org.junit.Assert.assertEquals;

import com.lannero.music.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultLrcParserTest {

    @Test
    public void timedLinesBecomeSortedRowsThatLastUntilTheNext() {
        // The ti tag gives no row, and a line with two timestamps gives one row for each. Rows are
        // sorted by time, so the later "你好" line comes first.
        List<LrcRow> rows = DefaultLrcParser.getIstance().getLrcRows("[ti:歌]\n[00:10.5][01:00.00]再见\n[00:05.00]你好");
        assertEquals(3, rows.size());
        // [00:10.5] reads as 10.5 seconds, 10500 ms. Each row lasts until the next starts: 10500 −
        // 5000 = 5500. The last row, with no next, gets 5000 here.
        assertEquals(5000, rows.get(0).getTime());
        assertEquals("你好", rows.get(0).getContent());
        assertEquals(10500, rows.get(1).getTime());
        assertEquals(60000, rows.get(2).getTime());
        assertEquals("再见", rows.get(2).getContent());
        assertEquals(5500, rows.get(0).getTotalTime());
        assertEquals(5000, rows.get(2).getTotalTime());
    }

    @Test
    public void plainTextKeepsEveryLineInOrder() {
        // Plain text is keyed by line index from 0. The blank line is kept as "" and the timestamp
        // is stripped from the third line.
        Map<Integer, LrcRowText> lines = DefaultLrcParser.getIstance().getlyricListMap("第一行\n\n[00:01.00]第三行");
        assertEquals(3, lines.size());
        assertEquals("第一行", lines.get(0).getContent());
        assertEquals("", lines.get(1).getContent());
        assertEquals("第三行", lines.get(2).getContent());
    }

    private static List<String> contents(List<LrcRow> rows) {
        // A null result stays null, so the assertion reports a mismatch instead of throwing here.
        if (rows == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (LrcRow row : rows) {
            out.add(row.getContent());
        }
        return out;
    }

    /** A lyric read from its URL gives that track's lines on the first read, and the next track's URL gives the next track's. */
    @Test
    public void aLyricURLGivesTheLinesOfThatLyric() {
        String lrc = TestApi.start() + "lrc/";
        assertEquals(Arrays.asList("远方的灯", "夜色里有一盏灯", "照着回家的路", "我在风里等你"),
                contents(LrcRowTools.readLyricURL(lrc + "101.lrc")));
        assertEquals(Arrays.asList("小城雨季", "雨落在青石板上", "伞下是你的笑"),
                contents(LrcRowTools.readLyricURL(lrc + "102.lrc")));
    }
}
