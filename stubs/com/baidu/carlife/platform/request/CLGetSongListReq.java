// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.request.CLGetSongListReq): the car asks for a page (pn, rn songs) of a song list.
package com.baidu.carlife.platform.request;

public class CLGetSongListReq extends CLRequest {
    public String songListId;
    public int pn;
    public int rn;
    public int version;
}
