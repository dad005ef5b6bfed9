package com.quaralix.czddzc.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.model.MainModel;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.main.utils.AMapUtils;
import com.quaralix.czddzc.main.widget.MainWidget;
import com.quaralix.czddzc.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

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
        AMapUtils.removeOrderPolyline(); // a static the last test's trip may have left
        TestSupport.login(PHONE);
        start();
    }

    void start() {
        ctl = Robolectric.buildActivity(NewMainActivity.class).setup();
        act = ctl.get();
        TestSupport.idle(6000); // first fix and the login checks (getOrder at 5 s)
    }

    @After
    public void stopMain() {
        ctl.pause().stop().destroy();
    }

    /** Creates an order (快车 优享, 22.80 元) through the app's MainModel; gives its id. */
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

    /** An order with a driver: created, assigned and pushed ("2"); gives its id. */
    int accepted() {
        int id = createOrder(null);
        TestSupport.push("2", AppServer.assign(id));
        TestSupport.idle(2000);
        return id;
    }

    MainWidget widget() {
        try {
            java.lang.reflect.Field f = NewMainActivity.class.getDeclaredField("mainWidget");
            f.setAccessible(true);
            return (MainWidget) f.get(act);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    int step() {
        return widget().getStep();
    }

    String text(int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All texts of the dialogs showing, joined by "|". */
    static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static StringBuilder texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        return sb;
    }

    /** Clicks a button of the latest (support) AlertDialog. */
    static void dialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestSupport.idle(500);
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

    Intent nextStarted() {
        return shadowOf(act).getNextStartedActivity();
    }

    /** Waits for the start of an activity of that class (others are skipped); gives its intent. */
    Intent started(Class<?> c) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            for (Intent i; found[0] == null && (i = nextStarted()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) found[0] = i;
            return found[0] != null;
        }, 5000);
        return found[0];
    }
}
