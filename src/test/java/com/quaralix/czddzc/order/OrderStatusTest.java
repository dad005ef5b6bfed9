/*
 * Tests how the main screen and MainModel react to order states. They cover an order found at
 * login after a restart and the status text picked by MainWidget.checkInOrder. They also check
 * that a destroyed screen ignores later RxBus events and how ConvertUtils shortens driver names.
 * The last part sends MainModel calls through a recording MainView and ResultImpl. Each callback
 * appends a tag to the shared log, and expect() compares the whole log against the callbacks a
 * server answer should cause.
 */
package com.quaralix.czddzc.order;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.main.bean.ErrorBean;
import com.quaralix.czddzc.main.bean.FailureBean;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.model.MainModel;
import com.quaralix.czddzc.main.utils.ConvertUtils;
import com.quaralix.czddzc.main.view.MainView;
import com.quaralix.czddzc.main.widget.MainWidget;
import com.quaralix.czddzc.menuActivity.coupon.choosecoupon.NewChooseCouponActivity;
import com.quaralix.czddzc.rxbus.RxBus;
import com.quaralix.czddzc.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The order found at login, the status switch, driver names and MainModel's statuses. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest extends OrderBase {

    @Test
    public void orderWithDriverAtLoginTracksDriver() {
        // The assignment is made on the server only, with no push, so only the restarted screen's
        // login-time order check can find it.
        AppServer.assign(createOrder(null));
        // Stopping and rebuilding the activity repeats the start-up checks, where OrderBase waits
        // for the order lookup.
        stopMain();
        start();
        TestSupport.waitFor(() -> step() == 5, 5000);
        assertEquals("赵师傅", text(act.findViewById(R.id.stl_info_top), R.id.stl_left_top));
        assertEquals("司机已接单", text(R.id.tv_order_status));
    }

    @Test
    public void orderStatusSwitch() {
        int id = createOrder(null);
        MainWidget w = widget();
        // An order with no driver yet leads to step 3 and a visible cancel button.
        w.checkInOrder();
        TestSupport.waitFor(() -> step() == 3, 5000);
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_cancel_order).getVisibility());
        AppServer.assign(id);
        // Each case pairs a server status code with the status line it must produce; the loop sets
        // the code on the server and asks the widget to check again.
        String[][] cases = {{"2", "司机已接单"}, {"3", "订单已出发"}, {"7", "正在等待"}};
        for (String[] c : cases) {
            AppServer.order(id).status = Integer.parseInt(c[0]);
            w.checkInOrder();
            TestSupport.waitFor(() -> step() == 5 && c[1].equals(text(R.id.tv_order_status)), 5000);
        }
        // Once the trip has arrived, the same check leads on to the coupon picker, the start of
        // the payment flow.
        AppServer.arrive(id);
        w.checkInOrder();
        started(NewChooseCouponActivity.class);
    }

    @Test
    public void destroyedScreenIgnoresLaterBusEvents() {
        accepted();
        // The first screen's widget and views are kept so the test can show that events posted
        // after the restart leave them untouched.
        MainWidget old = widget();
        View panel = (View) act.findViewById(R.id.tv_order_status).getParent();
        ViewGroup fares = act.findViewById(R.id.ly_orderAmount);
        int fareViews = fares.getChildCount();
        assertEquals(5, old.getStep());
        stopMain();
        start();
        // Both events are posted after the first screen is destroyed; its step, its panel
        // visibility and its fare rows must stay as they were.
        RxBus.getDefault().post(1, new ApiResult<>("OK", null, new ArrayList<>()));
        RxBus.getDefault().post(3, new ApiResult<>());
        assertEquals(5, old.getStep());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(fareViews, fares.getChildCount());
    }

    @Test
    public void driverNames() {
        // Null or empty names give the generic "司机师傅". Otherwise the first character plus 师傅 is
        // used, except that "欧阳建国" keeps both characters of 欧阳.
        String[][] cases = {{null, "司机师傅"}, {"", "司机师傅"}, {"王", "王师傅"}, {"王明", "王师傅"},
                {"赵小刚", "赵师傅"}, {"欧阳建国", "欧阳师傅"}};
        for (String[] c : cases) assertEquals(c[1], ConvertUtils.name2DriverName(c[0]));
    }

    /**
     * The log is shared by the view and the result below; expect() clears it before each call.
     */
    final List<String> log = new ArrayList<>();
    final MainView view = new MainView() {
        public void noAuth(android.content.Context c) { log.add("noAuth"); }
        public void showHttpSnack(String msg) { log.add("snack:" + msg); }
        public void onError(ErrorBean e) { log.add("onError"); }
        public void onFailure(FailureBean f) { log.add("failure"); }
        public OrderDriver getOrderDriver() { return null; }
        public com.amap.api.location.AMapLocation getAMapLocation() { return null; }
        public void removeSubscription() { }
        public void addSubscription(rx.Subscription s) { }
    };
    @SuppressWarnings("rawtypes")
    final ResultImpl result = new ResultImpl() {
        public void onError() { log.add("error"); }
        public void onResult(Object r) { log.add("result:" + (r instanceof com.quaralix.czddzc.http.api.ApiResult
                ? ((com.quaralix.czddzc.http.api.ApiResult) r).getStatus() : ((com.quaralix.czddzc.main.bean.PayCallback) r).getStatus())); }
    };

    /**
     * Each call gets a fresh MainModel. After the expected number of entries arrives, 300 ms more
     * of idle time lets any extra callback show up and fail the equality check.
     */
    void expect(Consumer<MainModel> call, String... expected) {
        log.clear();
        call.accept(new MainModel(act, view));
        TestSupport.waitFor(() -> log.size() >= expected.length, 5000);
        TestSupport.idle(300);
        assertEquals(Arrays.asList(expected), log);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void mainModelStatuses() {
        int id = createOrder(null);
        // A successful cancel reaches both the result and a snackbar, while a cancel of order 1
        // only shows the server's message.
        expect(m -> m.cancelOrder(id, result), "result:OK", "snack:订单已取消");
        expect(m -> m.cancelOrder(1, result), "snack:订单不存在");
        expect(m -> m.payOrder(id, 3, 0, result), "result:FAILURE"); // payOrder hands every status but NOAUTH on
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        expect(m -> m.login(PHONE, "x", "rid", result), "result:FAILURE"); // once, not also onError
        // With the server unreachable, cancelOrder reports only a failure, while payOrder reports
        // a failure and then calls onError as well.
        TestSupport.serverDown(true);
        expect(m -> m.cancelOrder(id, result), "failure");
        expect(m -> m.payOrder(id, 3, 0, result), "failure", "error");
        TestSupport.serverDown(false);
        // Clearing the member's token makes the server refuse the session, and both calls end in
        // noAuth alone.
        AppServer.member(PHONE).token = null;
        expect(m -> m.cancelOrder(id, result), "noAuth");
        expect(m -> m.payOrder(id, 3, 0, result), "noAuth");
    }
}
