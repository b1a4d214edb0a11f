/*
 * Lists the user's playlists so that the song passed in the music extra can be added to one of
 * them. findViews builds the adapter around a list that this activity owns. onCreate then loads
 * the first page of up to 300 playlists and adds a scroll listener that fetches later pages, with
 * start as the next offset. The add button opens AddPlayListActivity, and a return with result
 * code 434 reloads the list from offset 0.
 */
package com.lannero.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.PlaylistListItem;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.AddSongToPlayListAdapter;
import com.lannero.music.ui.adapter.util.RecyclerViewLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddToPlayListActivity extends TranslucentStatusBarPlayingBarActivity {
    private RecyclerView rv_playlist;
    /**
     * Shared with the adapter: loadData changes this list in place and then notifies the adapter,
     * so the adapter always sees the same instance.
     */
    private List<PlaylistListItem> mPlaylistListItems;
    private AddSongToPlayListAdapter playListAdapter;
    private View iv_add_playlist;
    private int start;
    /**
     * Page size for the offsets in start; successive loads request offsets 0, 300, 600 and so on.
     */
    private final int pageCount = 300;

    @Override
    public void findViews() {
        super.findViews();

        rv_playlist = (RecyclerView) findViewById(R.id.rv_playlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_playlist.setLayoutManager(mLayoutManager);

        mPlaylistListItems = new ArrayList<>();


        playListAdapter = new AddSongToPlayListAdapter(this, mPlaylistListItems, (RMusic) getIntent().getSerializableExtra("music"));
        rv_playlist.setAdapter(playListAdapter);

        iv_add_playlist = findViewById(R.id.iv_add_playlist);
        iv_add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	UIHelper.startAddPlayListActivityForResult(AddToPlayListActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offset 0 marks a fresh load, which makes loadData clear the old items before adding the
        // new page.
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

    private void loadData() {
        OkHttpClientManager.gsonDFGetRequest(HttpHelper.getAllPlaylistListUrl(start, pageCount),
				"getPlaylistList" + start, new OkHttpClientManager.GsonResultCallback<List<PlaylistListItem>>() {

					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(Call call, List<PlaylistListItem> response) {
						// A page with fewer than 300 items switches the adapter to finish mode.
						if (response.size() < pageCount) {
							playListAdapter.setFinishMode(true);
						}

                        if (start == 0) {
                            // When start is 0 the old items are dropped, so the reload after
                            // result 434 replaces the list instead of appending a second copy.
                            mPlaylistListItems.clear();
                            playListAdapter.setFinishMode(false);
                        }
						// start grows by 300 however many items came back.
						start += pageCount;
						mPlaylistListItems.addAll(response);
						playListAdapter.notifyDataSetChanged();
					}						
				});

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 434 is the code AddPlayListActivity sets after it creates a playlist; other results
        // leave the list as it is.
        if (434 == resultCode) {
            start = 0;
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_to_play_list;
    }
}
