/*
 * Handles the reply to one request in a batch delete that PlayListAdapter sends to the
 * collection-delete URL when its playlist id is 0. Each reply, success or error, lowers the
 * adapter's shared deleteCount. The reply that brings it to 0 closes the shared loading dialog
 * with success or failure, judged by that last reply alone. It then ends multi-select, drops
 * selectedList and calls the adapter's refresh. Every error also shows its own failure toast.
 */
package com.lannero.music.ui.adapter;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.online.CommonPlaylistResult;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.widget.CustomLoadingDailog;

import okhttp3.Call;

class DeleteAlbumMusicCallback extends OkHttpClientManager.GsonResultCallback<CommonPlaylistResult> {
    final CustomLoadingDailog loadingDailog;
    final PlayListAdapter adapter;

    DeleteAlbumMusicCallback(PlayListAdapter adapter, CustomLoadingDailog customLoadingDailog) {
        this.adapter = adapter;
        this.loadingDailog = customLoadingDailog;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastHelper.getInstance().showShortToast("删除失败");
        --adapter.deleteCount;
        if (adapter.deleteCount == 0) {
            adapter.deleteCount = 0;
            loadingDailog.onFailure("删除失败");
            adapter.selectedList = null;
            adapter.isMulSeclcting = false;
            adapter.refresh();
        }
    }

    @Override
    public void onResponse(Call call, CommonPlaylistResult response) {
        --adapter.deleteCount;
        if (adapter.deleteCount == 0) {
            adapter.deleteCount = 0;
            loadingDailog.onSuccess("删除成功");
            adapter.isMulSeclcting = false;
            adapter.selectedList = null;
            adapter.refresh();
        }
    }
}
