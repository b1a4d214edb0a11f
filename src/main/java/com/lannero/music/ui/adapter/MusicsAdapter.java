/*
 * Backs a ListView of search-result Music items, each showing name, artist and album art, with a
 * tap to play and a button that opens a more menu. A tap goes through playByNetworkType, which may
 * show a dialog asking to allow mobile playback. playMusicsOnline then fetches the track's detail,
 * wraps it as a one-track disk and hands it to OnlinePlayer before opening the player screen. The
 * more button builds an OMoreMenu whose share, artist, add, album and download actions all work on
 * an RMusic made from the row's item.
 */
package com.lannero.music.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.Disk;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.search.Music;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.listener.AlbumClickListener;
import com.lannero.music.ui.adapter.listener.ArtistClickListener;
import com.lannero.music.ui.adapter.listener.DownloadPopWindowListener;
import com.lannero.music.ui.adapter.listener.MenuAddToPlayListListener;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.vipuserinfo.VipUserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MusicsAdapter extends BaseAdapter {

    private static final String TAG = "MusicsAdapter";

    private List<Music> items;
    /**
     * Must be a BaseActivity whenever the more menu is opened, because the share action casts it.
     */
    private final Activity activity;
    /**
     * Handed to the add-to-playlist and download actions of the more menu.
     */
    private LoginPopupWindow loginPopupWindow;
    /**
     * Passed to the more menu and to its share action.
     */
    private ListView listView;

    public MusicsAdapter(Activity activity, List<Music> items, ListView listView, LoginPopupWindow loginPopupWindow) {
        this.items = items;
        this.activity = activity;
        this.listView = listView;
        this.loginPopupWindow = loginPopupWindow;
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null check here, unlike getCount, so callers must pass a valid position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when the list changes.
        return position;
    }

    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(activity).inflate(R.layout.item_albumlist, parent, false);
            holder.albumCover = (ImageView) rowView.findViewById(R.id.album_cover);
            holder.albumName = (TextView) rowView.findViewById(R.id.album_name);
            holder.artist = (TextView) rowView.findViewById(R.id.artist);
            holder.ll_more = rowView.findViewById(R.id.ll_more);
            holder.iv_more = (ImageView)rowView.findViewById(R.id.iv_more);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        final Music item = items.get(position);
        holder.albumName.setText(item.getName());
        holder.albumName.setSelected(true);
        holder.artist.setText(item.getArtistname());

        // The suffix "@!150" is appended to every album image URL. The default cover shows until
        // the image loads.
        PicassoHelper.with().load(item.getAlbumimg() + "@!150")
                .placeholder(R.drawable.album_cover_default)
                .into(holder.albumCover);

        // Listeners are attached again on every call, because a recycled row may now show a
        // different item.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playByNetworkType(item);
            }
        });


        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All menu actions share this RMusic, which is built from the row's item when the
                // button is tapped.
                RMusic rMusic = new RMusic(item);
                OMoreMenu menu=new OMoreMenu(activity,OMoreMenu.getLayoutView(activity),listView);
                // Delete is disabled for these rows.
                menu.disableDelete();
                // The cast throws ClassCastException on tap if the activity is not a BaseActivity.
                menu.setShareAction(new ShareClickListener(menu,(BaseActivity) activity,listView,rMusic,null));
                menu.setArtistAction(new ArtistClickListener(rMusic,menu,activity));
                menu.setAddAction(new MenuAddToPlayListListener(rMusic,menu,activity,loginPopupWindow));
                menu.setAlbumeAction(new AlbumClickListener(activity,rMusic,menu));
                new VipUserInfo();  //获取vip信息
                menu.setDownloadAction(new DownloadPopWindowListener(activity,menu,rMusic.getId(),loginPopupWindow,v));
                menu.show();
            }
        });
        // The arrow icon is reset on every bind.
        holder.iv_more.setImageResource(R.drawable.arrow_down);
        return rowView;
    }

    private void playByNetworkType(Music item) {
        // Type 4 goes through the mobile-play check, 5 plays at once, and 0 shows a
        // network-unavailable toast. Any other value leaves the tap without effect.
        int netWorkType = HttpHelper.getNetWorkType(activity);
        switch (netWorkType) {
            case 4:
                showAllowMobileDialog(item);
                break;
            case 5:
                playMusicsOnline(item);
                break;
            case 0:
                ToastHelper.getInstance().showShortToast("当前网络不可用");
                break;
        }
    }

    private void showAllowMobileDialog(Music item) {
        // If the stored setting already allows mobile playback, the track plays without a dialog.
        // Otherwise cancel does nothing, and confirm saves the setting as true before playing, so
        // later taps skip the dialog.
        if (!SettingFragment.isAllowMobilePlay(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle("是否打开2G/3G/4G播放开关")
                    .setMessage("当前网络环境为2G/3G/4G，播放会消耗流量。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("打开播放开关", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SettingFragment.setAllowMobilePlay(activity, true);
                    playMusicsOnline(item);
                }
            }).create().show();
        } else {
            playMusicsOnline(item);
        }
    }

    private void playMusicsOnline(Music item) {
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.show();

        // The detail is looked up by contentid, not by the item's id.
        final String uri = HttpHelper.getMusicDetailUri("" + item.getContentid());
        Log.e(TAG, "playMusicsOnline: " + uri);

        OkHttpClientManager.gsonDFGetRequest(uri, "getMusicDetailTask", new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
            @Override
            public void onError(Call request, Exception e, int id) {
                ToastHelper.getInstance().showLongToast("播放链接加载失败");
                pd.dismiss();
            }

            @Override
            public void onResponse(Call request, MusicDetail response) {
                // Sets the MusicService statics, then replaces the disk list with one disk holding
                // only this track. It then sets the state to Stopped and starts the service, and
                // only after that opens the player screen and closes the dialog.
                MusicService.type = "single";
                MusicService.typeid = String.valueOf(response.getAlbumid());
                MusicService.detailaurl = String.valueOf(response.getAlbumid());
                MusicService.musicid = String.valueOf(response.getId());
                RMusic rMusic = new RMusic(response);
                List<RMusic> musicList = new ArrayList<>();
                musicList.add(rMusic);
                ArrayList<Disk> diskList = new ArrayList<>();
                diskList.add(new Disk(musicList));
                OnlinePlayer.getInstance().setPlayDiskList(diskList, false);
                OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
                OnlinePlayer.getInstance().startPlayService();
                UIHelper.startPlayerActivity(activity, "jumpFromOther");
                pd.dismiss();
            }
        });
    }

    /**
     * Caches one row's views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView albumCover;
        TextView albumName;
        TextView artist;
        View ll_more;
        ImageView iv_more;
    }

}
