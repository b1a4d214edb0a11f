/*
 * Shows album-group entries as rows with a cover, a name and an artist, in one of two modes chosen
 * by isSubject. In subject mode a row tap goes through NetworkPlayHelper and then fetches the
 * track's detail. That detail is handed to OnlinePlayer as a one-track playlist. In the other mode
 * a tap opens the album detail screen for the entry's id. The cover source depends on the entry's
 * source type: Picasso loads a built small-image URL when the type is empty, and Glide loads the
 * gif or still-image URL otherwise.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.AlbumGroupItemDetail;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.NetworkPlayHelper;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.glide.GlideHepler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AlbumGroupItemDetailAdapter extends RecyclerView.Adapter<AlbumGroupItemDetailAdapter.ViewHolder> {

    private List<AlbumGroupItemDetail> albumGroupItemDetails;
    private Activity activity;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Stays false when the two-argument constructor is used. It decides both the inflated layout
     * and what a row tap does.
     */
    private boolean isSubject = false;
    private TypedValue typedValue;

    public AlbumGroupItemDetailAdapter(Activity activity, List<AlbumGroupItemDetail> albumGroupItemDetails) {
        this.activity = activity;
        this.albumGroupItemDetails = albumGroupItemDetails;
    }

    public AlbumGroupItemDetailAdapter(Activity activity, List<AlbumGroupItemDetail> albumGroupItemDetails, boolean isSubject) {

        this.activity = activity;
        this.albumGroupItemDetails = albumGroupItemDetails;
        this.isSubject = isSubject;
    }

    @Override
    public AlbumGroupItemDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (isSubject) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_slider_type_subject_album, parent, false);

        } else {
            v = LayoutInflater.from(activity).inflate(R.layout.item_channel_album, parent, false);
        }

        // The theme's selectableItemBackground is resolved for each created row and set as its
        // background, so every row shows the theme's touch feedback.
        typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        v.setBackgroundResource(typedValue.resourceId);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Bind does nothing for a null or empty list. getItemCount already reports 0 in those
        // cases.
        if (albumGroupItemDetails == null || albumGroupItemDetails.isEmpty())
            return;
        holder.itemView.setClickable(true);
        // Returning false leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        final AlbumGroupItemDetail detail = albumGroupItemDetails.get(position);
        //加载专辑封面
        if (detail != null) {
            // TextUtils.isEmpty treats a null source type as empty, so entries without one take
            // the Picasso path.
            if (TextUtils.isEmpty(detail.getSourceType())) {
                // The appended suffix makes the string at least five characters long, even for an
                // empty path, so substring(0, 4) stays in range. A path not starting with "http"
                // gets the fixed host prefix.
                String uri = detail.getSmallimg() + "@!250";
                if (!uri.substring(0, 4).equals("http")) {
                    uri = "http://pic.example/" + uri;
                }
                PicassoHelper.with().load(uri)
                        .placeholder(R.drawable.album_cover_default)
                        .into(holder.iv_album_small);
            } else if (detail.getSourceType().equals("gif")) {
                // A "gif" source type loads from getGifUrl; any other non-empty type loads from
                // getImgUrl.
                GlideHepler.loadImageNoMemoryCache(holder.iv_album_small,detail.getGifUrl(), R.drawable.album_cover_default, R.drawable.album_cover_default);
            } else {
                GlideHepler.loadImageNoMemoryCache(holder.iv_album_small,detail.getImgUrl(), R.drawable.album_cover_default, R.drawable.album_cover_default);
            }
        } else {
            holder.iv_album_small.setImageResource(R.drawable.album_cover_default);
            holder.tv_album_name.setText(null);
            holder.tv_artist_name.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // A null entry is shown with the default cover, empty text and no click action, so these
        // lines only run for a non-null detail.
        holder.tv_album_name.setText(detail.getName());
        holder.tv_artist_name.setText(detail.getArtist());
        if (isSubject) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // playMusic runs only if NetworkPlayHelper invokes the play callback for the
                    // current network type.
                    NetworkPlayHelper.playByNetworkType(activity, new NetworkPlayHelper.PlayMusicCall() {
                        @Override
                        public void play() {
                            //这里执行刚刚点击播放的事情
                            playMusic(detail);
                        }
                    });

                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startAlbumDetailActivity(activity, detail.getId());
                }
            });
        }


    }

    private void playMusic(AlbumGroupItemDetail musicDetail) {
        // The request tag includes the track id, so each track's detail request carries its own
        // tag.
        String musicDetailUri = HttpHelper.getMusicDetailUri(String.valueOf(musicDetail.getId()));
        String tag = "getmusicdetail" + musicDetail.getId();
        OkHttpClientManager.gsonDFGetRequest(musicDetailUri, tag, new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
            @Override
            public void onError(Call request, Exception e, int code) {
                // On failure only a short toast appears; the playlist and the MusicService fields
                // stay untouched.
                ToastHelper.getInstance().showShortToast("获取网络信息失败，请重试...");
            }

            @Override
            public void onResponse(Call call, MusicDetail musicDetail) {
                Log.e(TAG, "onResponse: " + musicDetail);
                // This musicDetail is the fetched response, which shadows the method's argument.
                // The static MusicService fields record a single-track context: both typeid and
                // detailaurl get the album id, and musicid gets the track id.
                MusicService.type = "single";
                MusicService.typeid = String.valueOf(musicDetail.getAlbumid());
                MusicService.detailaurl = String.valueOf(musicDetail.getAlbumid());
                MusicService.musicid = String.valueOf(musicDetail.getId());

                // The playlist holds exactly the one fetched track. It is set before
                // startPlayService is called.
                List<AbstractMusic> musicList = new ArrayList<>();
                musicList.add(new RMusic(musicDetail));
                //执行播放
                OnlinePlayer.getInstance().setPlaylist(musicList);
                OnlinePlayer.getInstance().startPlayService();

            }
        });
    }

    @Override
    public int getItemCount() {
        if (albumGroupItemDetails == null || albumGroupItemDetails.isEmpty())
            return 0;
        return albumGroupItemDetails.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_album_small;
        TextView tv_album_name;
        TextView tv_artist_name;

        public ViewHolder(View v) {
            super(v);
            iv_album_small = (ImageView) v.findViewById(R.id.iv_album_small);
            tv_album_name = (TextView) v.findViewById(R.id.tv_album_name);
            tv_artist_name = (TextView) v.findViewById(R.id.tv_artist_name);

        }
    }


    /**
     * 更新数据源
     *
     * @param albumGroupItemDetails
     */
    public void setDataSource(List<AlbumGroupItemDetail> albumGroupItemDetails) {
        // Contents are replaced in place, so the change lands in the list object given to the
        // constructor. That list must be non-null and mutable.
        this.albumGroupItemDetails.clear();
        this.albumGroupItemDetails.addAll(albumGroupItemDetails);

    }
}
