// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.model.CLSong): a song as the car lists it (duration in ms, as text).
package com.baidu.carlife.platform.model;

public class CLSong {
    public String id;
    public String name;
    public String albumArtistId;
    public String albumArtistName;
    public String albumId;
    public String albumName;
    public String coverUrl;
    public String duration;
    public String mediaUrl;
    public long totalSize;
}
