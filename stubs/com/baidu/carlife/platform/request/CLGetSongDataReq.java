// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.request.CLGetSongDataReq): the car asks for a song's bytes.
package com.baidu.carlife.platform.request;

public class CLGetSongDataReq extends CLRequest {
    public String songId;
}
