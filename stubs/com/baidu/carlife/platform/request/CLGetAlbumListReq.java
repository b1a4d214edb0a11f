// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.request.CLGetAlbumListReq): the car asks for the album list.
package com.baidu.carlife.platform.request;

public class CLGetAlbumListReq extends CLRequest {
}
