/*
 * Shows an online playlist in a RecyclerView as a header row, one row per song and a loading
 * footer, and starts playback from it. The header offers shuffle play and a multi-select mode.
 * Selections live in selectedList, which is indexed like musics. Deleting them fires one request
 * per song, and the two callback classes share deleteCount to tell when the last reply is in. A
 * song row opens a more-menu with single delete, album, artist, share and download, or, outside
 * multi-select, plays from that song. Playback goes through playByNetworkType, then the
 * mobile-data dialog where needed, then playMusicsOnline, which hands the whole list to the
 * player.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.CommonPlaylistResult;
import com.lannero.music.bean.online.PlaylistMusic;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.streammealinfo.AudioFile;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.common.CommonLoadingFooterViewHolder;
import com.lannero.music.ui.adapter.listener.AlbumClickListener;
import com.lannero.music.ui.adapter.listener.ArtistClickListener;
import com.lannero.music.ui.adapter.listener.DownloadPopWindowListener;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.Config;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DensityUtil;
import com.lannero.music.vipuserinfo.VipUserInfo;
import com.lannero.music.widget.CustomLoadingDailog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.fourthline.cling.model.XMLUtil;

/**
 * Positions map to rows as 0 = header, 1 to musics.size() = songs at musics[position - 1], and
 * musics.size() + 1 = footer.
 */
