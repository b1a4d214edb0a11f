/*
 * Shows subject packs as RecyclerView cards, each with a title, a track total and a large
 * background image loaded through Picasso with a default cover as placeholder. Tapping the image
 * opens the album detail screen for that pack's id, passing true as the last argument. All rows
 * come from one SubjectPacks object, which setDataSource replaces.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.recommend.SubjectPacks;
import com.lannero.music.ui.UIHelper;

public class SubjectPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private SubjectPacks subjectPacks;

    public SubjectPackAdapter(Activity context, SubjectPacks subjectPacks) {
        this.context = context;
        this.subjectPacks = subjectPacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_subject, parent, false);
        SubjectPackViewHolder viewHolder = new SubjectPackViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubjectPackViewHolder subjectPackViewHolder = (SubjectPackViewHolder) holder;
        // The pack is kept final so the click listener below opens the pack bound at this
        // position.
        final SubjectPacks.Pack pack = subjectPacks.getPacks().get(position);
        subjectPackViewHolder.tv_title.setText(pack.getName());
        // Appending an empty string makes the number text; passing an int to setText would be read
        // as a string resource id instead.
        subjectPackViewHolder.tv_song_count.setText(pack.getTrackstotal() + "");

        PicassoHelper.with().load(pack.getBigimg())
                .placeholder(R.drawable.album_cover_default)
                .into(subjectPackViewHolder.iv_background);

        // Only the background image gets a listener, so taps elsewhere on the card do nothing
        // here.
        subjectPackViewHolder.iv_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startAlbumDetailActivity(context, pack.getId(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null packs object, a null packs list or an empty list all give 0 items, so
        // onBindViewHolder is never called for them.
        if (subjectPacks == null || subjectPacks.getPacks() == null || subjectPacks.getPacks().size() <= 0) {
            return 0;
        }
        return subjectPacks.getPacks().size();
    }

    /**
     * Swaps the data object without notifying the adapter.
     */
    public void setDataSource(SubjectPacks subjectPacks) {
        this.subjectPacks = subjectPacks;
    }

    class SubjectPackViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_background;
        View iv_play_button;
        TextView tv_title, tv_song_count;

        public SubjectPackViewHolder(View itemView) {
            super(itemView);
            iv_background = (ImageView) itemView.findViewById(R.id.iv_background);
            iv_play_button = itemView.findViewById(R.id.iv_play_button);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_song_count = (TextView) itemView.findViewById(R.id.tv_song_count);
        }
    }
}
