/*
 * Loads a list of recommended albums into a vertical RecyclerView that a PagerSnapHelper turns
 * into a one-card-at-a-time pager, over a blurred background. The play button resolves the snapped
 * card to its adapter position and fetches that album's detail. A 24-bit album is then checked
 * against the user's purchase records, and any other album starts playing at once.
 * mCurrentPosition and mCurrentAlbumDetail are written only after a detail response arrives.
 * onAuditionClick, which the pay popup calls, replays mCurrentAlbumDetail, so a play request must
 * have succeeded first.
 */
package com.lannero.music.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.BoughtItemInfo;
import com.lannero.music.bean.online.RecommendAlbum;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.adapter.binder.RecommendViewBinder;
import com.lannero.music.ui.base.BaseListFragment;
import com.lannero.music.ui.popwindow.PayConfirmPopupWindow;
import com.lannero.music.util.common.ListUtils;
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.fourthline.cling.model.XMLUtil;

/**
 * Pager of recommended albums: one card snaps into place at a time, the snapped card flips once
 * the pager settles, and the play button starts the snapped album. 24-bit albums require a
 * purchase check first.
 */
public class IntelligentRecommendFragment extends BaseListFragment implements
                                                                   PayConfirmPopupWindow.AuditionListener
{
    private static final String TAG = "IntelligentRecommendFragment";
    private ImageView mBackgroundImage;
    private BlurView mBackgroundView;
    private AlbumDetail mCurrentAlbumDetail;
    /**
     * -1 means no album has been started yet; play() ignores a tap on the card whose position
     * equals this value.
     */
    private int mCurrentPosition = -1;
    private TextView mPlayView;
    /**
     * Built by loadData: replaced on the first non-empty load and appended to after that.
     */
    private List<RecommendAlbum> mRecommendAlbumList;
    private LinearLayoutManager mLayoutManager;
    private PagerSnapHelper mPagerSnapHelper;
    private boolean loadSecondTime;

    public static IntelligentRecommendFragment newInstance()
    {
        IntelligentRecommendFragment fragment = new IntelligentRecommendFragment();
        return fragment;
    }

    @Override protected int getLayoutId()
    {
        return R.layout.fragment_recommend_list;
    }

    @Override public void setLayoutManager()
    {
        // Default vertical orientation, so the snap helper pages the cards vertically.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override public void findViews()
    {
        super.findViews();

        mBackgroundImage = rootView.findViewById(R.id.iv_background_cover);
        mBackgroundView = rootView.findViewById(R.id.background_blur_view);

        mPlayView = rootView.findViewById(R.id.tv_play);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        mSwipeRefreshLayout.setEnabled(false);
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the view already
        // has an OnFlingListener, so any existing one is cleared first.
        mRecyclerView.setOnFlingListener(null);
        // 每次精准回弹至对应的子 View 中心。
        mPagerSnapHelper = new PagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(mRecyclerView);
        // Maps RecommendAlbum items to the card layout; this must happen before loadData's items
        // reach the adapter.
        mAdapter.register(RecommendAlbum.class, new RecommendViewBinder(getActivity()));
        setListener();
        loadData();
        blurBackground();
        return rootView;
    }

    private void blurBackground()
    {
        // The blur samples the mBackground view hierarchy. The window background fills transparent
        // areas of the frame, and 25 is the largest radius RenderScript's intrinsic blur accepts.
        mBackgroundView.setupWith(mBackground)
                .setFrameClearDrawable(
                        getActivity().getWindow().getDecorView().getBackground())
                .setBlurAlgorithm(new SupportRenderScriptBlur(getActivity()))
                .setBlurRadius(25f).setHasFixedTransformationMatrix(false);
    }

    private void setListener()
    {
        mPlayView.setOnClickListener(view -> play());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs once the pager settles, so the snapped card flips a single time.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                View view = mPagerSnapHelper.findSnapView(mLayoutManager);
                if (view == null) return;
                rotate(view.findViewById(R.id.iv_album_cover));
            }
        });
    }

    @Deprecated public void processPlay(ImageView view)
    {
        // A missing list or a position past its end triggers a reload, and the index is reset to
        // 0.
        if (mRecommendAlbumList == null
                || mCurrentPosition >= mRecommendAlbumList.size())
        {
            loadData();
            mCurrentPosition = 0;
            return;
        }
        RecommendAlbum recommendAlbum = mRecommendAlbumList.get(mCurrentPosition);
        // The background changes only when the card's album is not the one already playing.
        if (recommendAlbum != null &&
                PlayListManager.getInstance().getPlayingMusic() != null
                && PlayListManager.getInstance().getPlayingMusic()
                .getAlbumid().longValue()
                == recommendAlbum.getAlbumId())
        {
        } else
        {
            // With no view passed in, the cover is taken from the currently snapped card instead.
            if (view == null)
            {

                if (mPagerSnapHelper == null) return;
                View snapView = mPagerSnapHelper.findSnapView(mLayoutManager);
                if (snapView == null) return;
                ImageView ivAlbum = snapView.findViewById(R.id.iv_album_cover);
                mBackgroundImage.setImageDrawable(ivAlbum.getDrawable());
                return;
            }

            mBackgroundImage.setImageDrawable(view.getDrawable());
        }
    }

    /**
     * 绕Y轴翻转并缩放view的动画。
     *
     * @param view 需要旋转的view
     */
    private void rotate(final View view)
    {
        // 28 * 960 = 26880 pixels of camera distance keeps the perspective shallow, so the card
        // does not bulge toward the viewer while it turns.
        view.setCameraDistance(28 * 960);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // getCameraDistance exists only from API 16, hence the version check around this log.
            Log.e(TAG, "rotate: " + view.getCameraDistance());
        }
        final float rote_seat = 0.0f;//翻转的角度起始位置
        final float rote_middle = 90.0f;//中间的角度
        final float scale_seat = 1.0f;//起始的比例大小
        final float scale_middle = 0.85f;//最小的比例
        final float scaleEnd = 1.0f;//翻转后的比例，与起始位置相等的大小

        // The second half starts at 270 degrees, which is edge-on like 90, so the jump from 90 to
        // 270 is not visible. It ends at 360, which looks the same as 0, so the card finishes
        // facing front.
        final float rotate_seat2 = 270.0f;//第二段翻转的起始角度
        final float rotate_end2 = 360.0f;//翻转后的角度，应该和开始角度的值是相等地方。

        //y轴旋转翻转
        final ObjectAnimator rotate_ob = ObjectAnimator.ofFloat(view, "rotationY",
                new float[] { rote_seat, rote_middle });
        //x轴缩小
        final ObjectAnimator scalex_ob = ObjectAnimator.ofFloat(view, "scaleX",
                new float[] { scale_seat, scale_middle });
        //y轴缩小
        final ObjectAnimator scaley_ob = ObjectAnimator.ofFloat(view, "scaleY",
                new float[] { scale_seat, scale_middle });

        //正数翻转动画
        final ObjectAnimator rotate_ob2 = ObjectAnimator.ofFloat(view, "rotationY",
                new float[] { rotate_seat2, rotate_end2 });
        //x轴放大
        final ObjectAnimator scalex_ob2 =
                ObjectAnimator.ofFloat(view, "scaleX", scale_middle, scaleEnd);
        //y轴放大
        final ObjectAnimator scaley_ob2 =
                ObjectAnimator.ofFloat(view, "scaleY", scale_middle, scaleEnd);

        AnimatorSet animatorSet = new AnimatorSet();
        // The two rotations run one after the other, and each shrink or grow scale runs alongside
        // its own rotation: down to 0.85 while turning to edge-on, back to 1.0 while turning out.
        animatorSet.playSequentially(rotate_ob, rotate_ob2);
        animatorSet.play(rotate_ob).with(scalex_ob).with(scaley_ob);
        animatorSet.play(rotate_ob2).with(scalex_ob2).with(scaley_ob2);
        // AnimatorSet.setDuration applies to each child animator, so each half takes 500 ms and
        // the whole flip about 1000 ms.
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private void play()
    {
        View view = mPagerSnapHelper.findSnapView(mLayoutManager);
        if (view == null) return;
        // A negative result is RecyclerView.NO_POSITION, which the next check filters out along
        // with a repeat tap on the album already started.
        final int position = mLayoutManager.getPosition(view);
        if (mCurrentPosition == position || position < 0) return;
        RecommendAlbum recommendAlbum = mRecommendAlbumList.get(position);
        // The request tag includes the album id, so requests for different albums get different
        // tags.
        OkHttpClientManager.gsonDFGetRequest(
                HttpHelper.getAlbumDetailUri(recommendAlbum.getAlbumId()),
                "getAlbumDetailRequest" + recommendAlbum.getAlbumId(),
                new OkHttpClientManager.GsonResultCallback<AlbumDetail>()
                {

                    @Override
                    public void onResponse(Call call, AlbumDetail albumDetail)
                    {
                        // Recorded only on success, so a failed request lets the same card be
                        // tapped again. The detail is kept for onAuditionClick.
                        mCurrentPosition = position;
                        mCurrentAlbumDetail = albumDetail;
                        // Bit depth arrives as a string, and only the exact value "24" takes the
                        // purchase check.
                        if (albumDetail.getBitDepth().equals("24"))
                        {
                            check24bitBought(albumDetail);
                        } else
                        {
                            startPlayAlbum(albumDetail);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int statusCode)
                    {
                        ToastHelper.getInstance().showShortToast("网络错误");
                    }
                });
    }

    private void check24bitBought(AlbumDetail albumDetail)
    {
        final String buyInfoUrl = HttpHelper.getBuyInfoRecordUrl();

        Log.e(TAG, "getBuyInfo: " + buyInfoUrl);

        OkHttpClientManager.gsonDFGetRequest(buyInfoUrl,
                "getBuyInfoRecord AlbumDetailActivity",
                new OkHttpClientManager.GsonResultCallback<List<BoughtItemInfo>>()
                {

                    @Override
                    public void onError(Call call, Exception e, int statusCode)
                    {
                        Log.e(TAG, "onError: ");
                        ToastHelper.getInstance().showShortToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, List<BoughtItemInfo> response)
                    {
                        // Scans the purchase records one by one; the first record whose album id
                        // matches starts playback. An empty list falls through to the pay popup.
                        long albumId = albumDetail.getId();
                        for (BoughtItemInfo boughtItemInfo : response)
                        {
                            if (boughtItemInfo.getAlbumId() == albumId)
                            {
                                startPlayAlbum(albumDetail);
                                return;
                            }
                        }

                        // This fragment is passed as the AuditionListener, so the popup's audition
                        // choice comes back through onAuditionClick.
                        PayConfirmPopupWindow payConfirmPopupWindow =
                                new PayConfirmPopupWindow(mBackgroundImage,
                                        getActivity(), albumDetail, null,
                                        IntelligentRecommendFragment.this);
                        payConfirmPopupWindow.show();
                    }
                });
    }

    private void startPlayAlbum(AlbumDetail albumDetail)
    {
        // These static MusicService fields are shared player state that describes what is being
        // played; they are set before the play service starts.
        MusicService.type = "album";
        MusicService.typeid = String.valueOf(albumDetail.getId());
        // XMLUtil.encodeText escapes XML special characters in the URL before it is stored.
        MusicService.detailaurl =
                XMLUtil.encodeText(HttpHelper.getAlbumDetailUri(albumDetail.getId()));
        // The disk list is loaded and the state forced to Stopped before the service starts, so
        // playback begins from the new list.
        OnlinePlayer.getInstance().setPlayDiskList(albumDetail.getDisks(), false);
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
        OnlinePlayer.getInstance().startPlayService(true);
    }

    private void loadData()
    {
        final String intelligentRecommendationUrl =
                HttpHelper.getIntelligentRecommendUrl();
        Log.e(TAG, "loadData: " + intelligentRecommendationUrl);
        OkHttpClientManager.gsonDFGetRequest(intelligentRecommendationUrl,
                "getRecommend",
                new OkHttpClientManager.GsonResultCallback<List<RecommendAlbum>>()
                {

                    @Override
                    public void onResponse(Call call,
                                           List<RecommendAlbum> recommendAlbums)
                    {
                        try
                        {
                            // The first non-empty response replaces the list, and an empty or null
                            // one leaves an empty list. Later responses are appended with nulls
                            // removed first, so 10 existing albums plus 5 new ones, one of them
                            // null, give 14.
                            if (mRecommendAlbumList == null || mRecommendAlbumList.size() <= 0)
                            {
                                if (recommendAlbums == null || recommendAlbums.isEmpty())
                                {
                                    mRecommendAlbumList = new ArrayList<>();
                                } else
                                {
                                    mRecommendAlbumList = recommendAlbums;
                                }
                            } else
                            {
                                if (recommendAlbums != null && recommendAlbums.size() > 0)
                                {
                                    ListUtils.removeNull(recommendAlbums);
                                    mRecommendAlbumList.addAll(recommendAlbums);
                                    loadSecondTime = true;
                                }
                            }

                            // The adapter is given the same list instance each time, then fully
                            // redrawn.
                            mAdapter.setItems(mRecommendAlbumList);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e)
                        {
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int statusCode)
                    {
                        ToastHelper.getInstance().showShortToast("网络错误");
                    }
                });
    }

    @Override public void onAuditionClick()
    {
        // Plays whichever detail play() stored last, whether or not it was bought.
        startPlayAlbum(mCurrentAlbumDetail);
    }
}
