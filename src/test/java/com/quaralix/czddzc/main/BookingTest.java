/*
 * Drives the booking flow of the main screen through a MainFlow helper, built fresh before each
 * test and closed after it. The tests cover picking start and end places, the route distance and
 * fare panel, the 200 m minimum distance, setting the start by dragging the map, the booking-time
 * pickers, and creating and cancelling an order against AppServer. The screen's step is 0 at
 * input, 1 once a start is picked, 2 with both places set and 3 while waiting for a driver. count
 * tallies exact request lines recorded by the server, so tests compare before and after values
 * rather than absolute counts.
 */
package com.quaralix.czddzc.main;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.utils.DistanceUtils;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Places, route and fare, booking time, create and cancel an order. */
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
        // Baseline count of fare requests before any place is chosen.
        int quotes = count("GET /api/order/calamount");
        m.pick(R.id.stv_start, "武林");
        assertEquals("武林广场", m.text(R.id.stv_start, 0));
        assertEquals(1, m.step());
        // The picked place's coordinates are copied into the order.
        assertEquals(30.2713, m.order().getStartLatitude(), 1e-6);
        TestSupport.idle(2500);
        m.pick(R.id.stv_end, "杭州东站");
        assertEquals("杭州东站", m.text(R.id.stv_end, 0));
        assertEquals(2, m.step());
        assertEquals("确认下单", m.title());
        TestSupport.idle(1000);
        assertTrue(count("GET /api/order/calamount") > quotes); // main screens left by other tests quote too
        // Just after the quote request the fare panel is still hidden; it appears a few hundred
        // milliseconds later.
        assertEquals(View.GONE, m.view(R.id.ly_orderAmount).getVisibility());
        TestSupport.idle(800);
        assertEquals(View.VISIBLE, m.view(R.id.ly_orderAmount).getVisibility());
        assertEquals(View.VISIBLE, m.view(R.id.btn_confirm).getVisibility());
        float metres = com.amap.api.maps.AMapUtils.calculateLineDistance( // one leg: the great-circle distance
                new LatLng(m.order().getStartLatitude(), m.order().getStartLongitude()),
                new LatLng(m.order().getEndLatitude(), m.order().getEndLongitude()));
        // The order's distance must be getKiloLength of that straight-line metres value, which
        // here falls between 5 and 5.5.
        assertEquals(DistanceUtils.getKiloLength(metres), m.order().getDistance(), 1e-9);
        assertTrue(m.order().getDistance() > 5 && m.order().getDistance() < 5.5);
    }

    @Test
    public void placesCloserThan200mAreRefused() {
        // Before anything is picked, the start already holds this place.
        assertEquals("浙江展览馆", m.text(R.id.stv_start, 0));
        m.pick(R.id.stv_end, "浙江展览馆");
        // Choosing the start place as the end is refused with a snackbar and sets no destination.
        assertTrue(m.snacks().contains("距离过近，请重新选择"));
        assertNull(m.order().getDestination());
        m.pick(R.id.stv_end, "杭州东站");
        assertEquals(2, m.step());
        // Moving the start onto the end is refused too, and the order keeps the earlier start.
        m.pick(R.id.stv_start, "杭州东站");
        assertTrue(m.snacks().contains("距离过近，请重新选择"));
        assertEquals("浙江展览馆", m.order().getReservationPoiName());
    }

    @Test
    public void draggingTheMapSetsTheStartByReverseGeocoding() {
        // Dragging this point to the map centre sets the start from the reverse-geocoded name,
        // address, coordinates and city code.
        drag(new LatLng(30.2713, 120.1640));
        assertEquals("武林广场", m.text(R.id.stv_start, 0));
        assertEquals("武林广场(体育场路与延安路交叉口)", m.order().getReservationAddress());
        assertEquals(120.1640, m.order().getStartLongitude(), 1e-6);
        assertEquals("330105", m.order().getCityCode());
        // With this property set the lookup reports that error code; the start keeps its last
        // value and a snackbar asks for manual input. finally clears the property for later tests.
        System.setProperty("amap.search.errorCode", "1802");
        try {
            drag(new LatLng(30.2660, 120.1650));
            assertTrue(m.snacks().contains("未获取到起点信息，请手动输入"));
            assertEquals("武林广场", m.text(R.id.stv_start, 0));
        } finally {
            System.clearProperty("amap.search.errorCode");
        }
    }

    /**
     * Presses at the target's screen point, moves to the current camera centre and releases there,
     * so the map pans until the target sits under the centre; the idle lets the resulting lookup
     * finish.
     */
    private void drag(LatLng to) {
        MapView map = m.view(R.id.map);
        Projection p = map.getMap().getProjection();
        Point from = p.toScreenLocation(to), centre = p.toScreenLocation(map.getMap().getCameraPosition().target);
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        map.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, centre.x, centre.y, 0));
        map.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, centre.x, centre.y, 0));
        TestSupport.idle(300);
    }

    @Test
    public void bookingTimeIsShownAndStoredThenClearedByNow() {
        View time = m.view(R.id.stv_time);
        // Choosing a reservation shows the time row; tapping it opens the date picker, and its OK
        // opens the time picker.
        m.view(R.id.rb_reservation).performClick();
        assertEquals(View.VISIBLE, time.getVisibility());
        m.tap(time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2030, 0, 2) is 2030-01-02.
        date.updateDate(2030, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(8, 5);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time is shown without seconds and stored with :00 seconds.
        assertEquals("2030-01-02 08:05", m.text(R.id.stv_time, 5));
        assertEquals("2030-01-02 08:05:00", m.order().getSetOutTime());
        m.view(R.id.rb_now).performClick();
        assertEquals(View.GONE, time.getVisibility());
        // Switching back to now hides the row and clears the stored time to an empty string.
        assertEquals("", m.order().getSetOutTime());
    }

    /** Start (found at the fix) and end chosen, fare shown; the member of the phone logged in. */
    private void readyToOrder(String phone) {
        TestSupport.login(phone);
        m.pick(R.id.stv_end, "杭州东站");
        // Enough idle for the quote to arrive and the confirm button to show.
        TestSupport.idle(1800);
        assertEquals(View.VISIBLE, m.view(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void confirmCreatesTheOrderAndWaitsForADriver() {
        readyToOrder("13930000011");
        int creates = count("POST /api/order/create");
        m.tap(m.view(R.id.btn_confirm));
        // Without the phone-state permission the first tap only requests it, and no create request
        // is sent.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(m.act).getLastRequestedPermission().requestedPermissions[0]);
        TestSupport.idle(500);
        assertEquals(creates, count("POST /api/order/create"));
        shadowOf(m.act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        m.tap(m.view(R.id.btn_confirm));
        TestSupport.waitFor(() -> m.step() == 3, 5000);
        ServerState.Order o = AppServer.order(AppServer.lastOrderId("13930000011"));
        assertEquals(4, o.type);
        assertEquals(58, o.smallType);
        assertEquals("杭州东站(天城路1号)", o.destination);
        assertEquals(View.VISIBLE, m.view(R.id.ll_waiting).getVisibility());
        assertEquals(View.VISIBLE, m.view(R.id.btn_cancel_order).getVisibility());
        assertEquals(View.GONE, m.view(R.id.ly_orderAmount).getVisibility());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine comes up
        // The waiting message is spoken only after init.
        assertEquals("正在等待司机接单", tts.getLastSpokenText());
    }

    @Test
    public void cancelWhileWaitingReturnsToInput() {
        readyToOrder("13930000012");
        shadowOf(m.act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        m.tap(m.view(R.id.btn_confirm));
        TestSupport.waitFor(() -> m.step() == 3, 5000);
        int id = AppServer.lastOrderId("13930000012");
        m.tap(m.view(R.id.btn_cancel_order));
        // Cancel brings the screen back to step 0 and clears the destination.
        TestSupport.waitFor(() -> m.step() == 0, 5000);
        assertTrue(m.snacks().contains("订单已取消"));
        assertEquals(6, AppServer.order(id).status);
        assertEquals(View.GONE, m.view(R.id.ll_waiting).getVisibility());
        assertEquals(View.GONE, m.view(R.id.btn_cancel_order).getVisibility());
        assertEquals(View.GONE, m.view(R.id.ly_orderAmount).getVisibility());
        assertNull(m.order().getDestination());
    }

    /**
     * Only exact matches of the recorded request line count, e.g. "GET /api/order/calamount"; a
     * line with any extra text is not counted.
     */
    static int count(String request) {
        int n = 0;
        for (String r : AppServer.requests()) if (r.equals(request)) n++;
        return n;
    }
}
