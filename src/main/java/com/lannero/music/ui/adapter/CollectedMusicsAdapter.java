/*
 * Shows stored music rows in a ListView, where a tap on a row either toggles that row's selection
 * in multi-choice mode or starts online playback of the whole list from the tapped row. The row's
 * "more" area opens an OMoreMenu wired with download, album, share, artist, delete and
 * add-to-playlist actions for that row. Playback first checks the network type and, for one type,
 * the allow-mobile-play setting, which may first need a confirmation dialog. Multi-choice state
 * lives in isMulChoice and isSelecteds, both set from outside, so the array must exist and cover
 * every position before multi-choice rows are drawn. Deleting removes the database row and then
 * calls the Loadable's loadData.
 */
package com.lannero.music.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.RMusic;
import com.lannero.music.fragment.SettingFragment;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.interf.Loadable;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.listener.AlbumClickListener;
import com.lannero.music.ui.adapter.listener.ArtistClickListener;
import com.lannero.music.ui.adapter.listener.DownloadPopWindowListener;
import com.lannero.music.ui.adapter.listener.MenuAddToPlayListListener;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CollectedMusicsAdapter extends BaseAdapter {

    private final Activity activity;
    private final ListView listView;
    private List<RMusic> items;
    /**
     * While true, row taps toggle selection instead of playing, and every bind reads isSelecteds
     * at the row's position.
     */
    private boolean isMulChoice = false;
    /**
     * Indexed by list position; this adapter only flips entries and never creates or resizes the
     * array.
     */
    private boolean[] isSelecteds;
    /**
     * Called after a delete so the host can reload the list from the database.
     */
    private Loadable mLoadable;
    private LoginPopupWindow loginPopupWindow;

    /**
     * Fired after each selection toggle, once the flag and checkbox are both updated.
     */
    public interface OnMulChoiceItemClickListener {
        public void onMulChoiceClick();
    }

    private OnMulChoiceItemClickListener mMulChoiceItemClickListener;


    public CollectedMusicsAdapter(Activity activity,  Loadable loadable, List<RMusic> items, ListView listView,  LoginPopupWindow loginPopupWindow, OnMulChoiceItemClickListener onMulChoiceItemClickListener) {
        this.items = items;
        this.activity = activity;
        this.listView = listView;
        this.mLoadable = loadable;
        this.loginPopupWindow = loginPopupWindow;
        this.mMulChoiceItemClickListener = onMulChoiceItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is made only when a row is inflated and is then kept as the view's tag, so
        // recycled rows skip the findViewById lookups.
        ViewHolder holder;
        View view = convertView;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_albumlist, parent, false);

            holder.albumCover = (ImageView) view.findViewById(R.id.album_cover);
            holder.albumName = (TextView) view.findViewById(R.id.album_name);
            holder.artist = (TextView) view.findViewById(R.id.artist);
            holder.ll_more = view.findViewById(R.id.ll_more);
            holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
            holder.ll_checkbox = (LinearLayout) view.findViewById(R.id.ll_checkbox);
            holder.check_box = (CheckBox) view.findViewById(R.id.check_box);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Text, cover and listeners are rebound on every call because a recycled view still
        // carries the previous row's data.
        final RMusic item = items.get(position);
        holder.albumName.setText(item.getName());
        holder.artist.setText(item.getArtist());
        PicassoHelper.with()
                .load(item.getAlbumimg() + "@!150")
                .placeholder(R.drawable.album_cover_default)
                .into(holder.albumCover);

        // A final copy of the holder lets the anonymous listener below reach this row's checkbox.
        final ViewHolder viewHolder = holder;
        // The listener is replaced on every bind so the captured position and item match the row
        // now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMulChoice) {
                    if (isSelecteds[position]) {
                        isSelecteds[position] = false;
                        viewHolder.check_box.setChecked(false);
                    } else {
                        isSelecteds[position] = true;
                        viewHolder.check_box.setChecked(true);
                    }
                    mMulChoiceItemClickListener.onMulChoiceClick();
                } else {

                    // Receives the tapped row's id, which later picks the starting track in the
                    // playlist.
                    playByNetworkType(item.getId());
                }
            }
        });

        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu listeners take the online music bean, so the database row is wrapped in
                // one.
                final com.lannero.music.bean.online.RMusic selectedMusic =
                        new com.lannero.music.bean.online.RMusic(item);
                // A new menu is built on each tap, so its actions always refer to the row just
                // tapped.
                OMoreMenu oMoreMenu =
                        new OMoreMenu(activity,
                                OMoreMenu.getLayoutView(activity),
                                listView);
                if (String.valueOf(selectedMusic.getId()) != null && String.valueOf(selectedMusic.getId()) != "") {
                    oMoreMenu.setDownloadAction(
                            new DownloadPopWindowListener(activity, oMoreMenu, selectedMusic.getId(),
                                    loginPopupWindow, v));
                }
                oMoreMenu.setAlbumeAction(new AlbumClickListener(activity, selectedMusic, oMoreMenu));
                oMoreMenu.setShareAction(
                        new ShareClickListener(oMoreMenu, (BaseActivity) activity, listView,selectedMusic, null));
                oMoreMenu.setArtistAction(new ArtistClickListener(selectedMusic, oMoreMenu, activity));

                // Deletes this row from the database and then reloads through the Loadable.
                oMoreMenu.setDeleteAction(new DeleteClick(selectedMusic, oMoreMenu));
                oMoreMenu.setAddAction(new MenuAddToPlayListListener(selectedMusic, oMoreMenu, activity, loginPopupWindow));
                oMoreMenu.show();
            }
        });

        holder.iv_more.setImageResource(R.drawable.arrow_down);

        // With the checkbox not clickable, taps fall through to the row listener, which owns the
        // toggling.
        holder.check_box.setClickable(false);

        // Visibility and checked state are set in both branches because a recycled view may come
        // from the other mode.
        if (isMulChoice) {
            holder.ll_checkbox.setVisibility(View.VISIBLE);
            if (isSelecteds[position]) {
                holder.check_box.setChecked(true);
            } else {
                holder.check_box.setChecked(false);
            }
        } else {
            holder.ll_checkbox.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Type 0 shows a no-network toast, type 4 goes through the mobile-play setting check, and type
     * 5 plays at once; any other value does nothing.
     */
    private void playByNetworkType(long itemId) {
        int netWorkType = HttpHelper.getNetWorkType(activity);

        switch (netWorkType) {
            case 0:
                ToastHelper.getInstance().showShortToast("当前网络不可用");
                break;
            case 4:
                showAllowMobileDialog(itemId);
                break;
            case 5:
                playCollectedMusicsOnline(itemId);
                break;
        }
    }

    private void showAllowMobileDialog(long itemId) {
        // If the setting is already on, playback starts at once; otherwise the positive button
        // stores the setting and then plays, while cancel does nothing.
        boolean allowMobile = SettingFragment.isAllowMobilePlay(activity);

        if (!allowMobile) {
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
                            playCollectedMusicsOnline(itemId);
                        }
                    })
                    .create()
                    .show();

        } else {
            playCollectedMusicsOnline(itemId);
        }

    }

    /**
     * Every row is wrapped in list order and the tapped id picks the start, so with three rows a
     * tap on the second plays it first and keeps the other two queued.
     */
    private void playCollectedMusicsOnline(long itemId) {
        List<AbstractMusic> playList = new ArrayList<AbstractMusic>();
        for (RMusic item : items) {
            playList.add(new com.lannero.music.bean.online.RMusic(item));
        }
        OnlinePlayer.getInstance().setPlaylist(playList, itemId);
        // The player state is set to Stopped before the service starts, and only then does the
        // player screen open.
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(activity, "jumpFromOther");
    }

    class ViewHolder {
        ImageView albumCover;
        TextView artist;
        TextView albumName;
        View ll_more;
        ImageView iv_more;
        LinearLayout ll_checkbox;
        CheckBox check_box;
    }

    /**
     * Dismisses the menu first, then deletes by the music id and calls loadData; this adapter's
     * own items list is left unchanged here.
     */
    class DeleteClick implements View.OnClickListener {
        private PopupWindow menu;
        private com.lannero.music.bean.online.RMusic selectedMusic;

        public DeleteClick(com.lannero.music.bean.online.RMusic selectedMusic,
                           PopupWindow popupWindowMore) {
            this.selectedMusic = selectedMusic;
            this.menu = popupWindowMore;

        }

        @Override
        public void onClick(View v) {
            menu.dismiss();
            DBManager.getInstance().deleteRMusicById(selectedMusic.getId());
                mLoadable.loadData();

        }

    }

    /**
     * Rows only reflect the new mode once the list is redrawn, for example after
     * notifyDataSetChanged.
     */
    public void setMulChoice(boolean isMulChoice) {
        this.isMulChoice = isMulChoice;
    }

    /**
     * Returns the array itself, so the caller sees each toggle made by row taps.
     */
    public boolean[] getIsSelecteds() {
        return isSelecteds;
    }

    public void setIsSelecteds(boolean[] isSelecteds) {
        this.isSelecteds = isSelecteds;
    }
}
