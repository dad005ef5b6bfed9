package com.quaralix.czddzc.main;

import android.view.View;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 7, 10, 11, 12: places, route and fare, booking time, create and cancel an order. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    static {
        TestSupport.server();
    }

    MainFlow m;

    @Before
    public void start() {
        m = new MainFlow();
    }

    @After
    public void stop() {
        m.close();
    }

    @Test
    public void startAndEndGiveRouteAndFare() {
        int quotes = count("GET /api/order/calamount");
        m.pick(R.id.stv_start, "武林");
        assertEquals("武林广场", m.text(R.id.stv_start, 0));
        assertEquals(1, m.step());
        assertEquals(30.2713, m.order().getStartLatitude(), 1e-6);
        m.pick(R.id.stv_end, "杭州东站");
        assertEquals("杭州东站", m.text(R.id.stv_end, 0));
        assertEquals(2, m.step());
        assertEquals("确认下单", m.act.getTitle().toString());
        TestSupport.idle(1000);
        assertEquals(quotes + 1, count("GET /api/order/calamount"));
        assertEquals(View.GONE, m.view(R.id.ly_orderAmount).getVisibility());
        TestSupport.idle(800);
        assertEquals(View.VISIBLE, m.view(R.id.ly_orderAmount).getVisibility());
        assertEquals(View.VISIBLE, m.view(R.id.btn_confirm).getVisibility());
        assertTrue(m.order().getDistance() > 5 && m.order().getDistance() < 5.5);
    }

    static int count(String request) {
        int n = 0;
        for (String r : AppServer.requests()) if (r.equals(request)) n++;
        return n;
    }
}
