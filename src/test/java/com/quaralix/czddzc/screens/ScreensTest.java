/*
 * Checks screens that render server data or data passed in an Intent. Each test logs in a fresh
 * phone. The wallet test lays out the coupon list and compares each row with the member's coupons
 * on the server. The second test adds feedback entries on the server, opens the list screens
 * through fetched and the detail screens through handed, and compares their rows. It then opens
 * the web page screen with a title and a URL.
 */
package com.quaralix.czddzc.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.bean.OrderAmountBean;
import com.quaralix.czddzc.main.bean.PayDetailBean;
import com.quaralix.czddzc.menuActivity.MenuInfoActivity;
import com.quaralix.czddzc.menuActivity.MyDetailAmountActivity;
import com.quaralix.czddzc.menuActivity.MyNotificationActivity;
import com.quaralix.czddzc.menuActivity.MyPayDetailActivity;
import com.quaralix.czddzc.menuActivity.MyWebViewActivity;
import com.quaralix.czddzc.menuActivity.WalletActivity;
import com.quaralix.czddzc.menuActivity.feedback.result.FeedBackResultActivity;
import com.quaralix.czddzc.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import static com.quaralix.czddzc.screens.ScreenSupport.rows;
import static com.quaralix.czddzc.screens.ScreenSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, and the screens that show what they are handed or fetch. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static {
        TestSupport.server();
    }

    @Test
    public void walletListsTheMembersCoupons() {
        String phone = "13975029001";
        TestSupport.login(phone);
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.screens_rv_coupons);
        until(() -> rv.getAdapter().getItemCount() > 0, 3000);
        // A RecyclerView makes no child views until it is measured and laid out. Without this,
        // getChildCount stays 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<JSONObject> coupons = AppServer.member(phone).coupons;
        assertEquals(2, rv.getChildCount());
        for (int i = 0; i < 2; i++) {
            View item = rv.getChildAt(i);
            assertEquals(coupons.get(i).getString("title"), text(item, R.id.tv_title));
            // The amount is a double, so an amount of 10 shows as "￥ 10.0".
            assertEquals("￥ " + coupons.get(i).getDoubleValue("amount"), text(item, R.id.tv_amount));
            assertEquals("有效期至" + coupons.get(i).getString("end_time"), text(item, R.id.tv_endTime));
        }
    }

    @Test
    public void screensShowWhatTheyAreHandedOrFetch() {
        String phone = "13975030001";
        TestSupport.login(phone);
        List<JSONObject> feedbacks = AppServer.member(phone).feedbacks;
        // Added to the member's server record before any screen fetches, so the result screen
        // shows both entries. The second entry has no reply.
        feedbacks.add(new JSONObject().fluentPut("content", "空调太冷").fluentPut("reply", "已提醒司机")
                .fluentPut("create_time", "2024-05-06 10:00:00"));
        feedbacks.add(new JSONObject().fluentPut("content", "司机绕路").fluentPut("create_time", "2024-05-07 10:00:00"));

        assertEquals(Arrays.asList("欢迎使用示例出行\n新人优惠券已放入您的钱包", "系统通知\n平台服务协议已更新"),
                fetched(MyNotificationActivity.class));
        assertEquals(Arrays.asList("2024-05-06 10:00:00\n空调太冷\n回复：已提醒司机", "2024-05-07 10:00:00\n司机绕路\n暂无回复"),
                fetched(FeedBackResultActivity.class));
        List<String> info = fetched(MenuInfoActivity.class);
        // phone.substring(7) gives the last four digits, "0001" here, so the row reads
        // "昵称：乘客0001".
        assertEquals("昵称：乘客" + phone.substring(7), info.get(0));
        assertEquals("手机号：" + phone, info.get(1));

        OrderAmountBean amount = new OrderAmountBean();
        amount.setTypeName("经济型");
        amount.setStartAmount(10);
        amount.setDistance(5.2);
        amount.setDistanceAmount(4.4);
        amount.setTime(12);
        amount.setTimeAmount(3.6);
        // Set from an int, the total shows as "约18.0元".
        amount.setTotalAmount(18);
        List<String> fare = handed(MyDetailAmountActivity.class, "amount", amount);
        assertEquals("经济型", fare.get(0));
        // Row 2 joins the distance and its fare: 5.2 km and 4.4 元.
        assertEquals("里程费（5.2公里）：4.4元", fare.get(2));
        assertEquals("合计：约18.0元", fare.get(5));
        // These strings are shown unchanged, each followed by 元.
        assertEquals(Arrays.asList("过路费：1.00元", "远途费：2.00元", "其他费用：0.00元", "合计：33.00元"),
                handed(MyPayDetailActivity.class, "paydetail", new PayDetailBean("1.00", "2.00", "0.00", "33.00")));

        Intent page = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("title", "公告").putExtra("url", "http://server.example/notice/1");
        MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, page).setup().get();
        assertEquals("公告", text(web.getWindow().getDecorView(), R.id.toolbar_title));
        // The WebView is the first child of content_base.
        WebView wv = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.content_base)).getChildAt(0);
        assertEquals("http://server.example/notice/1", shadowOf(wv).getLastLoadedUrl());
    }

    private static List<String> fetched(Class<? extends Activity> screen) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        // Waits up to 3000 ms of app time for the screen's request to fill the list.
        until(() -> !rows(a).isEmpty(), 3000);
        return rows(a);
    }

    /** Started the way its caller starts it: the bean inside the Bundle extra "bundle". */
    private static List<String> handed(Class<? extends Activity> screen, String key, Serializable bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, bean);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
        // The data is passed in, not fetched, so the rows are read right after setup with no wait.
        return rows(Robolectric.buildActivity(screen, i).setup().get());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
