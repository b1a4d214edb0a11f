/*
 * Shows the recent-play history as a MultiType list. onRefreshData reads the database once and
 * builds two lists in the same order: RMusic wrappers for playback (musics) and the raw
 * RecentPlayMusic rows for display. onItemClick hands the whole playback list to OnlinePlayer with
 * the tapped row's id, so both lists must come from the same query. The refresh runs on every
 * resume and whenever the row binder asks for it.
 */
package com.lannero.music.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.common.RandomPlayHeader;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.RecentPlayMusic;
import com.lannero.music.helper.DBManager;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.adapter.binder.RandomPlayHeaderViewBinder;
import com.lannero.music.ui.adapter.binder.RecentPlayMusicViewBinder;
import com.lannero.music.ui.popwindow.LoginPopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Recent plays from the database, latest first, under a shuffle-all header; reloaded on every
 * resume and after a row is deleted. A tapped row plays the list from that track.
 */
public class RecentPlayMusicActivity extends TranslucentStatusBarPlayingBarActivity
        implements RecentPlayMusicViewBinder.OnItemClickListener, RecentPlayMusicViewBinder.OnRefreshDataListener {
    /**
     * Its items are the header followed by every stored row.
     */
    private MultiTypeAdapter adapter;
    /**
     * Replaced on each refresh, so a click always plays the latest loaded list.
     */
    private List<AbstractMusic> musics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recent_play_music;
    }

    @Override
    public void findViews() {
        // Must run first: it sets background_layout and pg, which the row binder's login popup
        // needs.
        super.findViews();
        RecyclerView rv_recent_play_music = findViewById(R.id.rv_recent_play_music);
        rv_recent_play_music.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        adapter.register(RandomPlayHeader.class, new RandomPlayHeaderViewBinder());
        // The row binder gets the RecyclerView and a login popup, so it can show the login sheet
        // and ask for refreshes itself.
        adapter.register(RecentPlayMusic.class, new RecentPlayMusicViewBinder(this, rv_recent_play_music,
                new LoginPopupWindow(this, background_layout, pg)));
        rv_recent_play_music.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefreshData();
    }

    @Override
    public void onRefreshData() {
        List<RecentPlayMusic> recentPlayMusics = DBManager.getInstance().getAllRecentPlayMusic();
        // Built as a new list each time, so the header made by an earlier refresh keeps its own
        // list.
        musics = new ArrayList<>();
        for (RecentPlayMusic recentPlayMusic : recentPlayMusics) {
            musics.add(new RMusic(recentPlayMusic));
        }
        Items items = new Items();
        // The header sits at position 0 and the rows follow from position 1; the header carries
        // the playback list for shuffle-all.
        items.add(new RandomPlayHeader(musics));
        items.addAll(recentPlayMusics);
        // Replaces the whole item list and redraws everything. An empty history still shows the
        // header.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecentPlayMusic item) {
        // The whole history becomes the queue, and the tapped row's id picks the start track
        // within it.
        OnlinePlayer.getInstance().setPlaylist(musics, item.getId());
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(this, "jumpFromOther");
    }
}
