/*
 * Callbacks the main screen offers its model layer: reporting missing auth, showing a network
 * snack message, handling error and failure beans, supplying the current order driver and map
 * location, and adding or removing an Rx Subscription.
 */
package com.quaralix.czddzc.main.view;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quaralix.czddzc.base.mvp.view.BaseView;
import com.quaralix.czddzc.main.bean.ErrorBean;
import com.quaralix.czddzc.main.bean.FailureBean;
import com.quaralix.czddzc.main.bean.OrderDriver;

import rx.Subscription;

public interface MainView extends BaseView {

    void noAuth(Context context);

    void showHttpSnack(String msg);

    void onError(ErrorBean errorBean);

    void onFailure(FailureBean failureBean);

    OrderDriver getOrderDriver();

    AMapLocation getAMapLocation();

    void removeSubscription();

    void addSubscription(Subscription subscription);
}