public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read colors, show dialogs and open the player screen. The share action
     * casts it to BaseActivity, so it must be one for that action to work.
     */
    private Activity activity;

    /**
     * Rows in display order; selectedList[i] refers to musics.get(i). It is replaced by
     * setDataSource and shrunk by single deletes from the more-menu.
     */
    private List<PlaylistMusic> musics;

    private RecyclerView recyclerView;

    private LoginPopupWindow loginPopupWindow;

    /**
     * 0 sends deletions to the collection-delete URL. Any other value is the playlist id used for
     * playlist removal and written to MusicService's source fields on playback.
     */
    private long playListId;
    private OnRefreshListener mOnRefreshListener;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int HEADER_VIEW = 0;
    private final int NORMAL_VIEW = 1;
    private final int FOOTER_VIEW = 2;

    public PlayListAdapter(Activity activity, List<PlaylistMusic> musics,
                           RecyclerView recyclerView,
                           LoginPopupWindow loginPopupWindow,
                           long playListId,
                           OnRefreshListener onRefreshListener) {
        this.activity = activity;
        this.musics = musics;
        this.recyclerView = recyclerView;
        this.loginPopupWindow = loginPopupWindow;
        this.playListId = playListId;
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * When true, the footer hides its loading view. The setter does not notify, so the change
     * shows on the footer's next bind.
     */
    private boolean isFinishMode = false;

    public void setFinishMode(boolean finishMode) {
        isFinishMode = finishMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 songs, position 0 is the header, 1 to 3 are songs and 4 is the footer.
        if (position == 0) {
            return HEADER_VIEW;
        } else if (position == musics.size() + 1) {
            return FOOTER_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only produces the three constants, so the null default is never reached
        // from it.
        switch (viewType) {
            case HEADER_VIEW:
                return new HeaderViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_play_list_header, viewGroup, false));
            case NORMAL_VIEW:
                return new SongViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_play_list_song, viewGroup, false));
            case FOOTER_VIEW:
                return new CommonLoadingFooterViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.item_common_footer_loading, viewGroup, false));
            default:
                return null;
        }
    }

    /**
     * Package-private so the delete callbacks can leave multi-select after the last reply. It
     * drives the header buttons, the checkboxes, the 40dp shift and what a row click does.
     */
    boolean isMulSeclcting;//是否在多选状态

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled between positions, so every bind sets all texts, visibilities and
        // listeners again.
        if (getItemViewType(position) == HEADER_VIEW) {
            HeaderViewHolder headerVH = (HeaderViewHolder) holder;
            headerVH.tv_ramdom_play_song.setText("随机播放歌曲（" + (musics.size()) + "首）");
            headerVH.tv_ramdom_play_song.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // -1 makes playMusicsOnline start from the first song in shuffle mode.
                    playByNetworkType(-1);
                }
            });
            // In multi-select, the header swaps the multi-select button for the cancel and delete
            // bar.
            if (isMulSeclcting) {
                headerVH.ll_mul_choice.setVisibility(View.GONE);
                headerVH.ll_delete.setVisibility(View.VISIBLE);
            } else {
                headerVH.ll_mul_choice.setVisibility(View.VISIBLE);
                headerVH.ll_delete.setVisibility(View.GONE);
            }
            headerVH.ll_mul_choice.setOnClickListener(view -> {
                isMulSeclcting = true;
                isSlided = false;
                // A new all-false array is made only when none exists or the size changed.
                // Selections kept from an earlier cancel therefore come back if the list length is
                // unchanged.
                if (selectedList == null || selectedList.length != musics.size()) {
                    selectedList = new boolean[musics.size()];
                }
                notifyDataSetChanged();
            });
            // Cancel only clears the mode flags and leaves selectedList as it is; all rows rebind
            // to hide checkboxes and the shift.
            headerVH.tv_cancel.setOnClickListener(view -> {
                isMulSeclcting = false;
                isSlided = false;
                notifyDataSetChanged();
            });
            headerVH.iv_delete.setOnClickListener(view -> {
                // deleteCount is added to, not set, and the callbacks bring it back to 0 only
                // after the last reply, so it must be 0 here. Example: selections {true, false,
                // true} give deleteCount 2, two requests and two callbacks.
                CustomLoadingDailog customLoadingDailog = new CustomLoadingDailog(activity);
                for (boolean tempBoolean : selectedList) {
                    if (tempBoolean) {
                        deleteCount++;
                    }
                }
                // With nothing selected, the handler returns before the dialog is shown, so no
                // dialog is left open with no reply to close it.
                if (deleteCount <= 0) {
                    return;
                }
                customLoadingDailog.setTitle("删除中");
                customLoadingDailog.show();

                // One request per selected song. All of them share the same dialog and each one's
                // callback lowers deleteCount once.
                for (int i = 0; i < selectedList.length; i++) {
                    if (selectedList[i]) {
                        PlaylistMusic tempMusic = musics.get(i);
                        // playListId 0 sends the track id with 2 as the second parameter argument
                        // to the collection-delete URL. Any other id removes the track from that
                        // playlist.
                        if (playListId == 0) {
                            //收藏专辑和单曲
                            OkHttpClientManager.gsonDFPostRequest(
                                    HttpHelper.getDeleteAlbumMusicCollectionUrl(),
                                    "delete collection" + tempMusic.getTrackId(),
                                    Config.getDeleteMusicOrAlbumCollectionParams(tempMusic.getTrackId(), 2),
                                    new DeleteAlbumMusicCallback(this, customLoadingDailog));
                        } else {
                            OkHttpClientManager.gsonDFPostRequest(
                                    HttpHelper.getDeleteMusicFromPlaylistUrl(),
                                    "delete" + tempMusic.getTrackId(),
                                    Config.getDeleteMusicFromPlaylistParams(playListId, tempMusic.getTrackId()),
                                    new DeletePlaylistMusicCallback(this, customLoadingDailog));
                        }
                    }
                }
            });
            // Whether any entry is selected picks the active or inactive delete icon. The early
            // return only skips the fallback icon, since nothing else follows in the header
            // branch.
            if (isMulSeclcting) {
                for (boolean tempBoolean : selectedList) {
                    if (tempBoolean) {
                        headerVH.iv_delete.setImageResource(R.drawable.delete);
                        return;
                    }
                }
                headerVH.iv_delete.setImageResource(R.drawable.delete_no);
            }

        } else if (getItemViewType(position) == NORMAL_VIEW) {
            // Song rows start at position 1, so order indexes both musics and selectedList.
            int order = position - 1;
            SongViewHolder songVH = (SongViewHolder) holder;
            if (musics == null || musics.isEmpty()) {
                return;
            }
            final PlaylistMusic music = musics.get(order);
            //刷新当前item
            songVH.music_name.setText(music.getName());
            songVH.artist.setText(music.getArtistname());

            songVH.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps the entry as RMusic, the type the menu listeners take. Its id is used
                    // by the single-delete requests below.
                    final RMusic selectedMusic = new RMusic(music);
                    final OMoreMenu menu = new OMoreMenu(activity,
                            OMoreMenu.getLayoutView(activity), recyclerView);
                    menu.disableAdd();
                    menu.setDeleteAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The menu is dismissed before the request. The reply may come later
                            // and only touches musics and the adapter.
                            menu.dismiss();
                            if (playListId == 0) {
                                //收藏专辑和单曲
                                OkHttpClientManager.gsonDFPostRequest(
                                        HttpHelper.getDeleteAlbumMusicCollectionUrl(),
                                        "delete collection" + selectedMusic.getId(),
                                        Config.getDeleteMusicOrAlbumCollectionParams(selectedMusic.getId(), 2),
                                        new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastHelper.getInstance().showShortToast("删除失败");
                                            }

                                            @Override
                                            public void onResponse(Call call, CommonPlaylistResult response) {
                                                // Success needs the result code in the body as well
                                                // as a delivered reply. A false code shows the
                                                // failure toast and keeps the row.
                                                if (response.isResultCode()) {
                                                    ToastHelper.getInstance().showShortToast("删除成功");
                                                    // The song is removed by identity, so a list change
                                                    // before this reply arrives cannot remove another song.
                                                    musics.remove(music);
                                                    notifyDataSetChanged();
                                                } else {
                                                    ToastHelper.getInstance().showShortToast("删除失败");
                                                }
                                            }
                                        });
                            } else {
                                OkHttpClientManager.gsonDFPostRequest(
                                        HttpHelper.getDeleteMusicFromPlaylistUrl(),
                                        "delete" + selectedMusic.getId(),
                                        Config.getDeleteMusicFromPlaylistParams(playListId, selectedMusic.getId()),
                                        new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastHelper.getInstance().showShortToast("删除失败");
                                            }

                                            @Override
                                            public void onResponse(Call call, CommonPlaylistResult response) {
                                                if (response.isResultCode()) {
                                                    ToastHelper.getInstance().showShortToast("删除成功");
                                                    musics.remove(music);
                                                    // Rebinding all rows makes positions, the header's
                                                    // song count and the footer position follow the
                                                    // shorter list.
                                                    notifyDataSetChanged();
                                                } else {
                                                    ToastHelper.getInstance().showShortToast("删除失败");
                                                }
                                            }
                                        });
                            }
                        }
                    });
                    // Album, share and artist actions each get the same selectedMusic and the
                    // menu.
                    menu.setAlbumeAction(new AlbumClickListener(activity,
                            selectedMusic, menu));
                    menu.setShareAction(new ShareClickListener(menu,
                            (BaseActivity) activity, recyclerView, selectedMusic, null));
                    menu.setArtistAction(new ArtistClickListener(selectedMusic, menu, activity));
                    new VipUserInfo();
                    if (String.valueOf(selectedMusic.getId()) != null && String.valueOf(selectedMusic.getId()) != "") {
                        menu.setDownloadAction(new DownloadPopWindowListener(activity,
                                menu, selectedMusic.getId(), loginPopupWindow, v));
                    }
                    menu.show();
                }
            });
            // The playing track, matched by track id against PlayListManager, is drawn in the
            // app's basic color. Every other row gets the default colors, so a recycled row loses
            // an old highlight.
            if (music.getTrackId() == PlayListManager.getInstance().getPlayingMusicId()) {
                songVH.artist.setTextColor(activity.getResources()
                        .getColor(R.color.common_basic_color));
                songVH.music_name.setTextColor(activity.getResources()
                        .getColor(R.color.common_basic_color));
            } else {
                songVH.artist.setTextColor(activity.getResources()
                        .getColor(R.color.abc_secondary_text_material_dark));
                songVH.music_name.setTextColor(activity.getResources()
                        .getColor(android.R.color.white));
            }
            // Looked up in the database on every bind. Only a task in the FINISH state shows the
            // downloaded mark.
            DownloadTask task = DBManager.getInstance().getDownloadTaskByMusicId(music.getTrackId());
            if (task != null && task.getDownloadState() == DownloadState.FINISH.ordinal()) {
                songVH.iv_is_downloaded.setVisibility(View.VISIBLE);
            } else {
                songVH.iv_is_downloaded.setVisibility(View.GONE);
            }

            // Bit depths other than "24" or "16" get the layout's MP3 icon, so a recycled view does
            // not keep its previous image.
            if (AudioFile.getBitDepthByAudioCategoryId(music.getAudioCategoryId()).equals("24")) {
                songVH.iv_category_logo.setImageResource(R.drawable.icon_quality_24bit_selected);
            } else if (AudioFile.getBitDepthByAudioCategoryId(music.getAudioCategoryId()).equals("16")) {
                songVH.iv_category_logo.setImageResource(R.drawable.icon_quality_16bit_selected);
            } else {
                songVH.iv_category_logo.setImageResource(R.drawable.icon_quality_mp3_selected);
            }

            if (isMulSeclcting) {
                // Songs loaded while multi-select is on get unselected entries, so
                // selectedList[order] stays in range.
                if (selectedList.length != musics.size()) {
                    selectedList = Arrays.copyOf(selectedList, musics.size());
                }
                songVH.check_box.setClickable(false);//点击交给整个item处理
                songVH.check_box.setVisibility(View.VISIBLE);
                songVH.check_box.setChecked(selectedList[order]);
                // Both branches shift the song info 40dp to the right, converted to pixels, so the
                // checkbox has room.
                if (!isSlided) {
                    Log.e("666", "onBindViewHolder: isMulSeclcting slide" + order);
                    isSlided = true;
                    songVH.ll_music_info.setTranslationX(DensityUtil.getInstance().dp2px(40f));
                } else {
                    Log.e("666", "onBindViewHolder: isMulSeclcting already slide" + order);
                    songVH.ll_music_info.setTranslationX(DensityUtil.getInstance().dp2px(40f));
                }
                // Toggles this song's selection, then rebinds this row for the checkbox and row 0
                // so the header's delete icon follows whether anything is selected. order and
                // position are the values captured at this bind.
                songVH.itemView.setOnClickListener(view -> {
                    if (selectedList[order]) {
                        selectedList[order] = false;
                    } else {
                        selectedList[order] = true;
                    }
                    notifyItemChanged(position);
                    notifyItemChanged(0);
                });
            } else {
                // Outside multi-select the checkbox is hidden and the info returns to translation
                // 0, undoing any shift left on a recycled row.
                songVH.check_box.setVisibility(View.GONE);
                if (!isSlided) {
                    Log.e("666", "onBindViewHolder: !isMulSeclcting slide" + order);
                    songVH.ll_music_info.setTranslationX(0);
                } else {
                    Log.e("666", "onBindViewHolder: !isMulSeclcting already slide" + order);
                    songVH.ll_music_info.setTranslationX(0);
                }
                songVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (OnlinePlayer.getPlayState() == OnlinePlayer.State.Preparing) { //缓冲时避免再次点击
                            return;
                        }
                        DownloadTask task = DBManager.getInstance().getDownloadTaskByMusicId(music.getTrackId());
                        // A fully downloaded track plays from its file straight away. Otherwise the
                        // track goes through the network check first.
                        if (task != null && task.getDownloadState() == DownloadState.FINISH.ordinal()) {
                            playMusicsOnline(music.getTrackId());
                        } else {
                            playByNetworkType(music.getTrackId());
                        }

                    }
                });
            }
        } else if (getItemViewType(position) == FOOTER_VIEW) {
            CommonLoadingFooterViewHolder footerVH = (CommonLoadingFooterViewHolder) holder;
            // Follows isFinishMode at bind time, so the footer must be rebound after setFinishMode
            // for a change to show.
            footerVH.getLoadingView().setVisibility(isFinishMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Requests still waiting for a reply from a batch delete. Each DeleteAlbumMusicCallback or
     * DeletePlaylistMusicCallback reply lowers it by one, and the one that reaches 0 closes the
     * dialog.
     */
    int deleteCount = 0;
    /**
     * One flag per entry of musics. It is created on entering multi-select, resized when a song
     * row binds, and set to null by the callbacks after a batch delete.
     */
    boolean[] selectedList;
    /**
     * Set true by the first song bind in multi-select and cleared whenever multi-select is entered
     * or cancelled.
     */
    private boolean isSlided;

    /**
     * Supplied through the constructor. refresh() calls it once after every reply of a batch
     * delete is in, so the owner can reload the list.
     */
    public interface OnRefreshListener {
        void onRefersh();
    }

    /**
     * Called by the delete callbacks; the listener passed to the constructor must not be null.
     */
    final void refresh() {
        mOnRefreshListener.onRefersh();
    }

    @Override
    public int getItemCount() {
        // Header and footer add two rows around the songs: 3 songs give 5 rows. A null or empty
        // list shows nothing, not even the header.
        if (musics != null && !musics.isEmpty()) {
            return musics.size() + 1 + 1;
        }
        // 又加了一个item（底部显示"正在加载"的item）
        return 0;
    }

    /**
     * The list is replaced without notifying the RecyclerView, so the caller must trigger the
     * refresh. While multi-select is on, selectedList is resized when a song row is bound.
     */
    public void setDataSource(List<PlaylistMusic> musics) {
        this.musics = musics;
    }

    /**
     * Holds the header views, looked up once when the holder is created and reused on every bind.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ramdom_play_song;
        LinearLayout ll_mul_choice;
        LinearLayout ll_delete;
        TextView tv_cancel;
        ImageView iv_delete;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_ramdom_play_song = (TextView) itemView.findViewById(R.id.tv_ramdom_play_song);
            ll_mul_choice = (LinearLayout) itemView.findViewById(R.id.ll_mul_choice);
            ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            tv_cancel = (TextView) itemView.findViewById(R.id.tv_cancel);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Holds the song row views. ll_music_info is the block that slides right in multi-select, and
     * check_box shows the selection.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {

        TextView music_name;
        TextView artist;
        View ll_more;
        View iv_is_downloaded;
        ImageView iv_category_logo;
        CheckBox check_box;
        LinearLayout ll_music_info;

        public SongViewHolder(View itemView) {
            super(itemView);
            music_name = (TextView) itemView.findViewById(R.id.music_name);
            artist = (TextView) itemView.findViewById(R.id.artist);
            ll_more = itemView.findViewById(R.id.ll_more);
            iv_is_downloaded = itemView.findViewById(R.id.iv_is_downloaded);
            iv_category_logo = (ImageView) itemView.findViewById(R.id.iv_category_logo);
            check_box = (CheckBox) itemView.findViewById(R.id.check_box);
            ll_music_info = (LinearLayout) itemView.findViewById(R.id.ll_music_info);
        }
    }

    private void playByNetworkType(long musicId) {
        int networkType = HttpHelper.getNetWorkType(activity);
        // Type 4 goes through the mobile-play check, type 5 plays at once, type 0 shows a
        // no-network toast, and any other value does nothing.
        switch (networkType) {
            case 4:
                showAllowMobileDialog(musicId);
                break;
            case 5:
                playMusicsOnline(musicId);
                break;
            case 0:
                ToastHelper.getInstance().showShortToast("当前网络不可用");
                break;
            default:
                break;
        }
    }

    private void showAllowMobileDialog(final long id) {
        // With the mobile-play setting off, asks first. Confirming saves the setting as on for
        // later plays and then plays; cancelling does nothing. With it on, plays at once.
        if (!SettingFragment.isAllowMobilePlay(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle("是否打开2G/3G/4G播放开关")
                    .setMessage("当前网络环境为2G/3G/4G，播放会消耗流量。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    })
                    .setPositiveButton("打开播放开关", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SettingFragment.setAllowMobilePlay(activity, true);
                            playMusicsOnline(id);
                        }
                    }).create().show();
        } else {
            playMusicsOnline(id);
        }
    }

    /**
     * 播放音乐
     *
     * @param musicId 当musicId为-1 从第一首开始播放全部，否则从该曲开始播放
     */
    private void playMusicsOnline(long musicId) {
        // The whole list, not only the clicked song, is converted to RMusic and handed to the
        // player; musicId only picks where to start.
        List<AbstractMusic> onlineList = new ArrayList<>();

        for (PlaylistMusic playlistMusic : musics) {
            RMusic rMusic = new RMusic(playlistMusic);
            onlineList.add(rMusic);
        }
        // The state is set to Stopped before MusicService's static source fields and the new list
        // are set.
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
        MusicService.type = "playlist";
        MusicService.typeid = String.valueOf(playListId);
        // The detail URL is built from the playlist id and XML-escaped with XMLUtil before it is
        // stored.
        MusicService.detailaurl = XMLUtil.encodeText(HttpHelper.getGetPlayListByIdUrl(playListId));
        // -1 reads onlineList.get(0), so it needs a non-empty list. The header that sends -1
        // exists only when musics is non-empty. Shuffle is set on the player and also saved under
        // the key playMode.
        if (musicId == -1) {
            MusicService.musicid = String.valueOf(onlineList.get(0).getId());
            OnlinePlayer.getInstance().changePlayMode(PlayListManager.PLAY_MODE_SHUFFLE);
            OnlinePlayer.getInstance().setPlaylist(onlineList, onlineList.get(0).getId());
            DataManager.getInstance().putInt("playMode", PlayListManager.PLAY_MODE_SHUFFLE);
        } else {
            // Any other id starts at that track in list order and leaves the play mode as it was.
            MusicService.musicid = String.valueOf(musicId);
            OnlinePlayer.getInstance().setPlaylist(onlineList, musicId);
        }
        // The service starts only after the list is set, and then the player screen opens.
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(activity, "jumpFromOther");
    }
}
