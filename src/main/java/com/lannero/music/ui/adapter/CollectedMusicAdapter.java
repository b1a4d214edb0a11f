/*
 * Shows a playlist's songs in a RecyclerView, with a header row at position 0, one row per song
 * after it and a footer row at the end. Tapping a song or the header's shuffle button checks the
 * network type, then passes the whole list to OnlinePlayer as RMusic objects and opens the player
 * screen. A song can be removed in two ways: from its row's more menu, which sends one request and
 * drops the song from the list here, or in bulk from the header's selection mode, which sends one
 * request per checked song and asks the owner to reload once every reply is in. The binds and
 * click handlers share isMulSeclcting, isSlided, selectedList and deleteCount, so a change made in
 * one handler shows on the next bind.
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
import com.lannero.music.ui.adapter.common.CommonFooterViewHolder;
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
import java.util.List;

import okhttp3.Call;

import org.fourthline.cling.model.XMLUtil;

/**
 * Because of the header, adapter position p maps to list index p - 1 for song rows.
 */
public class CollectedMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Called through refresh() once every bulk-delete request has answered, so the owner can
     * reload the playlist.
     */
    private OnRefreshListener mOnRefreshListener;
    /**
     * getItemViewType returns these codes and onCreateViewHolder switches on them to pick a
     * layout.
     */
    private final int HEADER_VIEW = 0;
    private final int NORMAL_VIEW = 1;
    private final int FOOTER_VIEW = 2;
    /**
     * The constructor stores the caller's list itself, not a copy, so a removal done by the row
     * delete also changes the caller's list.
     */
    private List<PlaylistMusic> musics;
    private Activity activity;
    /**
     * Sent with every delete request, and written to MusicService.typeid when playback starts.
     */
    private long playListId;

    private RecyclerView recyclerView;

    private LoginPopupWindow loginPopupWindow;
     /**
      * True while checkboxes are shown. It switches the header between the multi-select button and
      * the delete bar, and gives row taps the job of toggling a flag instead of playing.
      */
     boolean isMulSeclcting;
    /**
     * Set to false when selection mode is entered or cancelled, and set to true by the first song
     * row bound in selection mode. Both of its branches apply the same translation.
     */
    private boolean isSlided;

    public CollectedMusicAdapter(Activity activity, List<PlaylistMusic> list, RecyclerView recyclerView, LoginPopupWindow loginPopupWindow, long playListId,OnRefreshListener onRefreshListener) {
        this.activity = activity;
        this.musics = list;
        this.recyclerView = recyclerView;
        this.loginPopupWindow=loginPopupWindow;
        this.playListId=playListId;
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * One flag per song, at the same index as in musics. It is made when selection mode starts and
     * set back to null after a bulk delete finishes.
     */
    boolean[] selectedList;
    @Override
    public int getItemViewType(int position) {
        // With 3 songs getItemCount returns 5, so position 0 is the header, positions 1 to 3 are
        // songs and position 4 (size + 1) is the footer.
        if (position == 0) return HEADER_VIEW;
        if (position == musics.size() + 1) return FOOTER_VIEW;
        return NORMAL_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_play_list_header, parent, false));
            case NORMAL_VIEW:
                return new SongViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_play_list_song, parent, false));
            case FOOTER_VIEW:
                return new CommonFooterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_common_footer, parent, false));
            default:
                // getItemViewType only ever returns the three codes above, so this branch is not
                // reached.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == HEADER_VIEW) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.tv_ramdom_play_song.setText("随机播放歌曲（" + musics.size() + "首）");
            headerViewHolder.tv_ramdom_play_song.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 is the marker that playMusicsOnline reads as "shuffle, starting from the
                    // first song".
                    playByNetworkType(-1);
                }
            });
            if (isMulSeclcting) {
                headerViewHolder.ll_mul_choice.setVisibility(View.GONE);
                headerViewHolder.ll_delete.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.ll_mul_choice.setVisibility(View.VISIBLE);
                headerViewHolder.ll_delete.setVisibility(View.GONE);
            }

            headerViewHolder.ll_mul_choice.setOnClickListener(v -> {
                isMulSeclcting = true;
                isSlided = false;
                // Flags from an earlier selection are kept when the song count has not changed, so
                // entering the mode again restores those checks.
                if (selectedList == null || selectedList.length != musics.size()) {
                    selectedList = new boolean[musics.size()];
                }
                // Rebinds every row, so each one shows its checkbox and shifts its text right.
                notifyDataSetChanged();
            });

            // Leaving the mode keeps selectedList as it is; only the rows go back to normal.
            headerViewHolder.tv_cancel.setOnClickListener(v -> {
                isMulSeclcting = false;
                isSlided = false;
                notifyDataSetChanged();
            });
            headerViewHolder.iv_delete.setOnClickListener(v -> {
               CustomLoadingDailog dailog=new CustomLoadingDailog(activity);

                // one pending request per selected song
                for (boolean b : selectedList) {
                    // deleteCount becomes the number of checked songs. Each callback, error or
                    // response, lowers it by one, and only the callback that brings it to zero
                    // closes the dialog and refreshes. Example: 3 checked gives 3, then replies
                    // take it to 2, 1 and 0.
                    if (b) {
                        deleteCount++;
                    }
                }
                // With nothing checked, no dialog is shown and no request is sent.
                if (deleteCount > 0) {
                    dailog.setTitle("删除中");
                    dailog.show();
                    for (int i = 0; i < selectedList.length; i++) {
                        boolean b = selectedList[i];
                        if (b) {
                            PlaylistMusic music=musics.get(i);
                            // The request tag is "delete" plus the track id, so each song gets its
                            // own tag.
                            OkHttpClientManager.gsonDFPostRequest(HttpHelper.getDeleteMusicFromPlaylistUrl(),"delete"+music.getTrackId(), Config.getDeleteMusicFromPlaylistParams(playListId, music.getTrackId()), new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {


                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastHelper.getInstance().showShortToast("删除失败");
                                    deleteCount--;
                                    // The callback that arrives last decides what the dialog
                                    // shows, so an error arriving last shows failure even if the
                                    // earlier deletes went through.
                                    if (deleteCount == 0) {
                                        deleteCount = 0;
                                        dailog.onFailure("删除失败");
                                        selectedList = null;
                                        isMulSeclcting=false;
                                        // The list is not changed here. The owner's listener is
                                        // expected to load it again and hand it back.
                                        refresh();
                                    }

                                }

                                @Override
                                public void onResponse(Call call, CommonPlaylistResult response) {
                                    deleteCount--;
                                    if (deleteCount == 0) {
                                        deleteCount = 0;
                                        dailog.onSuccess("删除成功");
                                        isMulSeclcting=false;
                                        selectedList = null;
                                        refresh();

                                    }
                                }
                            });
                        }
                    }

                }
            });
            // The delete icon is shown as active when at least one flag is set. The early return
            // is harmless because the header has nothing left to bind after this.
            if (isMulSeclcting) {
                for (boolean b : selectedList) {
                    if (b) {
                        headerViewHolder.iv_delete.setImageResource(R.drawable.delete);
                        return;
                    }
                }
                headerViewHolder.iv_delete.setImageResource(R.drawable.delete_no);
            }
        }
        else if (getItemViewType(position) == NORMAL_VIEW) {
            // Index into musics and selectedList; the header takes up position 0.
            final int actualPosition = position - 1;
            SongViewHolder testViewHolder = (SongViewHolder) holder;

            if (musics == null || musics.isEmpty()) {
                return;
            }

            PlaylistMusic music = musics.get(actualPosition);
            testViewHolder.music_name.setText(music.getName());
            testViewHolder.artist.setText(music.getArtistname());
            testViewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps the row's song so the menu listeners get the AbstractMusic type they
                    // use.
                    final RMusic selectedMusic = new RMusic(music);
                    final OMoreMenu menu = new OMoreMenu(activity, OMoreMenu.getLayoutView(activity), recyclerView);
                    menu.disableAdd();

                    menu.setDeleteAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menu.dismiss();
                            OkHttpClientManager.gsonDFPostRequest(HttpHelper.getDeleteMusicFromPlaylistUrl(),"delete"+selectedMusic.getId(), Config.getDeleteMusicFromPlaylistParams(playListId, selectedMusic.getId()), new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {


                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastHelper.getInstance().showShortToast("删除失败");
                                }

                                @Override
                                public void onResponse(Call call, CommonPlaylistResult response) {
                                    if (response.isResultCode()) {
                                        ToastHelper.getInstance().showShortToast("删除成功");
                                        // The song is looked up again, because the list may have
                                        // shifted since the row was bound. The selection flags
                                        // are kept in step with the list.
                                        int index = musics.indexOf(music);
                                        if (index >= 0) {
                                            // Flags are removed only when they line up one-to-one
                                            // with the list, so the indices stay matched after the
                                            // removal.
                                            if (selectedList != null && selectedList.length == musics.size()) {
                                                // Example: 4 flags and index 1 give a new array of
                                                // 3, made from flag 0 followed by flags 2 and 3.
                                                boolean[] flags = new boolean[selectedList.length - 1];
                                                System.arraycopy(selectedList, 0, flags, 0, index);
                                                System.arraycopy(selectedList, index + 1, flags, index, flags.length - index);
                                                selectedList = flags;
                                            }
                                            musics.remove(index);
                                        }
                                        // A full rebind is used because every later row's position
                                        // and actualPosition change.
                                        notifyDataSetChanged();
                                    } else {
                                        ToastHelper.getInstance().showShortToast("删除失败");
                                    }
                                }
                            });

                        }

                    });

                    menu.setAlbumeAction(new AlbumClickListener(activity,selectedMusic,menu));
                    menu.setShareAction(new ShareClickListener(menu, (BaseActivity) activity, recyclerView, selectedMusic,null));
                    menu.setArtistAction(new ArtistClickListener(selectedMusic,menu, activity));
                    new VipUserInfo();
                        if(String.valueOf(selectedMusic.getId())!=null && String.valueOf(selectedMusic.getId())!="")
                    {
                        // The view passed in is the tapped more button, which the download
                        // listener receives.
                        menu.setDownloadAction(new DownloadPopWindowListener(activity, menu, selectedMusic.getId(),loginPopupWindow,v));
                    }

                    menu.show();
                }
            });

            // The playing track is highlighted by comparing track ids with PlayListManager, so a
            // recycled row has to reset both colours in the else branch.
            if (music.getTrackId() == PlayListManager.getInstance().getPlayingMusicId()) {
                testViewHolder.artist.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
                testViewHolder.music_name.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
            } else {
                testViewHolder.artist.setTextColor(activity.getResources().getColor(R.color.abc_secondary_text_material_dark));
                testViewHolder.music_name.setTextColor(activity.getResources().getColor(android.R.color.white));
            }

          // A finished download in the local database shows the downloaded icon. This lookup runs
          // on every bind.
          DownloadTask downloadTask=  DBManager.getInstance().getDownloadTaskByMusicId(music.getTrackId());
            if(downloadTask!=null && downloadTask.getDownloadState()==(DownloadState.FINISH.ordinal())){
                testViewHolder.iv_is_downloaded.setVisibility(View.VISIBLE);
            }else {
                testViewHolder.iv_is_downloaded.setVisibility(View.GONE);
            }
            // Bit depths "24" and "16" show their quality icon. Any other value shows the MP3 icon
            // that the layout starts with, because recycled views keep the one they had before.
            if (AudioFile.getBitDepthByAudioCategoryId(music.getAudioCategoryId()).equals("24")) {
                testViewHolder.iv_category_logo.setImageResource(R.drawable.icon_quality_24bit_selected);
            } else if (AudioFile.getBitDepthByAudioCategoryId(music.getAudioCategoryId()).equals("16")) {
                testViewHolder.iv_category_logo.setImageResource(R.drawable.icon_quality_16bit_selected);
            } else {
                testViewHolder.iv_category_logo.setImageResource(R.drawable.icon_quality_mp3_selected);
            }

            // Needs selectedList to have an entry at actualPosition. The multi-select click
            // handler makes sure of this by sizing the array to musics.
            if (isMulSeclcting) {
                testViewHolder.check_box.setVisibility(View.VISIBLE);
                testViewHolder.check_box.setChecked(selectedList[actualPosition]);
                if (!isSlided) {
                    Log.e("666", "onBindViewHolder: isMulSeclcting slide"+actualPosition );
                    isSlided = true;
                    // Moves the song text right by 40dp, converted to pixels, to make room for the
                    // checkbox. Both branches do the same thing.
                    testViewHolder.ll_music_info.setTranslationX(DensityUtil.getInstance().dp2px(40f));
                } else {
                    Log.e("666", "onBindViewHolder: isMulSeclcting already slide"+actualPosition );
                    testViewHolder.ll_music_info.setTranslationX(DensityUtil.getInstance().dp2px(40f));
                }
                // Flips this song's flag, then rebinds the row to update its checkbox and rebinds
                // the header (position 0) so the delete icon follows the selection.
                testViewHolder.itemView.setOnClickListener(v -> {
                    if (selectedList[actualPosition]) {
                        selectedList[actualPosition] = false;
                    } else {
                        selectedList[actualPosition] = true;
                    }
                    notifyItemChanged(position);
                    notifyItemChanged(0);
                });

            } else {
                testViewHolder.check_box.setVisibility(View.GONE);
                if (!isSlided) {
                    Log.e("666", "onBindViewHolder: !isMulSeclcting slide"+actualPosition );
                    // Puts the text back in place, because this view may have been shifted while
                    // selection mode was on.
                    testViewHolder.ll_music_info.setTranslationX(0);
                } else {
                    Log.e("666", "onBindViewHolder: !isMulSeclcting already slide"+actualPosition );
                    testViewHolder.ll_music_info.setTranslationX(0);

                }

                testViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the player is still preparing a track.
                        if (OnlinePlayer.getPlayState() == OnlinePlayer.State.Preparing) {
                            return;
                        }
                        DownloadTask downloadTask1 = DBManager.getInstance().getDownloadTaskByMusicId(music.getTrackId());
                        // Downloaded tracks play from their files straight away. Other tracks go
                        // through the network check first.
                        if (downloadTask1 != null && downloadTask1.getDownloadState() == (DownloadState.FINISH.ordinal())) {
                            playMusicsOnline(music.getTrackId());

                        } else {
                            playByNetworkType( music.getTrackId());
                        }
                    }
                });
            }

        }
    }
    public interface OnRefreshListener{
        void onRefersh();
    }
    int deleteCount;
    /**
     * mOnRefreshListener comes from the constructor and is called without a null check, so the
     * owner must pass a listener.
     */
    final void refresh(){
        mOnRefreshListener.onRefersh();
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 items, so the header and footer are hidden as well.
        // Otherwise the count is the song count plus 2.
        int count = 0;
        if (musics != null && !musics.isEmpty()) {
            count = musics.size();
            return count + 2;
        } else {
            return 0;
        }
    }

    /**
     * Only the reference is replaced and nothing is notified here, so the caller has to trigger a
     * rebind. selectedList is not resized here either.
     */
    public void setDataSource(List<PlaylistMusic> list) {
        this.musics = list;
    }

    private void playByNetworkType(long id) {
        // network types as reported by HttpHelper: 5 plays directly, 4 is mobile data, 0 is no network
        switch (HttpHelper.getNetWorkType(activity)) {
            case 5:
                playMusicsOnline(id);
                break;

            case 4:
                showAllowMobileDialog(id);

                break;
            case 0:
                ToastHelper.getInstance().showShortToast("当前网络不可用");
                break;
            default:
                // Any other network type returns without playing anything.
                break;
        }
    }

    private void showAllowMobileDialog(final long id) {
        // Playback goes ahead at once if mobile play is already allowed. Otherwise a dialog asks
        // first: cancel does nothing, and confirming saves the setting before playing.
        if (!SettingFragment.isAllowMobilePlay(activity)) {
            new AlertDialog.Builder(activity).setTitle("是否打开2G/3G/4G播放开关").setMessage("当前网络环境为2G/3G/4G，播放会消耗流量。").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton("打开播放开关", new DialogInterface.OnClickListener() {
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
     * The queue is the whole playlist in list order, whichever song was tapped. Only the starting
     * song differs.
     */
    private void playMusicsOnline(long id) {
        List<AbstractMusic> rMusics = new ArrayList<>();
        for (PlaylistMusic m : musics) {
            rMusics.add(new RMusic(m));
        }
        // The player is set to stopped before it gets the new playlist and the service is started.
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
        // These static MusicService fields record where playback came from: the playlist type, its
        // id, its XML-escaped detail URL and the starting music id.
        MusicService.type="playlist";
        MusicService.typeid=String.valueOf(playListId);
        MusicService.detailaurl=XMLUtil.encodeText(HttpHelper.getGetPlayListByIdUrl(playListId));

        // The header, and so the shuffle button, only exists when musics is not empty, which means
        // get(0) has an element here. Shuffle mode is also saved under "playMode" in DataManager.
        if (id == -1) {
            MusicService.musicid=String.valueOf(rMusics.get(0).getId());
            OnlinePlayer.getInstance().changePlayMode(PlayListManager.PLAY_MODE_SHUFFLE);
            OnlinePlayer.getInstance().setPlaylist(rMusics, rMusics.get(0).getId());
            DataManager.getInstance().putInt("playMode", PlayListManager.PLAY_MODE_SHUFFLE);
        } else {
            MusicService.musicid=String.valueOf(id);
            OnlinePlayer.getInstance().setPlaylist(rMusics, id);
        }

        // The service is started before the player screen opens; "jumpFromOther" is the extra that
        // startPlayerActivity receives.
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(activity, "jumpFromOther");
    }

    /**
     * Holds the header's shuffle text, the multi-select entry, and the delete bar with its cancel
     * text and delete icon.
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
     * Holds a song row's views: name, artist, more button, downloaded mark, quality icon, checkbox
     * and the block that slides in selection mode.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        TextView music_name, artist;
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
            iv_category_logo= (ImageView) itemView.findViewById(R.id.iv_category_logo);
            check_box= (CheckBox) itemView.findViewById(R.id.check_box);
            ll_music_info= (LinearLayout) itemView.findViewById(R.id.ll_music_info);

        }
    }

}
