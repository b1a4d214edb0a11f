/*
 * Shows a NewsList in a RecyclerView as one header row for the first top story, one row per news
 * entry, and a trailing loading footer. Adapter position 0 is the header, positions 1 to n map to
 * list index position - 1, and position n + 1 is the footer. Clicking the header or a row opens
 * that story's URL through UIHelper.startMagazineWebViewActivity. setDataSource swaps the list and
 * setFinishMode hides the footer's spinner, but neither notifies the RecyclerView, so the caller
 * must refresh it.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.online.NewsList;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.common.CommonLoadingFooterViewHolder;
import com.lannero.music.util.DateUtil;
import com.lannero.music.util.StringUtil;
import com.lannero.music.util.glide.GlideHepler;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = this.getClass().getSimpleName();

    private Activity activity;
    private TypedValue typedValue;
    private final int HEADER_VIEW = 0;
    private final int NORMAL_VIEW = 1;
    private final int FOOTER_VIEW = 2;
    /**
     * getItemViewType hard-codes the header at 0 and the footer at size + 1, so these counts only
     * match it while both stay 1.
     */
    private int headerViewCount = 1;
    private int footerViewCount = 1;

    private NewsList newsList;
    private Bitmap magazineBitmap;

    public NewsAdapter(Activity activity, NewsList newsList) {
        this.activity = activity;
        this.newsList = newsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only yields these three types, so the null fallback below is not reached
        // by this adapter's own positions.
        switch (viewType) {
            case HEADER_VIEW:
                return new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_news_header, parent, false));
            case NORMAL_VIEW:
                view = LayoutInflater.from(activity).inflate(R.layout.item_news, parent, false);
                typedValue = new TypedValue();
                return new NewsViewHolder(view);
            case FOOTER_VIEW:
                return new CommonLoadingFooterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_common_footer_loading, parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEW;
        } else if (position == newsList.getList().size() + 1) {
            return FOOTER_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case HEADER_VIEW:
                // With no usable top story the bind stops here, so a reused header holder keeps
                // whatever text, image and listener it had before.
                if (newsList.getTop() == null || newsList.getTop().size() == 0 || newsList.getTop().get(0) == null) {
                    return;
                }
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.tv_top_title.setText(newsList.getTop().get(0).getTitle());
                PicassoHelper
                        .with()
                        .load(newsList.getTop().get(0).getPic())
                        .placeholder(R.drawable.album_cover_default)
                        .into(viewHolder.iv_top_big);
                // The listener reads newsList when clicked, so it opens the top story of whatever
                // list is current at that moment.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newsUrl = newsList.getTop().get(0).getNewsUrl();
                        toWebView(newsList.getTop().get(0).getNewsUrl());
                    }
                });
                break;
            case NORMAL_VIEW:
                // Rows are offset by the single header; a null entry returns early, leaving a
                // recycled holder's previous content and click listener in place.
                if(newsList.getList().get(position - 1) == null) {
                    return;
                }
                NewsViewHolder ViewHolder = (NewsViewHolder) holder;
                ViewHolder.tv_title.setText(newsList.getList().get(position - 1).getTitle());
                ViewHolder.tv_from.setText(newsList.getList().get(position - 1).getSource());
                ViewHolder.tv_date.setText(DateUtil.stampToDate(String.valueOf(newsList.getList().get(position - 1).getNewsDate())));
                // With no picture the thumbnail is reset to the default cover.
                if(!StringUtil.isEmpty(newsList.getList().get(position - 1).getPic())) {
                    GlideHepler.showImage(ViewHolder.iv_thumb, newsList.getList().get(position - 1).getPic(), 8, R.drawable.album_cover_default, R.drawable.album_cover_default, true);
                } else {
                    ViewHolder.iv_thumb.setImageResource(R.drawable.album_cover_default);
                }
                // The click uses the position captured at bind time, so it opens the entry at that
                // index of the list current when clicked.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toWebView(newsList.getList().get(position - 1).getNewsUrl());
                    }
                });
                break;
            case FOOTER_VIEW:
                ((CommonLoadingFooterViewHolder) holder).getLoadingView().setVisibility(isFinishMode ? View.GONE : View.VISIBLE);
                break;
        }
    }

    private void toWebView(String webUrl) {
        UIHelper.startMagazineWebViewActivity(activity, webUrl, null, magazineBitmap, true);
    }

    @Override
    public int getItemCount() {
        // A null NewsList or null list gives no rows at all, not even header or footer; otherwise
        // the count is entries plus 2.
        return newsList == null || newsList.getList() == null ? 0 : newsList.getList().size() + headerViewCount + footerViewCount;
    }

    public int getHeaderViewCount() {
        return headerViewCount;
    }

    /**
     * Only replaces the reference; the caller must notify the RecyclerView for the change to
     * appear.
     */
    public void setDataSource(NewsList newsList) {
        this.newsList = newsList;
    }

    /**
     * Holds just the news rows; an adapter position maps to index position - getHeaderViewCount().
     */
    public List<NewsList.News> getList() {
        return newsList.getList();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_top_big;
        TextView tv_top_title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            iv_top_big = (ImageView)itemView.findViewById(R.id.iv_top_big);
            tv_top_title = (TextView)itemView.findViewById(R.id.tv_top_title);
        }
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_from;
        TextView tv_date;
        ImageView iv_thumb;

        public NewsViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_from = (TextView)itemView.findViewById(R.id.tv_from);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
        }
    }

    /**
     * A one-way switch: nothing shown here sets it back to false.
     */
    private boolean isFinishMode = false;

    public void setFinishMode() {
        this.isFinishMode = true;
    }
}
