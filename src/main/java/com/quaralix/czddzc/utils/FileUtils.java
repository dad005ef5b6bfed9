/*
 * File helpers: checking a directory for a non-empty file, deleting a directory's files, creating
 * a file along with its parent folders, and writing downloaded bytes or a compressed bitmap
 * through createFile. Errors are printed or logged instead of thrown, so callers learn of a
 * failure only by checking the file.
 */
package com.quaralix.czddzc.utils;

import android.graphics.Bitmap;

import com.quaralix.czddzc.http.DownloadResponseHandler;
import com.quaralix.czddzc.http.HttpConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cz.msebera.android.httpclient.Header;

public class FileUtils {

    /**
     * 启动图目录存在且有非空文件
     */
    public static boolean isStartFileEnable(String dirPath) {
        // listFiles returns null when the path is missing or is not a directory, and that counts
        // as not enabled.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.length() > 0) return true;
            }
        }
        return false;
    }

    /**
     * 删除目录下的文件
     */
    public static void deleteFiles(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                // Only plain files are deleted; subdirectories and their contents stay, and a
                // failed delete is ignored.
                if (f.isFile()) f.delete();
            }
        }
    }

    /**
     * 创建文件（及其目录）
     */
    public static File createFile(String filePath) {
        File file = new File(filePath);
        // getParentFile is null for a bare file name, so filePath needs a directory part.
        file.getParentFile().mkdirs();
        try {
            // An existing file is kept, and createNewFile then just returns false.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 异步下载 url 到文件
     */
    public static void download(String url, final String filePath) {
        HttpConfig.get(url, new DownloadResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // FileOutputStream truncates any earlier content, so a repeated download replaces
                // the file.
                try (FileOutputStream out = new FileOutputStream(createFile(filePath))) {
                    out.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed download writes nothing and leaves any existing file as it was.
                Logger.i("download failed: " + filePath);
            }
        });
    }

    /**
     * 把图片写入文件，format 为 null 时用 JPEG
     */
    public static void createImage(String filePath, Bitmap.CompressFormat format, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(createFile(filePath))) {
            // Quality is set to 100; the PNG format ignores that setting.
            bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
