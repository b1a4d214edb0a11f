// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.response.CLGetSongListResp): a page of a song list.
package com.baidu.carlife.platform.response;

import com.baidu.carlife.platform.model.CLSong;

import java.util.List;

public class CLGetSongListResp extends CLResponse {
    public int pn;
    public int rn;
    public List<CLSong> songList;
    public String songListId;
    public int total;
    public int version;
}
