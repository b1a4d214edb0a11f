/*
 * Lists all playlists from the server in pages of 300 items. Each page is appended to the list
 * that the adapter shares, and another page loads when the RecyclerView scrolls to its end. start
 * holds the offset of the next page. It returns to 0, and the list is reloaded from scratch, on
 * creation, on sync, and when an opened activity returns result code 434. Replies for an offset
 * that is no longer current are dropped.
 */
package com.lannero.music.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.PlaylistListItem;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.PlayListListAdapter;
import com.lannero.music.ui.adapter.util.RecyclerViewLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PlayListListActivity extends TranslucentStatusBarPlayingBarActivity {
    private List<PlaylistListItem> mPlaylistListItems;
    private PlayListListAdapter playListListAdapter;

    private View iv_add_playlist, iv_sync_playlist;
    private RecyclerView rv_playlist;

    private int start;
    /**
     * Page size sent with every request. A page with fewer items than this is taken as the last
     * page.
     */
    private final int pageCount = 300;
    /**
     * Created only by syncPlayList; both loadData callbacks dismiss it when it exists.
     */
    private ProgressDialog pd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_list_list;
    }

    @Override
    public void findViews() {
        super.findViews();
        rv_playlist = (RecyclerView) findViewById(R.id.rv_playlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_playlist.setLayoutManager(linearLayoutManager);
        mPlaylistListItems = new ArrayList<>();
        // The adapter holds the same list instance, so clearing or filling mPlaylistListItems and
        // then calling notifyDataSetChanged updates the screen.
        playListListAdapter = new PlayListListAdapter(this, mPlaylistListItems, false);
        rv_playlist.setAdapter(playListListAdapter);
        iv_add_playlist = findViewById(R.id.iv_add_playlist);
        iv_sync_playlist = findViewById(R.id.iv_sync_playlist);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The offset is reset before the first load, and the scroll listener is attached only
        // after that request has been sent.
        start = 0;
        loadData();
        rv_playlist.addOnScrollListener(new RecyclerViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Captures the offset at call time, so the callback can tell whether its reply is still wanted
     * after start has moved.
     */
    private void loadData() {
        final int requestStart = start;
        // The tag includes the offset, so each page request carries its own tag, for example
        // "getPlaylistList300".
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAllPlaylistListUrl(requestStart, pageCount), "getPlaylistList" + requestStart, new OkHttpClientManager.GsonResultCallback<List<PlaylistListItem>>() {

            @Override
            public void onResponse(Call call, List<PlaylistListItem> playlistListItems) {
                // Page-0 replies are always kept. Any other page is dropped when start has moved
                // on. For example, if sync resets start to 0 while the 300 request is in flight,
                // that reply sees requestStart 300 but start 0 and is ignored.
                if (requestStart != 0 && requestStart != start) {
                    return;
                }
                // A page-0 reply replaces the whole list and turns finish mode off again, so a
                // reload after reaching the end can page once more.
                if (requestStart == 0) {
                    mPlaylistListItems.clear();
                    playListListAdapter.setFinishMode(false);
                }
                // A short page, for example 120 items, switches finish mode on.
                if (playlistListItems.size() < pageCount) {
                    playListListAdapter.setFinishMode(true);
                }
                // The offset advances from the request's own offset rather than the current start:
                // a page-0 reply sets it to 300, and the page-300 reply sets it to 600.
                start = requestStart + pageCount;
                mPlaylistListItems.addAll(playlistListItems);

                playListListAdapter.notifyDataSetChanged();

                if (pd != null) {
                    pd.dismiss();
                }
            }

            // On failure, start and the list are left unchanged, so the next scroll or sync
            // retries the same offset.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (pd != null) {
                    pd.dismiss();
                }
            }
        });
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        iv_add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startAddPlayListActivityForResult(PlayListListActivity.this);
            }
        });
        iv_sync_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncPlayList();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 434 triggers a reload from the first page; any other result leaves the
        // list as it is.
        if (434 == resultCode) {
            start = 0;
            loadData();
        }
    }

    /**
     * 同步PlayList
     */
    private void syncPlayList() {
        // Shows a progress dialog, then reloads from offset 0. The page-0 reply, or an error,
        // dismisses the dialog.
        pd = new ProgressDialog(this);
        pd.show();
        start = 0;
        loadData();

    }
}
