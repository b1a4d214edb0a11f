/*
 * Binds recently played songs to list rows. Each row shows name and artist, is highlighted when
 * PlayListManager reports it as the playing song, and forwards taps to the host activity. The
 * "more" area builds a fresh OMoreMenu on each tap, with delete, album, share, artist and download
 * actions and adding to a playlist disabled. Delete removes the record through DBManager and asks
 * the host to reload. The constructor picks up the two nested listener interfaces from the
 * activity by instanceof, so a host implementing neither gets no tap or refresh callbacks.
 */
package com.lannero.music.ui.adapter.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.db.RecentPlayMusic;
import com.lannero.music.helper.DBManager;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.OMoreMenu;
import com.lannero.music.ui.adapter.listener.AlbumClickListener;
import com.lannero.music.ui.adapter.listener.ArtistClickListener;
import com.lannero.music.ui.adapter.listener.DownloadPopWindowListener;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import me.drakeet.multitype.ItemViewBinder;

public class RecentPlayMusicViewBinder extends ItemViewBinder<RecentPlayMusic,RecentPlayMusicViewBinder.ViewHolder> {
    /**
     * Serves as context for resources and menus, and is cast to BaseActivity when sharing, so the
     * share action needs a BaseActivity host.
     */
    private Activity mContext ;

    /**
     * Passed to each menu and to the share listener.
     */
    private RecyclerView mRecyclerView ;

    /**
     * Handed only to the download listener of each menu.
     */
    private LoginPopupWindow mLoginPopupWindow;
    private OnItemClickListener mOnItemClickListener ;

    /**
     * Null unless the activity implements OnRefreshDataListener; used after a delete so the host
     * can reload the list.
     */
    OnRefreshDataListener mRefreshDataListener;

    public RecentPlayMusicViewBinder(Activity context, RecyclerView recyclerView, LoginPopupWindow loginPopupWindow) {
        this.mContext = context;

        if (mContext instanceof  OnItemClickListener){
            mOnItemClickListener = (OnItemClickListener) mContext ;
        }

        if(mContext instanceof OnRefreshDataListener){
            mRefreshDataListener = (OnRefreshDataListener) mContext;
        }

        mRecyclerView = recyclerView ;

        mLoginPopupWindow = loginPopupWindow ;
    }

    @NonNull
    @Override
    protected RecentPlayMusicViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate( R.layout.item_recent_play_music,parent,false);
        return new RecentPlayMusicViewBinder.ViewHolder( view );
    }

    @Override
    protected void onBindViewHolder(@NonNull RecentPlayMusicViewBinder.ViewHolder holder,@NonNull RecentPlayMusic item) {
        //点击条目时通知监听者
        holder.itemView.setOnClickListener(v -> {
            // Null when the host activity does not implement OnItemClickListener, in which case
            // taps are ignored.
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(item);
            }
        });

        //名字和歌手坐标至尾端滚动显示
        holder.musicName.setSelected(true);
        // A TextView with marquee ellipsizing scrolls only while selected, and selection is set on
        // every bind so recycled rows keep scrolling.
        holder.artists.setSelected(true);

        //加载基本信息，
        holder.musicName.setText(item.getName());

        holder.artists.setText(item.getArtist());

        //如果是正在播放的歌曲的话，就高亮显示
        if (item.getId()==PlayListManager.getInstance().getPlayingMusicId()){
            // Both branches set both colours because holders are reused; otherwise a row could
            // keep the highlight of a song that is no longer playing.
            holder.musicName.setTextColor( mContext.getResources().getColor( R.color.common_basic_color ) );
            holder.artists.setTextColor( mContext.getResources().getColor( R.color.common_basic_color ) );
        }else {
            holder.musicName.setTextColor( mContext.getResources().getColor( android.R.color.white ) );
            holder.artists.setTextColor( mContext.getResources().getColor( R.color.abc_secondary_text_material_dark ) );
        }
        //设置更多点击监听
        holder.moreLayout.setOnClickListener(v -> {
            // The menu's album, share and artist listeners take an RMusic, so one is built from
            // the stored record on each tap.
            final RMusic music = new RMusic(item) ;

            View morePopView = OMoreMenu.getLayoutView(mContext);
            TextView deleteLabel = (TextView) morePopView.findViewById(R.id.delete_label);
            // A new menu and layout are created per tap, so no menu state carries over between
            // rows.
            final OMoreMenu menu = new OMoreMenu(mContext, morePopView, mRecyclerView);
            deleteLabel.setText("删除");
            //禁用添加到歌单的选项
            menu.disableAdd();

            //设置删除的点击监听
            menu.setDeleteAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    // The record is removed from the database only; the binder does not touch the
                    // adapter's list, so the row disappears only if the host reloads in
                    // onRefreshData.
                    DBManager.getInstance().deleteRecentPlayMusicByKey(item.getId());
                    if(mRefreshDataListener!=null){
                        mRefreshDataListener.onRefreshData();
                    }
                }
            });

            //下面几个菜单项的点击监听
            menu.setAlbumeAction(new AlbumClickListener(mContext, music, menu));
            // The cast throws if the activity given to the constructor is not a BaseActivity.
            menu.setShareAction(new ShareClickListener(menu, (BaseActivity) mContext, mRecyclerView, music, null));
            menu.setArtistAction(new ArtistClickListener(music, menu, mContext));
            if(String.valueOf(music.getId())!=null&&String.valueOf(music.getId())!="") {
                // v is the tapped "more" view, handed to the download listener along with the song
                // id and the login popup.
                menu.setDownloadAction(new DownloadPopWindowListener(mContext, menu, music.getId(), mLoginPopupWindow, v));
            }
            menu.show();

        });

    }

    /**
     * Caches the name, artist and "more" views found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView musicName ;

        TextView artists ;

        LinearLayout moreLayout ;

        ViewHolder(View itemView) {
            super(itemView);
            musicName = (TextView) itemView.findViewById( R.id.tv_music_name );
            artists = (TextView) itemView.findViewById( R.id.tv_artist );
            moreLayout = (LinearLayout) itemView.findViewById( R.id.ll_more );

        }
    }

    /**
     * Implemented by the host activity to receive the tapped record; detected in the constructor.
     */
    public interface OnItemClickListener{
        void onItemClick(RecentPlayMusic item);
    }

    /**
     * Implemented by the host activity to reload its list after a record is deleted from the menu.
     */
    public interface  OnRefreshDataListener{
        void onRefreshData();
    }
}
