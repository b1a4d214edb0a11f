package com.lannero.music.lyric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One timed lyric row: the time it starts at (ms), its text, and how long it lasts until the next
 * row (set by DefaultLrcParser). Rows sort by their start time.
 */
public class LrcRow implements Comparable<LrcRow> {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?\\]");

    private final int time;
    private final String content;
    private long totalTime;

    public LrcRow(int time, String content) {
        this.time = time;
        this.content = content;
    }

    /**
     * Parses "[01:02.50][02:10.00]text" into one row per time tag, each with the same text; a line
     * with no time tag (such as "[ti:title]") gives an empty list.
     */
    public static List<LrcRow> createRows(String line) {
        List<LrcRow> rows = new ArrayList<LrcRow>();
        if (line == null) return rows;
        Matcher m = TIME_TAG.matcher(line);
        int end = 0;
        List<Integer> times = new ArrayList<Integer>();
        while (m.find() && m.start() == end) {
            String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
            times.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000 + Integer.parseInt(fraction));
            end = m.end();
        }
        String content = line.substring(end).trim();
        for (int t : times) rows.add(new LrcRow(t, content));
        return rows;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public int compareTo(LrcRow another) {
        return Integer.compare(time, another.time);
    }
}
