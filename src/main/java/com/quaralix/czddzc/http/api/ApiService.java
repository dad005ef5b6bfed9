package com.quaralix.czddzc.http.api;

import c.c.c_2;
import c.c.e_2;
import c.c.f;
import c.c.o;
import c.c.t;
import c.c.u;

import com.quaralix.czddzc.bean.ADBean2;
import com.quaralix.czddzc.bean.ClientBean;
import com.quaralix.czddzc.http.api.client.RetrofitClient;
import com.quaralix.czddzc.login.LoginBean;
import com.quaralix.czddzc.main.bean.CarBean;
import com.quaralix.czddzc.main.bean.ConpousBean;
import com.quaralix.czddzc.main.bean.DriverLoc;
import com.quaralix.czddzc.main.bean.JoinActivityBean;
import com.quaralix.czddzc.main.bean.NoticeBean;
import com.quaralix.czddzc.main.bean.OrderAmountBean;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.PayDetailBean;
import com.quaralix.czddzc.main.bean.TokenBean;

import d.d_2;

import java.util.List;
import java.util.Map;

public interface ApiService {

    static class ServiceFactory {
        static public ApiService getDianDianServer() {
            String http_url = "http://api.service.example/";
            return RetrofitClient.getInstance().getDianDianServer(http_url, ApiService.class);
        }
    }

    @o("api/getSms")
    @e_2
    d_2<ApiResult> getLoginSms(@c_2("phone") String phone);

    @o("api/login")
    @e_2
    d_2<ApiResult<TokenBean>> login(@c_2("username") String phone,
                                      @c_2("password") String password,
                                      @c_2("registrationId") String registrationId,
                                      @c_2("landingIp") String landingIp,
                                      @c_2("macAddress") String macAddress,
                                      @c_2("port") String port,
                                      @c_2("landingIMEI") String landingIMEI,
                                      @c_2("landingIMSI") String landingIMSI);


    @o("api/loginBySms")
    @e_2
    d_2<ApiResult<LoginBean>> loginBySms(@c_2("phone") String phone,
                                           @c_2("smsCode") String smsCode,
                                           @c_2("landingIp") String landingIp,
                                           @c_2("port") String port,
                                           @c_2("landingIMEI") String landingIMEI,
                                           @c_2("landingIMSI") String landingIMSI,
                                           @c_2("macAddress") String macAddress,
                                           @c_2("landingLatitude") double landingLatitude,
                                           @c_2("landingLongitude") double landingLongitude);


    @f("api/updateCityCode")
    d_2<ApiResult>  updateAdCode(@t("cityCode") String adCode);

    @f("api/ad")
    d_2<ApiResult<List<ADBean2>>> getAd(@t("cityCode") String adCode,@t("type") int type);

    @f("api/logout")
    d_2<ApiResult> loginOut();

    @f("api/isLogin")
    d_2<ApiResult> isLogin();

    @o("api/setPushId")
    @e_2
    d_2<ApiResult> setPushId(@c_2("rId") String aliyunId, @c_2("cId") String getuiId);

    @o("api/member/cars")
    @e_2
    d_2<ApiResult<List<CarBean>>> getCars(@c_2("latitude") double latitude,
                                            @c_2("longitude") double longitude,
                                            @c_2("type") int type,
                                            @c_2("serviceType") int serviceType);

    @f("api/member")
    d_2<ApiResult<ClientBean>> getClientBean();

    @f("api/member/conpous")
    d_2<ApiResult<List<ConpousBean>>> getConpous();

    @f("api/member/joinActivity")
    d_2<ApiResult<List<JoinActivityBean>>> checkJoinActivity();

    @f("api/member/getOrder")
    d_2<ApiResult<OrderDriver>> checkInOrder();

    @f("api/order/calamount")
    d_2<ApiResult<List<OrderAmountBean>>> getOrderAmount(@t("setOutTime") String setOutTime,
                                                         @t("type") String type,
                                                         @t("cityCode") String cityCode,
                                                         @t("distance") String distance,
                                                         @t("time") String time);
    @f("api/order/calamount")
    d_2<ApiResult<List<OrderAmountBean>>> getOrderAmount(@u Map<String, String> params);

    @e_2
    @o("api/order/create")
    d_2<ApiResult> createOrder(@c.c.d_2 Map<String, String> params);

    @e_2
    @o("api/member/update/location")
    d_2<ApiResult> upDateLocation(@c.c.d_2 Map<String, String> params);

    @e_2
    @o("api/order/cancel")
    d_2<ApiResult> cancelOrder(@c_2("orderId") int orderId);

    @e_2
    @o("api/order/pay")
    d_2<String> payOrder(@c_2("orderId") int orderId, @c_2("payType") int payType,@c_2("couponId") int couponId);

    @e_2
    @o("api/alarm")
    d_2<ApiResult> alarm(@c_2("alarmMessage") String alarmMessage);

    @e_2
    @o("api/order/modified")
    d_2<String> modifyOrderStatus(@c_2("id") int id);

    @f("api/message")
    d_2<ApiResult<List<NoticeBean>>> checkMessage();

    @f("api/notice")
    d_2<ApiResult<List<NoticeBean>>> checkNotice(@t("typeId") int typeId);

    @e_2
    @o("api/member/award")
    d_2<ApiResult> joinActivityAward(@c_2("activityId") String id);

    @e_2
    @o("api/member/getDriverLocation")
    d_2<ApiResult<DriverLoc>> showDriver(@c_2("driverId") int driverId);

    @e_2
    @o("api/member/getOrderById")
    d_2<ApiResult<PayDetailBean>> getOrderById(@c_2("orderId") int orderId);

}
