/*
 * Checks the app rules that the screens depend on, under Robolectric, against the server started
 * in the static block. The first test drives a CouponPresenter through a proxy CouponView, which
 * records each view call. It checks which calls follow for a logged-out member, a success, a
 * server refusal and an HTTP error. The second test checks that NoDoubleClickListener spaces
 * accepted taps. The third calls the server through ApiService's Rx calls and through HttpConfig's
 * async client, and checks that it refuses a wrong SMS code and a second registration of one
 * phone.
 */
package com.quaralix.czddzc.rules;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.base.bean.BaseHttpMsg;
import com.quaralix.czddzc.base.params.BasePageParams;
import com.quaralix.czddzc.bean.GetVerificationParams;
import com.quaralix.czddzc.bean.RegisterParams;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.ResultHandler;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.listener.NoDoubleClickListener;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.NewShowCouponBean;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.presenter.CouponPresenter;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.view.CouponView;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.utils.Md5Util;
import com.quaralix.czddzc.utils.cipher.CipherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cz.msebera.android.httpclient.Header;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the screens rest on: BasePresenter's status handling, NoDoubleClickListener, the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class PresenterRulesTest {
    static {
        // Runs when the class loads, so it comes before any test method.
        TestSupport.server();
    }

    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> args = new HashMap<>();
    /**
     * Every CouponView method lands here. calls gets the method names in order. args gets each
     * method's first argument, or null for a call with no arguments, keyed by name, so a later
     * call to the same method replaces the earlier argument.
     */
    private final CouponView view = (CouponView) Proxy.newProxyInstance(CouponView.class.getClassLoader(),
            new Class<?>[]{CouponView.class}, (p, m, a) -> {
                calls.add(m.getName());
                args.put(m.getName(), a == null ? null : a[0]);
                return null;
            });

    /** Runs a CouponPresenter against api (null: its own) and gives the view calls after the first. */
    private List<String> present(String api) {
        // Only calls is reset, so args still holds values from earlier runs for methods this run
        // does not call.
        calls.clear();
        CouponPresenter presenter = new CouponPresenter(view, NewShowCouponBean.class);
        // Pointing the model at another URL makes the presenter read that endpoint's reply as a
        // coupon list.
        if (api != null) presenter.getModel().setApiInterface(api);
        presenter.accessServer(new BasePageParams(1, 20));
        // Stops at the first final view call, after at most 5000 ms.
        TestSupport.waitFor(() -> calls.contains("showCouponBeans") || calls.contains("responseNoAuth")
                || calls.contains("responseError") || calls.contains("onFailure"), 5000);
        // Gives any view calls posted after the final one time to arrive, so an extra call would
        // show up in the list.
        TestSupport.idle(100);
        // The returned subList is backed by calls, so read it before the next present clears
        // calls.
        return calls.subList(1, calls.size());
    }

    @Test
    public void basePresenterReportsEachStatus() {
        // Before login, the first reply is the no-auth case.
        assertEquals(Arrays.asList("showProgress", "responseNoAuth"), present(null));
        TestSupport.login("13975032101");
        String api = "http://api.example/api/member/conpous";
        assertEquals(Arrays.asList("showProgress", "showSucceed", "showCouponBeans"), present(null));
        // showSucceed receives the BaseHttpMsg, whose api is the URL the presenter asked.
        assertEquals(api, ((BaseHttpMsg) args.get("showSucceed")).getApi());
        List<?> coupons = (List<?>) args.get("showCouponBeans");
        assertEquals(2, coupons.size());
        assertEquals("新人立减券", ((NewShowCouponBean) coupons.get(0)).getTitle());

        // The company-info reply also reaches showCouponBeans, here as one item.
        assertEquals(Arrays.asList("showProgress", "showSucceed", "showCouponBeans"), present(Str.URL_COMPANY_INFO));
        assertEquals(1, ((List<?>) args.get("showCouponBeans")).size());
        // Asked without content, the feedback endpoint answers with an error status, and its msg
        // is passed to responseError.
        assertEquals(Arrays.asList("showProgress", "responseError"), present(Str.URL_FEEDBACK));
        assertEquals("反馈内容不能为空", args.get("responseError"));
        // For an unknown path, only onFailure follows the first call, and its argument is the HTTP
        // status.
        assertEquals(Arrays.asList("onFailure"), present("http://server.example/api/no/such/path"));
        assertEquals(404, args.get("onFailure"));
    }

    @Test
    public void noDoubleClickDropsASecondTapWithinOneSecond() {
        int[] taps = {0};
        View v = new View(RuntimeEnvironment.getApplication());
        v.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                taps[0]++;
            }
        });
        v.performClick();
        // 999 ms after the accepted tap, the second tap is still inside the window and is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        v.performClick();
        assertEquals(1, taps[0]);
        // This brings the clock to 1000 ms after the first tap. The third tap counts, so the gap
        // is measured from the last accepted tap, not from the dropped one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        v.performClick();
        assertEquals(2, taps[0]);
    }

    @Test
    public void serverRefusesAWrongSmsCodeAndASecondRegistration() {
        String phone = "13975032201";
        ApiService api = ApiService.ServiceFactory.getDianDianServer();
        assertEquals("OK", api.getLoginSms(phone).subscribeOn(Schedulers.io()).toBlocking().single().getStatus());
        // Picks a code that surely differs from the one the server just issued.
        String wrong = AppServer.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        ApiResult<?> login = api.loginBySms(phone, wrong, "127.0.0.1", "0", "", "", "", 30.27, 120.15)
                .subscribeOn(Schedulers.io()).toBlocking().single();
        assertEquals("FAILURE 验证码错误", login.getStatus() + " " + login.getMsg());
        // A refused login creates no member.
        assertNull(AppServer.member(phone));

        // The register and smscode params take the phone encrypted and the password as an MD5
        // hash.
        String enc = CipherUtils.getInstance().encrypt(phone), pw = Md5Util.getMD5Str("abc12345");
        String smscode = "http://api.example/api/smscode", register = "http://api.example/api/register";
        assertEquals("OK", call(smscode, new GetVerificationParams(enc, "1").getParams(), false));
        // Uses the code the server recorded for this phone, so registration can only fail for
        // another reason.
        RequestParams params = new RegisterParams(enc, AppServer.lastSmsCode(phone), pw, pw, "127.0.0.1", "", "0", "", "").getParams();
        assertEquals("OK 注册成功", call(register, params, true));
        // Once the phone is registered, a code request of type "1" is refused.
        assertEquals("FAILURE 该手机号已注册", call(smscode, new GetVerificationParams(enc, "1").getParams(), true));
        // Gets a fresh code through the login route, so the refused second registration below is
        // due to the phone, not to a missing code.
        api.getLoginSms(phone).subscribeOn(Schedulers.io()).toBlocking().single();
        params = new RegisterParams(enc, AppServer.lastSmsCode(phone), pw, pw, "127.0.0.1", "", "0", "", "").getParams();
        assertEquals("FAILURE 该手机号已注册", call(register, params, true));
    }

    /** The status (and msg) of a call through the app's android-async-http client (GET for smscode, as the app). */
    static String call(String url, RequestParams params, boolean withMsg) {
        // The handler's callbacks may run on another thread, so the answer is passed back through
        // an AtomicReference.
        AtomicReference<String> out = new AtomicReference<>();
        ResultHandler handler = new ResultHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                JSONObject json = JSON.parseObject(content);
                // For example, "OK 注册成功" when withMsg is true, and just "OK" when it is false.
                out.set(json.getString("status") + (withMsg ? " " + json.getString("msg") : ""));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                // An HTTP failure gives "HTTP " plus the status code, in place of a JSON status.
                out.set("HTTP " + statusCode);
            }
        };
        // Only URLs ending in smscode go by GET; every other URL is POSTed.
        if (url.endsWith("smscode")) HttpConfig.get(url, params, handler);
        else HttpConfig.post(url, params, handler);
        TestSupport.waitFor(() -> out.get() != null, 5000);
        return out.get();
    }
}
