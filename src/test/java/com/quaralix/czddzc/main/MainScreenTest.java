package com.quaralix.czddzc.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static {
        TestSupport.server();
    }

    /** Texts of the snackbars now in the window. */
    static List<String> snacks(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getId() == android.support.design.R.id.snackbar_text) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Runs the app's clock in 200 ms steps until c holds, at most ms of app time. */
    static void until(BooleanSupplier c, long ms) {
        for (long t = 0; !c.getAsBoolean(); t += 200) {
            if (t > ms) fail("not reached in " + ms + " ms of app time");
            TestSupport.idle(200);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static NewMainActivity start() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    @After
    public void clearLocation() {
        System.clearProperty("amap.location.errorCode");
        System.clearProperty("amap.location.lat");
        System.clearProperty("amap.location.lng");
    }

    @Test
    public void explore() {
        NewMainActivity a = start();
        System.out.println("title " + text(a, R.id.toolbar_title));
        until(() -> false, 5000);
    }
}
