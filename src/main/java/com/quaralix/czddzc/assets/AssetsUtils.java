/*
 * Reads a whole assets file into a String.
 */
package com.quaralix.czddzc.assets;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 文件
 */
public class AssetsUtils {

    /**
     * 返回文件的 UTF-8 文本，读取失败时返回 ""
     */
    public static String getFromAssets(Context context, String fileName) {
        // try-with-resources closes the asset stream on both the success path and the exception
        // path. The 4096-byte buffer is copied chunk by chunk until read returns -1.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
