package com.quaralix.czddzc.base.activity.view;

import com.quaralix.czddzc.base.bean.BaseHttpMsg;

/**
 * What a screen shows for the states of a server call.
 */
public interface BaseView {
    void showSucceed(BaseHttpMsg msg);

    void showProgress(boolean isShow);

    void showNetworkError();

    void onFailure(int code, String msg);

    void responseNoAuth();

    void responseError(String msg);

    void responseFailure(String msg);

    void onReconnection();

    void setProgressType(int type);

    void showError(boolean ifShowError);
}
