package com.quaralix.czddzc.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 下载回调（字节），子类覆盖 onSuccess / onFailure
 */
public abstract class DownloadResponseHandler extends AsyncHttpResponseHandler {
}
