/*
 * Shows the hot comments for one album as a paged list and lets a logged-in user post a comment or
 * a reply. The album id comes from the intent, and pages of PAGE_SIZE comments are fetched from
 * HttpHelper's URL. showData appends each page to mDataList and keeps a single Footer item last to
 * say whether more may follow. Scrolling to the end calls loadMore, while a refresh from the
 * adapter or a successful send reloads from page 1. isLoading and mPage keep one request at a time
 * and track the page, and mReplyId picks which comment a send replies to.
 */
package com.lannero.music.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.Visitable;
import com.lannero.music.bean.comment.Comment;
import com.lannero.music.bean.comment.CommentResult;
import com.lannero.music.bean.comment.Footer;
import com.lannero.music.bean.comment.SendCommentResult;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.adapter.CommentAdapter;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HotCommentActivity extends TranslucentStatusBarActivity implements CommentAdapter.ItemClickListener, CommentAdapter.OnRefreshListener {
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;
    private static final String TAG = HotCommentActivity.class.getSimpleName();
    /**
     * Maximum comment length; the text watcher truncates longer input to this many characters.
     */
    private static final int CHAR_COUNT = 150;
    /**
     * After each showData it holds Comment items followed by exactly one Footer. The adapter is
     * built on this same list instance, so the list is changed in place and never replaced.
     */
    private List<Visitable> mDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CommentAdapter mAdapter;
    private CommentResult mHotCommentResult;
    private int mPage;
    private boolean isLoading;
    private long mAlbumId;
    private EditText mEditText;
    private View mSendCommentView;
    /**
     * "0" is the value sent when a comment is not a reply; onCommentItemClick sets it to a clicked
     * comment's id, and a finished send resets it.
     */
    private String mReplyId = "0";
    private LoginPopupWindow mLoginPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_comment;
    }

    @Override
    public void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_comment);
        mEditText = (EditText) findViewById(R.id.edt_comment);
        mSendCommentView = findViewById(R.id.tv_send);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentContent();
        initRecyClerView();
        initHotComments();
        initSendEditView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a login popup left open from the send button when the user comes back to this
        // screen.
        if(mLoginPopupWindow !=null){
            mLoginPopupWindow.disMiss();
        }
    }

    private void getIntentContent() {
        // Defaults to 0 when the intent carries no album id.
        mAlbumId = getIntent().getLongExtra("albumId", 0);
    }

    private void initHotComments() {
        // isLoading blocks overlapping requests. showData clears it, and so does a failed request.
        if (isLoading) return;
        isLoading = true;
        mPage = 1;
        getHotComment();
    }

    private void loadMore() {
        if (isLoading) return;
        isLoading = true;
        // The page is raised before the request, and onError lowers it again so that the same page
        // is requested next time.
        mPage++;
        getHotComment();
    }

    private void getHotComment() {
        String url = HttpHelper.getGetHotCommentUrl(mAlbumId, mPage, PAGE_SIZE);
        Log.e(TAG, "loadData: " + url);
        OkHttpClientManager.gsonDFGetRequest(url, "getHotCommentUrl" + mAlbumId, new OkHttpClientManager.GsonResultCallback<CommentResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On page 1 the number stays 1, so a failed first load is retried as page 1.
                if (mPage > 1) mPage--;
                isLoading = false;
            }

            @Override
            public void onResponse(Call call, CommentResult result) {
                Log.e(TAG, "onResponse: " + result.toString());
                mHotCommentResult = result;
                showData();
            }
        });
    }

    private void showData() {
        // 首次加载失败时还没有数据
        if (mHotCommentResult == null) {
            isLoading = false;
            return;
        }
        // Page 1 (first load, or the reload after a send or a delete) starts the list afresh.
        if (mPage == 1) mDataList.clear();
        // Drops the trailing Footer from the previous page before appending; after the page-1
        // clear the list is empty and nothing is removed.
        if(mDataList != null && mDataList.size() > 0){
            mDataList.remove(mDataList.size() - 1);
        }
        mDataList.addAll(mHotCommentResult.getCommentHotList());
        // Example: a page with 20 comments adds Footer(true), and one with 12 adds Footer(false).
        if (mHotCommentResult.getCommentHotList().size() < PAGE_SIZE) {
            Footer footer = new Footer(false);
            mDataList.add(footer);
        } else {
            Footer footer = new Footer(true);
            mDataList.add(footer);
        }
        mAdapter.notifyDataSetChanged();
        isLoading=false;
    }

    private void initRecyClerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int childCount = manager.getChildCount();
                int itemCount = manager.getItemCount();
                // 可见的最后一项到达列表末尾时加载下一页
                if (childCount + manager.findFirstVisibleItemPosition()== itemCount) {
                    loadMore();
                }
            }
        });
        mAdapter = new CommentAdapter(this, mDataList, mAlbumId, false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCommentItemClick(Comment comment) {
        mReplyId = String.valueOf(comment.getCommentid());
        // The hint shows the commenter's name so the user sees who the reply goes to.
        mEditText.setHint("回复"+comment.getCustomerName()+":");
    }

    private void initSendEditView() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEditText.getText();
                int len = editable.length();
                // Example: a paste that brings the length to 160 keeps the first 150 characters
                // and moves the cursor to the end if it was past 150. setText runs this watcher
                // again, but the new length equals the limit, so it stops there.
                if (len > CHAR_COUNT) {
                    ToastHelper.getInstance().showShortToast("超出字数限制");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, CHAR_COUNT);
                    mEditText.setText(newStr);
                    editable = mEditText.getText();
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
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
                // A logged-out user gets the login popup anchored to the send button, and the
                // keyboard is hidden first.
                if(!Status.hasLogined()){
                    SoftInputUtil.setSoftInputVisible(mEditText, false);
                    WxLoginProgressDialog wxLoginProgressDialog = new WxLoginProgressDialog(HotCommentActivity.this);
                    mLoginPopupWindow = new LoginPopupWindow(HotCommentActivity.this, v, wxLoginProgressDialog);
                    mLoginPopupWindow.show();
                }else{
                    // Only an empty string is rejected; whitespace-only text is sent.
                    if(mEditText.getText().toString().isEmpty()){
                        ToastHelper.getInstance().showShortToast("发送内容不能为空");
                        return;
                    }
                    String url = HttpHelper.getUploadCommentUrl();
                    Map<String, String> params = new HashMap<>();
                    params.put("accountNo", HttpHelper.getApikey());
                    params.put("albumId", String.valueOf(mAlbumId));
                    params.put("replyid", mReplyId);
                    params.put("content", mEditText.getText().toString());
                    final ProgressDialog pd = new ProgressDialog(HotCommentActivity.this);
                    pd.show();
                    OkHttpClientManager.gsonDFPostRequest(url, "sendComment", params, new OkHttpClientManager.GsonResultCallback<SendCommentResult>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            pd.dismiss();
                            ToastHelper.getInstance().showShortToast(getString(R.string.text_comment_fail));
                        }

                        @Override
                        public void onResponse(Call call, SendCommentResult response) {
                            pd.dismiss();
                            // A result of 0 counts as success and reloads page 1 to show the new
                            // comment; initHotComments returns early if a load is already running.
                            if(response.getResult() == 0){
                                ToastHelper.getInstance().showShortToast(response.getMsg());
                                initHotComments();
                                SoftInputUtil.setSoftInputVisible(mEditText, false);
                            }
                            // These reset on any server response, success or not, but not in
                            // onError, which keeps the typed text and the reply target.
                            mEditText.setText("");
                            mEditText.setHint("我来说两句");
                            mReplyId = "0";
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        initHotComments();
    }
}
