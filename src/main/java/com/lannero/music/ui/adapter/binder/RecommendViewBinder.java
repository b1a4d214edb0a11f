/*
 * Binds recommended albums to large cards. Each card has a cover as tall as the screen is wide, a
 * blurred copy of the cover behind the content, name, artist, introduction, a like button, a share
 * button and a bit-depth badge. Binding starts two asynchronous loads: the cover bitmap through
 * PicassoHelper and the album detail through OkHttpClientManager. It tags the cover view with the
 * item so that results arriving after the holder is rebound are dropped. Likes go to the server
 * through the item's isCollect flag when the user is logged in, and to the local album table
 * through DBManager otherwise. Tapping the cover, introduction or name opens album detail and
 * notifies a host that implements OnClickToAlbumListener.
 */
package com.lannero.music.ui.adapter.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.CommonPlaylistResult;
import com.lannero.music.bean.online.RecommendAlbum;
import com.lannero.music.db.Album;
import com.lannero.music.helper.DBManager;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.util.Config;
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur;

import eightbitlab.com.blurview.BlurView;

import me.drakeet.multitype.ItemViewBinder;

import okhttp3.Call;

public class RecommendViewBinder extends ItemViewBinder<RecommendAlbum, RecommendViewBinder.ViewHolder> {
    /**
     * Used as context for animations, as the source of the window background and RenderScript
     * context for the blur, and cast to BaseActivity for sharing.
     */
    private Activity mActivity;
    /**
     * Holds only the most recently inflated card; each onCreateViewHolder overwrites it.
     */
    private View rootView;
    private static final String TAG = "RecommendViewBinder";

    /**
     * Null unless the activity implements OnClickToAlbumListener.
     */
    private OnClickToAlbumListener mOnClickToAlbumListener ;
    public RecommendViewBinder(Activity activity) {
        this.mActivity = activity;

        if (mActivity instanceof OnClickToAlbumListener){
            mOnClickToAlbumListener = (OnClickToAlbumListener) mActivity ;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_recommend_album, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder,@NonNull final RecommendAlbum item) {

        // Below API 21 CardView emulates shadows and rounded corners with extra padding. Here
        // shadows and corner-overlap padding are turned off, and content padding is set to the
        // card's negated position. Example: a card at x=16, y=8 gets padding -16, -8, -16, -8; a
        // card still at 0,0 gets none.
        if (Build.VERSION.SDK_INT < 21) {
            holder.mCardView.setPreventCornerOverlap(false);
            holder.mCardView.setCardElevation(0);
            holder.mCardView.setMaxCardElevation(0);
            holder.mCardView.setContentPadding((int) -holder.mCardView.getX(), (int) -holder.mCardView.getY(),
                    (int) -holder.mCardView.getX(), (int) -holder.mCardView.getY());


        }

        // Logs each bound album name at error level.
        Log.e(TAG, "onBindViewHolder: "+item.getName() );
        // The "@!520" suffix is appended to the image URL. The load is asynchronous, so the cover
        // is reset to the default first and a result is applied only if the holder is still bound
        // to this item.
        holder.mAlbumCover.setTag(item);
        holder.mAlbumCover.setImageResource(R.drawable.album_cover_default);
        holder.mImageToBlur.setImageDrawable(null);
        PicassoHelper.loadBitmap(item.getImg()+"@!520", new PicassoHelper.BitmapCallBack() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (holder.mAlbumCover.getTag() != item) {
                    return;
                }
                // The same bitmap feeds both the visible cover and the image that sits under the
                // blur.
                holder.mAlbumCover.setImageBitmap(bitmap);

                // The blur view samples the content layout and clears its frame with the window
                // background. The radius 25 is the largest RenderScript's blur intrinsic accepts.
                // setupWith runs again on every successful load for this holder.
                holder.mImageToBlur.setImageBitmap(bitmap);
                //获取到图片进行模糊显示
                holder.mBlurView.setupWith(holder.mContentLayout)
                        .setFrameClearDrawable(mActivity.getWindow().getDecorView().getBackground())
                        .setBlurAlgorithm( new SupportRenderScriptBlur( mActivity ) )
                        .setBlurRadius(25f)
                        .setHasFixedTransformationMatrix(false);

            }

            // On failure the default cover set before the load stays, and the blur source stays
            // empty.
            @Override
            public void onBitmapFailed() {

            }
        });





        holder.mMusicName.setText(item.getName());
        holder.mArtistName.setText(item.getArtist());

        //让名字的显示坐标至尾端滚动显示。
        holder.mMusicName.setSelected(true);
        // Selection lets marquee-ellipsized text scroll; set on every bind for reused holders.
        holder.mArtistName.setSelected(true);
        holder.mIntroduce.setText(item.getIntroduction());

