/*
 * Hosts a single web page in a fragment. newInstance packs the URL and a shield flag into
 * arguments, onCreate reads them back, and onCreateView builds the WebView, applies settings and
 * starts loading. A bar shows load progress and hides at 100 percent. Links open inside the same
 * view, and clicks on the view are reported to the host through OnWebViewClickListener.
 */
package com.lannero.music.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.lannero.music.R;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.widget.NeverClickWebView;

public class NormalWebviewFragment extends BaseFragment {


    private static final String TAG = NormalWebviewFragment.class.getSimpleName();
    private static final String ARGS_URL = "url";
    private static final String ARGS_IS_SHILED = "isShield";
    private String url;
    private NeverClickWebView mWebView;
    private ScrollView sv_container;
    private ProgressBar pb;
    private OnWebViewClickListener onWebViewClickListener;
    private boolean isShieldMode = false;


    /**
     * Values go into the arguments Bundle so they are restored when the fragment is re-created. A
     * true isShieldMode removes the scroll container's bottom margin.
     */
    public static NormalWebviewFragment newInstance(String url,boolean isShieldMode) {
        NormalWebviewFragment fragment = new NormalWebviewFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_URL, url);
        args.putBoolean(ARGS_IS_SHILED,isShieldMode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnWebViewClickListener, or attaching throws
        // ClassCastException.
        onWebViewClickListener = (OnWebViewClickListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url stays null and isShieldMode stays false.
        if (getArguments() != null) {
            url = getArguments().getString(ARGS_URL);
            isShieldMode = getArguments().getBoolean(ARGS_IS_SHILED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        mWebView = (NeverClickWebView) view.findViewById(R.id.webView);
        sv_container = (ScrollView) view.findViewById(R.id.sv_container);
        if (isShieldMode) {
            // The cast expects the ScrollView to sit in a LinearLayout; only its bottom margin
            // changes.
            LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) sv_container.getLayoutParams();
            scrollParams.bottomMargin = 0;
            sv_container.setLayoutParams(scrollParams);
        }
        pb = (ProgressBar) view.findViewById(R.id.pb);
        initWebview();
        setOnWebViewClickListener(mWebView);
        return view;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void processExtraData() {

    }

    @Override
    public void setViewListener() {

    }

    private void initWebview() {
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Settings are applied before loadUrl so the first page already loads with JavaScript and
        // DOM storage enabled.
        initSettings();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar is hidden once a load reports 100, and no code here shows it again.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);      //在当前的webview中跳转到新的url
                // Returning true tells WebView the navigation was handled, and the loadUrl call
                // keeps the new page in this view.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load when a certificate fails validation, so such pages do
                // not display.
                handler.cancel();
            }
        });
        mWebView.loadUrl(url);
    }

    private void initSettings() {
        WebSettings s = mWebView.getSettings();
        s.setPluginState(WebSettings.PluginState.ON);
        s.setBuiltInZoomControls(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSaveFormData(true);
        //支持js
        s.setJavaScriptEnabled(true);
        //支持本地缓存
        s.setDomStorageEnabled(true);
    }

    /**
     * Clicks go to the host listener set in onAttach.
     */
    private void setOnWebViewClickListener(WebView mWebView) {
        mWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: ");
                onWebViewClickListener.onWebViewClick();
            }
        });
    }

    /**
     * Implemented by the host activity to react when the web view is clicked.
     */
    public interface OnWebViewClickListener {
        void onWebViewClick();
    }
}
