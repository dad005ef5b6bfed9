/*
 * Stand-alone Robolectric tests of shared helpers, run against the in-process server without
 * OrderBase's main screen. They cover session headers on Retrofit calls, the request header and a
 * drawer activity that returns no content. They also cover ConvertUtils' driver names and client
 * fields, seeding the city table, the distance-to-time rule and replacing start-screen ad images.
 */
package com.quaralix.czddzc.rules;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.base.activity.MBaseNavActivity;
import com.quaralix.czddzc.bean.ClientBean;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.http.api.client.RequestHeaders;
import com.quaralix.czddzc.main.bean.AdBean;
import com.quaralix.czddzc.main.utils.AMapUtils;
import com.quaralix.czddzc.main.utils.ConvertUtils;
import com.quaralix.czddzc.main.utils.DownloadUtils;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.server.ServerState.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The public helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    static {
        // The test server is started once for the class, before any test runs.
        TestSupport.server();
    }

    private static ApiResult<ClientBean> member() {
        // The call runs on the io scheduler, and toBlocking().single() makes the test thread wait
        // for exactly one result.
        return ApiService.ServiceFactory.getDianDianServer().getClientBean().subscribeOn(Schedulers.io()).toBlocking().single();
    }

    @Test
    public void retrofitCallsCarryTheSession() {
        // Before login the server answers NOAUTH. After TestSupport.login the same call succeeds,
        // and for "13975032301" the nickname comes back as "乘客2301".
        assertEquals("NOAUTH", member().getStatus());
        TestSupport.login("13975032301");
        ApiResult<ClientBean> me = member();
        assertEquals("OK", me.getStatus());
        assertEquals("乘客2301", me.getData().getNick_name());
    }

    @Test
    public void headerWithoutReadableDeviceId() {
        RequestHeaders.init(RuntimeEnvironment.getApplication());
        assertTrue(RequestHeaders.getHeader("1").contains(Build.MODEL.replaceAll(" ", "") + "41"));
    }

    /** A drawer screen whose content hook gives no view. */
    public static class NoContentActivity extends MBaseNavActivity {
        /**
         * Both content hooks return null, and showSucceed(null) must still hide the error layout.
         */
        public View addTitleView(LayoutInflater i, ViewGroup c, Bundle b) { return null; }
        public View addCreateView(LayoutInflater i, ViewGroup c, Bundle b) { return null; }
        public void onActivityStart() { }
        protected void setStep(int step) { }
        protected int getStep() { return 0; }
        protected void loginOut() { }
        protected void startQianBaoActivity() { }
        protected void startMenuInfoActivity() { }
        protected void startSettingActivity() { }
    }

    @Test
    public void drawerScreenWithoutContentShowsSuccess() {
        NoContentActivity a = Robolectric.buildActivity(NoContentActivity.class).setup().get();
        a.showSucceed(null);
        assertEquals(View.GONE, a.findViewById(R.id.base_error_layout).getVisibility());
    }

    @Test
    public void convertUtilsNamesDriversAndCiphersPersonalFields() {
        assertEquals("司机师傅", ConvertUtils.name2DriverName(null));
        assertEquals("司机师傅", ConvertUtils.name2DriverName(""));
        assertEquals("王师傅", ConvertUtils.name2DriverName("王"));
        assertEquals("王师傅", ConvertUtils.name2DriverName("王建国"));
        assertEquals("欧阳师傅", ConvertUtils.name2DriverName("欧阳建国"));

        String phone = "13975032302";
        TestSupport.login(phone);
        ClientBean bean = new ClientBean();
        bean.setNick_name("小王");
        bean.setCity("杭州市");
        bean.setAddress("文三路1号");
        bean.setEmail("w@example.com");
        bean.setReal_name("王小明");
        bean.setCertificate_no("330106199001011234");
        // The update goes to the server's client endpoint. The server must store the plain values,
        // and decryptClient on the fetched data must give back the phone, email, real name and
        // certificate number.
        assertEquals("OK", PresenterRulesTest.call(Str.URL_UPDATECLIENT, ConvertUtils.getUpDateClientParams(bean).getParams(), false));
        Member m = AppServer.member(phone);
        assertEquals("小王 杭州市 文三路1号 w@example.com 王小明 330106199001011234",
                String.join(" ", m.nickName, m.city, m.address, m.email, m.realName, m.certificateNo));
        ClientBean back = ConvertUtils.decryptClient(member().getData());
        assertEquals(phone + " w@example.com 王小明 330106199001011234",
                String.join(" ", back.getPhone(), back.getEmail(), back.getReal_name(), back.getCertificate_no()));
    }

    @Test
    public void initDbSeedsTheCityTableOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        AMapUtils.initDB(ctx);
        SQLiteDatabase db = ctx.openOrCreateDatabase(Str.SQL_DB_NAME, Context.MODE_PRIVATE, null);
        // The seeded row for Hangzhou has city code 0571 and latitude 30.287459.
        try (Cursor c = db.rawQuery("SELECT citycode, lat FROM city WHERE name = ?", new String[]{"杭州市"})) {
            c.moveToFirst();
            assertEquals("0571", c.getString(0));
            assertEquals(30.287459, c.getDouble(1), 1e-6);
        }
        // Seeding writes 15 rows and sets the "initDB" preference to false. After the rows are
        // deleted, a second initDB writes nothing, so the table is seeded only once.
        assertEquals(15, count(db));
        assertFalse(ctx.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("initDB", true));
        db.delete("city", null, null);
        AMapUtils.initDB(ctx);
        assertEquals(0, count(db));
        db.close();
    }

    private static int count(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM city", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void distanceTimeIsOneUnitPer300MetresAtLeastOne() {
        LatLng a = new LatLng(30.0, 120.0);
        // 0.009 degrees of latitude is about 1000 m, about 3.3 steps of 300 m, giving 3. About 220
        // m is less than one step but still gives the minimum of 1.
        assertEquals(3, AMapUtils.getDistanceTime(a, new LatLng(30.009, 120.0))); // ~1000 m
        assertEquals(1, AMapUtils.getDistanceTime(a, new LatLng(30.002, 120.0))); // ~220 m
    }

    @Test
    public void startAdsReplaceTheOldFiles() throws Exception {
        // A leftover 5.JPEG is written first; the download must remove it and write files named by
        // list position, 0.JPEG and 1.JPEG.
        File dir = new File(Str.ADIMAGEPATH_START);
        dir.mkdirs();
        File stale = new File(dir, "5.JPEG");
        try (FileOutputStream out = new FileOutputStream(stale)) {
            out.write(1);
        }
        List<AdBean> ads = new ArrayList<>();
        for (String pic : new String[]{"http://server.example/ad/start1.png", "http://server.example/ad/start2.png"}) {
            AdBean ad = new AdBean();
            ad.setPic(pic);
            ads.add(ad);
        }
        DownloadUtils.downloadStartAd(ads);
        File first = new File(Str.ADIMAGEPATH_START + "0.JPEG"), second = new File(Str.ADIMAGEPATH_START + "1.JPEG");
        // The downloads finish in the background, so the test waits until both files have content
        // before checking the leftover file and decoding the first image.
        TestSupport.waitFor(() -> first.length() > 0 && second.length() > 0, 5000);
        assertFalse(stale.exists());
        assertNotNull(BitmapFactory.decodeFile(first.getPath()));
    }
}
