/*
 * Lists the songs of one playlist in a RecyclerView, or of the collection when the playlist id is
 * 0. Pages of 300 songs are fetched through request. initData replaces the list from offset 0,
 * both on creation and on the adapter's refresh callback, and loadMore appends the next page when
 * the scroll listener reaches the end. Each successful page advances start by 300 and turns the
 * adapter's finish mode on when fewer than 300 songs come back.
 */
package com.lannero.music.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.PlaylistMusic;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.adapter.PlayListAdapter;
import com.lannero.music.ui.adapter.util.RecyclerViewLoadMoreListener;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能：播放列表Fragment
 */
public class PlayListFragment extends BaseFragment implements PlayListAdapter.OnRefreshListener {


    private static final String ARG_PLAYLIST_ID = "playListId";
    private static final String ARG_PLAYLIST_NAME = "playListName";

    private static final String TAG = PlayListFragment.class.getSimpleName();

    private WxLoginProgressDialog pg;

    private long mPlayListId;
    private String mPlayListName;


    /**
     * 请求歌曲列表
     */
    private final int pageCount = 300;
    private int start;
    private int mCount;


    private List<PlaylistMusic> mPlaylistMusics;
    private PlayListAdapter mPlayListAdapter;
    private RecyclerView mRecyclerView;
    private LoginPopupWindow loginPopupWindow;

    public PlayListFragment() {
    }


    /**
     * Stores the id and name in the fragment's arguments, which onCreate reads back; arguments
     * survive recreation of the fragment by the system.
     */
    public static PlayListFragment newInstance(long playListId, String playListName) {

        PlayListFragment fragment = new PlayListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PLAYLIST_ID, playListId);
        args.putString(ARG_PLAYLIST_NAME, playListName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mPlayListId = getArguments().getLong(ARG_PLAYLIST_ID);
            mPlayListName = getArguments().getString(ARG_PLAYLIST_NAME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // pg is created in onCreateView, which runs before onResume, so it is set here. This
        // closes any progress dialog still showing when the fragment resumes.
        pg.disMissProgressDialog();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void setViewListener() {

    }

    private View mNoHintView;


    /**
     * 判断是否要展示空布局
     */
    private void processNoHintView() {
        // Shows the empty hint when the list is null or holds no songs.
        if (null == mPlaylistMusics || mPlaylistMusics.isEmpty()) {
            mNoHintView.setVisibility(View.VISIBLE);
        } else {
            mNoHintView.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_playlist);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // 创建数据
        mPlaylistMusics = new ArrayList<>();


        pg = new WxLoginProgressDialog(getActivity());
        loginPopupWindow = new LoginPopupWindow(getActivity(), mRecyclerView, pg);
        //设置数据适配器联系V层（View）和M层（model），及时注册回调接口
        mPlayListAdapter = new PlayListAdapter(getActivity(), mPlaylistMusics, mRecyclerView, loginPopupWindow, mPlayListId, this);
        // The adapter is given mPlaylistMusics, which initData and loadMore then change in place
        // before calling notifyDataSetChanged.
        mRecyclerView.setAdapter(mPlayListAdapter);

        // 设置数据初始状态
        mNoHintView = view.findViewById(R.id.iv_no_hint);

        // 请求歌曲列表
        initData();

        // 设置滑动监听事件
        mRecyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fired by the scroll listener at the end of the list; it requests the page at the
                // current start.
                loadMore();
            }
        });
        return view;
    }

    /**
     * Resets the offset to 0 before the request, so a refresh always reloads from the first page.
     */
    public void initData() {
        start = 0;
        request(new OkHttpClientManager.GsonResultCallback<List<PlaylistMusic>>() {
            @Override
            public void onError(Call request, Exception e, int code) {
                Log.e(TAG, "initData: request failed", e);
                processNoHintView();
            }

            @Override
            public void onResponse(Call request, List<PlaylistMusic> musics) {
                // 添加数据
                if (musics.size() < pageCount) {
                    // A page shorter than pageCount means the end was reached. For example, 120
                    // songs turn finish mode on, while exactly 300 leave it off, so a list of
                    // exactly 300 needs one more, empty, request to finish.
                    mPlayListAdapter.setFinishMode(true);
                } else {
                    mPlayListAdapter.setFinishMode(false);
                }

                // Replaces the whole list with the first page; after it, start becomes 300, the
                // offset loadMore asks for next.
                mPlaylistMusics.clear();
                mPlaylistMusics.addAll(musics);

                processNoHintView();

                mPlayListAdapter.notifyDataSetChanged();

                // 维护下次加载的信息
                start += pageCount;
            }
        });
    }


    public void loadMore() {

        request(new OkHttpClientManager.GsonResultCallback<List<PlaylistMusic>>() {
            // Errors are ignored and start is not advanced, so the next load-more retries the same
            // offset.
            @Override
            public void onError(Call request, Exception e, int code) {
            }

            @Override
            public void onResponse(Call request, List<PlaylistMusic> musics) {
                // 添加数据
                if (musics.size() < pageCount) {
                    mPlayListAdapter.setFinishMode(true);
                } else {
                    mPlayListAdapter.setFinishMode(false);
                }


                // Pages are appended without clearing.
                mPlaylistMusics.addAll(musics);
                mPlayListAdapter.notifyDataSetChanged();

                // 维护下次加载的信息
                start += pageCount;
            }
        });
    }



    /**
     * 加载远程数据
     */
    private
    void request(OkHttpClientManager.GsonResultCallback<List<PlaylistMusic>> callback) {

        String url = null;
        // Id 0, which is also the value left when no arguments were given, selects the collection
        // URL instead of a playlist.
        if (mPlayListId != 0) {
            url = HttpHelper.getMusicByPlaylistUrl(start, pageCount, mPlayListId);
        } else {
            url = HttpHelper.getMusicCollecionUrl(start, pageCount);
        }
        Log.e(TAG, "loadData: " + url + " start" + start);


        // The request tag includes the playlist id.
        OkHttpClientManager.gsonDFGetRequest(url, "getMusicByPlaylistOrGetCollection" + mPlayListId, callback);

    }


    @Override
    public void onRefersh() {
        initData();
    }
}
