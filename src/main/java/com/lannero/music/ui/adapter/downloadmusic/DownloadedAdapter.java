/*
 * Shows finished downloads in a ListView, one row per DownloadTask, with the text highlighted when
 * the task's music id equals the one PlayListManager reports as playing. Rows are recycled through
 * a ViewHolder kept as the view's tag. Each row's more button opens an OMoreMenu whose delete
 * entry removes the task record and file, takes the task out of the shared list, sends two update
 * broadcasts and redraws. The multi-choice flag, set from outside, swaps the row number and more
 * button for a checkbox whose clicks mark the task and broadcast a select or cancel intent.
 */
package com.lannero.music.ui.adapter.downloadmusic;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.adapter.listener.AlbumClickListener;
import com.lannero.music.ui.adapter.listener.ArtistClickListener;
import com.lannero.music.ui.adapter.listener.MenuAddToPlayListListener;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.StringUtil;

import java.util.List;

public class DownloadedAdapter extends ArrayAdapter<DownloadTask> {

    private static final String TAG = "DownloadedAdapter";

    /**
     * The same list object handed to the ArrayAdapter superclass, so removing from it here also
     * shrinks the caller's list.
     */
    private List<DownloadTask> downloadTasks;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * When true, rows show a checkbox instead of the row number and the more button.
     */
    private boolean isMulChoice = false;
    /**
     * Passed on to OMoreMenu and ShareClickListener when a row's menu is built.
     */
    private ListView listView;
    /**
     * Handed to MenuAddToPlayListListener for the menu's add-to-playlist action.
     */
    private LoginPopupWindow loginPopupWindow;

    public DownloadedAdapter(Activity activity, int textViewResourceId, List<DownloadTask> taskList, ListView remotelistview, LoginPopupWindow popupWindow) {
        super(activity, textViewResourceId, taskList);
        this.downloadTasks = taskList;
        this.activity = activity;
        this.listView = remotelistview;
        this.loginPopupWindow = popupWindow;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return downloadTasks == null ? 0 : downloadTasks.size();
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id; getView adds one to it for the shown row number, so
        // position 0 shows 1.
        return position;
    }

    @Override
    public DownloadTask getItem(int i) {
        return downloadTasks.get(i);
    }

    /* 实际的Item布局UI widget控件对象 */
    public class ViewHolder {
        private TextView filename_tv,// 歌曲名
                artist_tv,// 歌手
                total_size_tv,// 总大小
                item_num_tv;// 列表序号

        private ImageView category_iv,// 品质
                finish_iv;// 下载完成标志

        /**
         * Clickable area that opens the more-options menu; hidden while multi-choice mode is on.
         */
        private LinearLayout more_option_layout;
        /* mulchoice */
        private CheckBox check_cb;
        private RelativeLayout check_rl;

    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Fetched first and kept final so the click listeners created below capture this row's
        // task.
        final DownloadTask mTask = downloadTasks.get(index);

        // Child views are looked up only for a newly inflated row; a recycled convertView already
        // carries its holder as its tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_download_finish, parent, false);

            holder = new ViewHolder();

            holder.filename_tv = (TextView) convertView.findViewById(R.id.download_finish_filename_tv);
            holder.category_iv = (ImageView) convertView.findViewById(R.id.download_finish_category_iv);

            holder.finish_iv = (ImageView) convertView.findViewById(R.id.download_finish_finish_iv);
            holder.artist_tv = (TextView) convertView.findViewById(R.id.download_finish_artist_tv);

            holder.more_option_layout = (LinearLayout) convertView.findViewById(R.id.downloaded_more_option_layout);

            holder.item_num_tv = (TextView) convertView.findViewById(R.id.downloaded_item_num_tv);
            /* mulchoice */
            holder.check_rl = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            holder.total_size_tv = (TextView) convertView.findViewById(R.id.tv_downloaded_capacity);
            /* 每个convertView对象增加唯一标记holder */
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The checkbox is looked up on every bind, for fresh and recycled rows alike, instead of
        // being cached in the inflate branch.
        holder.check_cb = (CheckBox) convertView.findViewById(R.id.cb_check);

