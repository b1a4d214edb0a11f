/*
 * Robolectric tests of the search screen against the test API, with a connected Wi-Fi network
 * faked before each SearchActivity is built. Each test types a keyword into the search field and
 * taps the search icon through search(), then checks what follows: the history table, the song,
 * album and artist tabs of the ViewPager, and the activities or services that start. tab(i)
 * selects a page and waits until its list has filled. scan() drives the code-scanning screen and
 * delivers its result back to the activity, so four tests can check how each kind of scanned link
 * is routed.
 */
package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.db.SearchHistory;
import com.lannero.music.helper.DBManager;
import com.lannero.music.ui.UIHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The activity under test. Tests that rebuild it also have to re-read pager, because the old
     * pager belongs to the discarded activity.
     */
    private SearchActivity a;
    private ViewPager pager;

    /**
     * Starts the test API once for the class, before any activity is built.
     * failedSearchDoesNotBlockTheNext calls it again after pointing the host elsewhere.
     */
    @BeforeClass
    public static void api() {
        TestApi.start();
    }

    @Before
    public void open() {
        // The active network is set before buildActivity, so anything the activity reads from
        // ConnectivityManager during setup already sees a connected Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        pager = a.findViewById(R.id.pager);
    }

    /**
     * Selects page i, takes its fragment from the adapter, and waits until the fragment has a view
     * and its list shows more than one row. The expected counts elsewhere are results plus one,
     * such as 20 + 1, so more than one row means at least one result has arrived.
     */
    private ListView tab(int i) throws Exception {
        pager.setCurrentItem(i);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        TestApi.waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(android.R.id.list)).getCount() > 1);
        return page.getView().findViewById(android.R.id.list);
    }

    /**
     * Sets the text and clicks at once without waiting, so results arrive later; callers wait
     * through tab().
     */
    private void search(String keyword) {
        ((TextView) a.findViewById(R.id.search_textview)).setText(keyword);
        a.findViewById(R.id.search_image).performClick();
    }

    @Test
    public void searchStoresKeywordAndPagesSongs() throws Exception {
        search("Vol");
        ListView songs = tab(0);
        assertEquals("Vol", DBManager.getInstance().getAllSearchHistorys().get(0).getHistory());
        // The first page holds 20 songs plus one extra row.
        assertEquals(20 + 1, songs.getCount());
        // The result label is looked up two levels above the list. It shows the total count of
        // 192, not the 20 rows loaded.
        TextView found = ((View) songs.getParent().getParent()).findViewById(R.id.result_text);
        assertTrue(found.isShown());
        assertEquals("为您找到192首歌曲", found.getText());
        // Selecting the last row, idling the looper and then sending SCROLL_STATE_IDLE to the
        // list's own scroll listener stands in for a user scrolling to the end. The wait that
        // follows expects a second page of 20, giving 40 + 1 rows.
        songs.setSelection(songs.getCount() - 1);
        shadowOf(a.getMainLooper()).idle();
        shadowOf(songs).getOnScrollListener().onScrollStateChanged(songs, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestApi.waitFor(() -> songs.getCount() == 40 + 1);
    }

    @Test
    public void homeSearchBarOpensSearch() {
        // The home screen's search bar must start SearchActivity.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        home.findViewById(R.id.layout_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyKeyboardSearchSaysSo() {
        TextView field = a.findViewById(R.id.search_textview);
        // The IME search action fires with the field still empty, and only a toast is expected.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSearchDoesNotBlockTheNext() throws Exception {
        // Points the API host at port 1 on localhost, so the first search's requests fail.
        System.setProperty("lannero.api.host", "http://localhost:1/");
        search("Morning");
        pager.setCurrentItem(1);
        // Lets one second of wall-clock time pass so the failed request can finish before the API
        // is started again.
        long t = System.currentTimeMillis() + 1000;
        TestApi.waitFor(() -> System.currentTimeMillis() > t);
        TestApi.start();
        search("Quiet");
        // Both tabs must fill for the second keyword, which shows the earlier failure left neither
        // tab stuck.
        tab(1);
        tab(0);
    }

    @Test
    public void keywordTypedBeforeTheLastAnswerCameIsListedOnEachTab() throws Exception {
        // Builds a fresh activity for each of the three tabs, so the tab being checked is the
        // current one when both searches are sent.
        for (int i = 0; i < 3; i++) {
            a = Robolectric.buildActivity(SearchActivity.class).setup().get();
            pager = a.findViewById(R.id.pager);
            pager.setCurrentItem(i);
            search("Anna Berg");
            // The second keyword is sent before any answer to the first. The first row's artist
            // must come from this later keyword on every tab.
            search("林远");
            assertEquals("tab " + i, "林远", ((TextView) tab(i).getChildAt(0).findViewById(R.id.artist)).getText().toString());
        }
    }

    @Test
    public void albumAndArtistResultsOpenTheirScreens() throws Exception {
        search("林远");
        // Tab 1 holds albums: the first row opens AlbumDetailActivity with album id 1. Tab 2 holds
        // artists and opens ArtistAlbumListActivity.
        tab(1).getChildAt(0).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1L, album.getLongExtra(UIHelper.KEY_ALBUM_ID, 0));
        tab(2).getChildAt(0).performClick();
        assertEquals(ArtistAlbumListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void songResultPlaysTheTrack() throws Exception {
        search("小城雨季");
        // Tapping the first song must start MusicService with ACTION_PLAY and leave OnlinePlayer
        // on track 102.
        tab(0).getChildAt(0).performClick();
        TestApi.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(MusicService.ACTION_PLAY, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        assertEquals(102L, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
    }

    @Test
    public void historyIsReusedAndCleared() throws Exception {
        // The history row is stored before the activity is built, so the history list shows it
        // when it loads.
        SearchHistory old = new SearchHistory();
        old.setHistory("苏晴");
        DBManager.getInstance().insert(old);
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        pager = a.findViewById(R.id.pager);
        ListView history = a.findViewById(R.id.lv_history);
        shadowOf(a.getMainLooper()).idle();
        // Clicking the first history row puts its keyword into the search field. The search it
        // starts is confirmed by tab(1) filling.
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("苏晴", ((TextView) a.findViewById(R.id.search_textview)).getText().toString());
        tab(1);
        // The history list's first footer view clears all stored history.
        shadowOf(history).getFooterViews().get(0).performClick();
        assertTrue(DBManager.getInstance().getAllSearchHistorys().isEmpty());
    }

    /**
     * Taps the scan icon and expects ToolbarCaptureActivity to be started for a result. It builds
     * that screen from the same intent, then returns RESULT_OK with the contents under
     * Intents.Scan.RESULT. It returns the activity's shadow so callers can read what was started
     * next.
     */
    private ShadowActivity scan(String contents) {
        a.findViewById(R.id.iv_scan_qr).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ToolbarCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        Robolectric.buildActivity(ToolbarCaptureActivity.class, capture.intent).setup();
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        return shadowOf(a);
    }

    @Test
    public void scannedAlbumCodePlaysFromTheTrack() throws Exception {
        // A share link with both an album and a track id plays track 102 and opens PlayerActivity.
        scan("https://www.vendor.example/share?album=1&id=102");
        TestApi.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(102L, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedTrackCodePlaysIt() throws Exception {
        // A share link with only a track id plays that track, 101.
        scan("https://www.vendor.example/share?id=101");
        TestApi.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(101L, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
    }

    @Test
    public void scannedInstallCodeOpensComments() {
        // An install link carrying albumid opens CommentActivity with album id 2.
        Intent comments = scan("https://www.vendor.example/appinstall?albumid=2").getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2L, comments.getLongExtra(UIHelper.KEY_ALBUM_ID, 0));
    }

    @Test
    public void scannedLoginCodeOpensTvLoginPage() {
        // A link with an identifier opens MagazineWebViewActivity on a URL containing the QR-code
        // login page path.
        Intent page = scan("https://www.vendor.example/tv?identifier=abc").getNextStartedActivity();
        assertEquals(MagazineWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(UIHelper.WEB_VIEW_URL).contains("wx/qrCodeLoginPage"));
    }
}
