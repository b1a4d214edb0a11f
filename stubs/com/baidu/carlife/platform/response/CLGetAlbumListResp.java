// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.response.CLGetAlbumListResp): the album list.
package com.baidu.carlife.platform.response;

import com.baidu.carlife.platform.model.CLAlbum;

import java.util.List;

public class CLGetAlbumListResp extends CLResponse {
    public List<CLAlbum> albumList;
}
