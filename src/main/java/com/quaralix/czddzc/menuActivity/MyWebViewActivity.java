/*
 * Loads a web page in a full-screen WebView, taking its title and url from intent extras that the
 * static start helper fills.
 */
package com.quaralix.czddzc.menuActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralix.czddzc.base.activity.MBaseActivity;

/**
 * Shows the page at the url it is started with, under the given title.
 */
public class MyWebViewActivity extends MBaseActivity {

    private WebView webView;

    /**
     * Use this instead of a bare intent so the extras carry the title and url keys that
     * onActivityStart reads.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(this);
        // With a WebViewClient set, links clicked in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onActivityStart() {
        setTitle(getIntent().getStringExtra("title"));
        // Requires addCreateView to have already created webView.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
