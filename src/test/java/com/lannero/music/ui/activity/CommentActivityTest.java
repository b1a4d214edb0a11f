/*
 * Exercises the album comment screens against the API that TestApi.start runs. A second account
 * and a separate OkHttp client post, upvote and list comments as another user's phone. login()
 * writes this phone's login into DataManager, and open() builds a comment activity for an album
 * and waits until its RecyclerView has more than one item; row() and type() then read that list.
 * Each test uses a different album id, and the expected counts assume the album holds only that
 * test's comments.
 */
package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.DataManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * host is the base URL from TestApi.start, to which call appends "api/"; other is the second
     * user's account number.
     */
    private static String host, other;
    /**
     * Set by open() or directly by a test; type() and row() always read this list.
     */
    private RecyclerView list;

    @BeforeClass
    public static void api() throws IOException {
        // The API must be running first, because account() posts to host.
        host = TestApi.start();
        other = account("13900000001");
    }

    /** A second client of the stand-in (another user's phone). */
    private static String call(String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // kv alternates field names and values, so its length must be even.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // Every call is a form POST, including the list request; try-with-resources closes the
        // response after its body is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(host + "api/" + path).post(form.build()).build()).execute()) {
            return r.body().string();
        }
    }

    private static String account(String phone) throws IOException {
        // The accountNo field of the login response is the id every other call takes.
        return new JsonParser().parse(call("ws/account/oneButtonLogin", "phoneNumber", phone)).getAsJsonObject().get("accountNo").getAsString();
    }

    /** Logs in on this phone the way MobileSMLoginActivity.WriteWxLoginInfo stores it. */
    private static String login() throws IOException {
        String no = account("13800000002");
        DataManager dm = DataManager.getInstance();
        dm.putBoolean("hasLogin", true);
        dm.putString("phoneNumber", "13800000002");
        dm.putString("nickname", "13800000002");
        // The key is "accountno" in lower case, the same one read by DataManager.getAccountno in
        // the collect tests.
        dm.putString("accountno", no);
        return no;
    }

    private static void post(String accountNo, long album, String text) throws IOException {
        // A replyid of "0" posts a top-level comment rather than a reply.
        call("ws/comment/upload", "accountNo", accountNo, "albumId", "" + album, "replyid", "0", "content", text);
    }

    private static JsonArray comments(long album) throws IOException {
        // Page 0 with size 100 returns every comment an album gets in these tests in one response.
        return new JsonParser().parse(call("ws/comment/list", "albumId", "" + album, "page", "0", "size", "100"))
                .getAsJsonObject().getAsJsonArray("commentNewList");
    }

    private static void upvoteAll(long album) throws IOException {
        // comments() is fetched again on each pass, and every comment receives one upvote from
        // other.
        for (int i = 0; i < comments(album).size(); i++) {
            call("ws/comment/upvote", "accountNo", other, "commentId", comments(album).get(i).getAsJsonObject().get("commentid").getAsString());
        }
    }

    private <T extends Activity> T open(Class<T> type, long album) throws Exception {
        T a = Robolectric.buildActivity(type, new Intent().putExtra(UIHelper.KEY_ALBUM_ID, album)
                .putExtra("albumName", "n").putExtra("artists", "x")).setup().get();
        list = a.findViewById(R.id.rv_comment);
        // The wait lasts until at least one item after the first is present.
        TestApi.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return a;
    }

    private int type(int position) {
        // View types are layout resource ids, which is why tests compare them with R.layout
        // values.
        return list.getAdapter().getItemViewType(position);
    }

    private android.view.View row(int position) {
        // Scrolling and idling the main looper lets the list lay out and bind the row, so rows off
        // screen also get a view holder.
        list.scrollToPosition(position);
        shadowOf(list.getContext().getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags the list up and then far down, rests, and lets go. */
    private void drag() {
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position, with x fixed at 100. After a small move down,
        // the finger jumps to -5000, far above the list, which drags it past its end.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, -5000},
                {MotionEvent.ACTION_MOVE, -5000}, {MotionEvent.ACTION_UP, -5000}};
        // downTime is read before t is increased, so each event's downTime is the previous event's
        // time; the DOWN event spans t to t+1000 and later events follow 1000 ms apart.
        for (int[] m : moves) list.dispatchTouchEvent(MotionEvent.obtain(t, t += 1000, m[0], 100, m[1], 0));
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.edt_comment)).setText(text);
        a.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void scannedAlbumShowsHeaderHotNewestAndPagesOn() throws Exception {
        // 22 comments, c0 to c21, of which the first page shows 20.
        for (int i = 0; i < 22; i++) post(other, 1001, "c" + i);
        // Upvotes the comments at indexes 5 and 7 of the listing, which gives two hot comments.
        call("ws/comment/upvote", "accountNo", other, "commentId", comments(1001).get(5).getAsJsonObject().get("commentid").getAsString());
        call("ws/comment/upvote", "accountNo", other, "commentId", comments(1001).get(7).getAsJsonObject().get("commentid").getAsString());
        // as ScanQrCodeHelper opens it: no album name, isFromScan
        Intent intent = new Intent().putExtra(UIHelper.KEY_ALBUM_ID, 1001L).putExtra("isFromScan", true);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        list = a.findViewById(R.id.rv_comment);
        TestApi.waitFor(() -> list.getAdapter() != null);
        // Counts 1 + 1 items, 2 hot comments, 1 row linking to all hot comments, 1 more item, 20
        // newest comments and 1 loading footer, for 27 in total. Position 4 is therefore the hot
        // link and position 26 the footer.
        assertEquals(1 + 1 + 2 + 1 + 1 + 20 + 1, list.getAdapter().getItemCount());
        assertEquals(R.layout.item_comment_to_all_hot_comment, type(4));
        assertEquals(R.layout.item_comment_footer_loading, type(26));
        assertEquals("Morning Drive Vol.1", ((TextView) row(0).findViewById(R.id.tv_album_name)).getText());
        // The newest list is latest first, so c21 is at position 6, right after the first six
        // items.
        assertEquals("c21", ((TextView) row(6).findViewById(R.id.tv_comment_content)).getText());

        drag();
        drag(); // a second scroll to the end while page 1 is still loading
        // Exactly 22 comment rows are expected, so the second drag must not append page 1 twice.
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 1 + 1 + 2 + 1 + 1 + 22 + 1);
        // c0, the oldest comment, is now the last comment row, at 6 + 21 = 27.
        assertEquals("c0", ((TextView) row(27).findViewById(R.id.tv_comment_content)).getText());

        // The hot-comments link starts HotCommentActivity with the same album id.
        row(4).performClick();
        Intent hot = shadowOf(a).getNextStartedActivity();
        assertEquals(HotCommentActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals(1001L, hot.getLongExtra(UIHelper.KEY_ALBUM_ID, 0));
        // The header row starts the album detail when the screen was opened from a scan.
        row(0).performClick();
        assertEquals(AlbumDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumDetailCommentEntryOpensItsComments() throws Exception {
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, new Intent().putExtra(UIHelper.KEY_ALBUM_ID, 1L)).setup().get();
        TestApi.waitFor(() -> detail.findViewById(R.id.rl_comment) != null);
        detail.findViewById(R.id.rl_comment).performClick();
        // Builds the comment screen from the intent the detail screen started, so its extras are
        // exactly what the detail passes.
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        list = a.findViewById(R.id.rv_comment);
        TestApi.waitFor(() -> list.getAdapter() != null);
        assertEquals("远方的灯", ((TextView) row(0).findViewById(R.id.tv_album_name)).getText());
        // Opened from the album detail, a tap on the header finishes this screen instead of
        // starting another detail.
        row(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutSendAsksToLogin() throws Exception {
        DataManager.getInstance().putBoolean("hasLogin", false);
        CommentActivity a = open(CommentActivity.class, 1002);
        send(a, "hello");
        // A popup window shows, and the server still has no comment for the album.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(0, comments(1002).size());
    }

    @Test
    public void emptyTextAndOverlongTextSaySo() throws Exception {
        login();
        CommentActivity a = open(CommentActivity.class, 1002);
        send(a, "");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText box = a.findViewById(R.id.edt_comment);
        // 151 characters is one over the limit; the box keeps 150 and a toast reports the
        // overflow.
        box.setText(new String(new char[151]).replace('\0', 'x'));
        assertEquals("超出字数限制", ShadowToast.getTextOfLatestToast());
        assertEquals(150, box.length());
    }

    @Test
    public void replyAppearsAfterReload() throws Exception {
        login();
        post(other, 1003, "first");
        CommentActivity a = open(CommentActivity.class, 1003);
        // Row 2 holds the first comment; tapping it makes it the reply target, which the hint
        // names.
        row(2).performClick();
        assertEquals("回复13900000001:", ((EditText) a.findViewById(R.id.edt_comment)).getHint().toString());
        send(a, "me too");
        // Each send reloads the list, which grows by one item: 5 after the reply and 6 after the
        // plain comment.
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // Newest first, the reply is at row 2 and carries a prefix naming the user it answers.
        assertEquals("回复@13900000001：me too", ((TextView) row(2).findViewById(R.id.tv_comment_content)).getText());
        send(a, "plain");
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The next send, with no row tapped, is at row 2 without a reply prefix.
        assertEquals("plain", ((TextView) row(2).findViewById(R.id.tv_comment_content)).getText());
    }

    @Test
    public void upvoteCountsOnce() throws Exception {
        login();
        post(other, 1004, "like me");
        CommentActivity a = open(CommentActivity.class, 1004);
        row(2).findViewById(R.id.iv_like).performClick();
        TestApi.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) row(2).findViewById(R.id.tv_like_count)).getText());
        // The server records exactly one upvote for the comment.
        assertEquals(1, comments(1004).get(0).getAsJsonObject().get("upvote").getAsInt());
    }

    @Test
    public void ownCommentCanBeDeleted() throws Exception {
        // login() returns the account number, so "mine" is posted as this phone's user.
        post(login(), 1005, "mine");
        post(other, 1005, "theirs");
        CommentActivity a = open(CommentActivity.class, 1005);
        // Row 2 holds "theirs", the newer comment, and has no delete button; row 3 holds this
        // user's own comment.
        assertEquals(android.view.View.GONE, row(2).findViewById(R.id.iv_delete).getVisibility());
        row(3).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reloaded list is one item shorter, and the server keeps only "theirs".
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("theirs", comments(1005).get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void hotCommentsReloadWithoutTheDeletedOne() throws Exception {
        post(login(), 1006, "mine");
        post(other, 1006, "theirs");
        // Both comments need an upvote to appear among the hot comments.
        upvoteAll(1006);
        HotCommentActivity a = open(HotCommentActivity.class, 1006);
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 1 has a delete button on the hot list; after deletion, "theirs" is left at row 0.
        row(1).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("theirs", ((TextView) row(0).findViewById(R.id.tv_comment_content)).getText());
    }
}
