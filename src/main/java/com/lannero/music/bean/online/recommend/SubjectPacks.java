/*
 * Holds one page of packs. total and itemnum are two counts stored as given, and packs carries the
 * Pack entries. Nothing checks that the list size matches either count, and an unset list is null.
 */
package com.lannero.music.bean.online.recommend;

import java.util.List;

public class SubjectPacks {
    private int total;
    private int itemnum;
    private List<Pack> packs;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getItemnum() {
        return itemnum;
    }

    public void setItemnum(int itemnum) {
        this.itemnum = itemnum;
    }

    public List<Pack> getPacks() {
        return packs;
    }

    public void setPacks(List<Pack> packs) {
        this.packs = packs;
    }

    /**
     * A static nested bean, so a Pack can be created without any SubjectPacks instance. Each holds
     * an id, a name, two image strings and a track count.
     */
    public static class Pack {
        private long id;
        private String smallimg;
        private String name;
        private String bigimg;
        /**
         * Stored as given and not counted from any track list.
         */
        private int trackstotal;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSmallimg() {
            return smallimg;
        }

        public void setSmallimg(String smallimg) {
            this.smallimg = smallimg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBigimg() {
            return bigimg;
        }

        public void setBigimg(String bigimg) {
            this.bigimg = bigimg;
        }

        public int getTrackstotal() {
            return trackstotal;
        }

        public void setTrackstotal(int trackstotal) {
            this.trackstotal = trackstotal;
        }
    }
}
