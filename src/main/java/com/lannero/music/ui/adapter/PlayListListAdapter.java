/*
 * Shows a list of playlists in a RecyclerView, either as horizontal cards or as vertical rows
 * followed by one loading footer. getItemCount adds the extra footer slot only in vertical mode,
 * and getItemViewType maps the position equal to the list size to that footer, so in horizontal
 * mode every position binds as a playlist. In vertical mode each row's more button opens a menu
 * that deletes or renames the playlist through POST requests, and their success callbacks change
 * the shared list and notify the adapter. Tapping any row opens the playlist screen with that
 * playlist's id and name. setDataSource and setFinishMode only store values, so a notify call is
 * needed for the screen to change.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.CommonPlaylistResult;
import com.lannero.music.bean.online.PlaylistListItem;
import com.lannero.music.helper.DialogHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.common.CommonLoadingFooterViewHolder;
import com.lannero.music.util.Config;
import com.lannero.music.util.StringUtil;

import java.util.List;

import okhttp3.Call;

public class PlayListListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids: 0 for the footer and 1 for a playlist row; onCreateViewHolder has a case for
     * each and returns null for any other value.
     */
    private static final int TYPE_FOOTER = 0, TYPE_NORMAL = 1;
    /**
     * Held by reference, both from the constructor and from setDataSource, so the delete
     * callback's remove also changes the caller's list.
     */
    private List<PlaylistListItem> mPlaylistItems;
    private Activity activity;
    /**
     * isFinishMode, when true, hides the footer's loading view; isHorizontal is fixed at
     * construction and picks the row layout, whether a footer slot exists and whether rows get the
     * more menu.
     */
    private boolean isFinishMode = false, isHorizontal;
    /**
     * Set in onCreateViewHolder and read again in onBindViewHolder for the more button; a holder
     * is always created before it is bound, so the field is filled by the time a vertical row is
     * bound.
     */
    private TypedValue typedValue;

    public PlayListListAdapter(Activity activity, List<PlaylistListItem> mPlaylistItems, boolean isHorizontal) {
        this.activity = activity;
        this.mPlaylistItems = mPlaylistItems;
        this.isHorizontal = isHorizontal;
    }

    @Override
    public int getItemViewType(int position) {
        // One past the last playlist is the footer, e.g. with 3 playlists positions 0 to 2 are
        // rows and 3 is the footer; in horizontal mode getItemCount never reaches that position.
        if (position == mPlaylistItems.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing at all, not even the footer.
        if (mPlaylistItems == null || mPlaylistItems.isEmpty()) {
            return 0;
        }

        // Vertical mode reserves one slot for the footer: 5 playlists give 6 items.
        if (!isHorizontal) {
            return mPlaylistItems.size() + 1;
        } else {
            return mPlaylistItems.size();
        }
    }

    /**
     * Only stores the flag; the footer reads it the next time it is bound.
     */
    public void setFinishMode(boolean isFinishMode) {
        this.isFinishMode = isFinishMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER: {
                return new CommonLoadingFooterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_common_footer_loading, parent, false));
            }
            case TYPE_NORMAL: {
                View itemView;
                if (isHorizontal) {
                    itemView = LayoutInflater.from(activity).inflate(R.layout.item_play_list, parent, false);
                } else {
                    itemView = LayoutInflater.from(activity).inflate(R.layout.item_play_list_vertical, parent, false);
                }

                // Resolves the theme's selectableItemBackground attribute into a drawable resource
                // id, used for the row here and kept in the field for the more button.
                typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                itemView.setBackgroundResource(typedValue.resourceId);
                return new ItemViewHolder(itemView);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Matches getItemCount returning 0 for a null or empty list.
        if (mPlaylistItems == null || mPlaylistItems.isEmpty()) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_FOOTER:
                CommonLoadingFooterViewHolder commonFooterViewHolder = (CommonLoadingFooterViewHolder) holder;
                // The spinner stays visible until setFinishMode(true), after which the bound
                // footer is GONE.
                commonFooterViewHolder.getLoadingView().setVisibility(isFinishMode ? View.GONE : View.VISIBLE);
                break;
            case TYPE_NORMAL:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.itemView.setClickable(true);

                // Only vertical rows have ll_more; ItemViewHolder looks it up only in that mode.
                if (!isHorizontal) {
                    itemViewHolder.ll_more.setBackgroundResource(typedValue.resourceId);
                    itemViewHolder.ll_more.setClickable(true);
                    itemViewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the id and the item object are read at click time from the
                            // position this row was bound with; the item object is what the
                            // callbacks later remove or rename.
                            final long playlistId = mPlaylistItems.get(position).getPlaylistId();
                            final PlaylistListItem playlistItem = mPlaylistItems.get(position);

                            // The menu has two entries, delete and rename, and which in the
                            // listener below is their index, 0 or 1.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                    .setTitle("歌单：" + mPlaylistItems.get(position).getName())
                                    .setItems(new CharSequence[]{"删除此歌单", "编辑歌单名称"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case 0: {
                                                    // The delete request is sent only after the user
                                                    // confirms in a second dialog from DialogHelper.
                                                    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The second argument is "delete" joined with the
                                                            // id, e.g. "delete42" for playlist 42.
                                                            OkHttpClientManager.gsonDFPostRequest(HttpHelper.getDeletePlaylistNewUrl(),
                                                                    "delete" + playlistId,
                                                                    Config.getDeletePlaylistParams(playlistId), new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                                                                        @Override
                                                                        public void onError(Call request, Exception e, int code) {
                                                                            ToastHelper.getInstance().showShortToast("歌单删除失败，请稍后再试");
                                                                        }

                                                                        @Override
                                                                        public void onResponse(Call request, CommonPlaylistResult result) {
                                                                            // Success needs both a non-null result and
                                                                            // isResultCode() true; any other response, like a
                                                                            // network error, shows the failure toast and leaves
                                                                            // the list unchanged.
                                                                            if (result != null && result.isResultCode()) {
                                                                                ToastHelper.getInstance().showShortToast("歌单删除成功");
                                                                                // Removes the captured playlist, then redraws
                                                                                // everything so later rows bind with their new
                                                                                // positions and listeners.
                                                                                mPlaylistItems.remove(playlistItem);
                                                                                notifyDataSetChanged();
                                                                            } else {
                                                                                ToastHelper.getInstance().showShortToast("歌单删除失败，请稍后再试");
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    };

                                                    DialogHelper.getConfirmDialog(activity, "删除歌单", confirmListener).show();
                                                    break;
                                                }
                                                case 1: {
                                                    // Rename dialog with a text field prefilled with the
                                                    // playlist's current name.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                                            .setTitle("重命名歌单");
                                                    // Inflated with a null parent because the dialog
                                                    // provides its own container through setView.
                                                    final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rename_play_list, null);
                                                    builder.setView(dialogView);
                                                    final EditText edt_playlist_name = ((EditText) dialogView.findViewById(R.id.edt_playlist_name));
                                                    edt_playlist_name.setText(mPlaylistItems.get(position).getName());
                                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            final String newName = edt_playlist_name.getText().toString();
                                                            // A blank name ends here: the dialog closes through
                                                            // its button and no request is sent.
                                                            if (StringUtil.isBlank(newName)) {
                                                                return;
                                                            }

                                                            // Unlike delete, the second argument here is a fixed
                                                            // string rather than one built from the id.
                                                            OkHttpClientManager.gsonPostRequest(HttpHelper.getRenamePlaylistUrl(), "RenamePlaylist",
                                                                    Config.getRenamePlaylistParams(playlistId, newName),
                                                                    new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                                                                        @Override
                                                                        public void onError(Call request, Exception e, int code) {
                                                                            ToastHelper.getInstance().showShortToast("歌单重命名失败");
                                                                        }

                                                                        @Override
                                                                        public void onResponse(Call request, CommonPlaylistResult result) {
                                                                            if (result != null && result.isResultCode()) {
                                                                                ToastHelper.getInstance().showShortToast("歌单重命名成功");
                                                                                // The captured object is renamed in place, then its
                                                                                // index is looked up again because a deletion may
                                                                                // have shifted it; if it is no longer in the list,
                                                                                // indexOf gives -1 and no row is redrawn.
                                                                                playlistItem.setName(newName);
                                                                                int index = mPlaylistItems.indexOf(playlistItem);
                                                                                if (index >= 0) {
                                                                                    notifyItemChanged(index);
                                                                                }
                                                                            } else {
                                                                                ToastHelper.getInstance().showShortToast("歌单重命名失败");
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                    // Cancel does nothing beyond the dialog closing
                                                    // itself.
                                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    });

                                                    builder.show();
                                                    break;
                                                }
                                            }
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                }

                // Name and track count, e.g. a count of 12 shows as "12首歌".
                itemViewHolder.tv_playlist_name.setText(mPlaylistItems.get(position).getName());
                itemViewHolder.tv_music_count.setText(mPlaylistItems.get(position).getCount() + "首歌");
                if (!mPlaylistItems.get(position).getImgurl().isEmpty()) {
                    String url = mPlaylistItems.get(position).getImgurl();
                    // A fixed suffix is appended to every image address before it is loaded.
                    url += "@!250";
                    // Only the first four characters are checked, so both http and https addresses
                    // pass through unchanged.
                    if (!url.substring(0, 4).equals("http")) {//图片地址不是全路径时补全域名
                        url = "http://pic.example/" + url;
                    }

                    PicassoHelper.with()
                            .load(url)
                            .placeholder(R.drawable.album_cover_default)
                            .into(itemViewHolder.iv_album_small);
                } else {
                    // With no image address the default cover is shown instead of loading
                    // anything.
                    itemViewHolder.iv_album_small.setImageResource(R.drawable.album_cover_default);
                }

                // Set on each bind so the listener uses the position this holder is now showing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.startPlayListActivity(activity, mPlaylistItems.get(position).getPlaylistId(), mPlaylistItems.get(position).getName());
                    }
                });
                break;
        }
    }

    /**
     * Replaces the list reference only; notifyDataSetChanged is needed afterwards for the rows to
     * change.
     */
    public void setDataSource(List<PlaylistListItem> mPlaylistItems) {
        this.mPlaylistItems = mPlaylistItems;
    }

    /**
     * Looks up the row's views once when it is created; ll_more is found only for vertical rows
     * and iv_is_downloaded only for horizontal ones, leaving the other null.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_album_small, iv_is_downloaded;
        TextView tv_playlist_name, tv_music_count;
        View ll_more;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_album_small = (ImageView) itemView.findViewById(R.id.iv_album_small);
            tv_playlist_name = (TextView) itemView.findViewById(R.id.tv_playlist_name);
            tv_music_count = (TextView) itemView.findViewById(R.id.tv_music_count);
            // Reads the adapter's isHorizontal field, which this non-static inner class can reach.
            if (!isHorizontal) {
                ll_more = itemView.findViewById(R.id.ll_more);
            } else {
                iv_is_downloaded = (ImageView) itemView.findViewById(R.id.iv_is_downloaded);
            }
        }
    }
}
