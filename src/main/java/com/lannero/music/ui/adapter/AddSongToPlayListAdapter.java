/*
 * Backs a RecyclerView where the user picks where a song goes: a header row, one row per playlist,
 * then a loading footer. Tapping the header collects the song online when logged in, or stores it
 * in the local database otherwise. Tapping a playlist row posts an add request for that playlist.
 * Network results are checked on QueryTask.executorService and turned into messages for the
 * handler, which shows a toast and, on success, closes the activity. The owner of the adapter
 * replaces the list and the footer state through setters.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.Network.QueryTask;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.CommonPlaylistResult;
import com.lannero.music.bean.online.PlaylistListItem;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.adapter.common.CommonLoadingFooterViewHolder;
import com.lannero.music.util.Config;

import java.util.List;

import okhttp3.Call;

public class AddSongToPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Playlists shown below the header. The list may be null or empty, in which case only the
     * header row exists (see getItemCount).
     */
    private List<PlaylistListItem> mPlaylistItems;
    private Activity activity;
    private RMusic music;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int HEADER_VIEW = 0;
    private final int NORMAL_VIEW = 1;
    private final int FOOTER_VIEW = 2;
    /**
     * When true, the footer's loading view is hidden; this is read only when the footer is bound.
     */
    private boolean isFinishMode = false;
    private static final String TAG = "AddSongToPlayListAdapter";

    /**
     * Message codes sent to handler by addSongToPlayList. Only ADD_SUCCEED carries data: the
     * playlist id in msg.obj.
     */
    private static final int ADD_SUCCEED = 0x11c;
    private static final int ADD_FAILED = 0x9a;
    private static final int ALREADY_HAS = 0x1a6;
    // Shows the result of adding a song on the main thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_SUCCEED:
                    ToastHelper.getInstance().showShortToast("添加成功");
                    // msg.obj is the boxed playlist id set in addSongToPlayList; it is unboxed
                    // when passed on, and the activity is finished only after the toast is queued.
                    Long id = (Long) msg.obj;
                    syncSinglePlayList(id);
                    activity.finish();
                    break;
                case ADD_FAILED:
                    ToastHelper.getInstance().showShortToast("添加失败");
                    break;
                case ALREADY_HAS:
                    ToastHelper.getInstance().showShortToast("歌曲已存在");
                    break;
            }
        }
    };

    private void syncSinglePlayList(long id) {
    }


    /**
     * The activity is used to inflate rows and is finished after an add; music is the one song
     * added from every row.
     */
    public AddSongToPlayListAdapter(Activity activity, List<PlaylistListItem> playlistItems, RMusic music) {
        this.activity = activity;
        this.mPlaylistItems = playlistItems;
        this.music = music;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, 1..n are playlists and n+1 is the footer, so with 3 playlists
        // position 4 returns FOOTER_VIEW. With a null list getItemCount is 1, so only position 0
        // reaches here and size() is never called.
        if (position == 0) {
            return HEADER_VIEW;
        } else if (position == (mPlaylistItems.size() + 1)) {
            return FOOTER_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }

    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW: {
                return new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_play_list_header_favourite, parent, false));
            }
            case NORMAL_VIEW: {
                return new SongViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_play_list_vertical, parent, false));
            }
            case FOOTER_VIEW: {
                return new CommonLoadingFooterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_common_footer_loading, parent, false));
            }
        }
        // Not reached for the three types that getItemViewType produces.
        return null;
    }

    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The header row never shows a count.
            headerViewHolder.tv_music_count.setVisibility(View.GONE);
            headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged in: collect the song online; otherwise keep it in the local database
                    if (Status.hasLogined()) {
                        // On error this shows a failure toast and leaves the activity open. On a
                        // response it toasts according to isResultCode and finishes the activity
                        // either way.
                        OkHttpClientManager.gsonDFPostRequest(HttpHelper.getCollectAlbumOrMusicUrl(),
                                "collect" + music.getId(),
                                Config.getCollectMusicOrAlbumParams(music.getId(), 2),
                                new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastHelper.getInstance().showShortToast("添加失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, CommonPlaylistResult response) {
                                        if (response.isResultCode()) {
                                            ToastHelper.getInstance().showShortToast("添加成功");
                                        } else {
                                            ToastHelper.getInstance().showShortToast("添加失败");
                                        }
                                        activity.finish();
                                    }
                                });

                    } else {
                        // Wraps the online RMusic in the database entity of the same name before
                        // inserting; the activity closes right after, with no toast.
                        DBManager.getInstance().insert(new com.lannero.music.db.RMusic(music));
                        activity.finish();
                    }
                }
            });


        } else if (getItemViewType(position) == NORMAL_VIEW) {
            SongViewHolder songViewHolder = (SongViewHolder) holder;
            // Defensive return: with a null or empty list getItemCount is 1, so no playlist row is
            // requested in normal use.
            if (mPlaylistItems == null || mPlaylistItems.isEmpty()) {
                return;
            }
            // Shifted by one for the header, so position 1 binds mPlaylistItems.get(0).
            final PlaylistListItem playlistListItem = mPlaylistItems.get(position - 1);
            songViewHolder.tv_playlist_name.setText(playlistListItem.getName());
            songViewHolder.tv_music_count.setVisibility(View.GONE);
            if (playlistListItem.getImgurl() == null || playlistListItem.getImgurl().isEmpty()) {
                songViewHolder.iv_album_small.setImageResource(R.drawable.album_cover_default);
            } else {
                String imgurl = playlistListItem.getImgurl();
                // Relative image paths are resolved against the picture host
                if (!imgurl.substring(0, 4).equals("http")) {
                    imgurl = "http://pic.example/" + playlistListItem.getImgurl();
                }
                // The "@!150" suffix is appended to every URL, absolute or resolved, and the
                // default cover shows while the image loads.
                PicassoHelper.with().load(imgurl + "@!150").placeholder(R.drawable.album_cover_default).into(songViewHolder.iv_album_small);
            }

            songViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSongToPlayList(playlistListItem);
                }
            });


        } else {
            CommonLoadingFooterViewHolder loadingFooterViewHolder = (CommonLoadingFooterViewHolder) holder;
            // The footer only exists when the list is non-empty, and its spinner hides once
            // setFinishMode(true) has been called and the row is rebound.
            loadingFooterViewHolder.getLoadingView().setVisibility(isFinishMode ? View.GONE : View.VISIBLE);
        }

    }

    private void addSongToPlayList(final PlaylistListItem playlistListItem) {
        // Posts the add request for this playlist and this song. onError posts ADD_FAILED and
        // finishes the activity at once. onResponse moves to QueryTask.executorService, since its
        // failure path queries DBManager, then reports through handler.
        OkHttpClientManager.gsonPostRequest(HttpHelper.getAddMusicToPlaylistUrl(),
                "addMusicFromPlaylist" + music.getId(),
                Config.getAddMusicToPlaylistParams(playlistListItem.getPlaylistId(), music.getId()),
                new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendEmptyMessage(ADD_FAILED);
                        activity.finish();
                    }
                    @Override
                    public void onResponse(Call call, final CommonPlaylistResult response) {
                        QueryTask.executorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                // A null response posts nothing and leaves the activity open.
                                if (response != null) {
                                    if (response.isResultCode()) {
                                        Message msg = handler.obtainMessage();
                                        msg.obj = playlistListItem.getPlaylistId();
                                        msg.what = ADD_SUCCEED;
                                        handler.sendMessage(msg);
                                    } else {
                                        // A failed add is reported as "already exists" when the song is in the local playlist
                                        if (DBManager.getInstance().getPlayListMusic(playlistListItem.getPlaylistId(), music.getId()) == null) {
                                            handler.sendEmptyMessage(ADD_FAILED);
                                        } else {
                                            handler.sendEmptyMessage(ALREADY_HAS);
                                        }
                                        // Finishes from the worker thread after queuing the toast,
                                        // whereas the success path finishes inside handleMessage.
                                        activity.finish();
                                    }
                                }
                            }
                        });
                    }
                });
    }


    @Override
    public int getItemCount() {
        // The header and footer wrap the playlists, so 3 playlists give 3 + 1 + 1 = 5 rows. A null
        // or empty list gives 1 row, the header only, with no footer.
        return mPlaylistItems == null || mPlaylistItems.isEmpty() ? 1 : mPlaylistItems.size() + 1 + 1;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so changes show only once the owner refreshes the
     * list.
     */
    public void setDataSource(List<PlaylistListItem> playlistItems) {
        this.mPlaylistItems = playlistItems;
    }

    public void setFinishMode(boolean isFinishMode) {
        this.isFinishMode = isFinishMode;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_album_small;
        TextView tv_playlist_name;
        TextView tv_music_count;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_album_small = (ImageView) itemView.findViewById(R.id.iv_album_small);
            tv_playlist_name = (TextView) itemView.findViewById(R.id.tv_playlist_name);
            tv_music_count = (TextView) itemView.findViewById(R.id.tv_music_count);
        }
    }

    /**
     * Holder for playlist rows, created for NORMAL_VIEW; tv_music_count is hidden on every bind.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_album_small;
        TextView tv_playlist_name;
        TextView tv_music_count;

        public SongViewHolder(View itemView) {
            super(itemView);
            iv_album_small = (ImageView) itemView.findViewById(R.id.iv_album_small);
            tv_playlist_name = (TextView) itemView.findViewById(R.id.tv_playlist_name);
            tv_music_count = (TextView) itemView.findViewById(R.id.tv_music_count);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Declared as View although the lookup casts to TextView; only its visibility is changed.
         */
        View tv_music_count;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_music_count = (TextView) itemView.findViewById(R.id.tv_music_count);
        }
    }

}
