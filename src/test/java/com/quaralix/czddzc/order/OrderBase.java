package com.quaralix.czddzc.order;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.model.MainModel;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared by the order tests: a logged-in member on a fresh server, the main screen, an order made through the app. */
abstract class OrderBase {
    static {
        TestSupport.server();
    }

    static final String PHONE = "13913000001";
    ActivityController<NewMainActivity> ctl;
    NewMainActivity act;

    @Before
    public void startMain() {
        AppServer.reset();
        TestSupport.login(PHONE);
        ctl = Robolectric.buildActivity(NewMainActivity.class).setup();
        act = ctl.get();
        TestSupport.idle(6000); // first fix and the login checks (getOrder at 5 s)
    }

    @After
    public void stopMain() {
        ctl.pause().stop().destroy();
    }

    /** Creates an order (快车 优享) through the app's MainModel; gives its id. */
    int createOrder(String setOutTime) {
        OrderParams p = new OrderParams();
        p.setType(4);
        p.setSmallType(44);
        p.setPeople(1);
        p.setSetOutTime(setOutTime);
        p.setReservationAddress("武林广场");
        p.setStartLatitude(30.2741);
        p.setStartLongitude(120.1551);
        p.setDestination("西湖文化广场");
        p.setEndLatitude(30.2850);
        p.setEndLongitude(120.1650);
        p.setDistance(5);
        p.setTime("12");
        final AtomicInteger id = new AtomicInteger();
        new MainModel(act, act).createOrder(p, new ResultImpl<ApiResult>() {
            public void onResult(ApiResult r) {
                id.set(Integer.parseInt(r.getMsg()));
            }

            public void onError() {
            }
        });
        TestSupport.waitFor(() -> id.get() > 0, 5000);
        return id.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest snackbar on the main screen, or null. */
    String snack() {
        return findSnack(act.getWindow().getDecorView());
    }

    private static String findSnack(View v) {
        if (v.getId() == android.support.design.R.id.snackbar_text) return ((TextView) v).getText().toString();
        String found = null;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = findSnack(((ViewGroup) v).getChildAt(i));
                if (s != null) found = s;
            }
        return found;
    }

    int step() {
        try {
            java.lang.reflect.Method m = NewMainActivity.class.getDeclaredMethod("getStep");
            m.setAccessible(true);
            return (int) m.invoke(act);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
