package com.lannero.music.lyric;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultLrcParserTest {

    @Test
    public void timedLinesBecomeSortedRowsThatLastUntilTheNext() {
        List<LrcRow> rows = DefaultLrcParser.getIstance().getLrcRows("[ti:歌]\n[00:10.5][01:00.00]再见\n[00:05.00]你好");
        assertEquals(3, rows.size());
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
        Map<Integer, LrcRowText> lines = DefaultLrcParser.getIstance().getlyricListMap("第一行\n\n[00:01.00]第三行");
        assertEquals(3, lines.size());
        assertEquals("第一行", lines.get(0).getContent());
        assertEquals("", lines.get(1).getContent());
        assertEquals("第三行", lines.get(2).getContent());
    }
}
