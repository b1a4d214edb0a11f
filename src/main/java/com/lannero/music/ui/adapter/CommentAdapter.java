/*
 * Feeds a RecyclerView with a mixed list made of an album header, category titles, comments, a
 * link to all hot comments, and a loading footer. Each Visitable reports its view type through the
 * TypeFactory, which uses layout resource ids as view types; onCreateViewHolder inflates that id
 * directly, and createViewHolder maps it to the matching inner holder. Each holder binds itself in
 * setUpView and reads the adapter's context and album id. Comment rows send upvote and delete
 * requests, and a delete response triggers the context's OnRefreshListener when the context
 * implements it. Comment taps cast the context to ItemClickListener, and header taps cast it to
 * Activity when not from scan, so the context must be both.
 */
package com.lannero.music.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.bean.TypeFactory;
import com.lannero.music.bean.Visitable;
import com.lannero.music.bean.comment.CategoryTitle;
import com.lannero.music.bean.comment.Comment;
import com.lannero.music.bean.comment.Footer;
import com.lannero.music.bean.comment.HeaderAlbum;
import com.lannero.music.bean.comment.ToAllHot;
import com.lannero.music.bean.common.AbstractAlbum;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.DateUtil;
import com.lannero.music.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Shown in order, and each entry's own type decides which layout and holder it gets.
     */
    private List<Visitable> mModelList;

    private Context mContext;
    /**
     * Used by the header and by the all-hot-comments row to open screens for this album.
     */
    private long mAlbumId;
    /**
     * Chooses the header tap behaviour: open the album detail screen, or close the host activity.
     */
    private boolean isFromScan;


    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface ItemClickListener {
        void onCommentItemClick(Comment model);
    }

    /**
     * Stays null unless the context implements it, so refresh after a delete is optional.
     */
    OnRefreshListener mOnRefreshListener;


    /**
     * Created per adapter because its holders are inner classes that need this adapter instance.
     */
    private TypeFactory mTypeFactory = new TypeFactoryForCommentList();

    public CommentAdapter(Context context, List<Visitable> modelList, long albumId, boolean isFromScan) {
        mContext = context;
        mModelList = modelList;
        mAlbumId = albumId;

        if (context instanceof OnRefreshListener) {
            mOnRefreshListener = (OnRefreshListener) context;
        }

        this.isFromScan = isFromScan;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is itself a layout id, so it can be inflated without a lookup table.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return mTypeFactory.createViewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The adapter is passed along, but the holders here use the outer fields instead.
        holder.setUpView(mModelList.get(position), position, this);
    }

    @Override
    public int getItemViewType(int position) {
        // Each model calls back the factory overload for its own class, so a Comment returns the
        // item_comment_with_reply layout id.
        return mModelList.get(position).type(mTypeFactory);
    }

    @Override
    public int getItemCount() {
        return mModelList.size();
    }


    /**
     * Binds the album cover, name and artist; a tap leads back to the album.
     */
    class HeaderViewHolder extends BaseViewHolder<HeaderAlbum> {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setUpView(HeaderAlbum model, int position, RecyclerView.Adapter adapter) {
            PicassoHelper.with()
                    .load(model.getSmallimg())
                    .placeholder(R.drawable.album_cover_default)
                    .into((ImageView) getView(R.id.album_cover));
            ((TextView) getView(R.id.tv_album_name)).setText(model.getName());
            ((TextView) getView(R.id.tv_artist_name)).setText(model.getArtist());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From scan, the album detail screen is opened by id; otherwise the host
                    // activity is closed.
                    if (isFromScan) {
                        UIHelper.startAlbumDetailActivity(mContext, mAlbumId);
                    } else{
                        ((Activity)mContext).finish();
                    }
                }
            });
        }
    }

    class CommentViewHolder extends BaseViewHolder<Comment> {
        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setUpView(Comment model, int position, final RecyclerView.Adapter adapter) {

            // With a blank avatar URL no load is started, so the default avatar is set directly.
            if (!StringUtil.isBlank(model.getWxavatar())) {
                PicassoHelper.with()
                        .load(model.getWxavatar())
                        .placeholder(R.drawable.my_avator)
                        .into((ImageView) getView(R.id.iv_avatar));
            } else {
                ((ImageView) getView(R.id.iv_avatar)).setImageResource(R.drawable.my_avator);
            }
            ((TextView) getView(R.id.tv_nickname)).setText(model.getCustomerName());

            TextView tvCommentContent = (TextView) getView(R.id.tv_comment_content);
            TextView originalContent = (TextView) getView(R.id.tv_original);
            ImageView originalMarker = (ImageView) getView(R.id.iv_indicator);

            // With a named reply target, the text reads as "回复@A：body" and the quoted line as
            // "@A：original"; with no reply, both quote views are hidden.
            if (model.getReply() != null && !StringUtil.isBlank(model.getReply().getName())) {
                originalContent.setVisibility(View.VISIBLE);
                originalMarker.setVisibility(View.VISIBLE);
                tvCommentContent.setText("回复@" + model.getReply().getName() + "：" + model.getComment());
                originalContent.setText("@" + model.getReply().getName() + "：" + model.getReply().getComment());
            } else {
                tvCommentContent.setText(model.getComment());
                originalContent.setVisibility(View.GONE);
                originalMarker.setVisibility(View.GONE);
            }
            ((TextView) getView(R.id.tv_when)).setText(DateUtil.stampToDate(String.valueOf(model.getDate())));
            final TextView likeCount = ((TextView) getView(R.id.tv_like_count));
            // Concatenating with "" makes an int a string, since setText with an int looks up a
            // string resource instead.
            likeCount.setText("" + model.getUpvote());

            // Comment taps go to the context, which must implement ItemClickListener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ItemClickListener)mContext).onCommentItemClick(model);
                }
            });

            getView(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUpvoteClick(model, likeCount, v);
                }
            });

            // Delete shows only when logged in and the comment's account number equals the stored
            // account number parsed as a long; every branch sets visibility because views are
            // recycled.
            ImageView ivDeleteComment = (ImageView)getView(R.id.iv_delete);
            if (DataManager.getInstance().getHasLogin()) {
                if (model.getAccountNo() == Long.parseLong(DataManager.getInstance().getAccountno())) {
                    ivDeleteComment.setVisibility(View.VISIBLE);
                }else{
                    ivDeleteComment.setVisibility(View.GONE);
                }
            } else {
                ivDeleteComment.setVisibility(View.GONE);
            }
            // Asks for confirmation first; only the positive button sends the request, and cancel
            // just closes the dialog.
            ivDeleteComment.setOnClickListener(v -> {
                new AlertDialog.Builder(mContext)
                        .setMessage("是否删除该评论？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = HttpHelper.getDeleteCommentUrl();

                                Map<String, String> params = new HashMap<>();
                                params.put("accountNo", DataManager.getInstance().getAccountno());
                                params.put("commentId", String.valueOf(model.getCommentid()));
                                // The request is tagged "delete" plus the comment id; any response
                                // is logged and triggers a refresh, without reading the body.
                                OkHttpClientManager.stringDFPostRequest(url, "delete" + model.getCommentid(),
                                        params, new OkHttpClientManager.StringResultCallBack() {
                                            @Override
                                            public void onResponse(Call call, String jsonString) {
                                                Log.e("CommentAdapter", "onResponse: " + jsonString);
                                                if (mOnRefreshListener != null) {
                                                    mOnRefreshListener.onRefresh();
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastHelper.getInstance().showShortToast("删除失败");
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            });

        }

        /**
         * Posts the comment id; on success only the TextView shows the model's count plus one (7
         * becomes 8), and the like view stops taking clicks. On error a toast is shown.
         */
        public void onUpvoteClick(final Comment model, final TextView likeCount, final View v) {


            String url = HttpHelper.getUpVoteUrl();
            Map<String, String> params = new HashMap<>();
            params.put("accountNo", HttpHelper.getApikey());
            params.put("commentId", String.valueOf(model.getCommentid()));
            // The tag "upvote" plus the comment id keeps each comment's request apart from delete
            // requests for the same comment.
            OkHttpClientManager.stringDFPostRequest(url, "upvote" + model.getCommentid(),
                    params, new OkHttpClientManager.StringResultCallBack() {
                        @Override
                        public void onResponse(Call call, String jsonString) {
                            likeCount.setText("" + (model.getUpvote() + 1));
                            ToastHelper.getInstance().showShortToast("点赞成功");
                            v.setClickable(false);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastHelper.getInstance().showShortToast("点赞失败");
                        }
                    });
        }
    }

    /**
     * The whole row opens the hot-comments screen for this album id.
     */
    class ToAllHotViewHolder extends BaseViewHolder<ToAllHot> {
        public ToAllHotViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setUpView(ToAllHot model, int position, RecyclerView.Adapter adapter) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startHotCommentActivity(mContext, mAlbumId);
                }
            });

        }
    }

    /**
     * Only sets the title text; no click handling.
     */
    class CatagoryTitleViewHolder extends BaseViewHolder<CategoryTitle> {
        public CatagoryTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setUpView(CategoryTitle model, int position, RecyclerView.Adapter adapter) {
            ((TextView) getView(R.id.tv_title)).setText(model.getTitle());
        }
    }

    class FooterViewHolder extends BaseViewHolder<Footer> {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setUpView(Footer model, int position, RecyclerView.Adapter adapter) {
            // Shows the loading area while the footer model reports loading, and hides it
            // otherwise.
            if (model.isLoading()) {
                getView(R.id.ll_loading).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.ll_loading).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Layout resource ids double as view types, so the five distinct layouts give five distinct
     * types, and inflating a type gives the layout its holder expects.
     */
    class TypeFactoryForCommentList implements TypeFactory {

        static final int TYPE_RESOURCE_HEADER = R.layout.item_comment_header_album;
        static final int TYPE_RESOURCE_COMMENT = R.layout.item_comment_with_reply;
        static final int TYPE_RESOURCE_TO_ALL_HOT = R.layout.item_comment_to_all_hot_comment;
        static final int TYPE_RESOURCE_CATEGORY_TITLE = R.layout.item_comment_category_title;
        static final int TYPE_RESOURCE_FOOTER = R.layout.item_comment_footer_loading;


        @Override
        public int type(AbstractAlbum model) {
            return TYPE_RESOURCE_HEADER;
        }

        @Override
        public int type(Comment model) {
            return TYPE_RESOURCE_COMMENT;
        }

        @Override
        public int type(ToAllHot model) {
            return TYPE_RESOURCE_TO_ALL_HOT;
        }

        @Override
        public int type(CategoryTitle model) {
            return TYPE_RESOURCE_CATEGORY_TITLE;
        }

        @Override
        public int type(Footer model) {
            return TYPE_RESOURCE_FOOTER;
        }

        @Override
        public BaseViewHolder createViewHolder(int type, View itemView) {
            // A type not matched below leaves the holder null; the types from the type methods
            // above all match a case.
            BaseViewHolder holder = null;
            switch (type) {
                case TYPE_RESOURCE_HEADER:
                    holder = new HeaderViewHolder(itemView);
                    break;
                case TYPE_RESOURCE_COMMENT:
                    holder = new CommentViewHolder(itemView);
                    break;
                case TYPE_RESOURCE_TO_ALL_HOT:
                    holder = new ToAllHotViewHolder(itemView);
                    break;
                case TYPE_RESOURCE_CATEGORY_TITLE:
                    holder = new CatagoryTitleViewHolder(itemView);
                    break;
                case TYPE_RESOURCE_FOOTER:
                    holder = new FooterViewHolder(itemView);
                    break;
            }
            return holder;
        }
    }


}
