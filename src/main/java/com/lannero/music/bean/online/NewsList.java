/*
 * Article page data: two lists of News, each item with a title, source, date as a long, picture
 * and link.
 */
package com.lannero.music.bean.online;

import java.util.List;

/**
 * 文章列表: top holds the articles shown at the head of the list.
 */
public class NewsList {
    /**
     * Either list stays null unless filled; there is no setter or default.
     */
    private List<News> top;
    private List<News> list;

    public List<News> getTop() {
        return top;
    }

    public List<News> getList() {
        return list;
    }

    public static class News {
        private String title;
        private String source;
        /**
         * Kept as a raw long; this class does no date conversion.
         */
        private long newsDate;
        private String pic;
        private String newsUrl;

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public long getNewsDate() {
            return newsDate;
        }

        public String getPic() {
            return pic;
        }

        public String getNewsUrl() {
            return newsUrl;
        }
    }
}
