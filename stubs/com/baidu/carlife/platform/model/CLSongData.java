// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.model.CLSongData): one piece of a song's bytes sent to the car: tag 0 header (totalSize), 1 data (len bytes of
// data; offset = bytes sent so far), 2 end.
package com.baidu.carlife.platform.model;

public class CLSongData {
    public long totalSize;
    public String songId;
    public byte[] data;
    public long offset;
    public int tag;
    public int len;
}
