/*
 * Contract for the main screen's view model, which owns the order parameters and the current step.
 * It exposes requests for client data, location and area code updates, fare calculation, order
 * creation, cancellation, lookup and payment, ads, nearby cars, coupons, driver position,
 * activities, notices and messages, login, logout and alarms. updateAdCode, upDateLocation,
 * downloadAd and joinActivityAward take no callback; the other requests answer through a
 * ResultImpl with onResult or onError. MainViewModel is the implementation in this code.
 */
package com.quaralix.czddzc.main.viewmodel;

import com.amap.api.location.AMapLocation;
import com.quaralix.czddzc.bean.ADBean2;
import com.quaralix.czddzc.bean.ClientBean;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.main.bean.CarBean;
import com.quaralix.czddzc.main.bean.ConpousBean;
import com.quaralix.czddzc.main.bean.DriverLoc;
import com.quaralix.czddzc.main.bean.JoinActivityBean;
import com.quaralix.czddzc.main.bean.NoticeBean;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.PayCallback;
import com.quaralix.czddzc.main.bean.PayDetailBean;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.bean.TokenBean;
import com.quaralix.czddzc.main.params.OrderParams;

import java.util.List;

public interface MainViewModelImpl {

    void alarm(String info, ResultImpl<ApiResult> result);

    void checkMessage(ResultImpl<List<NoticeBean>> resultImpl);

    void checkNotice(int id,ResultImpl<List<NoticeBean>> resultImpl);

    void updateAdCode(String adcode);

    void joinActivityAward(String id);

    void checkJoinActivity(ResultImpl<List<JoinActivityBean>> resultImpl);

    void showDriver(int orderId, ResultImpl<DriverLoc> resultImpl);

    void checkInOrder(ResultImpl<OrderDriver> resultImpl);

    void modifyOrderStatus(int id, ResultImpl<PayCallback> resultImpl);

    void payOrder(int orderId, int type, int conpousId, ResultImpl<PayCallback> resultImpl);

    void getOrderById(int orderId, ResultImpl<PayDetailBean> resultImpl);

    void getConpous(ResultImpl<List<ConpousBean>> resultImpl);

    /**
     * MainViewModel never returns null here, because it creates the params on demand.
     */
    OrderParams getOrderParams();

    void setStep(int step);

    int getStep();

    void getClientBean(ResultImpl<ClientBean> implResult);

    void upDateLocation(AMapLocation location, float bearing);

    void calAmount(ResultImpl<Integer> resultImpl);

    /**
     * In MainViewModel the Integer passed on success is the new order id.
     */
    void createOrder(ResultImpl<Integer> resultImpl);

    void showAd(String adcode, ResultImpl<List<ADBean2>> resultImpl);

    void downloadAd(String adcode);

    void getCars(double lat, double lng, ResultImpl<List<CarBean>> resultImpl);

    void cancelOrder(int orderId, ResultImpl<ApiResult> resultImpl);

    void login(String username, String password, String deviceId, ResultImpl<ApiResult<TokenBean>> resultImpl);

    void loginOut(ResultImpl<ApiResult> resultImpl);
}
