/*
 * Sends the main screen's server requests and routes each reply either to the caller's ResultImpl
 * callback or to the shared MainView. Every method builds an Rx call from
 * ApiService.ServiceFactory.getDianDianServer(), runs it on the io scheduler, delivers its
 * callbacks on the Android main thread and registers the resulting Subscription with mainView.
 * Replies are sorted by their status string. "OK" usually forwards data to the callback, "NOAUTH"
 * usually hands mActivity to mainView.noAuth, and other statuses often show the server's message
 * through showHttpSnack. Transport errors go to mainView.onFailure(null), and only some methods
 * also tell the caller through onError.
 */
package com.quaralix.czddzc.main.model;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.quaralix.czddzc.bean.ADBean2;
import com.quaralix.czddzc.bean.ClientBean;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.CarBean;
import com.quaralix.czddzc.main.bean.ConpousBean;
import com.quaralix.czddzc.main.bean.DriverLoc;
import com.quaralix.czddzc.main.bean.JoinActivityBean;
import com.quaralix.czddzc.main.bean.NoticeBean;
import com.quaralix.czddzc.main.bean.OrderAmountBean;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.PayCallback;
import com.quaralix.czddzc.main.bean.PayDetailBean;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.bean.TokenBean;
import com.quaralix.czddzc.main.params.OrderAmountParams;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.main.params.UpdateLocationParams;
import com.quaralix.czddzc.main.view.MainView;
import com.quaralix.czddzc.utils.MyApp;
import com.quaralix.czddzc.utils.cipher.CipherUtils;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.NetworkUtils;
import com.quaralix.czddzc.utils.DeviceUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * The class keeps no per-request state, so each call is independent. Several calls can be in
 * flight at once, and their callbacks arrive in whatever order the replies come back.
 */
public class MainModel {
    /**
     * Receives every effect that is not a caller result: failures, NOAUTH handling, message snacks
     * and the Subscription of each request.
     */
    private MainView mainView;
    /**
     * Passed to mainView.noAuth on NOAUTH replies. login also uses it for the READ_PHONE_STATE
     * permission check and request.
     */
    private NewMainActivity mActivity;

    /**
     * Neither argument is checked. mainView is used synchronously by every method through
     * addSubscription, while mActivity is only touched by NOAUTH replies and by login.
     */
    public MainModel(NewMainActivity activity, MainView mainView) {
        this.mActivity = activity;
        this.mainView = mainView;
    }

