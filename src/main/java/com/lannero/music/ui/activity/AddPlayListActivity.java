/*
 * Creates a new playlist from a name typed by the user. findViews focuses the name field, asks for
 * the soft keyboard after a 500 ms timer, and attaches a watcher that shows a length/limit counter
 * and recolors it once the name passes the limit. The finish view calls onNewPlaylistClick, which
 * checks the name and posts it to the create-playlist endpoint. On success the new playlist id is
 * sent back to the caller with result code 434, the code AddToPlayListActivity waits for before it
 * reloads its list.
 */
package com.lannero.music.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.CreatePlaylistResult;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.Config;
import com.lannero.music.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class AddPlayListActivity extends TranslucentStatusBarPlayingBarActivity {
    private EditText edt_playlist_name;
    private TextView tv_text_count;
    /**
     * The 13-character limit appears in the counter text and in the warning toast, and it is the
     * hard check in onNewPlaylistClick.
     */
    private final int MAX_LENGTH = 13;
    private View tv_finish;

    @Override
    public void findViews() {
        super.findViews();
        edt_playlist_name = (EditText) findViewById(R.id.edt_playlist_name);
        edt_playlist_name.setFocusable(true);
        edt_playlist_name.setFocusableInTouchMode(true);
        edt_playlist_name.requestFocus();
        // Asks for the keyboard 500 ms after findViews, from the Timer's own thread rather than
        // from this call.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setSoftInputVisible(edt_playlist_name,true);
            }
        }, 500);

        tv_text_count = (TextView) findViewById(R.id.tv_text_count);

        edt_playlist_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the field's full length rather than the callback's arguments; e.g. 14
                // characters shows "14/13" in common_basic_color, while 13 or fewer use the dark
                // text color.
                int length = edt_playlist_name.getText().length();
                tv_text_count.setText(length + "/" + MAX_LENGTH);

                if (length > MAX_LENGTH) {
                    tv_text_count.setTextColor(activity.getResources().getColor(R.color.common_basic_color));
                } else {
                    tv_text_count.setTextColor(activity.getResources().getColor(R.color.text_color_material_dark));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewPlaylistClick(v);
            }
        });
    }

    public void onNewPlaylistClick(View v) {
        final String name = edt_playlist_name.getText().toString();
        // Names that StringUtil.isBlank rejects are ignored without any message.
        if (StringUtil.isBlank(name)) {
            return;
        }
        // Longer names show a toast naming the limit and send no request.
        if (name.length() > MAX_LENGTH) {
            ToastHelper.getInstance().showShortToast("歌单名字不能多于" + MAX_LENGTH + "个字");
            return;
        }

        String url = HttpHelper.getCreatePlaylistUrl();
        Log.e("xxa", "onNewPlaylistClick: " + url);
        // The request tag includes the name, so requests for different names carry different tags;
        // the other two parameters are 0L and an empty string.
        OkHttpClientManager.gsonDFPostRequest(url, "createPlaylist" + name,
                Config.getCreatePlaylistParams(0L, name, ""), new OkHttpClientManager.GsonResultCallback<CreatePlaylistResult>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastHelper.getInstance().showShortToast("创建歌单失败");
                    }

                    @Override
                    public void onResponse(Call call, CreatePlaylistResult response) {
                        Intent intent = new Intent();
                        if (response == null) {
                            ToastHelper.getInstance().showShortToast("创建歌单失败");
                            return;
                        }
                        long playListId;
                        // The id arrives as a string; one that does not parse as a long gets the
                        // same failure toast as a null response, and the activity stays open.
                        try {
                            playListId = Long.parseLong(response.getPlaylistId());
                        } catch (NumberFormatException e) {
                            ToastHelper.getInstance().showShortToast("创建歌单失败");
                            return;
                        }
                        intent.putExtra("playListId",playListId);
                        // 434 is the code AddToPlayListActivity.onActivityResult checks to reload
                        // from offset 0; the new id travels in the playListId extra.
                        AddPlayListActivity.this.setResult(434,intent);
                        AddPlayListActivity.this.finish();

                    }
                });
    }
    /**
     * 设置软键盘显示或隐藏
     * @param v 输入框
     * @param visible 显示或隐藏
     */
    private void setSoftInputVisible(View v, boolean visible){
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Showing needs only the view, while hiding goes through the view's window token.
        if(visible){
            imm.showSoftInput(v, 0);
        }else{
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_play_list;
    }
}
