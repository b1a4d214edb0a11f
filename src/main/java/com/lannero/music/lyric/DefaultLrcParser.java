/*
 * Turns raw LRC text into lyric rows through one shared instance. getLrcRows expands each line
 * with LrcRow.createRows, sorts all rows, and then sets each row's duration to the gap before the
 * next row; the last row gets 5000. getlyricListMap instead wraps every raw line in an LrcRowText
 * keyed by its line index, with no timing. Both return null for empty input or a read failure.
 */
package com.lannero.music.lyric;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public class DefaultLrcParser implements ILrcParser {

    /**
     * Created eagerly and shared by every caller through getIstance.
     */
    private static final DefaultLrcParser istance = new DefaultLrcParser();

    private DefaultLrcParser() {
    }

    public static final DefaultLrcParser getIstance() {
        return istance;
    }

    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        if (TextUtils.isEmpty(rawLrc)) {
            // Empty input gives null, not an empty list.
            return null;
        }
        BufferedReader reader = new BufferedReader(new StringReader(rawLrc));
        String line = null;
        List<LrcRow> rows = new ArrayList<LrcRow>();
        try {
            while ((line = reader.readLine()) != null) {
                // One line may yield several rows, since createRows returns a list. Null and empty
                // results are skipped.
                List<LrcRow> lrcRows = LrcRow.createRows(line);
                if (lrcRows != null && lrcRows.size() > 0) {
                    rows.addAll(lrcRows);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Sorts by LrcRow's own ordering. Example: sorted rows at 1000, 3500 and 8000 get
        // durations 2500, 4500 and 5000.
        Collections.sort(rows);
        //后一句歌词时间减去前一句歌词时间的总时间
        for(int i = 0; i < rows.size() - 1; i++){
            rows.get(i).setTotalTime(rows.get(i + 1).getTime() - rows.get(i).getTime());
        }
        //最后一句歌词默认持续5秒
        if (!rows.isEmpty()) {
            rows.get(rows.size() - 1).setTotalTime(5000);
        }
        return rows;

    }

     /**
      * Keys 0, 1, 2… follow line order and include blank lines. The map is built before the empty
      * check, but empty input still returns null.
      */
     public ConcurrentSkipListMap<Integer,LrcRowText>  getlyricListMap(String rawLrc)
    {
        ConcurrentSkipListMap<Integer, LrcRowText> lyricListMap = new ConcurrentSkipListMap<Integer, LrcRowText>();
        if (TextUtils.isEmpty(rawLrc)) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new StringReader(rawLrc));
        String line = null;
        try {
            int index = 0;
            while ((line = reader.readLine()) != null) {
                LrcRowText lrcRowText = new LrcRowText(line);
                lyricListMap.put(index,lrcRowText);
                index++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       return lyricListMap;
    }

}
