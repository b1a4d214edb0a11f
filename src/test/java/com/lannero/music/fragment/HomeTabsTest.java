/*
 * Covers Main2Activity's recommend tab (pager item 0), read tab (item 2) and playing bar, against
 * the test API server. The tab helper selects a page and drains the looper before returning the
 * adapter's fragment. The footer helper scrolls a list to its last row and returns the loading
 * view inside it. Tests poll with TestApi.waitFor wherever data arrives from network threads.
 * Where the playing bar's contents matter, a test sets OnlinePlayer's playlist before building the
 * activity.
 */
package com.lannero.music.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannero.music.ApiUser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.bean.online.RecommendAlbum;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.DBManager;
import com.lannero.music.ui.adapter.NewsAdapter;
import com.lannero.music.ui.activity.Main2Activity;
import com.lannero.music.ui.activity.MagazineWebViewActivity;
import com.lannero.music.ui.activity.PlayerActivity;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's recommend and read tabs, and the playing bar under it. */
public class HomeTabsTest extends ApiUser {
    /**
     * Assigned in app() before each test, because Robolectric gives each test its own application.
     */
    private Application app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    private static Fragment tab(Main2Activity home, int index) {
        ViewPager pager = home.findViewById(R.id.vp_container);
        // Selecting the page and draining the looper lets the pager attach that page's fragment,
        // so its getView is not null.
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static View footer(RecyclerView list) {
        // The footer is the last adapter position. findViewHolderForAdapterPosition returns null
        // for rows not laid out, so the list is scrolled there first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_loading);
    }

    /** Recommend tab: album cards from the API; like keeps the album locally, play queues it. */
    @Test
    public void recommendCardsLikeAndPlay() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View root = tab(home, 0).getView();
        RecyclerView cards = root.findViewById(R.id.recycler_view);
        TestApi.waitFor(() -> cards.getChildCount() > 0);
        View card = cards.getChildAt(0);
        // The adapter's first item backs child 0, so its name must appear in that card's title
        // view.
        RecommendAlbum album = (RecommendAlbum) ((MultiTypeAdapter) cards.getAdapter()).getItems().get(0);
        assertEquals(album.getName(), ((TextView) card.findViewById(R.id.tv_music_name)).getText().toString());

        card.findViewById(R.id.iv_like).performClick();
        // Like stores the album in the local database. A count of exactly one assumes no album was
        // saved before the test.
        assertEquals(1, DBManager.getInstance().getAllAlbums().size());

        // The play button sits on the tab root, not on the card. It must queue the album and start
        // MusicService.
        root.findViewById(R.id.tv_play).performClick();
        TestApi.waitFor(() -> OnlinePlayer.getInstance().getPlayingMusic() != null);
        assertEquals(album.getAlbumId(), (long) OnlinePlayer.getInstance().getPlayingMusic().getAlbumid());
        // Robolectric records startService without running it, so the test checks the started
        // intent rather than the service.
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Read tab: one page per news category from the API, paged to its end; an article opens the magazine page. */
    @Test
    public void readTabListsArticlesByCategory() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View root = tab(home, 2).getView();
        TabLayout tabs = root.findViewById(R.id.tl_title);
        // The API is expected to return two categories, and the first tab must carry the first
        // category's title.
        TestApi.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("乐评", tabs.getTabAt(0).getText().toString());

        ViewPager pages = root.findViewById(R.id.vp_container);
        RecyclerView articles = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.rv_list);
        TestApi.waitFor(() -> articles.getChildCount() > 0);
        // a full first page asks for the next one, whose short page ends the list
        NewsAdapter news = (NewsAdapter) articles.getAdapter();
        // Scrolling near the end of the first page makes the list ask for the next one. A total of
        // 11 means the second page was appended, and index 10 is its article.
        articles.scrollToPosition(news.getItemCount() - 2);
        TestApi.waitFor(() -> news.getList().size() == 11);
        assertEquals("车里听什么", news.getList().get(10).getTitle());
        // The short second page ends the list, so the loading footer is hidden.
        assertEquals(View.GONE, footer(articles).getVisibility());
        pages.setCurrentItem(1);
        RecyclerView shortType = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.rv_list);
        // The second category returns three articles, too few to ask for another page, so its
        // footer is hidden too.
        TestApi.waitFor(() -> shortType.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, footer(shortType).getVisibility());
        // Back at the top, child 0 is the first article. Clearing the started activities leaves
        // only the one the click starts.
        articles.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        shadowOf(home).clearNextStartedActivities();
        articles.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MagazineWebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Leaving home while the read tab still waits for its categories closes it quietly: the late list is dropped. */
    @Test
    public void readTabCategoriesArrivingAfterHomeWasLeftAreDropped() throws Exception {
        // The controller is kept so the activity can be paused, stopped and destroyed while a
        // request is still pending.
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        ArticlesFragment read = (ArticlesFragment) tab(controller.get(), 2);
        TabLayout tabs = read.getView().findViewById(R.id.tl_title);
        TestApi.waitFor(() -> tabs.getTabCount() == 2);

        // A second category request, whose answer waits on the main looper until after the
        // activity is destroyed.
        read.loadData();
        Thread.sleep(1000); // the answer comes and waits on the main looper
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(); // delivers the late answer, which leaves the tabs as they were
        // Still two tabs shows the late answer was dropped instead of being applied to the
        // destroyed screen.
        assertEquals(2, tabs.getTabCount());
    }

    /** With nothing played yet the bar is there, and a tap on it says that nothing plays. */
    @Test
    public void playingBarWithNothingPlayingSaysSo() {
        // Set before building home, so the bar starts with no track.
        OnlinePlayer.getInstance().setPlaylist(new ArrayList<>());
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) home.findViewById(R.id.fl_playing_bar)).getChildAt(0).performClick();
        // A click on the bar with an empty queue must show this toast instead of opening the
        // player.
        assertEquals(app.getString(R.string.toast_no_playing_music), ShadowToast.getTextOfLatestToast());
    }

    /** The playing bar shows the track in the queue; tapping it opens the player. */
    @Test
    public void playingBarShowsTheTrackAndOpensThePlayer() {
        // Only id, name and artist are set. RMusic wraps the detail as the queue entry the bar
        // reads.
        MusicDetail detail = new Gson().fromJson("{\"id\":101,\"name\":\"远方的灯\",\"artistname\":\"林远\"}", MusicDetail.class);
        OnlinePlayer.getInstance().setPlaylist(Collections.<AbstractMusic>singletonList(new RMusic(detail)));
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ShadowLooper.idleMainLooper();

        View bar = home.findViewById(R.id.fl_playing_bar);
        TextView name = bar.findViewById(R.id.tv_music_name);
        assertNotNull(name);
        assertEquals("远方的灯", name.getText().toString());
        // Cleared so the next started activity is the one the bar's click starts.
        shadowOf(home).clearNextStartedActivities();
        ((ViewGroup) bar).getChildAt(0).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
