// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.model.CLAlbum): an album as the car lists it.
package com.baidu.carlife.platform.model;

public class CLAlbum {
    public String albumId;
    public String albumName;
    public String artistId;
    public String artistName;
    public int songCount;
    public String coverUrl;
}
