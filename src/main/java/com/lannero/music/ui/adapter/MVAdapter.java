/*
 * Shows up to three slider entries as video cards in a RecyclerView with two layouts.
 * getItemViewType gives positions divisible by three the first layout and all other positions the
 * second, and onCreateViewHolder inflates the matching holder. onBindViewHolder fills title,
 * subtitle and picture the same way for both holders, loading an animated GIF or a still image
 * according to the entry's source type. Tapping a card passes its entry to
 * ChosenAdapter.onSliderEvent.
 */
package com.lannero.music.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.bean.online.SliderContent;
import com.lannero.music.util.glide.GlideHepler;

import java.util.List;

public class MVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SliderContent> mData;


    private final int TYPE_ONE=0;

    private final int TYPE_TWO=1;


    public MVAdapter(List<SliderContent> mData) {
        this.mData = mData;

    }


    public int getItemViewType(int position){

        // Because getItemCount caps the list at three, only position 0 uses the first layout, and
        // positions 1 and 2 use the second.
        if(position%3==0){
            return TYPE_ONE;
        }else {
            return  TYPE_TWO;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==TYPE_ONE){
            return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_video_child_one, parent, false));
        }else{
            return new TwoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_video_child_two, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SliderContent item=mData.get(position);
        // A new listener is set on every bind, so a recycled card always forwards its current
        // entry.
        holder.itemView.setOnClickListener(v -> ChosenAdapter.onSliderEvent(holder.itemView.getContext(), item));

        if(holder instanceof OneViewHolder){
            OneViewHolder oneViewHolder= (OneViewHolder) holder;
            oneViewHolder.nameView.setText(item.getTitle());
            oneViewHolder.describeView.setText(item.getSubTitle());
            // getSourceType must not return null, because equals is called on it. Entries of type
            // gif load getGifUrl and all others load getImgUrl, with the same 8 and placeholder
            // arguments.
            if(item.getSourceType().equals("gif")){
                GlideHepler.roundGif(oneViewHolder.imageView,item.getGifUrl(),8, R.drawable.album_cover_default,R.drawable.album_cover_default);
            }else {
                GlideHepler.showImage(oneViewHolder.imageView,item.getImgUrl(),8,R.drawable.album_cover_default,R.drawable.album_cover_default,true);
            }
        }else if(holder instanceof TwoViewHolder){
            TwoViewHolder twoViewHolder= (TwoViewHolder) holder;
            twoViewHolder.nameView.setText(item.getTitle());
            twoViewHolder.describeView.setText(item.getSubTitle());
            if(item.getSourceType().equals("gif")){
                GlideHepler.roundGif(twoViewHolder.imageView,item.getGifUrl(),8, R.drawable.album_cover_default,R.drawable.album_cover_default);
            }else {
                GlideHepler.showImage(twoViewHolder.imageView,item.getImgUrl(),8,R.drawable.album_cover_default,R.drawable.album_cover_default,true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null data gives 0 items, five entries give 3, and two entries give 2.
        return mData!=null ? mData.size()>3?3:mData.size() :0;
    }


    /**
     * Both holder classes look up the same three view ids and differ only in the layout inflated
     * for them.
     */
    public static class OneViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView,describeView;
        private ImageView imageView;

        public OneViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_video_logo);
            nameView=itemView.findViewById(R.id.tv_video_name);
            describeView=itemView.findViewById(R.id.tv_video_describe);
        }

    }

    public static class TwoViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView,describeView;
        private ImageView imageView;
        public TwoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_video_logo);
            nameView=itemView.findViewById(R.id.tv_video_name);
            describeView=itemView.findViewById(R.id.tv_video_describe);
        }
    }


}