        /* 判断正在播放对应的歌曲 */
        boolean isMatch = (mTask.getMusicId().longValue() == PlayListManager.getInstance().getPlayingMusicId());
        // A recycled row may still carry the highlight color of an earlier task, so both branches
        // set the text colors again.
        if (isMatch) {
            holder.filename_tv.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
            if (!isMulChoice) {
                holder.item_num_tv.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
            }
            holder.artist_tv.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
        } else {
            holder.filename_tv.setTextColor(activity.getResources().getColor(android.R.color.white));
            if (!isMulChoice) {
                holder.item_num_tv.setTextColor(activity.getResources().getColor(android.R.color.white));
            }
            // In the non-playing branch the number is set white whatever the mode, so the check
            // just above makes no difference there.
            holder.item_num_tv.setTextColor(activity.getResources().getColor(android.R.color.white));
            holder.artist_tv.setTextColor(activity.getResources().getColor(android.R.color.white));
        }
        /* 数据内容填充 */
        holder.item_num_tv.setText(String.valueOf(getItemId(index) + 1));
        // Falls back to the file name when the music name is blank; either one goes through
        // subString.
        if(StringUtil.isBlank(mTask.getMusicName())) {
            holder.filename_tv.setText(subString(mTask.getFileName()));
        } else {
            holder.filename_tv.setText(subString(mTask.getMusicName()));
        }
        // Formatter.formatFileSize turns the total byte count into a localized size string with
        // its unit.
        holder.total_size_tv.setText(Formatter.formatFileSize(AppContext.getMyContext(),mTask.getTotalSize()));
        // Category 0 and any value outside 0 to 2 both get the mp3 icon; 1 and 2 select the 16-bit
        // and 24-bit icons.
        if (mTask.getCategory() == 0) {
            holder.category_iv.setImageResource(R.drawable.icon_quality_mp3_selected);
        } else if (mTask.getCategory() == 1) {
            holder.category_iv.setImageResource(R.drawable.icon_quality_16bit_selected);
        } else if (mTask.getCategory() == 2) {
            holder.category_iv.setImageResource(R.drawable.icon_quality_24bit_selected);
        } else {
            holder.category_iv.setImageResource(R.drawable.icon_quality_mp3_selected);
        }
        //全部显示下载完成的图标
        holder.finish_iv.setImageResource(R.drawable.download_finish);
        // subString calls length() on its argument, so the artist must not be null.
        holder.artist_tv.setText(subString(mTask.getArtist()));
        // A new listener is attached on every bind so the menu acts on this row's current task
        // even in a recycled view.
        holder.more_option_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu's share, artist, add and album actions work on an RMusic built from the
                // task, not on the task itself.
                RMusic music = new RMusic(mTask);
                View layoutView = OMoreMenu.getLayoutView(activity);
                final OMoreMenu menu = new OMoreMenu(activity, layoutView, listView);
                // Turns off the menu's download entry for this list of finished downloads.
                menu.disableDownload();

                TextView deleteLabel = (TextView) layoutView.findViewById(R.id.delete_label);
                // Relabels the menu's delete entry for this list.
                deleteLabel.setText("删除下载");

                menu.setDeleteAction(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 删除
                        DownloadTaskManager.getInstance().deleteDownloadTask(mTask);
                        // The task record goes first and its file second, both through the manager
                        // singleton, before the list is touched.
                        DownloadTaskManager.getInstance().deleteDownloadTaskFile(mTask);
                        // Removing from downloadTasks makes getCount drop by one, so the
                        // notifyDataSetChanged below redraws without this row and later rows
                        // renumber.
                        downloadTasks.remove(mTask);
                        // Two broadcasts announce the change by action name, one for the last
                        // downloading task and one for the downloaded list.
                        BroadcastHelper.sendBroadcast("com.lannero.update.last_downloading_task");
                        BroadcastHelper.sendBroadcast("com.lannero.update.downloadedlist");
                        //更新界面
                        notifyDataSetChanged();
                        // The menu closes only after the list has been updated.
                        menu.dismiss();
                    }
                });
                menu.setShareAction(new ShareClickListener(menu,(BaseActivity)activity,listView,music,null));
                menu.setArtistAction(new ArtistClickListener(music, menu, activity));
                menu.setAddAction(new MenuAddToPlayListListener(music, menu,
                        activity, loginPopupWindow));
                menu.setAlbumeAction(new AlbumClickListener(activity, music, menu));

                menu.show();
            }
        });

        // Visibility is set both ways on every bind because a recycled row may come from the other
        // mode.
        if (isMulChoice) {
            holder.item_num_tv.setVisibility(View.GONE);
            holder.check_cb.setVisibility(View.VISIBLE);
            holder.more_option_layout.setVisibility(View.GONE);
        } else {
            holder.item_num_tv.setVisibility(View.VISIBLE);
            holder.check_cb.setVisibility(View.GONE);
            holder.more_option_layout.setVisibility(View.VISIBLE);
        }

        // Copied to a final local so the anonymous listener can read the checked state.
        final CheckBox checkBox = holder.check_cb;
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the click has already toggled the box, so isChecked
                // gives the new state; the task flag and the broadcast action follow it, and
                // putting the task in the intent needs DownloadTask to be Parcelable or
                // Serializable.
                if (checkBox.isChecked()) {
                    mTask.setIstodelete(true);
                    Intent intent = new Intent("com.lannero.mulchoice.downloaded.selecttodelete");
                    intent.putExtra("task", mTask);
                    activity.sendBroadcast(intent);
                } else {
                    mTask.setIstodelete(false);
                    Intent intent = new Intent("com.lannero.mulchoice.downloaded.canceldelete");
                    intent.putExtra("task", mTask);
                    activity.sendBroadcast(intent);
                }
            }
        });
        // Reset first so a recycled row never keeps another task's tick; setChecked does not fire
        // the click listener, so no broadcast is sent here.
        checkBox.setChecked(false);
        // Outside multi-choice mode the box stays unchecked even if the task is still marked for
        // deletion.
        if (isMulChoice) {
            if (mTask.getIstodelete()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        return convertView;
    }

    /**
     * A string of 20 or more characters keeps its first 20 and gains an ellipsis, so a
     * 25-character title shows 20 characters plus "..." and exactly 20 characters also gets the
     * ellipsis.
     */
    public String subString(String str) {
        if (str.length() >= 20) {
            return str.substring(0, 20) + "...";
        }
        return str;
    }

    public boolean isMulChoice() {
        return isMulChoice;
    }

    /**
     * Only stores the flag; rows switch mode the next time getView runs, for example after
     * notifyDataSetChanged.
     */
    public void setMulChoice(boolean isMulChoice) {
        this.isMulChoice = isMulChoice;
    }
}
