/*
 * Hosts a Youzan SDK browser that loads the URL passed in the "URL" intent extra, inside a toolbar
 * whose title follows the page title. onCreate builds the views, then registers the share bridge
 * and the SDK's auth, chooser and share events, and only then loads the page, so the handlers
 * exist before the page can fire them. On an auth event, a login endpoint is fetched, its JSON
 * body is turned into a YouzanToken, and the token is synced back into the browser. Back
 * navigation walks the web history first. File-chooser results come back through onActivityResult.
 */
package com.lannero.music.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.NavigationBarUtil;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanClient;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebActivity extends AppCompatActivity {

    /**
     * Intent extra key that holds the page to open; openWebview does nothing when it is missing or
     * empty.
     */
    public static final String SIGN_URL = "URL";
    private YouzanBrowser mYzBrowser;
    /**
     * Set each time an auth response parses, and synced into the browser at the same time.
     */
    private YouzanToken token;
    private Toolbar toolbar;
    private TextView tv_toolbar_title;
    private static final String TAG = BaseWebActivity.class.getSimpleName();
    private View background_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mYzBrowser = (YouzanBrowser) findViewById(R.id.webview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        initView();
        initBridge();

        // Passes the same browser instance, viewed as a YouzanClient, so its auth, chooser and
        // share events are handled here.
        setupYouzanView(mYzBrowser);

        openWebview();
    }

    private void initView(){
        initToolBar();
        // Colours the status bar before the background and navigation-bar margin are applied.
        StatusBarCompat.compat(this, getResources().getColor(R.color.translucent_white));//设置透明色

        background_layout = findViewById(R.id.background_layout);

        initBackground(background_layout, R.drawable.background);

        initNavigationBarIfHas();

        //更新Toolbartitle
        getYzBrowser().setWebChromeClient(new YouzanChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_toolbar_title.setText(title);
            }
        });
    }
    private void openWebview() {
        String URL = getIntent().getStringExtra(SIGN_URL);
        if (!TextUtils.isEmpty(URL)) {
            //货品的URL
            Log.e(TAG, "openWebview: " +URL );
            mYzBrowser.loadUrl(URL);
        }
    }

    // Share
    private void initBridge(){
        mYzBrowser.subscribe(new ShareDataEvent() {
            @Override
            public void call(IBridgeEnv env, GoodsShareModel data) {
                // The description and link are joined with no separator here, while the
                // AbsShareEvent handler below puts a space between them.
                String url = String.format("%s%s", data.getDesc(), data.getLink());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);//分享内容
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());//主题
                // Needed because the send intent starts a new task rather than running in this
                // activity's stack.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // pageGoBack() returns false when the web history has nothing to go back to; only then
        // does the activity handle back itself.
        if(!mYzBrowser.pageGoBack()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives results started by the chooser event to the browser first; when it takes them,
        // nothing else is done.
        if(mYzBrowser.isReceiveFileForWebView(requestCode, data)){
            return ;
        }
    }

    public YouzanBrowser getYzBrowser() {
        return mYzBrowser;
    }

    public void initToolBar() {
        // Looks up the toolbar again, so this method can also be called on its own from outside
        // onCreate.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //4.4 以下不使用透明状态栏，Toolbar 无需顶部留白
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // The new params copy the existing width and height and change only the top margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(toolbar.getLayoutParams());
            params.topMargin = 0;
            toolbar.setLayoutParams(params);
        }

        setSupportActionBar(toolbar);
        //去除系统默认标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Toolbar左侧回退事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public void initNavigationBarIfHas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (NavigationBarUtil.checkDeviceHasNavigationBar(this)) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(background_layout.getLayoutParams());
                // Lifts the background's bottom edge by the navigation bar's height, so the
                // background stops above a software navigation bar.
                params.bottomMargin = NavigationBarUtil.getNavigationBarHeight(this);
                background_layout.setLayoutParams(params);
            }

        }

    }
    private void initBackground(final View backgroundLayout, int resId) {
        backgroundLayout.setBackgroundResource(resId);
    }
    private void setupYouzanView(YouzanClient view) {
        // 授权
        view.subscribe(new AbsAuthEvent() {
            @Override
            public void call(final View view, boolean needLogin) {
                String url = HttpHelper.getYouZanLoginUrl();
                Log.e(TAG, "onCreateView: " +url );
                // Requested each time the browser raises an auth event; needLogin is not read, so
                // the login URL is fetched in either case.
                OkHttpClientManager.stringGetRequest(url, "youzanlogin", new OkHttpClientManager.StringResultCallBack() {

                    @Override
                    public void onError(Call call, Exception e, int requestCode) {

                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The whole response body must be a JSON object; any other body goes
                            // to the JSONException branch, and no token is synced.
                            token = new YouzanToken(jsonObject);
                            ((YouzanClient)view).sync(token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Chooser
        view.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException {
                // Uses the request code chosen by the SDK, which comes back in onActivityResult
                // and is checked by isReceiveFileForWebView.
                startActivityForResult(intent, requestCode);
            }
        });

        // Share
        view.subscribe(new AbsShareEvent() {
            @Override
            public void call(View view, GoodsShareModel data) {
                String url = String.format("%s %s", data.getDesc(), data.getLink());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);//分享内容
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());//主题
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }
}
