/*
 * checkUpdate fetches the version info through HttpConfig and compares its versionCode with the
 * installed package's. When the server's code is higher, a dialog offers the new version, whose
 * file goes to the system DownloadManager. Every other outcome, including a failed request or a
 * status other than OK, goes through toast, which stays silent unless setShowToast(true) was
 * called.
 */
package com.quaralix.czddzc.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.ResultHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Asks the server for the newest version (Str.URL_CHECK_APP: data {versionCode, versionName, url,
 * content}); a newer one than the installed app offers its download, otherwise a toast appears
 * only when setShowToast(true).
 */
public class AppUpdater {
    private final Activity mActivity;
    /**
     * False by default, which silences the up-to-date and failure messages.
     */
    private boolean mShowToast;

    public AppUpdater(Activity activity) {
        mActivity = activity;
    }

    public void setShowToast(boolean showToast) {
        mShowToast = showToast;
    }

    public void checkUpdate() {
        HttpConfig.get(Str.URL_CHECK_APP, new ResultHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                JSONObject result = JSON.parseObject(content);
                JSONObject data = result == null ? null : result.getJSONObject("data");
                // Needs a data object, status OK in any letter case and a strictly higher code; a
                // server code of 12 against an installed 12 counts as up to date.
                if (data != null && "OK".equalsIgnoreCase(result.getString("status"))
                        && data.getIntValue("versionCode") > installedVersionCode()) {
                    showUpdateDialog(data);
                } else {
                    toast("已是最新版本");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                toast("检查更新失败");
            }
        });
    }

    private int installedVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found the installed code is 0, so any positive server code
            // then counts as newer.
            return 0;
        }
    }

    private void showUpdateDialog(final JSONObject data) {
        new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 " + data.getString("versionName"))
                .setMessage(data.getString("content"))
                .setPositiveButton("立即更新", (dialog, which) -> download(data.getString("url")))
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Hands the file to the system download manager, which shows its progress. */
    private void download(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Unlike toast(), this message shows whatever mShowToast is set to.
        Toast.makeText(mActivity, "开始下载新版本", Toast.LENGTH_SHORT).show();
    }

    private void toast(String text) {
        if (mShowToast)
            Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }
}
