/*
 * Shows one article in a WebView. setContentView does all the work: it enables JavaScript, turns
 * off caching and reads the article model from the "userinfo" extra. It then asks the SDK for the
 * article URL by id and loads it, or a bundled error page when there is no network. The title hook
 * only sets a fixed heading.
 */
package com.valredor.lejianbangstaff.activity.tips;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.sdk.utils.SCUtil;

public class GroupArticleServiceInfo extends TitleActivity
{
    private Bundle mBundle;
    private SCArticleModel mArticleModel;
    private WebView webview;

    @Override protected void changeTitleText()
    {
        displayTitleLayout(1);
        mTopTitleTextView.setText("文章内容");
    }

    @Override protected void setContentView() throws Exception
    {
        setContentView(R.layout.article_group_service);
        webview = (WebView) findViewById(R.id.article_group_service_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE ); //不使用WebView的缓存，总是加载最新内容

        if (getIntent() != null && getIntent().getExtras() != null)
        {
            mBundle = getIntent().getExtras();
            mArticleModel = (SCArticleModel) mBundle.get("userinfo");
        }
        // Needs an article model under the "userinfo" extra.
        String id  = mArticleModel.getArticleId();
        String url = SCSDKOpenAPI.getInstance(getApplicationContext()).getAticleUrl(id);
        // Without a network connection the bundled asset error page is loaded instead of the
        // remote URL.
        if(SCUtil.isNetworkConnected(getApplicationContext())){
            webview.loadUrl(url);
        }else{
            webview.loadUrl("file:///android_asset/404error.html");
        }
        webview.setWebViewClient(new HelloWebViewClient());
    }

    @Override protected void initWidget() throws Exception
    {

    }

    @Override protected void startInvoke() throws Exception
    {

    }

        /**
         * Loads every requested URL in this same view and returns true, so links never leave the
         * app.
         */
        private class HelloWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        }
}
