/*
 * Shows unfinished downloads in a ListView, binding each DownloadTask to a row with its number,
 * title, quality icon, progress bar, status text and downloaded-of-total size. getView reuses rows
 * through a ViewHolder tag and fills them from getItem, which returns null past the end of the
 * list; such a row keeps whatever it showed before. The delete icon pauses, cancels and deletes
 * the task and its file through DownloadTaskManager, drops the task from the manager's map and
 * from this adapter's list, broadcasts an update and redraws. refresh swaps in a new list
 * reference and redraws.
 */
package com.lannero.music.ui.adapter.downloadmusic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.util.StringUtil;

import java.util.List;

public class DownloadingAdapter extends ArrayAdapter<DownloadTask>{

    private static final String TAG = "DownloadingAdapter";
    private LayoutInflater mInflater;
    /**
     * Replaced as a whole by refresh and may be null, which getCount treats as empty.
     */
    private List<DownloadTask> mTaskList;
    private Context context;
    static class ViewHolder {
        public TextView item_num_tv;//序号
        public TextView filename_tv, //歌曲名
                complete_tv, //完成度
                speed_tv;//下载速度显示
        private TextView state_tv;//下载状态
        public ImageView category_iv;
        public ImageView delete_iv;
        public ProgressBar bar;
    }

    public DownloadingAdapter(Context context, int textViewResourceId, List<DownloadTask> taskList) {
        // The list is not handed to the superclass, so ArrayAdapter's own storage stays empty;
        // counts and items come from mTaskList through the overrides below.
        super(context, textViewResourceId);
        this.mTaskList = taskList;

        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if(mTaskList != null && mTaskList.size() != 0) {
            return mTaskList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public DownloadTask getItem(int position) {
        // A position at or past the end yields null instead of an IndexOutOfBoundsException.
        if(position<mTaskList.size()) {
            return mTaskList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_downloading, parent,false);

            holder.item_num_tv = (TextView) convertView.findViewById(R.id.downloading_item_num_tv);
            holder.filename_tv = (TextView) convertView.findViewById(R.id.downloading_filename_tv);
            holder.category_iv = (ImageView) convertView.findViewById(R.id.downloading_category_iv);
            holder.speed_tv = (TextView) convertView.findViewById(R.id.downloading_speed_tv);
            holder.state_tv = (TextView) convertView.findViewById(R.id.downloading_state_tv);

            holder.complete_tv = (TextView) convertView.findViewById(R.id.downloading_complete_tv);
            holder.delete_iv = (ImageView) convertView.findViewById(R.id.downloading_delete_iv);

            convertView.setTag(holder);
            holder.bar = (ProgressBar) convertView.findViewById(R.id.downloading_bar);
            // A maximum of 100 lets the task's percent value be used directly as the progress.
            holder.bar.setMax(100);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null task skips all binding, so the recycled row keeps its earlier contents and delete
        // listener.
        final DownloadTask mTask = getItem(position);
        if (mTask != null) {
            holder.item_num_tv.setText(String.valueOf(getItemId(position) + 1));
            if(StringUtil.isBlank(mTask.getMusicName())){
                holder.filename_tv.setText(mTask.getFileName());
            } else {
                holder.filename_tv.setText(mTask.getMusicName());
            }
            if (mTask.getCategory() == 0) {
                holder.category_iv.setImageResource(R.drawable.icon_quality_mp3_selected);
            } else if (mTask.getCategory() == 1) {
                holder.category_iv.setImageResource(R.drawable.icon_quality_16bit_selected);
            }else if(mTask.getCategory() == 2) {
                holder.category_iv.setImageResource(R.drawable.icon_quality_24bit_selected);
            }else {
                holder.category_iv.setImageResource(R.drawable.icon_quality_mp3_selected);
            }
            // Zero or negative percent shows an empty bar.
            if(mTask.getPercent()>0){
                holder.bar.setProgress(mTask.getPercent());
            }else{
                holder.bar.setProgress(0);
            }

            // State codes: 0 shows waiting, 1 shows the speed, 2 shows failed with tap to retry, 3
            // fills the bar to 100 and leaves the speed text unchanged, 4 shows paused with tap to
            // resume; any other code leaves the text and the bar mode from the previous bind.
            switch (mTask.getDownloadState()){
                case 0:
                    holder.bar.setIndeterminate(false);
                    holder.speed_tv.setText("等待下载...");
                    break;
                case 1:
                    // For example, a speed of 128 shows "128k/s".
                    holder.speed_tv.setText(mTask.getSpeed() + "k/s");
                    holder.bar.setIndeterminate(false);
                    break;
                case 2:
                    holder.speed_tv.setText("下载失败，点击重新下载");
                    holder.bar.setIndeterminate(false);
                    break;
                case 3:
                    holder.bar.setProgress(100);
                    holder.bar.setIndeterminate(false);
                    break;
                case 4:
                    holder.speed_tv.setText("已暂停，点击继续下载");
                    holder.bar.setIndeterminate(false);
                    break;
                default:
                    break;
            }
            // For example, 524288 of 5242880 bytes shows "512.00K/5.00M".
            holder.complete_tv.setText(formatSize(mTask.getFinishedSize(),mTask.getTotalSize()));
            holder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 删除
                    DownloadTaskManager.getInstance().pauseDownload(mTask);
                    // Pause runs first, then cancel, record deletion and file deletion, all
                    // through the manager singleton.
                    DownloadTaskManager.getInstance().cancelledDownloadTask(mTask);
                    DownloadTaskManager.getInstance().deleteDownloadTask(mTask);
                    DownloadTaskManager.getInstance().deleteDownloadTaskFile(mTask);
                    // The task also leaves the manager's map if it is there, before the row is
                    // dropped from the list.
                    if(DownloadTaskManager.getInstance().getmDownloadMap().containsKey(mTask)) {
                        DownloadTaskManager.getInstance().getmDownloadMap().remove(mTask);
                    }
                    // Removing from mTaskList shortens getCount at once, so notifyDataSetChanged
                    // redraws without this row and later rows renumber by one.
                    mTaskList.remove(mTask);

                    Intent intent = new Intent("com.lannero.update.last_downloading_task");
                    context.sendBroadcast(intent);
                    //更新界面
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * Format download size
     */
    private String formatSize(long finishedSize,long totalSize){

        // Each side is shown in K below 1024 K and in M from there on, each with two decimals.
        StringBuilder builder = new StringBuilder(50);

        float k = finishedSize / 1024F;
        float m = k / 1024F;

        // m below 1 means under 1048576 bytes, so the value stays in K.
        if(m<1){
            builder.append(String.format("%1$.2fK/",k));
        }else{
            builder.append(String.format("%1$.2fM/",m));
        }

        float _k = totalSize / 1024F;
        float _m = _k / 1024F;

        if(_m<1){
            builder.append(String.format("%1$.2fK",_k));
        }else{
            builder.append(String.format("%1$.2fM",_m));
        }
        return builder.toString();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void refresh(List<DownloadTask> taskList) {
        // A null list is kept as null, which getCount reports as zero rows; a non-null list is
        // used as given.
        if (taskList == null) {
            mTaskList = null;
        } else {
            mTaskList = taskList;
        }
        notifyDataSetChanged();
    }

    /**
     * Over 20 characters keeps the first 19 plus an ellipsis, so 21 characters become 19 plus
     * "...", while exactly 20 stays whole.
     */
    public String getSubString(String s) {
        if (s.length() > 20)
            return s.substring(0, 19) + "...";
        else
            return s;
    }


}
