/*
 * display and displayCircleImage both go through load, which shows the placeholder, marks the view
 * with the url and downloads the bytes. Each callback acts only while the view still carries that
 * url, and then shows the decoded bitmap, a circular drawable of it, or the error image.
 */
package com.quaralix.czddzc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.quaralix.czddzc.http.DownloadResponseHandler;
import com.quaralix.czddzc.http.HttpConfig;

import cz.msebera.android.httpclient.Header;

/**
 * 图片加载：先显示占位图，再在后台下载 url 的图片；失败显示 error 图
 */
public class ImageLoader {

    public static void display(Context context, ImageView imageView, String url, int placeholder, int error) {
        load(context, imageView, url, placeholder, error, false);
    }

    public static void displayCircleImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        load(context, imageView, url, placeholder, error, true);
    }

    private static void load(final Context context, final ImageView imageView, final String url,
                             int placeholder, final int error, final boolean circle) {
        imageView.setImageResource(placeholder);
        // The tag keeps a late answer for an earlier url from replacing a newer one.
        imageView.setTag(url);
        // A null url leaves the placeholder showing; the tag was still reset to null, so any
        // pending answer for an earlier url is now ignored.
        if (url == null) return;
        HttpConfig.get(url, new DownloadResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // A view that was given another url since this request started keeps its newer
                // image.
                if (!url.equals(imageView.getTag())) return;
                // Missing or undecodable bytes show the error image, the same as a failed request.
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    imageView.setImageResource(error);
                } else if (circle) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    drawable.setCircular(true);
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure for a url the view no longer carries is ignored, so it cannot
                // overwrite a newer image with the error image.
                if (url.equals(imageView.getTag())) imageView.setImageResource(error);
            }
        });
    }
}
