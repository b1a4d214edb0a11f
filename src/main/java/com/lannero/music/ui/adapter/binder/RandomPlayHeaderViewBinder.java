/*
 * Binds the header row that offers shuffle playback of a song list. The row shows the song count,
 * and its text and play icon both start playback. Playback first writes the first song's album id
 * and song id into static fields of MusicService. It then switches OnlinePlayer to shuffle mode,
 * hands it the whole list starting at the first song, and stores the mode in DataManager under
 * "playMode".
 */
package com.lannero.music.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.common.RandomPlayHeader;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.util.DataManager;
import com.lannero.music.playassistant.PlayListManager;

import me.drakeet.multitype.ItemViewBinder;

public class RandomPlayHeaderViewBinder extends ItemViewBinder<RandomPlayHeader, RandomPlayHeaderViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_random_play_header, parent, false);

        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,@NonNull RandomPlayHeader randomPlayHeader) {

        // Example: a list of 8 songs shows 随机播放歌曲（8首）.
        holder.mPlayText.setText("随机播放歌曲（" + randomPlayHeader.getMusicList().size() + "首）");

        // Both listeners capture this header item, so a rebound holder always plays the list it
        // currently shows.
        holder.mPlayText.setOnClickListener((View v) -> randomPlayMusics(randomPlayHeader));

        holder.mPlayView.setOnClickListener((View v) -> randomPlayMusics(randomPlayHeader));

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mPlayView ;
        TextView mPlayText ;

        ViewHolder(View itemView) {
            super(itemView);
            mPlayView = (ImageView) itemView.findViewById( R.id.iv_play );
            mPlayText = (TextView) itemView.findViewById( R.id.tv_play );
        }
    }



    /**
     * Does nothing for a null or empty list. Otherwise it fills the MusicService statics, changes
     * the play mode, then sets the playlist, in that order.
     */
    private void randomPlayMusics(RandomPlayHeader randomPlayHeader){
        if (randomPlayHeader.getMusicList() != null&&randomPlayHeader.getMusicList().size()>0) {

            // typeid and detailaurl both receive the first song's album id; musicid receives its
            // song id.
            MusicService.type = "single";
            MusicService.typeid = String.valueOf(randomPlayHeader.getMusicList().get(0).getAlbumid());
            MusicService.detailaurl = String.valueOf(randomPlayHeader.getMusicList().get(0).getAlbumid());
            MusicService.musicid = String.valueOf(randomPlayHeader.getMusicList().get(0).getId());

            OnlinePlayer.getInstance().changePlayMode(PlayListManager.PLAY_MODE_SHUFFLE);
            OnlinePlayer.getInstance().setPlaylist(randomPlayHeader.getMusicList(), randomPlayHeader.getMusicList().get(0).getId());
            // The value 3 is persisted separately from the player's own mode change, so the stored
            // preference and the player are updated by two independent calls.
            DataManager.getInstance().putInt("playMode",3);//RANDOM

        }
    }
}
