/*
 * Binds a downloaded-album record to one row of a multitype RecyclerView list. A row is shown only
 * when the album has at least one download task, and then shows the cover, name, artists and a
 * finish mark. The mark appears when the task count equals the album's total. Tapping the row or
 * its "more" area opens the album detail screen through UIHelper, using the Context given at
 * construction and the album id.
 */
package com.lannero.music.ui.adapter.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.db.DownloadAlbum;
import com.lannero.music.ui.UIHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 专辑列表
 */

public class DownlaodAlbumBinder extends ItemViewBinder<DownloadAlbum,DownlaodAlbumBinder.ViewHolder> {

    /**
     * Used only as the launching context for the detail screen inside the click listeners, and
     * kept for as long as the binder lives.
     */
    private Context mContext;

    public DownlaodAlbumBinder(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    protected DownlaodAlbumBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so the parent supplies layout params while RecyclerView
        // attaches the row itself.
        View view = inflater.inflate( R.layout.item_downloaded_album,parent,false);
        return new DownlaodAlbumBinder.ViewHolder( view);
    }

    @Override
    protected void onBindViewHolder(@NonNull DownlaodAlbumBinder.ViewHolder holder,@NonNull DownloadAlbum item) {

        // Both branches set the row's visibility, so a holder reused from a hidden row is
        // shown again for a non-empty album. A null task list throws
        // here.
        if (item.getDownloadTaskList().size() == 0){
            //如果没有任何下载的歌曲的话，就隐藏item
            holder.itemView.setVisibility(View.GONE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
            //加载图片，设置基本信息
            PicassoHelper.with()
                    .load(item.getSmallimg()+"@!150")
                    .placeholder(R.drawable.album_cover_default)
                    .into(holder.cover);

            holder.name.setText(item.getName());

            holder.artists.setText(item.getArtists());

            //设置点击“更多”和整个item的监听
            holder.more.setOnClickListener(view -> UIHelper.startAlbumDetailActivity(mContext,item.getId()));

            // Both listeners capture this item, so rebinding a recycled holder replaces them with
            // ones that open the new album.
            holder.itemView.setOnClickListener(view -> UIHelper.startAlbumDetailActivity(mContext,item.getId()));

            //根据已下载任务的数量和专辑的总数来判断是否需要显示下载完毕的标志
            if (item.getTotal() != null && item.getDownloadTaskList().size() == item.getTotal()){
                // getTotal() is a boxed value that the comparison unboxes, which is why the null
                // check must come first; an album with no total never shows the mark. Example: 12
                // tasks and a total of 12 shows it, while 11 tasks and a total of 12 hides it.
                holder.finishFlag.setVisibility(View.VISIBLE);
            }else {
                // Reset explicitly because a reused holder may still show the mark from a finished
                // album.
                holder.finishFlag.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Looks up the child views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover ;
        TextView name;
        TextView artists;
        ImageView finishFlag ;
        LinearLayout more ;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById( R.id.album_cover );
            name = (TextView) itemView.findViewById( R.id.album_name );
            artists = (TextView) itemView.findViewById( R.id.artist );
            finishFlag = (ImageView) itemView.findViewById( R.id.iv_finish );
            more = (LinearLayout) itemView.findViewById( R.id.ll_more );

        }
    }
}
