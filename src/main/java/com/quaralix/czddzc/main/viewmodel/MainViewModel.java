/*
 * Main screen view model that holds the order being built and forwards each request to a MainModel
 * created from the same activity and view. The screen fills the order parameters, and calAmount,
 * createOrder and getCars read them back; createOrder stores the returned id in the order info.
 * Some results go to the caller's ResultImpl, while fare lists and cancel responses are posted on
 * the RxBus with event codes 1 and 3. updateAdCode depends on the client bean cached by
 * getClientBean, so that call must finish first.
 */
package com.quaralix.czddzc.main.viewmodel;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.quaralix.czddzc.bean.ADBean2;
import com.quaralix.czddzc.bean.ClientBean;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.rxbus.RxBus;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.CarBean;
import com.quaralix.czddzc.main.bean.ConpousBean;
import com.quaralix.czddzc.main.bean.DriverLoc;
import com.quaralix.czddzc.main.bean.JoinActivityBean;
import com.quaralix.czddzc.main.bean.NoticeBean;
import com.quaralix.czddzc.main.bean.OrderAmountBean;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.OrderInfoBean;
import com.quaralix.czddzc.main.bean.PayCallback;
import com.quaralix.czddzc.main.bean.PayDetailBean;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.bean.ServiceTypes;
import com.quaralix.czddzc.main.bean.TokenBean;
import com.quaralix.czddzc.main.model.MainModel;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.main.view.MainView;
import com.quaralix.czddzc.utils.FileUtils;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.NetworkUtils;
import com.quaralix.czddzc.utils.PermissionUtils;
import com.quaralix.czddzc.utils.AppPreferences;
import com.quaralix.czddzc.utils.DeviceUtil;
import com.google.common.primitives.Ints;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainViewModel implements MainViewModelImpl {

    NewMainActivity mActivity;
    MainModel mainModel;
    OrderParams mOrderParams;
    OrderInfoBean mOrderInfoBean;
    ClientBean mClientBean;
    /**
     * Current order step; setStep and getStep only store and return it, with no checks on its
     * value.
     */
    int mOrderStep;

    /**
     * All network work goes through mainModel, which receives both the activity and the view; the
     * order params start empty here.
     */
    public MainViewModel(NewMainActivity activity, MainView mainView) {
        this.mActivity = activity;
        mainModel = new MainModel(activity, mainView);
        mOrderParams = new OrderParams();
    }

    @Override
    public void setStep(int step) {
        mOrderStep = step;
    }

    @Override
    public int getStep() {
        return mOrderStep;
    }

    /**
     * Created lazily on first use, so callers never get null; createOrder writes the new order id
     * into it.
     */
    public OrderInfoBean getOrderInfo() {
        if (mOrderInfoBean == null) {
            mOrderInfoBean = new OrderInfoBean();
        }
        return mOrderInfoBean;
    }

    @Override
    public OrderParams getOrderParams() {
        // Recreates the params only if the field was set to null, so callers always receive a
        // non-null object.
        if (mOrderParams == null) {
            mOrderParams = new OrderParams();
        }
        return mOrderParams;
    }

    @Override
    public void getClientBean(final ResultImpl<ClientBean> implResult) {
        mainModel.getClientBean(new ResultImpl<ApiResult<ClientBean>>() {
            @Override
            public void onResult(ApiResult<ClientBean> clientBeanApiResult) {
                // Cached before forwarding so that updateAdCode can later check the client's
                // company.
                mClientBean = clientBeanApiResult.getData();
                implResult.onResult(clientBeanApiResult.getData());
            }

            @Override
            public void onError() {
                implResult.onError();
            }
        });
    }

    @Override
    public void updateAdCode(String adcode) {
        // Sends the area code only after getClientBean has cached a client, and only when that
        // client has no company, either a real null or the literal text null in any case, e.g.
        // "NULL".
        if (mClientBean!=null&&adcode!=null&&(mClientBean.getCompany()==null||mClientBean.getCompany().equalsIgnoreCase("null"))) {
            mainModel.updateAdCode(adcode);
        }
    }

    @Override
    public void upDateLocation(AMapLocation location, float bearing) {
        mainModel.upDateLocation(location, bearing);
    }

    @Override
    public void calAmount(final ResultImpl<Integer> result) {
        mainModel.getAmount(getOrderParams(), new ResultImpl<ApiResult<List<OrderAmountBean>>>() {
            @Override
            public void onResult(ApiResult<List<OrderAmountBean>> listApiResult) {
                // The amount kept in the params is reset to 0.0 before the fare list is broadcast;
                // subscribers to bus event 1 receive the full ApiResult with its list of amounts.
                getOrderParams().setAmount(0.0);
                RxBus.getDefault().post(1, listApiResult);
                // Always 1, not a price or count; a failure goes to result's onError.
                result.onResult(1);
            }

            @Override
            public void onError() {
                result.onError();
            }
        });
    }

    @Override
    public void createOrder(final ResultImpl<Integer> result) {
        // If a non-null activity lacks READ_PHONE_STATE, the permission is requested with request
        // code 1 and nothing else happens: no order is sent and neither callback of result fires.
        if (mActivity != null && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);
        } else {
            // Device and network details (IMSI, IMEI, IP, MAC address, port) are written into the
            // shared params just before sending, so they reflect the device at order time.
            getOrderParams().setOrderIMSI(DeviceUtil.getIMSI(mActivity));
            getOrderParams().setOrderIMEI(DeviceUtil.getIMEI(mActivity));
            getOrderParams().setOrderIp(NetworkUtils.getIpAddress(mActivity));
            getOrderParams().setMacAddress(NetworkUtils.getMacAddress());
            getOrderParams().setPort(NetworkUtils.getIpPort());
            // For the BIG_KUAICHE service type the phone number comes from the saved changephone
            // preference.
            if(getOrderParams().getType()==ServiceTypes.BIG_KUAICHE){
                getOrderParams().setPhone(AppPreferences.get().getString("changephone",""));
            }
            mainModel.createOrder(getOrderParams(), new ResultImpl<ApiResult>() {
                @Override
                public void onResult(ApiResult apiResult) {
                    // the id of the new order comes back in the message field
                    try {
                        // A message of 1234 gives id 1234; a message tryParse can't read gives
                        // null, and unboxing that throws, so the exception is only logged and
                        // neither callback of result fires.
                        int orderId = Ints.tryParse(apiResult.getMsg());
                        getOrderInfo().setOrderId(orderId);
                        result.onResult(orderId);
                    } catch (Exception e) {
                        Logger.i(e.toString());
                    }
                }

                @Override
                public void onError() {
                    result.onError();
                }
            });
        }
    }

    @Override
    public void showAd(String adcode, ResultImpl<List<ADBean2>> resultImpl) {
        // A null adcode skips the request, and resultImpl is then never called.
        if (adcode!=null)
        mainModel.showAd(adcode, 2, resultImpl);
    }


    @Override
    public void downloadAd(String adcode) {
        if (adcode!=null)
            mainModel.downloadAd(adcode, 1, new ResultImpl<List<ADBean2>>() {
                @Override
                public void onResult(List<ADBean2> list) {
                    // Storage permission is checked before any file is deleted or written.
                    PermissionUtils.checkStoragePermission(mActivity);
                    // only re-download the start images when missing or updated on the server
                    if (list.size() > 0 && (!FileUtils.isStartFileEnable(Str.ADIMAGEPATH_START)
                            || !AppPreferences.isEqual("lastUpdateStart", list.get(0).getLast_update()))) {
                        AppPreferences.save("lastUpdateStart", list.get(0).getLast_update());
                        FileUtils.deleteFiles(Str.ADIMAGEPATH_START);
                        List<String> images = new ArrayList<>();
                        if (!list.isEmpty()) {

                            // One item may carry several URLs joined by semicolons, e.g.
                            // "a.jpg;b.jpg" gives two images; with several items, each one adds
                            // its single pic.
                            if (list.size() == 1) {
                                if (list.get(0).getPic().contains(";")) {
                                    String[] urls = list.get(0).getPic().split(";");
                                    if(urls!=null) {
                                        for (int i = 0; i < urls.length; i++) {
                                            images.add(urls[i]);
                                        }
                                    }
                                } else {
                                    images.add(list.get(0).getPic());
                                }
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    images.add(list.get(i).getPic());
                                }
                            }
                            for (int i = 0; i < images.size(); i++) {
                                // Files are numbered by their position in images, so two URLs
                                // become 0.JPEG and 1.JPEG in the start image folder.
                                String filename = Str.ADIMAGEPATH_START + File.separator + i+".JPEG";
                                FileUtils.createFile(filename);
                                FileUtils.download(images.get(i), filename);
                            }
                        }

                    }
                }

                @Override
                public void onError() {

                }
            });
    }


    @Override
    public void getCars(double lat, double lng, ResultImpl<List<CarBean>> resultImpl) {
        // Cars are requested for the service type and sub-type currently held in the order params.
        if (getOrderParams()!=null)
        mainModel.getCars(lat, lng, getOrderParams().getType(),getOrderParams().getSmallType(), resultImpl);
    }

    @Override
    public void cancelOrder(int orderId, ResultImpl<ApiResult> resultImpl) {
        mainModel.cancelOrder(orderId, new ResultImpl<ApiResult>() {
            @Override
            public void onResult(ApiResult apiResult) {
                // The cancel response is posted as bus event 3 for its subscribers; a failed call
                // posts nothing.
                RxBus.getDefault().post(3, apiResult);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * From here on, each method hands its arguments and callback straight to the matching
     * MainModel call.
     */
    @Override
    public void getConpous(ResultImpl<List<ConpousBean>> resultImpl) {
        mainModel.getCoupous(resultImpl);
    }

    @Override
    public void getOrderById(int orderId, ResultImpl<PayDetailBean> resultImpl) {
        mainModel.getOrderById(orderId, resultImpl);
    }

    @Override
    public void payOrder(int orderId, int type, int conpousId, ResultImpl<PayCallback> resultImpl) {
        mainModel.payOrder(orderId, type, conpousId, resultImpl);
    }

    @Override
    public void modifyOrderStatus(int id, ResultImpl<PayCallback> resultImpl) {
        mainModel.modifyOrderStatus(id, resultImpl);
    }

    @Override
    public void checkInOrder(ResultImpl<OrderDriver> resultImpl) {
        mainModel.checkInOrder(resultImpl);
    }

    @Override
    public void showDriver(final int orderId, ResultImpl<DriverLoc> resultImpl) {
        mainModel.showDriver(orderId, resultImpl);
    }

    @Override
    public void checkJoinActivity(ResultImpl<List<JoinActivityBean>> resultImpl) {
        mainModel.checkJoinActivity(resultImpl);
    }

    @Override
    public void joinActivityAward(String id) {
        mainModel.joinActivityAward(id);
    }

    @Override
    public void login(String username, String password, String deviceId, ResultImpl<ApiResult<TokenBean>> resultImpl) {
        mainModel.login(username, password, deviceId, resultImpl);
    }

    @Override
    public void loginOut(ResultImpl<ApiResult> resultImpl) {
        mainModel.loginOut(resultImpl);
    }

    @Override
    public void checkNotice(int id,ResultImpl<List<NoticeBean>> resultImpl) {
        mainModel.checkNotice(id,resultImpl);
    }

    @Override
    public void checkMessage(ResultImpl<List<NoticeBean>> resultImpl) {
        mainModel.checkMessage(resultImpl);
    }

    @Override
    public void alarm(String info, ResultImpl<ApiResult> result) {
        mainModel.alarm(info, result);
    }
}