    /**
     * 获取用户信息
     */
    public void getClientBean(final ResultImpl<ApiResult<ClientBean>> result) {
        // subscribeOn(Schedulers.io()) moves the request off the caller's thread wherever it sits
        // in the chain. observeOn(mainThread) makes the callbacks below run on the UI thread, so
        // they can call mainView directly. The same pairing is used by every method in this class.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .getClientBean()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<ClientBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or conversion failure reaches only the view, with a null
                        // argument. result is not called here, so a caller waiting on it gets no
                        // signal.
                        Logger.i("onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<ClientBean> bean) {
                        Logger.i("onNext: " + bean);
                        if (bean != null) {
                            // Only an OK status with non-null data reaches the caller. The whole
                            // ApiResult is forwarded rather than just the data, so the caller can
                            // still read the status and message.
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    ClientBean client = bean.getData();
                                    // The phone, real name, email and certificate number are each
                                    // passed through the shared CipherUtils instance's decrypt and
                                    // written back into the same ClientBean. Consumers of the
                                    // callback therefore get the decrypted values, while every
                                    // other field stays as received.
                                    client.setPhone(CipherUtils.getInstance().decrypt(client.getPhone()));
                                    client.setReal_name(CipherUtils.getInstance().decrypt(client.getReal_name()));
                                    client.setEmail(CipherUtils.getInstance().decrypt(client.getEmail()));
                                    client.setCertificate_no(CipherUtils.getInstance().decrypt(client.getCertificate_no()));
                                    bean.setData(client);
                                    result.onResult(bean);
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                            }
                        }

                    }
                });
        // Each method ends by handing its Subscription to mainView; that is the only place the
        // class keeps it, and nothing in this class unsubscribes.
        mainView.addSubscription(subscription);
    }

    /**
     * 更新区域码
     */
    public void updateAdCode(String adCode) {
        // No callback is taken, so the caller learns nothing on success. Only failures, NOAUTH and
        // non-OK messages surface, and all of them go through mainView.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .updateAdCode(adCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("onError: " + e);
                        // A failed ad-code update is reported to the view exactly like a failed
                        // request that the user started.
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult bean) {
                        Logger.i("onNext: " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {

                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                // NOAUTH replies are delegated to mainView.noAuth with the
                                // activity. Most methods below follow this same pattern.
                                mainView.noAuth(mActivity);
                            } else {
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }

                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 更新乘客定位
     */
    public void upDateLocation(AMapLocation location, float bearing) {
        // The heading comes from the bearing argument rather than from the AMapLocation. The
        // timestamp is the device clock when this method runs, not the fix time, so a fix passed
        // in late is reported with a later time than it was taken. Longitude, latitude, speed,
        // location type and accuracy are copied from the location.
        UpdateLocationParams locationParams = new UpdateLocationParams(location.getLongitude(),
                location.getLatitude(), location.getSpeed(),
                bearing, System.currentTimeMillis(),
                location.getLocationType(), location.getAccuracy());
        // The parameters travel as the map built by getMapParams. An OK reply is not forwarded
        // anywhere; the call is made only for its effect on the server.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .upDateLocation(locationParams.getMapParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult bean) {
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {

                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                            }
                        }

                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * Asks getAd for the ads matching a region code and ad type. result may be null here: an OK
     * reply with data is then consumed without delivery.
     */
    public void showAd(String adCode, int adType, final ResultImpl<List<ADBean2>> result) {
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .getAd(adCode, adType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<List<ADBean2>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<ADBean2>> bean) {
                        Logger.i("onNext: " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    if (result != null) {
                                        result.onResult(bean.getData());
                                    }
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {

                            } else {
                                // Any status other than OK or NOAUTH shows the server's msg text.
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }

                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * Calls the same getAd endpoint with the same routing as showAd, except that result is
     * required. There is no null check before onResult, so passing null fails when an OK reply
     * with data arrives.
     */
    public void downloadAd(String adCode, int adType, final ResultImpl<List<ADBean2>> result) {
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .getAd(adCode, adType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<List<ADBean2>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<ADBean2>> bean) {
                        Logger.i("onNext: " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {

                                    result.onResult(bean.getData());

                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {

                            } else {
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }

                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 获取附近的车
     */
    public void getCars(double lat, double lng, int distance, int size,
                        final ResultImpl<List<CarBean>> result) {
        // lat, lng, distance and size are passed to getCars unchanged; this method applies no
        // range checks or defaults of its own.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .getCars(lat, lng, distance, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<List<CarBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error notifies only the view. result.onError at the end of
                        // onNext is reached only when a reply actually arrives.
                        Logger.i("getCars：onError: " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<CarBean>> bean) {
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    result.onResult(bean.getData());
                                    // This return is what keeps a successful delivery from also
                                    // triggering result.onError below.
                                    return;
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }
                        // Reached for a null reply, an OK reply with null data, NOAUTH and any
                        // other status, after the view has been told where a branch does so. Each
                        // reply therefore produces exactly one of onResult or onError.
                        result.onError();

                    }
                });
        mainView.addSubscription(subscription);
    }

    public void getAmount(OrderParams params, final ResultImpl<ApiResult<List<OrderAmountBean>>> result) {
        // Only five values from OrderParams go into the amount query. Type and distance are turned
        // into strings by concatenation; for example, an int type of 2 becomes "2".
        OrderAmountParams orderAmountParams = new OrderAmountParams(params.getSetOutTime(),
                params.getType() + "",
                params.getCityCode(),
                params.getDistance() + "",
                params.getTime()
        );
        Logger.i("getAmount: " + params.toString());
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .getOrderAmount(orderAmountParams.getMapParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<List<OrderAmountBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("onError:getAmount " + e);
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<OrderAmountBean>> bean) {
                        Logger.i("onNext:getAmount " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    // As in getClientBean, the whole ApiResult is delivered, so
                                    // the caller reads the amount list through getData.
                                    result.onResult(bean);
                                    return;
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                mainView.showHttpSnack(bean.getMsg());
                            }
                            // Runs for every non-null reply that was not delivered, including OK
                            // with null data. A null reply triggers neither callback, whereas
                            // getCars calls onError in that case too.
                            result.onError();
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 发布订单
     */
    public void createOrder(OrderParams params, final ResultImpl<ApiResult> result) {
        Logger.i(params.getMapParams().toString());
        // The order is sent as the map from getMapParams. An OK reply is forwarded whole without
        // any data check, because createOrder yields an untyped ApiResult.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .createOrder(params.getMapParams())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult bean) {
                        Logger.i("onNext:createOrder " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                result.onResult(bean);
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                // A rejected order shows the server's msg; the caller gets no
                                // callback for it and must not wait on one.
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(int orderId, final ResultImpl<ApiResult> result) {
        // Only an OK reply reaches the caller. NOAUTH and other statuses are handled by the view
        // alone.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .cancelOrder(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult bean) {
                        Logger.i("onNext:cancelOrder " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                // On success the caller is notified first and then the server's
                                // msg is shown. As a result, every non-NOAUTH reply, success or
                                // failure, produces a snack.
                                result.onResult(bean);
                                mainView.showHttpSnack(bean.getMsg());
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 获取优惠券
     */
    public void getCoupous(final ResultImpl<List<ConpousBean>> result) {
        // Only an OK reply with a non-null list reaches the caller. An empty list is still
        // delivered, because only null is filtered out.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .getConpous()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<List<ConpousBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<ConpousBean>> bean) {
                        Logger.i("onNext:getCoupous " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    result.onResult(bean.getData());
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 根据订单号获取订单信息
     */
    public void getOrderById(int orderId, final ResultImpl<PayDetailBean> result) {
        // A status other than OK or NOAUTH leads to no snack and no callback here, unlike
        // getCoupous.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .getOrderById(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<PayDetailBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<PayDetailBean> bean) {
                        Logger.i("onNext:getOrderById " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    // Only the PayDetailBean payload is passed on; the status and
                                    // message of the wrapper are not.
                                    result.onResult(bean.getData());
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 支付订单
     */
    public void payOrder(int orderId, int couponId, int isBY, final ResultImpl<PayCallback> result) {
        // The reply arrives as a raw String rather than an ApiResult and is parsed here by
        // fastjson into PayCallback. The JSON field names must therefore match that class for its
        // values to be filled.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .payOrder(orderId, couponId, isBY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("onNext:payOrder: " + e.toString());
                        mainView.onFailure(null);
                        // A transport failure reaches both the view and the caller, unlike most
                        // methods in this class.
                        result.onError();
                    }

                    @Override
                    public void onNext(String s) {
                        PayCallback callback = JSON.parseObject(s, PayCallback.class);
                        Logger.i("onNext:payOrder: " + callback);
                        if (callback != null) {
                            // Every status except NOAUTH, failures included, is handed to the
                            // caller, which must check getStatus itself. For example, an "OK"
                            // reply and an error status both land in onResult.
                            if (callback.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                result.onResult(callback);
                            }
                        } else {
                            // Reached when parsing yields null, so the caller still gets a signal.
                            result.onError();
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 修改订单状态
     */
    public void modifyOrderStatus(int orderId, final ResultImpl<PayCallback> result) {
        // Parses and routes the reply like payOrder, with two differences. A transport error
        // reaches only the view, and the raw string is logged instead of the parsed object.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .modifyOrderStatus(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(String s) {
                        PayCallback bean = JSON.parseObject(s, PayCallback.class);
                        Logger.i("onNext:modifyOrderStatus: " + s);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                // As in payOrder, non-NOAUTH statuses all go to onResult, and the
                                // caller must read the status.
                                result.onResult(bean);
                            }
                        } else {
                            result.onError();
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 获取接单的司机信息
     */
    public void checkInOrder(final ResultImpl<OrderDriver> result) {
        // The request takes no argument. An OK reply with data delivers the OrderDriver; a status
        // other than OK or NOAUTH is dropped without a snack.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .checkInOrder()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<OrderDriver>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<OrderDriver> bean) {
                        Logger.i("onNext:checkInOrder " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    result.onResult(bean.getData());
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 获取接单司机位置信息
     */
    public void showDriver(int orderId, final ResultImpl<DriverLoc> result) {
        // Asks for the driver position tied to orderId. Only the DriverLoc payload is passed on,
        // and statuses other than OK or NOAUTH show the server's msg.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .showDriver(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<DriverLoc>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<DriverLoc> bean) {
                        Logger.i("onNext:showDriver " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    result.onResult(bean.getData());
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 检查活动
     */
    public void checkJoinActivity(final ResultImpl<List<JoinActivityBean>> result) {
        // An OK reply with a list is forwarded as is. Statuses other than OK or NOAUTH are dropped
        // silently, as in checkInOrder.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .checkJoinActivity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<List<JoinActivityBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<JoinActivityBean>> bean) {
                        Logger.i("onNext:checkJoinActivity " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    result.onResult(bean.getData());
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 活动奖品领取
     */
    public void joinActivityAward(String activityNo) {
        // No callback is taken. Any status other than NOAUTH, OK included, shows the server's msg,
        // which is the only feedback the user gets.
        Subscription subscription = ApiService.ServiceFactory.getDianDianServer()
                .joinActivityAward(activityNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult bean) {
                        Logger.i("onNext:joinActivityAward " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 登录
     */
    public void login(String phone, String password, String verifyCode,
                      final ResultImpl<ApiResult<TokenBean>> result) {
        // Stays null if anything in the try block throws; the catch then only prints the stack
        // trace, and addSubscription below receives null.
        Subscription subscription = null;
        try {
            // READ_PHONE_STATE is needed for the IMEI and IMSI reads in the request. Without it
            // the method asks for the permission with request code 1 and returns before any
            // request, callback or addSubscription. Nothing here retries, so login has to be
            // called again once the grant arrives.
            int permissionCheck = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                return;
            }
            // Only the phone number is encrypted. password and verifyCode are sent as passed in,
            // together with the IP address, MAC address, port, IMEI and IMSI read at call time
            // through MyApp's instance.
            subscription = ApiService.ServiceFactory
                    .getDianDianServer()
                    .login(
                            CipherUtils.getInstance().encrypt(phone),
                            password,
                            verifyCode,
                            NetworkUtils.getIpAddress(MyApp.getInstance()),
                            NetworkUtils.getMacAddress(),
                            NetworkUtils.getIpPort(),
                            DeviceUtil.getIMEI(MyApp.getInstance()),
                            DeviceUtil.getIMSI(MyApp.getInstance())
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ApiResult<TokenBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.i(e.toString());
                            mainView.onFailure(null);
                            // A transport failure reaches both the view and the caller.
                            result.onError();
                        }

                        @Override
                        public void onNext(ApiResult<TokenBean> bean) {
                            Logger.i("onNext:login " + bean);
                            if (bean != null) {
                                // Every status except NOAUTH goes to the caller with the full
                                // ApiResult, so a rejected login arrives through onResult and must
                                // be told apart by its status. A null reply calls onError instead.
                                if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                    mainView.noAuth(mActivity);
                                } else {
                                    result.onResult(bean);
                                }
                            } else {
                                result.onError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainView.addSubscription(subscription);
    }

    /**
     * 注销
     */
    public void loginOut(final ResultImpl<ApiResult> result) {
        // Like login, every non-NOAUTH reply reaches the caller whole. Unlike login, a null reply
        // or a transport error gives the caller nothing.
        Subscription subscription = ApiService.ServiceFactory
                .getDianDianServer()
                .loginOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult bean) {
                        Logger.i("onNext:loginOut " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                result.onResult(bean);
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 获取消息列表
     */
    public void checkNotice(int noticeType, final ResultImpl<List<NoticeBean>> result) {
        // noticeType is passed through unchanged to choose the notice list. Only an OK reply with
        // non-null data is forwarded.
        Subscription subscription = ApiService.ServiceFactory
                .getDianDianServer()
                .checkNotice(noticeType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<List<NoticeBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<NoticeBean>> bean) {
                        Logger.i("onNext:checkNotice " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    result.onResult(bean.getData());
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {

                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * Returns the same NoticeBean list type as checkNotice but takes no type argument. Unlike
     * checkNotice, it routes NOAUTH to mainView.noAuth.
     */
    public void checkMessage(final ResultImpl<List<NoticeBean>> result) {
        Subscription subscription = ApiService.ServiceFactory
                .getDianDianServer()
                .checkMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult<List<NoticeBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                    }

                    @Override
                    public void onNext(ApiResult<List<NoticeBean>> bean) {
                        Logger.i("onNext:checkMessage " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                if (bean.getData() != null) {
                                    result.onResult(bean.getData());
                                }
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }

    /**
     * 发送报警
     */
    public void alarm(String alarmLocation, final ResultImpl<ApiResult> result) {
        // alarmLocation is sent as the single string the caller supplies; this method does not
        // format or check it.
        Subscription subscription = ApiService.ServiceFactory
                .getDianDianServer()
                .alarm(alarmLocation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e.toString());
                        mainView.onFailure(null);
                        // A transport failure reaches both the view and the caller, so an alarm
                        // that never got through is reported to both.
                        result.onError();
                    }

                    @Override
                    public void onNext(ApiResult bean) {
                        Logger.i("onNext:alarm " + bean);
                        if (bean != null) {
                            if (bean.getStatus().equalsIgnoreCase("OK")) {
                                result.onResult(bean);
                            } else if (bean.getStatus().equalsIgnoreCase("NOAUTH")) {
                                mainView.noAuth(mActivity);
                            } else {
                                // A rejected alarm calls result.onError before the snack. The
                                // caller therefore gets exactly one callback for each non-null
                                // reply that is not NOAUTH: onResult for OK and onError otherwise.
                                result.onError();
                                mainView.showHttpSnack(bean.getMsg());
                            }
                        }
                    }
                });
        mainView.addSubscription(subscription);
    }
}
