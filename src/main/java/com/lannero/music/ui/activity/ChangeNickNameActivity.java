/*
 * Lets the user edit their nickname. The field is prefilled from the locally stored "nickname"
 * value, and a delete icon clears it. The save menu action posts the new name to the server; when
 * the server reports result 0, the name is stored locally and the screen closes.
 */
package com.lannero.music.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.bean.online.UploadResult;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ChangeNickNameActivity extends TranslucentStatusBarPlayingBarActivity {
    private static final String TAG = "ChangeNickNameActivity";

    private EditText mNickNameEditText;
    private View mDeleteView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_nick_name;
    }

    @Override
    public void findViews() {
        super.findViews();
        mNickNameEditText = (EditText) findViewById(R.id.edt_nickname);
        mDeleteView = findViewById(R.id.iv_delete_text);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNickNameEditText.setText("");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nickname = DataManager.getInstance().getString("nickname", "");
        // mNickNameEditText is assigned only in findViews, so this line depends on super.onCreate
        // having already called it.
        mNickNameEditText.setText(nickname);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_nickname, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            final String name = mNickNameEditText.getText().toString();
            // Blank names are rejected locally with a toast and no request; returning true still
            // marks the menu event as handled.
            if (StringUtil.isBlank(name)) {
                ToastHelper.getInstance().showShortToast("用户名不能为空");
                return true;
            }
            String url = HttpHelper.getUploadNicknameUrl();
            Map<String, String> params = new HashMap<>();
            params.put("nickname", name);
            OkHttpClientManager.gsonDFPostRequest(url, "changeNickName", params, new OkHttpClientManager.GsonResultCallback<UploadResult>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastHelper.getInstance().showShortToast("昵称修改失败");
                }

                @Override
                public void onResponse(Call call, UploadResult result) {
                    if (result != null) {
                        // The server's message is shown whatever the result code; only code 0
                        // saves the name and closes the screen.
                        ToastHelper.getInstance().showShortToast(result.getMsg());
                        if (result.getResult() == 0) {
                            // Stores the captured final name, i.e. the value that was sent, not
                            // whatever the field holds when the response arrives.
                            DataManager.getInstance().putString("nickname", name);
                            finish();
                        }
                    }
                }
            });
            // Returns at once; saving and finishing happen later in the asynchronous callback.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
