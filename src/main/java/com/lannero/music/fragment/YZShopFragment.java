/*
 * Hosts a YouzanBrowser that loads a fixed shop homepage and answers the page's login,
 * image-picking and share requests. newInstance stores the shield flag in the fragment arguments,
 * onCreate reads it back, and onCreateView inflates the layout, clears the browser's bottom margin
 * in shield mode, subscribes the three event handlers and only then loads the page. A login
 * request fetches a token over HTTP and syncs it into the browser, and a picker request starts an
 * activity whose result returns through onActivityResult to the browser. Back presses go to the
 * browser's own page history.
 */
package com.lannero.music.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.R;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.base.BaseFragment;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanClient;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class YZShopFragment extends BaseFragment {

    private static final String TAG = "YZShopFragment";
    private static final String ARGS_IS_SHILED = "isShield";
    /**
     * Last token parsed from a login response; replaced each time a login request succeeds.
     */
    private YouzanToken token;
    private boolean isShieldMode;
    private YouzanBrowser mYzBrowser;

    /**
     * The flag travels in the arguments Bundle so it is restored when the framework recreates the
     * fragment.
     */
    public static YZShopFragment newInstance(boolean isShield) {
        YZShopFragment fragment = new YZShopFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGS_IS_SHILED, isShield);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, for example when built with the plain constructor, isShieldMode stays
        // false and the layout's margin is kept.
        if (getArguments() != null) {
            isShieldMode = getArguments().getBoolean(ARGS_IS_SHILED);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yzshop, container, false);
        mYzBrowser = (YouzanBrowser) view.findViewById(R.id.webview);

        if (isShieldMode) {
            // The cast requires the browser's parent in the layout to be a FrameLayout; only
            // bottomMargin changes, other margins stay as the layout sets them.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mYzBrowser.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mYzBrowser.setLayoutParams(layoutParams);
        }

        // Handlers are subscribed before loadUrl so the page cannot raise an event before anything
        // listens for it.
        setupYouzanView(mYzBrowser);
        mYzBrowser.loadUrl("https://wap.koudaitong.com/v2/showcase/homepage?alias=73yxe5jv");

        return view;
    }

    private void setupYouzanView(final YouzanClient client) {
        // 需要登录时获取令牌并同步给浏览器
        client.subscribe(new AbsAuthEvent() {
            @Override
            public void call(final View view, boolean b) {
                // The login URL comes from HttpHelper; the GET below is tagged "youzanlogin".
                String youZanLoginUrl = HttpHelper.getYouZanLoginUrl();
                Log.e(TAG, "onCreateView: " + youZanLoginUrl);

                OkHttpClientManager.stringGetRequest(youZanLoginUrl, "youzanlogin", new OkHttpClientManager.StringResultCallBack() {

                    @Override
                    public void onError(Call request, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            // The response must be a JSON object; if parsing fails the stack trace
                            // is printed and the browser receives no token.
                            JSONObject result = new JSONObject(response);

                            // The view that raised the event is the browser itself, cast to
                            // YouzanClient so the new token can be synced into it.
                            token = new YouzanToken(result);
                            ((YouzanClient) view).sync(token);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // 调起图片选择
        client.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException {
                // The chosen image comes back through onActivityResult with this requestCode.
                startActivityForResult(intent, requestCode);
            }
        });

        // 调起分享
        client.subscribe(new AbsShareEvent() {

            @Override
            public void call(View view, GoodsShareModel shareModel) {
                // For example a desc of "Blue mug" and a link of "L" give "Blue mug L"; a null
                // desc would print as "null".
                String text = String.format("%s %s", shareModel.getDesc(), shareModel.getLink());
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, text);
                share.putExtra(Intent.EXTRA_SUBJECT, shareModel.getTitle());
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("text/plain");
                // Sent without a chooser, so the system's usual handler resolution decides which
                // app receives the text.
                startActivity(share);
            }
        });

    }


    /**
     * The browser is found and set up in onCreateView, so these overrides have nothing to do.
     */
    @Override
    public void findViews() {

    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public boolean onBackPressed() {

        // mYzBrowser is assigned in onCreateView, so this needs the view to exist; the result
        // reports whether the browser stepped back in its own history.
        return mYzBrowser.pageGoBack();
    }

    /**
     * resultCode is not forwarded; the browser works from requestCode and data alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A file chosen for the page is given to the browser, as in BaseWebActivity.
        mYzBrowser.isReceiveFileForWebView(requestCode, data);
    }
}
