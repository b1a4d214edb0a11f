/*
 * Shows an album's comments in a list and lets a signed-in user post a comment or a reply. After
 * the album is read from the intent, initData may first fetch album details, then load fires the
 * new-comment and hot-comment requests side by side. showData waits for both through the
 * mLoadCount counter and rebuilds the whole list: header, optional hot section, new-comment
 * section and a footer. Scrolling to the end pages in more new comments through loadMore and
 * showMore, which swap the trailing footer. isLoading keeps a full reload and a page load from
 * overlapping, and mReplyId carries the comment being answered into the next send.
 */
package com.lannero.music.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.Visitable;
import com.lannero.music.bean.comment.CategoryTitle;
import com.lannero.music.bean.comment.Comment;
import com.lannero.music.bean.comment.CommentResult;
import com.lannero.music.bean.comment.Footer;
import com.lannero.music.bean.comment.HeaderAlbum;
import com.lannero.music.bean.comment.SendCommentResult;
import com.lannero.music.bean.comment.ToAllHot;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.helper.DialogHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.adapter.CommentAdapter;
import com.lannero.music.ui.adapter.util.RecyclerViewLoadMoreListener;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Also serves as the adapter's item-click and refresh listener, so tapping a comment sets a reply
 * target and a refresh from the adapter reruns the full load.
 */
public class CommentActivity extends TranslucentStatusBarActivity implements CommentAdapter.ItemClickListener, CommentAdapter.OnRefreshListener {

