/*
 * Shows download history entries as checkable rows and keeps each row's checked state in a boolean
 * array that the caller supplies, indexed by list position. getView fills a row with the track's
 * name, quality icon, size, artist and album. It also asks DBManager for the matching download
 * task to decide whether the finished mark appears. Tapping a row flips its flag in the array,
 * rebinds the rows, then calls the registered ItemCheckListener.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.DownloadHistory;
import com.lannero.music.bean.streammealinfo.AudioFile;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.helper.DBManager;

import java.util.List;

public class DownloadHistoryAdapter extends BaseAdapter {

    /**
     * Runs parallel to historyList, so entry i is row i's checked state and the array must be at
     * least as long as the list. Taps write into the caller's own array object.
     */
    private boolean[] isChecked;
    private List<DownloadHistory> historyList;

    private LayoutInflater mInflater;

    public DownloadHistoryAdapter(final Activity mActivity, ListView lv, boolean[] isChecked, List<DownloadHistory> list) {
        this.isChecked = isChecked;
        this.historyList = list;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public DownloadHistory getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    /**
     * This setter and setHistoryList only swap references and do not notify, so rows show new data
     * after the next notifyDataSetChanged.
     */
    public void setIsChecked(boolean[] isChecked) {
        this.isChecked = isChecked;
    }

    public void setHistoryList(List<DownloadHistory> historyList) {
        this.historyList = historyList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_download_history, parent, false);
            holder = new ViewHolder();
            holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music_name);
            holder.iv_category_logo = (ImageView) convertView.findViewById(R.id.iv_category_logo);
            holder.iv_is_downloaded = (ImageView) convertView.findViewById(R.id.iv_is_downloaded);
            holder.tv_downloaded_size = (TextView) convertView.findViewById(R.id.tv_downloaded_size);
            holder.tv_artist = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.tv_album_name = (TextView) convertView.findViewById(R.id.tv_album_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DownloadHistory item = historyList.get(position);

        holder.tv_music_name.setText(item.getName());

        //显示品质 mp3 16bit 24bit
        final String bitDepthByAudioCategoryId = AudioFile.getBitDepthByAudioCategoryId(item.getAudioCategoryId());
        // A String switch needs a non-null value, and only the three listed depths set an icon.
        switch (bitDepthByAudioCategoryId) {
            case "mp3":
                holder.iv_category_logo.setImageResource(R.drawable.icon_quality_mp3_selected);
                break;
            case "16":
                holder.iv_category_logo.setImageResource(R.drawable.icon_quality_16bit_selected);
                break;
            case "24":
                holder.iv_category_logo.setImageResource(R.drawable.icon_quality_24bit_selected);
                break;
        }

        // Runs one database lookup per bind, keyed by track id. The mark shows only when a task
        // exists and its stored int state equals FINISH's ordinal.
        DownloadTask downloadTask = DBManager.getInstance().getDownloadTaskByMusicId(item.getTrackId());
        if (downloadTask != null) {
            if (downloadTask.getDownloadState() == DownloadState.FINISH.ordinal()) {
                holder.iv_is_downloaded.setVisibility(View.VISIBLE);
            } else {
                holder.iv_is_downloaded.setVisibility(View.GONE);
            }
        } else {
            holder.iv_is_downloaded.setVisibility(View.GONE);
        }

        // A size of 12 shows as 12M.
        holder.tv_downloaded_size.setText(item.getSize() + "M");
        holder.tv_artist.setText(item.getArtistName());
        holder.tv_album_name.setText(item.getAlbumName());

        // The box ignores its own taps, so every toggle goes through the row listener and the
        // array stays the one record of checked state.
        holder.cb_check.setClickable(false);
        holder.cb_check.setChecked(isChecked[position]);

        final CheckBox checkBox = holder.cb_check;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box shows the array value set at bind time, so inverting it flips the
                // current flag. A listener is attached on every bind, so position matches this
                // row's current item.
                if (checkBox.isChecked()) {
                    isChecked[position] = false;
                } else {
                    isChecked[position] = true;
                }
                // The rebind makes the box show the flipped flag. callBack runs with no null
                // check, so a listener must be set before any row is tapped.
                notifyDataSetChanged();
                itemCheckListener.callBack();
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox cb_check;
        TextView tv_music_name;
        ImageView iv_category_logo;
        ImageView iv_is_downloaded;
        TextView tv_downloaded_size;
        TextView tv_artist;
        TextView tv_album_name;
    }

    public interface ItemCheckListener {
        void callBack();
    }

    private ItemCheckListener itemCheckListener;
}
