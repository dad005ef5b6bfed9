/*
 * Refreshes the cached start-screen ad images. downloadStartAd first makes sure the ad directory
 * exists and is empty. It then requests each ad's picture asynchronously and, when a response
 * arrives, decodes it and writes it to a file named after the ad's position in the list.
 */
package com.quaralix.czddzc.main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.http.DownloadResponseHandler;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.main.bean.AdBean;
import com.quaralix.czddzc.utils.FileUtils;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 包名 ：com.quaralix.czddzc.main.utils
 * 描述 : 下载相关类
 */
public class DownloadUtils {
    public static void downloadStartAd(List<AdBean> list) {
        /*判断目录是否存在*/
        File dirFile = new File(Str.ADIMAGEPATH_START);
        // A missing directory is created. An existing one has every file deleted, so images left
        // from an earlier, longer list do not stay alongside the new ones.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else {
        /*清空目录*/
            try {
                File[] files = dirFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f != null)
                            f.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /*下载图片*/
        for (int i = 0; i < list.size(); i++) {
            String pic = list.get(i).getPic();
            // The loop counter is copied into a final local so the callback, which runs later,
            // writes to the file for this ad and not to whatever i has become.
            final int index = i;
            // Files are named by list position, e.g. the third ad goes to ADIMAGEPATH_START +
            // "2.JPEG".
            File file = new File(Str.ADIMAGEPATH_START + i + ".JPEG");
            // An empty file is created before the request. If the download fails or cannot be
            // decoded, that empty file is what remains.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            HttpConfig.get(pic, new DownloadResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    InputStream is = null;
                    Bitmap bitmap = null;
                    try {
                        is = new ByteArrayInputStream(bytes);
                        bitmap = BitmapFactory.decodeStream(is);
                        // decodeStream returns null for bytes it cannot decode, and in that case
                        // nothing is written.
                        if (bitmap != null)
                            FileUtils.createImage(Str.ADIMAGEPATH_START + index + ".JPEG", null, bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (bitmap != null && bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Failed downloads are ignored; no retry and no cleanup of the empty file.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        }
    }
}
