/*
 * Shows at most three AlbumGroupItemDetail entries as tappable song rows, each with a name, an
 * artist and a circular cover. A tap requests the song's detail over HTTP by its id. On success,
 * the static MusicService fields are written with the "single" type and the ids from the response.
 * The track then becomes the only entry of a new playlist handed to OnlinePlayer, and the play
 * service is started.
 */
package com.lannero.music.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.AlbumGroupItemDetail;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.glide.GlideHepler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept by reference.
     */
    private List<AlbumGroupItemDetail> mData;

    public MusicListAdapter(@NonNull List<AlbumGroupItemDetail> data) {
        mData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored.
        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_list_1_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AlbumGroupItemDetail detail = mData.get(position);
        // Each bind replaces the listener, so a recycled row plays the item now at its position.
        holder.itemView.setOnClickListener(view -> playMusic(detail));
        if (holder instanceof MusicViewHolder) {
            MusicViewHolder musicHolder = (MusicViewHolder) holder;
            musicHolder.mNameView.setText(detail.getName());
            musicHolder.mDescribeView.setText(detail.getArtist());
            GlideHepler.circleImage(musicHolder.mLogoView, detail.getSmallimg(), R.drawable.album_cover_default);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: 5 entries give 3, 2 entries give 2, and a null list gives
        // 0. Entries past index 2 are never bound.
        return mData == null ? 0 : mData.size() < 3 ? mData.size() : 3;
    }

    private void playMusic(@NonNull AlbumGroupItemDetail detail){
        // The request tag includes the item id, so id 42 gives the tag getmusicdetail42.
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(detail.getId())), "getmusicdetail" + detail.getId(),
                new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
                    @Override
                    public void onError(Call request, Exception e, int code) {
                        // On failure only a short toast is shown; no playback state is changed.
                        ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
                    }

                    @Override
                    public void onResponse(Call request, MusicDetail response) {
                        // These statics are set first. The playlist is then replaced with a
                        // one-element list, and only after that is the service started.
                        MusicService.type = "single";
                        MusicService.typeid = String.valueOf(response.getAlbumid());
                        MusicService.detailaurl = String.valueOf(response.getAlbumid());
                        MusicService.musicid = String.valueOf(response.getId());
                        List<AbstractMusic> musics = new ArrayList<>();
                        musics.add(new RMusic(response));
                        OnlinePlayer.getInstance().setPlaylist(musics);
                        OnlinePlayer.getInstance().startPlayService();
                    }
                });
    }

    /**
     * Holds the logo, name and artist views of one song row.
     */
    public static class MusicViewHolder extends RecyclerView.ViewHolder {

        private ImageView mLogoView;
        private TextView mNameView;
        private TextView mDescribeView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            mLogoView = itemView.findViewById(R.id.iv_music_logo);
            mNameView = itemView.findViewById(R.id.tv_music_name);
            mDescribeView = itemView.findViewById(R.id.tv_music_describe);
        }

    }
}
