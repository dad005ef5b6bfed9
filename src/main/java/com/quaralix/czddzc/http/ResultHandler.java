/*
 * Gives TextHttpResponseHandler empty success and failure bodies, so a subclass overrides only the
 * callback it needs and the other does nothing.
 */
package com.quaralix.czddzc.http;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 文本结果回调，子类覆盖 onSuccess / onFailure
 */
public class ResultHandler extends TextHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
