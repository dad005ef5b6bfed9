/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, each returning an RxJava
 * Observable that sends the request when subscribed. ServiceFactory obtains the proxy from the
 * RetrofitClient singleton, so its callers share one client with the header, cache and logging
 * interceptors. Form POSTs send parameters as url-encoded body fields and GETs send them as query
 * parameters. Most replies are parsed into the ApiResult envelope, while payOrder and
 * modifyOrderStatus return the raw body string, which the scalars converter handles before Gson
 * sees it.
 */
package com.quaralix.czddzc.http.api;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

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

import rx.Observable;

import java.util.List;
import java.util.Map;

public interface ApiService {

    /**
     * The base URL is passed on every call, but RetrofitClient keeps the first proxy it built, so
     * a different URL passed later has no effect.
     */
    static class ServiceFactory {
        static public ApiService getDianDianServer() {
            String baseUrl = "http://api.service.example/";
            return RetrofitClient.getInstance().getDianDianServer(baseUrl, ApiService.class);
        }
    }

    /**
     * A raw ApiResult has no type argument, so Gson parses any data value into generic maps, lists
     * or primitives.
     */
    @POST("api/getSms")
    @FormUrlEncoded
    Observable<ApiResult> getLoginSms(@Field("phone") String phone);

    /**
     * The server sees the names in the Field annotations, so the phone parameter is sent as the
     * username field.
     */
    @POST("api/login")
    @FormUrlEncoded
    Observable<ApiResult<TokenBean>> login(@Field("username") String phone,
                                      @Field("password") String password,
                                      @Field("registrationId") String registrationId,
                                      @Field("landingIp") String landingIp,
                                      @Field("macAddress") String macAddress,
                                      @Field("port") String port,
                                      @Field("landingIMEI") String landingIMEI,
                                      @Field("landingIMSI") String landingIMSI);


    /**
     * The latitude and longitude doubles are form-encoded from their String form, e.g. 31.5 is
     * sent as "31.5".
     */
    @POST("api/loginBySms")
    @FormUrlEncoded
    Observable<ApiResult<LoginBean>> loginBySms(@Field("phone") String phone,
                                           @Field("smsCode") String smsCode,
                                           @Field("landingIp") String landingIp,
                                           @Field("port") String port,
                                           @Field("landingIMEI") String landingIMEI,
                                           @Field("landingIMSI") String landingIMSI,
                                           @Field("macAddress") String macAddress,
                                           @Field("landingLatitude") double landingLatitude,
                                           @Field("landingLongitude") double landingLongitude);


    /**
     * The adCode parameter travels under the query key cityCode.
     */
    @GET("api/updateCityCode")
    Observable<ApiResult>  updateAdCode(@Query("cityCode") String adCode);

    @GET("api/ad")
    Observable<ApiResult<List<ADBean2>>> getAd(@Query("cityCode") String adCode,@Query("type") int type);

    @GET("api/logout")
    Observable<ApiResult> loginOut();

    @GET("api/isLogin")
    Observable<ApiResult> isLogin();

    /**
     * Two separate push registration ids are sent, as rId and cId.
     */
    @POST("api/setPushId")
    @FormUrlEncoded
    Observable<ApiResult> setPushId(@Field("rId") String aliyunId, @Field("cId") String getuiId);

    /**
     * Location and the two integer selectors travel as form fields of a POST, not as query
     * parameters.
     */
    @POST("api/member/cars")
    @FormUrlEncoded
    Observable<ApiResult<List<CarBean>>> getCars(@Field("latitude") double latitude,
                                            @Field("longitude") double longitude,
                                            @Field("type") int type,
                                            @Field("serviceType") int serviceType);

    @GET("api/member")
    Observable<ApiResult<ClientBean>> getClientBean();

    @GET("api/member/conpous")
    Observable<ApiResult<List<ConpousBean>>> getConpous();

    @GET("api/member/joinActivity")
    Observable<ApiResult<List<JoinActivityBean>>> checkJoinActivity();

    @GET("api/member/getOrder")
    Observable<ApiResult<OrderDriver>> checkInOrder();

    /**
     * Sends all five keys; Retrofit leaves out any query parameter whose value is null.
     */
    @GET("api/order/calamount")
    Observable<ApiResult<List<OrderAmountBean>>> getOrderAmount(@Query("setOutTime") String setOutTime,
                                                         @Query("type") String type,
                                                         @Query("cityCode") String cityCode,
                                                         @Query("distance") String distance,
                                                         @Query("time") String time);
    /**
     * Same endpoint as the fixed overload; the map lets callers send any subset of keys.
     */
    @GET("api/order/calamount")
    Observable<ApiResult<List<OrderAmountBean>>> getOrderAmount(@QueryMap Map<String, String> params);

    /**
     * Retrofit throws IllegalArgumentException when a FieldMap holds a null key or value.
     */
    @FormUrlEncoded
    @POST("api/order/create")
    Observable<ApiResult> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/member/update/location")
    Observable<ApiResult> upDateLocation(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/order/cancel")
    Observable<ApiResult> cancelOrder(@Field("orderId") int orderId);

    /**
     * Returns the unparsed body; couponId is always sent, since an int cannot be left out.
     */
    @FormUrlEncoded
    @POST("api/order/pay")
    Observable<String> payOrder(@Field("orderId") int orderId, @Field("payType") int payType,@Field("couponId") int couponId);

    @FormUrlEncoded
    @POST("api/alarm")
    Observable<ApiResult> alarm(@Field("alarmMessage") String alarmMessage);

    /**
     * Also returns the raw body string instead of an ApiResult.
     */
    @FormUrlEncoded
    @POST("api/order/modified")
    Observable<String> modifyOrderStatus(@Field("id") int id);

    @GET("api/message")
    Observable<ApiResult<List<NoticeBean>>> checkMessage();

    @GET("api/notice")
    Observable<ApiResult<List<NoticeBean>>> checkNotice(@Query("typeId") int typeId);

    @FormUrlEncoded
    @POST("api/member/award")
    Observable<ApiResult> joinActivityAward(@Field("activityId") String id);

    @FormUrlEncoded
    @POST("api/member/getDriverLocation")
    Observable<ApiResult<DriverLoc>> showDriver(@Field("driverId") int driverId);

    @FormUrlEncoded
    @POST("api/member/getOrderById")
    Observable<ApiResult<PayDetailBean>> getOrderById(@Field("orderId") int orderId);

}
