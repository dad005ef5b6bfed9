/*
 * Wraps a single static AsyncHttpClient shared by the whole app. setHeader replaces its common
 * headers, and the get and post methods send through it. Before each send, client() rereads the
 * JVM proxy properties. The subclass gives every request a fresh context layered over the client's
 * shared one. getAsyncHttpHeader builds a header map from the application instance through
 * RequestHeaders, in the form setHeader accepts.
 */
package com.quaralix.czddzc.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.quaralix.czddzc.http.api.client.RequestHeaders;
import com.quaralix.czddzc.utils.MyApp;

import java.util.Map;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 包名 ：com.quaralix.czddzc.http
 * 描述 : android-async-http 客户端（公共请求头，get/post）
 */
public class HttpConfig {

    // Each request runs in its own context over the client's (which keeps the cookies): in one shared
    // context, requests that run at once read each other's connection ("Connection has been shut down").
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // A BasicHttpContext built on a parent falls back to the parent for reads, but keeps
            // its own writes.
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    public static void setHeader(Map<String, String> headers) {
        // Clearing first means a header missing from the new map is no longer sent; an empty map
        // leaves no common headers.
        client.removeAllHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            client.addHeader(header.getKey(), header.getValue());
        }
    }

    public static Map<String, String> getAsyncHttpHeader() {
        return RequestHeaders.getAsyncHttpHeader(MyApp.getInstance());
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client().get(url, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client().get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client().post(url, params, handler);
    }

    // The JVM's standard proxy setting (http.proxyHost/http.proxyPort), read on each call.
    private static AsyncHttpClient client() {
        // A proxy is applied only when both properties are set; a port that is not numeric makes
        // parseInt throw before the request is sent.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host != null && port != null) {
            client.setProxy(host, Integer.parseInt(port));
        }
        return client;
    }
}