    private static final String TAG = CommentActivity.class.getSimpleName();
    /**
     * Page size for new comments; a returned page shorter than this ends paging and closes the
     * footer.
     */
    private static final int PAGE_SIZE = 20;
    private long mAlbumId;
    private String mAlbumName;
    private String mArtists;
    private String mImg;
    private RecyclerView mRecyclerView;
    private CommentResult mHotCommentResult;
    private CommentResult mCommentResult;
    /**
     * Index of the last fetched page of new comments: load resets it to 0, and each loadMore asks
     * for 1, 2 and so on.
     */
    private int mPage;
    /**
     * Count of first-load requests still outstanding; load sets it to 2 and showData counts it
     * down, building the list at 0.
     */
    private int mLoadCount;
    /**
     * Adapter items, always ending in one Footer, which showMore relies on when it replaces the
     * last element.
     */
    private List<Visitable> mDataList;
    /**
     * Set while a full load or a page load is in flight; both load and loadMore return at once
     * while it is true.
     */
    private boolean isLoading;
    private CommentAdapter mAdapter;
    private EditText mEditText;
    /**
     * Id of the comment being answered, sent as replyid; "0" means a top-level comment, and it
     * goes back to "0" whenever a send gets a response.
     */
    private String mReplyId = "0";
    /**
     * Maximum length of the comment input, enforced by the text watcher.
     */
    private static final int CHAR_COUNT = 150;
    private boolean isFromScan;
    private View mSendCommentView;
    /**
     * Login prompt opened when a signed-out user taps send; onResume closes it if it is still
     * open.
     */
    private LoginPopupWindow mLoginPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent fields are read first because initData checks mAlbumName to decide whether
        // album details must be fetched.
        getIntentContent();
        initRecyClerView();
        initSendEditView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLoginPopupWindow != null) {
            mLoginPopupWindow.disMiss();
        }
    }

    private void initSendEditView() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims input past CHAR_COUNT: with 160 characters and the cursor at 160, the text
                // becomes the first 150 and the cursor is clamped to 150, while a cursor at 40
                // stays at 40. setText re-enters this callback, but the length is then 150, so the
                // branch is skipped.
                Editable editable = mEditText.getText();
                int len = editable.length();
                if (len > CHAR_COUNT) {
                    ToastHelper.getInstance().showShortToast("\u8d85\u51fa\u5b57\u6570\u9650\u5236");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, CHAR_COUNT);
                    mEditText.setText(newStr);
                    editable = mEditText.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSendCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users get the login popup instead of a request, with the keyboard
                // hidden before the popup appears.
                if (!Status.hasLogined()) {//未登录
                    SoftInputUtil.setSoftInputVisible(mEditText, false);
                    mLoginPopupWindow = new LoginPopupWindow(CommentActivity.this, v,
                            new WxLoginProgressDialog(CommentActivity.this));
                    mLoginPopupWindow.show();
                    return;
                }
                final Editable editable = mEditText.getText();
                // Only zero-length text is rejected; whitespace-only text is sent as typed.
                if (editable.toString().isEmpty()) {
                    ToastHelper.getInstance().showShortToast("\u53d1\u9001\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                String uploadCommentUrl = HttpHelper.getUploadCommentUrl();
                Map<String, String> params = new HashMap<>();
                params.put("accountNo", HttpHelper.getApikey());
                params.put("albumId", String.valueOf(mAlbumId));
                params.put("replyid", mReplyId);
                params.put("content", editable.toString());

                // The progress dialog covers the send and is dismissed in both callbacks.
                final ProgressDialog pd = new ProgressDialog(CommentActivity.this);
                pd.show();
                OkHttpClientManager.gsonDFPostRequest(uploadCommentUrl, "sendComment", params, new OkHttpClientManager.GsonResultCallback<SendCommentResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pd.dismiss();
                        ToastHelper.getInstance().showShortToast(getString(R.string.text_comment_fail));
                    }

                    @Override
                    public void onResponse(Call call, SendCommentResult response) {
                        pd.dismiss();
                        // Input, hint and reply target are reset on any response, accepted or not,
                        // so the next send starts as a top-level comment.
                        mEditText.setText("");
                        mEditText.setHint("\u6211\u6765\u8bf4\u4e24\u53e5");
                        mReplyId = "0";
                        // A result of 0 counts as success and reloads the whole list through
                        // initData; any other result shows the server message, or the default
                        // failure text when that is empty, in a dialog.
                        if (response.getResult() == 0) {
                            ToastHelper.getInstance().showShortToast(response.getMsg());
                            initData();
                            SoftInputUtil.setSoftInputVisible(mEditText, false);
                        } else {
                            DialogHelper.getMessageDialog(CommentActivity.this, TextUtils.isEmpty(response.getMsg()) ? getString(R.string.text_comment_fail) : response.getMsg(), (dialog, which) -> dialog.dismiss()).show();
                        }
                    }
                });
            }
        });
    }

    private void initRecyClerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is judged by the first page only: a null or short first list means there
                // is nothing more to fetch.
                if (mCommentResult != null) {
                    if (mCommentResult.getCommentNewList() == null || mCommentResult.getCommentNewList().size() < PAGE_SIZE) {
                        return;
                    }
                    loadMore();
                }
            }
        });
    }

    private void getIntentContent() {
        // albumId defaults to 0 when absent; a missing albumName makes initData fetch the album
        // details.
        mAlbumId = getIntent().getLongExtra("albumId", 0);
        mAlbumName = getIntent().getStringExtra("albumName");
        mArtists = getIntent().getStringExtra("artists");
        mImg = getIntent().getStringExtra("img");
        isFromScan = getIntent().getBooleanExtra("isFromScan", false);
    }

    private void initData() {
        // Without a name from the intent, album details are fetched first so the header can be
        // filled; on failure the comments are still loaded.
        if (mAlbumName == null) {
            String getAlbumDetailUri = HttpHelper.getAlbumDetailUri(mAlbumId);
            Log.e(TAG, "loadData:  getAlbumDetailUri " + getAlbumDetailUri);
            OkHttpClientManager.gsonDFGetRequest(getAlbumDetailUri, "getAlbumDetailRequest" + HttpHelper.getApikey(),
                    new OkHttpClientManager.GsonResultCallback<AlbumDetail>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            load();
                        }

                        @Override
                        public void onResponse(Call call, AlbumDetail response) {
                            mAlbumName = response.getName();
                            mArtists = response.getArtists();
                            mImg = response.getSmallimg();
                            load();
                        }
                    });
        } else {
            load();
        }
    }

    private void load() {
        // A reload that arrives while any load is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Both requests run at once and each callback calls showData, so only the second to return
        // builds the list, in whichever order they arrive.
        mLoadCount = 2;
        // Starts paging over, so the next loadMore asks for page 1.
        mPage = 0;
        loadNewComments();
        loadHotComments();
    }

    /**
     * Fetches the next page of new comments and passes it, or null on error, to showMore, which
     * clears isLoading in both cases.
     */
    private void loadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The page number is advanced before the request and is rolled back on error, so a
        // failed page is fetched again next time.
        mPage++;
        Log.e(TAG, "loadMore: mPage: " + mPage);
        String getCommentUrl = HttpHelper.getGetCommentUrl(mAlbumId, mPage, PAGE_SIZE);
        Log.e(TAG, "loadData: " + getCommentUrl);
        OkHttpClientManager.gsonDFGetRequest(getCommentUrl, "getComments" + mAlbumId,
                new OkHttpClientManager.GsonResultCallback<CommentResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mPage--;
                        showMore(null);
                    }

                    @Override
                    public void onResponse(Call call, CommentResult response) {
                        Log.e(TAG, "onResponse: " + response.toString());
                        showMore(response);
                    }
                });
    }

    /**
     * Appends one page: the trailing footer is removed, the comments added, and a new footer
     * appended that stays open only for a full page. With PAGE_SIZE 20, a page of 20 gives
     * Footer(true) and a page of 7 gives Footer(false). A null result or null list only clears
     * isLoading and leaves the list as it was.
     */
    private void showMore(CommentResult result) {
        isLoading = false;
        if (result == null || result.getCommentNewList() == null) {
            return;
        }
        List<Comment> comments = result.getCommentNewList();
        mDataList.remove(mDataList.size() - 1);
        mDataList.addAll(comments);
        if (comments.size() < PAGE_SIZE) {
            mDataList.add(new Footer(false));
        } else {
            mDataList.add(new Footer(true));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void loadHotComments() {
        String getHotCommentUrl = HttpHelper.getGetHotCommentUrl(mAlbumId, 1, 2);
        Log.e(TAG, "loadData: " + getHotCommentUrl);
        OkHttpClientManager.gsonDFGetRequest(getHotCommentUrl, "getHotCommentUrl" + mAlbumId,
                new OkHttpClientManager.GsonResultCallback<CommentResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        showData();
                    }

                    @Override
                    public void onResponse(Call call, CommentResult response) {
                        Log.e(TAG, "onResponse: " + response.toString());
                        mHotCommentResult = response;
                        showData();
                    }
                });
    }

    private void loadNewComments() {
        // mPage was just reset to 0 by load, so this is always the first page.
        String getCommentUrl = HttpHelper.getGetCommentUrl(mAlbumId, mPage, PAGE_SIZE);
        Log.e(TAG, "loadData: " + getCommentUrl);
        OkHttpClientManager.gsonDFGetRequest(getCommentUrl, "getComments" + mAlbumId,
                new OkHttpClientManager.GsonResultCallback<CommentResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        showData();
                    }

                    @Override
                    public void onResponse(Call call, CommentResult response) {
                        Log.e(TAG, "onResponse: " + response.toString());
                        mCommentResult = response;
                        showData();
                    }
                });
    }

    // Builds the list once both the hot and the new comment requests have returned
    private void showData() {
        // With mLoadCount at 2, the first callback drops it to 1 and returns; the second drops it
        // to 0 and builds the list.
        mLoadCount--;
        if (mLoadCount == 0) {
            isLoading = false;
            // Each full load rebuilds the list and installs a new adapter, which also drops any
            // pages appended by showMore.
            mDataList = new ArrayList<>();
            mDataList.add(new HeaderAlbum(mAlbumId, mAlbumName, mArtists, mImg));
            // The hot section of title, comments and a link to all hot comments appears only for a
            // successful, non-empty hot result; the new-comments title is always added.
            if (mHotCommentResult != null
                    && mHotCommentResult.getResult() == 0
                    && mHotCommentResult.getCommentHotList() != null
                    && mHotCommentResult.getCommentHotList().size() > 0) {
                mDataList.add(new CategoryTitle("\u70ed\u95e8\u8bc4\u8bba"));
                mDataList.addAll(mHotCommentResult.getCommentHotList());
                mDataList.add(new ToAllHot());
            }
            mDataList.add(new CategoryTitle("\u6700\u65b0\u8bc4\u8bba"));
            if (mCommentResult != null
                    && mCommentResult.getResult() == 0
                    && mCommentResult.getCommentNewList() != null
                    && mCommentResult.getCommentNewList().size() > 0) {
                mDataList.addAll(mCommentResult.getCommentNewList());
            }
            // The footer is closed when the new result has a null or short list; when the result
            // itself is null, the footer stays open.
            if (mCommentResult != null && (mCommentResult.getCommentNewList() == null || mCommentResult.getCommentNewList().size() < PAGE_SIZE)) {
                mDataList.add(new Footer(false));
            } else {
                mDataList.add(new Footer(true));
            }

            mAdapter = new CommentAdapter(this, mDataList, mAlbumId, isFromScan);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_comment);
        mEditText = (EditText) findViewById(R.id.edt_comment);
        mSendCommentView = findViewById(R.id.tv_send);
    }

    @Override
    public void onCommentItemClick(Comment comment) {
        // Tapping a comment makes the next send a reply to it and puts its author's name in the
        // hint; any typed text is kept.
        mReplyId = String.valueOf(comment.getCommentid());
        mEditText.setHint("\u56de\u590d" + comment.getCustomerName() + ":");
    }

    @Override
    public void onRefresh() {
        // Reruns initData; once mAlbumName is known it goes straight to load.
        initData();
    }
}
