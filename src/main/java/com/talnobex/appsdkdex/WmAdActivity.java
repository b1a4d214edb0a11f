/*
 * Shows a web page inside a WebView, taking its address from the launching Intent's "LOAD_URL"
 * extra, with a progress bar and a close image. onCreate binds the views and calls initWebView,
 * which configures the settings, clients and download listener and then starts loading the
 * address. Links starting with "http" keep loading in the same WebView, while other schemes and
 * downloads are handed to another app through an ACTION_VIEW intent. The progress bar appears when
 * a page starts, follows the loading progress and is hidden when the page finishes, and tapping
 * the close image finishes the activity.
 */
package com.talnobex.appsdkdex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class WmAdActivity extends Activity {

    private ProgressBar mProgress;
    private WebView mWebView;
    /**
     * Read from the "LOAD_URL" extra and passed to loadUrl as is, so it is null when the extra is
     * absent.
     */
    private String url;
    private ImageView imageClear;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);

        mWebView = findViewById(R.id.act_wmad_web);
        url = getIntent().getStringExtra("LOAD_URL");

        mProgress = findViewById(R.id.act_wmad_pro);
        imageClear = findViewById(R.id.image_clear);

        // onProgressChanged reports values from 0 to 100, so a max of 100 lets them be set on the
        // bar directly.
        mProgress.setMax(100);
        // Must run after the findViewById calls, because the clients and the click listener it
        // installs use mWebView, mProgress and imageClear.
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();

        settings.setLoadsImagesAutomatically(true);
        //是否支持js
        settings.setJavaScriptEnabled(true);

        // DOM storage gives loaded pages localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Whatever size is requested, the app cache quota is raised to a fixed 16 * 1024 *
                // 1024 = 16,777,216 bytes.
                quotaUpdater.updateQuota(16 * 1024 * 1024);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                try{
                    if (String.valueOf(url).startsWith("http") || String.valueOf(url).startsWith("https")){
                        view.loadUrl(url);
                        return true;
                    }else{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri content_url = Uri.parse(String.valueOf(url));
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    }
                }catch(Throwable e){
                    return true;
                }
            }

            // Same routing as the String overload, for API 24 and later, where the URL comes from
            // the request object.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try{
                    Uri m_url = request.getUrl();
                    if(String.valueOf(m_url).startsWith("http") || String.valueOf(m_url).startsWith("https")){
                        view.loadUrl(String.valueOf(m_url));
                        return true;
                    }else{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri content_url = Uri.parse(String.valueOf(m_url));
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    }
                }catch(Throwable e){
                    return true;
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  HttpAuthHandler handler, String host, String realm) {
                // Pages that ask for HTTP authentication are refused by cancelling the request,
                // with no prompt shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }
        });

        // The WebView does not save downloads itself; the download URL is opened with ACTION_VIEW
        // so that another app can handle it.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Skipped when the activity is already finishing or the URL is null or empty, so
                // no intent is started from a closing screen.
                if (WmAdActivity.this.isFinishing() || TextUtils.isEmpty(url)) {
                    return;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    try {
                        // If no app can open the URL, the ActivityNotFoundException is caught and
                        // the download is dropped without notice.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });

        // Loading starts only after all clients are installed, so the first page's callbacks
        // already drive the progress bar.
        mWebView.loadUrl(url);

        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmAdActivity.this.finish();
            }
        });
    }
}