        // The like state comes from the server flag (1 means collected) when logged in, and from
        // whether a local album row exists when not, so the two modes keep separate records.
        if (Status.hasLogined()) {
            if (item.getIsCollect() == 1) {
                holder.mLike.setImageResource(R.drawable.icon_album_detail_like_select);
            } else {
                holder.mLike.setImageResource(R.drawable.icon_fm_like);
            }
        } else {
            if (DBManager.getInstance().getAlbumById(item.getAlbumId()) == null) {
                holder.mLike.setImageResource(R.drawable.icon_fm_like);
            } else {
                holder.mLike.setImageResource(R.drawable.icon_album_detail_like_select);
            }
        }

        //点击收藏的监听。
        holder.mLike.setOnClickListener(v -> {
            // Logged-in taps change nothing locally until the server answers; the icon and flag
            // are updated in the callbacks.
            if (Status.hasLogined()) {
                //已经登录。
                if (item.getIsCollect() == 1) {
                    //已经收藏，就移除收藏。
                    removeMusicFromCollection(holder.mLike, item);
                } else {
                    //没有收藏，就去添加收藏。
                    addMusicToCollection(holder.mLike, item);
                }
            } else {
                //没有登录，就将专辑添加到数据库中去。
                if (DBManager.getInstance().getAlbumById(item.getAlbumId()) != null) {
                    //已经收藏，就移除收藏。数据库中
                    DBManager.getInstance().deleteAlbumById(item.getAlbumId());
                    // The local delete is synchronous, so the icon is updated immediately without
                    // waiting for a response.
                    holder.mLike.setImageResource(R.drawable.icon_fm_like);
                } else {
                    //没有收藏，就去添加收藏。数据库中
                    Album album = new Album(item);
                    // An Album row is built from the recommended item, so the next bind finds it
                    // by album id and shows the liked icon.
                    DBManager.getInstance().insert(album);
                    holder.mLike.setImageResource(R.drawable.icon_fm_like_selected);
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_collect);
                    v.startAnimation(animation);
                }

                v.setClickable(true);
            }
        });

        //这里是分享
        holder.mShare.setOnClickListener(new ShareClickListener((BaseActivity) mActivity, holder.mShare, item.getAlbumId(), item.getImg(), null, item.getName()));

        // The cover, introduction and name listeners all open the same album detail screen and
        // then notify the host.
        holder.mAlbumCover.setOnClickListener(v -> {
            UIHelper.startAlbumDetailActivity(mActivity,item.getAlbumId());
            if (mOnClickToAlbumListener != null) {
                mOnClickToAlbumListener.onClickToAlbum();
            }
        });

        holder.mIntroduce.setOnClickListener(v -> {
            UIHelper.startAlbumDetailActivity(mActivity,item.getAlbumId());
            if (mOnClickToAlbumListener != null) {
                mOnClickToAlbumListener.onClickToAlbum();
            }
        });

        holder.mMusicName.setOnClickListener(v -> {
            UIHelper.startAlbumDetailActivity(mActivity,item.getAlbumId());
            if (mOnClickToAlbumListener != null) {
                mOnClickToAlbumListener.onClickToAlbum();
            }
        });


        //请求专辑详情，根据位深显示对应的标志
        String getAlbumDetailUri = HttpHelper.getAlbumDetailUri(item.getAlbumId());
        // Logs the detail request URL at error level on every bind.
        Log.e(TAG,"loadData: " + " getAlbumDetailUri "+getAlbumDetailUri);
        // The badge is cleared first and the response is applied only if the holder is still
        // bound to this item; any depth other than "16" or "24" leaves no badge.
        holder.mBitDepth.setImageDrawable(null);
        // The request tag includes the album id, so each album's request carries its own tag.
        OkHttpClientManager.gsonDFGetRequest(getAlbumDetailUri,"getAlbumDetailRequest"+item.getAlbumId(), new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
            @Override
            public void onError(Call request, Exception e, int i) {
            }

            @Override
            public void onResponse(Call request, AlbumDetail response) {
                if (holder.mAlbumCover.getTag() != item) {
                    return;
                }
                // equals is called on the literal, so a null bit depth simply matches neither
                // case. Example: "24" shows the 24-bit logo, and "32" shows nothing.
                if ("16".equals(response.getBitDepth()) ){
                    holder.mBitDepth.setImageResource(R.drawable.icon_buy_album_16bit_logo);
                }else if ("24".equals(response.getBitDepth())){
                    holder.mBitDepth.setImageResource(R.drawable.icon_buy_album_24bit_logo);
                }
            }
        });
    }

    /**
     * 从收藏中移除item。
     */
    private void removeMusicFromCollection(final ImageView iv, final RecommendAlbum item) {
        //这里是一个post请求
        OkHttpClientManager.gsonDFPostRequest(HttpHelper.getDeleteAlbumMusicCollectionUrl(),
                "delete collection" + item.getAlbumId(),
                Config.getDeleteMusicOrAlbumCollectionParams(item.getAlbumId(), 1),
                new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                    // Removes the album from the server collection. On error the view is made
                    // clickable again while the icon and isCollect stay unchanged, so the next tap
                    // retries the removal.
                    @Override
                    public void onError(Call request, Exception e, int i) {
                        iv.setClickable(true);
                    }

                    @Override
                    public void onResponse(Call request, CommonPlaylistResult response) {
                        //请求返回之后，才可以再次点击。
                        iv.setClickable(true);
                        // Only a successful result clears the flag, and the next bind and tap
                        // follow that flag.
                        if (response.isResultCode()) {
                            //移除成功。
                            iv.setImageResource(R.drawable.icon_fm_like);
                            item.setIsCollect(0);
                        }

                    }
                });

    }

    /**
     * 添加item到收藏中
     */
    private void addMusicToCollection(final ImageView view, final RecommendAlbum item) {
        //这里依旧是post请求。
        OkHttpClientManager.gsonDFPostRequest(HttpHelper.getCollectAlbumOrMusicUrl(),
                "collect" + item.getAlbumId(),
                Config.getCollectMusicOrAlbumParams(item.getAlbumId(), 1),
                new OkHttpClientManager.GsonResultCallback<CommonPlaylistResult>() {
                    // On a network error a toast is shown and the icon and flag stay as they were.
                    @Override
                    public void onError(Call request, Exception e, int i) {
                        ToastHelper.getInstance().showShortToast("网络异常，收藏失败");
                        view.setClickable(true);
                    }

                    @Override
                    public void onResponse(Call request, CommonPlaylistResult response) {

                        // A success result turns the icon to liked and plays the collect
                        // animation; any other result shows a failure toast.
                        if (response.isResultCode()) {
                            view.setImageResource(R.drawable.icon_fm_like_selected);
                            //设置一个动画
                            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_collect);
                            view.startAnimation(animation);

                            // Setting the flag to 1 makes the next tap take the removal path and
                            // the next bind show the liked icon.
                            item.setIsCollect(1);
                        } else {
                            ToastHelper.getInstance().showShortToast("添加失败");
                        }

                        // Runs for both success and failure results, so the button is clickable
                        // again whatever the server answered.
                        view.setClickable(true);
                    }
                });
    }

    /**
     * Finds all card views once per inflated card and sizes the cover from the screen width.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mAlbumCover;
        ImageView mImageToBlur;
        BlurView mBlurView;
        LinearLayout mBackgroundLayout;
        ConstraintLayout mContentLayout;
        TextView mMusicName;
        TextView mArtistName;
        TextView mIntroduce;
        ImageView mLike;
        ImageView mShare;
        ImageView mBitDepth ;
        CardView mCardView;


        ViewHolder(View itemView) {
            super(itemView);
            this.mAlbumCover = (ImageView) itemView.findViewById(R.id.iv_album_cover);
            this.mImageToBlur = (ImageView) itemView.findViewById(R.id.image_to_blur);
            this.mBlurView = (BlurView) itemView.findViewById(R.id.blur_view);
            this.mBackgroundLayout = (LinearLayout) itemView.findViewById(R.id.background_layout);
            this.mContentLayout = (ConstraintLayout) itemView.findViewById(R.id.content_layout);
            this.mMusicName = (TextView) itemView.findViewById(R.id.tv_music_name);
            this.mArtistName = (TextView) itemView.findViewById(R.id.tv_artist_name);
            this.mIntroduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            this.mLike = (ImageView) itemView.findViewById(R.id.iv_like);
            this.mShare = (ImageView) itemView.findViewById(R.id.iv_share);
            this.mBitDepth = (ImageView) itemView.findViewById( R.id.iv_bit_depth );
            this.mCardView = (CardView) itemView.findViewById( R.id.card_view );

            // Filled from the default display to read its width in pixels.
            DisplayMetrics metrics = new DisplayMetrics();

            WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            //封面高度与屏幕宽度一致
            ViewGroup.LayoutParams params = mAlbumCover.getLayoutParams();
            // The params object is changed in place before the first layout, so the cover is
            // square to the screen width. Example: a 1080-pixel-wide screen gives a
            // 1080-pixel-tall cover.
            params.height = metrics.widthPixels;
        }
    }

    /**
     * Implemented by the host activity to learn that a card opened album detail; detected in the
     * constructor.
     */
    public interface OnClickToAlbumListener{
        void onClickToAlbum();
    }
}
