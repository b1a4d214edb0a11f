/*
 * Lets the user view their nickname and head image, and change the image by picking one from the
 * gallery and uploading it. onResume fills both views from DataManager's stored "nickname" and
 * "headimgurl" values; the nickname row opens a separate activity instead of editing here. For a
 * picked image, the file path is read from MediaStore, a progress dialog is shown, and uploadImage
 * compresses the file and posts it as multipart form data with OkHttp. The asynchronous result
 * ends in successCallBack or failCallBack. Both run on the UI thread and dismiss that dialog, and
 * success also stores the returned URL so the next onResume shows it.
 */
package com.lannero.music.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.Network.RequestResult;
import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.bean.online.UploadResult;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.ImageHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.util.DataManager;
import com.lannero.music.util.StringUtil;
import com.lannero.music.widget.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditInfoActivity extends TranslucentStatusBarPlayingBarActivity {
    private static final String TAG = EditInfoActivity.class.getSimpleName();
    private View mNickNameLayout;
    private TextView mNickName;
    /**
     * Request code passed to the gallery pick and checked in onActivityResult.
     */
    private static final int IMAGE = 1;
    /**
     * MIME type used for the uploaded request body.
     */
    private static final String TYPE = "image/*";
    private View mHeadImgLayout;
    private CircleImageView mHeadImg;
    /**
     * Created in onActivityResult before uploadImage runs; every exit of the upload path dismisses
     * it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than once in onCreate picks up a nickname or image changed while
        // another activity was on top. An empty stored URL skips loading and leaves the current
        // image in place.
        mNickName.setText(DataManager.getInstance().getString("nickname",""));
        String headimgurl = DataManager.getInstance().getString("headimgurl","");
        if(headimgurl != null && !headimgurl.isEmpty()){
            Picasso.with(AppContext.getMyContext()).load(headimgurl).into(mHeadImg);
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        mNickNameLayout = findViewById(R.id.ll_nickname);
        mHeadImgLayout = findViewById(R.id.ll_headimg);
        mNickName = (TextView) findViewById(R.id.tv_nickname);
        mHeadImg = (CircleImageView) findViewById(R.id.iv_head_img);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mNickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startChangeNickNameActivity(activity);
            }
        });
        mHeadImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent is ignored.
        if (requestCode == IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            // Asks the media provider for the DATA column of the picked content URI, which holds a
            // file path on the device; only the first row is read.
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.getString(columnIndex);
            Log.e(TAG, "onActivityResult: " + imagePath);
            c.close();
            // A blank path stops here before the dialog is created, so no dialog is left open.
            if (StringUtil.isBlank(imagePath)) return;
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog can be dismissed with back but not by tapping outside it.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setTitle("提示");
            mProgressDialog.setMessage("正在上传头像...");
            mProgressDialog.show();
            // Must run after the dialog above is created, because both the missing-file branch and
            // the callbacks dismiss it.
            uploadImage(imagePath);
        }
    }

    private void uploadImage(String path) {
        String uploadHeadimgUrl = HttpHelper.getUploadHeadimgUrl();
        //使用okhttp上传文件

        File file = new File(path);
        if (!file.exists()) {
            ToastHelper.getInstance().showShortToast("文件不存在");
            mProgressDialog.dismiss();
            return;
        }
        // The picked file is compressed and written out under its own name. The returned path
        // points to that copy, and null means the copy could not be written.
        String filePath = ImageHelper.saveMyBitmap(file.getName(), ImageHelper.compressImage(file));
        if (filePath == null) {
            failCallBack(null);
            return;
        }
        File compressedFile = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse(TYPE), compressedFile);
        // The part is sent under the form field "filename" and carries the original file's name
        // rather than the copy's.
        MultipartBody multipartBody = new MultipartBody.Builder().addFormDataPart("filename", file.getName(), fileBody).build();

        Request request = new Request.Builder()
                .url(uploadHeadimgUrl)
                .post(multipartBody)
                .build();

        // enqueue runs the call off the main thread, so every result goes through failCallBack or
        // successCallBack, which post back to the UI thread.
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //显示上传失败
                failCallBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success needs three checks to pass in turn: a successful HTTP status, a
                // RequestResult code of 200, and an UploadResult whose result field is 0.
                if (!response.isSuccessful()) {
                    //显示上传失败
                    failCallBack(null);
                    return;
                }
                RequestResult result = OkHttpClientManager.getRequestResult(response);
                if (result.getCode() == 200) {
                    try{
                        Gson gson = new Gson();
                        Log.e(TAG, "onResponse: " + result.getResult());
                        UploadResult uploadResult = gson.fromJson(result.getResult(), UploadResult.class);
                        // A null parse result is reported as a failure.
                        if(uploadResult == null) {
                            failCallBack(null);
                            return;
                        }
                        Log.e(TAG, "onResponse: " + uploadResult.toString());
                        // A result of 0 counts as success; any other value shows the server's
                        // message through failCallBack.
                        if(uploadResult.getResult() == 0){
                            //显示上传成功
                            successCallBack(uploadResult.getMsg(), uploadResult.getImgurl());
                        }else{
                            //显示上传失败
                            failCallBack(uploadResult.getMsg());
                        }
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                        failCallBack(null);
                    }
                } else {
                    //显示上传失败
                    failCallBack(null);
                }
            }
        });
    }

    /**
     * Loads the returned URL into the head image, shows the server message and saves the URL under
     * "headimgurl", the key that onResume reads.
     */
    private void successCallBack(final String msg, final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Picasso.with(AppContext.getMyContext()).load(url).into(mHeadImg);
                ToastHelper.getInstance().showShortToast(msg);
                DataManager.getInstance().putString("headimgurl", url);
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * A null message falls back to the default failure text; any other message, even an empty one,
     * is shown as given.
     */
    private void failCallBack(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                if (msg != null) {
                    ToastHelper.getInstance().showShortToast(msg);
                } else {
                    ToastHelper.getInstance().showShortToast("上传失败");
                }
            }
        });
    }
}
