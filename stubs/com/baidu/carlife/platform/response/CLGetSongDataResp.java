// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.response.CLGetSongDataResp): a piece of a song's bytes.
package com.baidu.carlife.platform.response;

import com.baidu.carlife.platform.model.CLSongData;

public class CLGetSongDataResp extends CLResponse {
    public CLSongData songData;
}
