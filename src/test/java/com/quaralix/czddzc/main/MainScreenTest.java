/*
 * Robolectric tests of NewMainActivity's start. They cover the toolbar, drawer menu, tabs and time
 * and place card, and the one-time copy of a legacy token into PreferenceManager. They check the
 * first location fix with its marker, car markers, info window, location uploads and car polls,
 * and failed and repeated fixes through the locate button. They also check the answers to
 * permission requests. The fix is steered by the amap.location.* system properties, which
 * clearLocation removes after every test; with none set the tests expect the fix at LAT, LNG. Time
 * moves through TestSupport.idle or until(), and server traffic is counted from
 * AppServer.requests().
 */
package com.quaralix.czddzc.main;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.bean.ChoosePositionEvent;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.server.ServerState;
import com.quaralix.czddzc.utils.MyApp;
import com.quaralix.czddzc.utils.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start, the first fix with its loops, and the permission answers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static {
        TestSupport.server();
    }

    /**
     * The fix the tests expect when no amap.location.lat or lng property is set.
     */
    static final double LAT = 30.2741, LNG = 120.1551;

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
        // Checks the condition before each step and fails once t passes ms. With ms = 400 it
        // checks at t = 0, 200 and 400, idling after each, then fails at t = 600, so up to ms +
        // 200 of app time can pass.
        for (long t = 0; !c.getAsBoolean(); t += 200) {
            if (t > ms) fail("not reached in " + ms + " ms of app time");
            TestSupport.idle(200);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A text of the info window shown on the map ("" when none is shown). */
    static String window(Activity a, int id) {
        // Searches only inside the map view, so a TextView with the same id elsewhere is ignored.
        TextView v = a.findViewById(R.id.map).findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    static NewMainActivity start() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    static List<Marker> markers(Activity a) {
        // Reads the AMap's private "markers" field by reflection, so it depends on that field's
        // name.
        return ReflectionHelpers.getField(map(a), "markers");
    }

    /** The marker at exactly this point without a car id (the location marker). */
    static Marker markerAt(Activity a, double lat, double lng) {
        // Exact double equality is intended, because the marker is placed at the coordinates given
        // to the fix. Car markers carry their car id as the object, which is how they are told
        // apart.
        for (Marker m : markers(a))
            if (m.getObject() == null && m.getPosition().latitude == lat && m.getPosition().longitude == lng) return m;
        return null;
    }

    static int count(String request) {
        int n = 0;
        // endsWith lets "/api/member/cars" match whatever method prefix is logged, while "GET
        // /api/updateCityCode" matches only GET requests.
        for (String r : AppServer.requests()) if (r.endsWith(request)) n++;
        return n;
    }

    /** Picks a start and an end through the place picker's event; waits for the fare panel of step 2. */
    static PoiItem[] toStep2(NewMainActivity a) {
        List<PoiItem> all = PlaceList.all();
        PoiItem from = all.get(0), to = null;
        // The start is the first place. The loop overwrites to, so the end is the last listed
        // place more than 2000 m from the start.
        for (PoiItem p : all) if (PlaceList.distance(from.getLatLonPoint(), p.getLatLonPoint()) > 2000) to = p;
        EventBus.getDefault().post(new ChoosePositionEvent(0, from));
        // The start event is handled before the end event is posted.
        TestSupport.idle(2500);
        EventBus.getDefault().post(new ChoosePositionEvent(1, to));
        // Checked right after the post with no idle, so the step must already be 2 when the post
        // returns.
        assertEquals(2, a.getStep());
        until(() -> a.findViewById(R.id.ly_orderAmount).getVisibility() == View.VISIBLE, 8000);
        return new PoiItem[]{from, to};
    }

    @After
    public void clearLocation() {
        // Cleared after every test so the next test gets the default fix.
        System.clearProperty("amap.location.errorCode");
        System.clearProperty("amap.location.lat");
        System.clearProperty("amap.location.lng");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void startShowsToolbarDrawerTabsAndTimePlaceCard() {
        NewMainActivity a = start();
        assertTrue(a.getSupportActionBar().isShowing());
        assertFalse(text(a, R.id.toolbar_title).isEmpty());
        // Lets the drawer's RecyclerView bind its rows before they are read. Spaces are stripped
        // from the menu labels.
        TestSupport.idle(200);
        RecyclerView menu = a.findViewById(R.id.rv_menu);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++)
            names.append(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu)).getText().toString().replace(" ", "")).append(',');
        assertEquals("行程,钱包,客服,推荐,招募,兑换,设置,", names.toString());
        ViewGroup tabs = a.findViewById(R.id.scv_type);
        names.setLength(0);
        for (int i = 0; i < tabs.getChildCount(); i++) names.append(((TextView) tabs.getChildAt(i)).getText()).append(',');
        assertEquals("快车,专车,顺拼车,出租车,代驾,", names.toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_time_location).getVisibility());
        assertTrue(((RadioButton) a.findViewById(R.id.rb_now)).isChecked());
        assertEquals(View.GONE, a.findViewById(R.id.stv_time).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.stv_start).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.stv_end).getVisibility());
    }

    @Test
    public void legacyTokenMovesIntoPreferencesOnce() {
        MyApp app = MyApp.getInstance();
        // The legacy keys are "token" and "sercet" in the "user" preferences. KEY_MERGE is reset
        // to false so that onCreate performs the copy.
        app.getSharedPreferences("user", 0).edit().putString("token", "T1").putString("sercet", "S1").commit();
        PreferenceManager.getInstance().put("KEY_MERGE", false);
        app.onCreate();
        assertEquals("T1", PreferenceManager.getInstance().getString("KEY_TOKEN"));
        assertEquals("S1", PreferenceManager.getInstance().getString("KEY_SECRET"));
        // After a new legacy token, a second onCreate still leaves T1, so the copy happens only
        // once.
        app.getSharedPreferences("user", 0).edit().putString("token", "T2").commit();
        app.onCreate();
        assertEquals("T1", PreferenceManager.getInstance().getString("KEY_TOKEN"));
    }

    @Test
    public void firstFixMarksMapUploadsAndPollsCars() {
        String phone = "13920020001";
        TestSupport.login(phone);
        NewMainActivity a = start();
        // Waiting for the member's stored latitude means the first location upload has reached the
        // server. t0 and both counters are taken from there.
        until(() -> AppServer.member(phone).latitude != 0, 5000);
        long t0 = SystemClock.uptimeMillis();
        int uploads = count("/api/member/update/location"), polls = count("/api/member/cars");
        assertEquals(LAT, AppServer.member(phone).latitude, 1e-6);
        assertNotNull(markerAt(a, LAT, LNG));
        assertEquals(LAT, map(a).getCameraPosition().target.latitude, 1e-6);
        TreeSet<Integer> near = new TreeSet<>();
        double nearest = Double.MAX_VALUE;
        for (ServerState.Car c : AppServer.state().cars) {
            double d = AMapUtils.calculateLineDistance(new LatLng(LAT, LNG), new LatLng(c.latitude, c.longitude));
            // Expected car markers are type 4 cars with orderId 0 within 5000 m of the fix. This
            // matches tab 0, the default tab.
            if (c.type == 4 && c.orderId == 0 && d <= 5000) {
                near.add(c.id);
                nearest = Math.min(nearest, d);
            }
        }
        assertFalse(near.isEmpty());
        TreeSet<Integer> shown = new TreeSet<>();
        until(() -> {
            shown.clear();
            for (Marker m : markers(a)) if (m.getObject() != null && m.isVisible()) shown.add((Integer) m.getObject());
            return shown.equals(near) && !window(a, R.id.tv_left).isEmpty();
        }, 5000);
        // The minutes are the nearest distance divided by 300, at least 1. A car 1250 m away gives
        // 4, and one 200 m away gives 0, which becomes 1.
        assertEquals(Math.max(1, (int) (nearest / 300)) + "\n分钟", window(a, R.id.tv_left));
        assertEquals("从这里出发", window(a, R.id.tv_right));
        // Idles until 48 s after the first upload. Up to then there is no new upload and exactly
        // three more car polls. By 51 s one more upload has been made.
        TestSupport.idle(t0 + 48000 - SystemClock.uptimeMillis());
        assertEquals(uploads, count("/api/member/update/location"));
        assertEquals(polls + 3, count("/api/member/cars"));
        TestSupport.idle(3000);
        assertEquals(uploads + 1, count("/api/member/update/location"));
    }

    @Test
    public void noCarsNearbySaysSoByType() {
        // With the fix moved to latitude 30.60, the info window is expected to report that no car
        // is nearby.
        System.setProperty("amap.location.lat", "30.60");
        int polls = count("/api/member/cars");
        NewMainActivity a = start();
        until(() -> count("/api/member/cars") > polls, 5000);
        TestSupport.idle(500);
        // Moving the camera to its own target fires a camera change, which refreshes the info
        // window.
        map(a).moveCamera(CameraUpdateFactory.newLatLng(map(a).getCameraPosition().target));
        until(() -> window(a, R.id.tv_right).equals("附近暂无可用车辆"), 5000);
        ((ViewGroup) a.findViewById(R.id.scv_type)).getChildAt(4).performClick();
        until(() -> window(a, R.id.tv_right).equals("附近暂无可用司机"), 5000);
    }

    @Test
    public void failedFixShowsCodeAndLocateButtonAsksAgain() {
        // errorCode 12 makes the fix fail. The snackbar carries the code, and no car markers or
        // location are kept.
        System.setProperty("amap.location.errorCode", "12");
        TestSupport.login("13910000099");
        int updates = count("GET /api/updateCityCode");
        NewMainActivity a = start();
        until(() -> snacks(a).contains("定位失败,12: 定位失败"), 3000);
        TestSupport.idle(3000);
        assertEquals(0, markers(a).stream().filter(m -> m.getObject() != null).count());
        assertNull(a.mainWidget.getAMapLocation());
        System.clearProperty("amap.location.errorCode");
        // Once the error is cleared, the locate button asks for a new fix. That fix brings back
        // the marker and the cars, and updateCityCode is sent once.
        a.findViewById(R.id.imgbtn_location).performClick();
        until(() -> markerAt(a, LAT, LNG) != null, 3000);
        until(() -> markers(a).stream().anyMatch(m -> m.getObject() != null), 5000);
        until(() -> count("GET /api/updateCityCode") > updates, 3000); // once, with the first good fix
        TestSupport.idle(3000);
        assertEquals(updates + 1, count("GET /api/updateCityCode"));
    }

    @Test
    public void locateButtonRecentresAndTakesANewFix() {
        NewMainActivity a = start();
        until(() -> markerAt(a, LAT, LNG) != null, 3000);
        // Moves the camera away from the fix, then sets a new fix point for the next request.
        map(a).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.30, 120.20)));
        System.setProperty("amap.location.lat", "30.2811");
        System.setProperty("amap.location.lng", "120.1622");
        // 1100 ms clears the 1 s click guard, as MainFlow.tap does.
        TestSupport.idle(1100);
        a.findViewById(R.id.imgbtn_location).performClick();
        // Checked right after the click, so the camera first jumps back to the old fix. The new
        // fix then moves both the marker and the camera.
        assertEquals(LAT, map(a).getCameraPosition().target.latitude, 1e-6);
        until(() -> markerAt(a, 30.2811, 120.1622) != null, 3000);
        assertEquals(30.2811, map(a).getCameraPosition().target.latitude, 1e-6);
        assertEquals(30.2811, a.getAMapLocation().getLatitude(), 1e-6);
    }

    @Test
    public void locateButtonAtStep2FitsTheRoute() {
        NewMainActivity a = start();
        until(() -> markerAt(a, LAT, LNG) != null, 3000);
        PoiItem[] ends = toStep2(a);
        map(a).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.0, 121.0)));
        System.setProperty("amap.location.lat", "30.2811");
        System.setProperty("amap.location.lng", "120.1622");
        // At step 2 the locate button keeps the camera between the start and end latitudes and
        // places no marker at the new fix.
        TestSupport.idle(1100);
        a.findViewById(R.id.imgbtn_location).performClick();
        TestSupport.idle(1000);
        LatLng t = map(a).getCameraPosition().target;
        double la = ends[0].getLatLonPoint().getLatitude(), lb = ends[1].getLatLonPoint().getLatitude();
        assertTrue(t.latitude > Math.min(la, lb) && t.latitude < Math.max(la, lb));
        assertNull(markerAt(a, 30.2811, 120.1622));
    }

    private static DialogFragment rationale(Activity a) {
        // Runs pending transactions so that a dialog just added can be found by its tag.
        a.getFragmentManager().executePendingTransactions();
        TestSupport.idle(100);
        return (DialogFragment) a.getFragmentManager().findFragmentByTag("PermissionRationaleDialog");
    }

    @Test
    public void permissionAnswersShowSnackbarsAndRationaleWhenDeniedForGood() {
        // Storage is granted in advance, so start() requests only location, under code 100. The
        // tests answer storage under code 101.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewMainActivity a = start();
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] loc = {Manifest.permission.ACCESS_FINE_LOCATION}, sto = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] yes = {PackageManager.PERMISSION_GRANTED}, no = {PackageManager.PERMISSION_DENIED};
        a.onRequestPermissionsResult(100, loc, yes);
        TestSupport.idle(100);
        assertTrue(snacks(a).contains("定位权限已获取"));
        a.onRequestPermissionsResult(101, sto, yes);
        TestSupport.idle(100);
        assertTrue(snacks(a).contains("存储权限已获取"));
        // When the rationale flag is true a denial shows only the snackbar, with no dialog.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(loc[0], true);
        a.onRequestPermissionsResult(100, loc, no);
        TestSupport.idle(100);
        assertTrue(snacks(a).contains("定位权限被拒绝"));
        assertNull(rationale(a));
        // With the flag false, a denial also shows the rationale dialog, titled for the denied
        // permission.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(loc[0], false);
        a.onRequestPermissionsResult(100, loc, no);
        assertEquals(R.string.location_description_title, rationale(a).getArguments().getInt("title"));
        rationale(a).dismiss();
        a.onRequestPermissionsResult(101, sto, no);
        TestSupport.idle(100);
        assertTrue(snacks(a).contains("存储权限被拒绝"));
        assertEquals(R.string.storage_description_title, rationale(a).getArguments().getInt("title"));
    }
}
