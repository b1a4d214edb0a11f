package com.lannero.music.lyric;

/**
 * One raw line of a lyric file as the hand-scroll list shows it: the text with its
 * "[mm:ss.xx]" time tags taken off.
 */
public class LrcRowText {
    private final String content;

    public LrcRowText(String line) {
        content = line == null ? "" : line.replaceAll("\\[\\d+:\\d+(\\.\\d+)?\\]", "").trim();
    }

    public String getContent() {
        return content;
    }
}
