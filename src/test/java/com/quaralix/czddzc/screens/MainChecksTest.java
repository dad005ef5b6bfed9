/*
 * Checks what the main screen does on its own after login: the activity popup and its coupon
 * award, the notice bar for each vehicle tab, and the unread-message badge. Each test logs in a
 * fresh phone through start, which sets ctl and act. The @After method takes the activity through
 * pause, stop and destroy. Waits use app time on the main looper, so the timeouts count simulated
 * milliseconds.
 */
package com.quaralix.czddzc.screens;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.menuActivity.MyWebViewActivity;
import com.quaralix.czddzc.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.quaralix.czddzc.screens.ScreenSupport.badgeShown;
import static com.quaralix.czddzc.screens.ScreenSupport.snacks;
import static com.quaralix.czddzc.screens.ScreenSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks the main screen runs after login (activities, notices, messages). */
@RunWith(RobolectricTestRunner.class)
public class MainChecksTest {
    static {
        TestSupport.server();
    }

    private ActivityController<NewMainActivity> ctl;
    private NewMainActivity act;

    private void start(String phone) {
        TestSupport.login(phone);
        ctl = Robolectric.buildActivity(NewMainActivity.class).setup();
        act = ctl.get();
    }

    @After
    public void close() {
        ctl.pause().stop().destroy();
    }

    @Test
    public void joinActivityAwardsACoupon() {
        String phone = "13975020001";
        start(phone);
        // The popup may not be built yet at first, so the test waits up to 15000 ms for one that
        // has the join title.
        until(() -> popup() != null && popup().getContentView().findViewById(R.id.join_title) != null, 15000);
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        assertEquals("五一乘车节", ((TextView) pop.getContentView().findViewById(R.id.join_title)).getText().toString());
        // The confirm button closes the popup before the award arrives.
        pop.getContentView().findViewById(R.id.join_sure).performClick();
        assertFalse(pop.isShowing());
        until(() -> snacks(act).contains("领取成功，五一活动券已放入您的钱包"), 3000);
        // Index 2: the award comes after the two coupons a new member already holds.
        assertEquals("五一活动券", AppServer.member(phone).coupons.get(2).getString("title"));
    }

    @Test
    public void noticeBarShowsTheLastNoticeOfTheTab() {
        start("13975021001");
        // Runs 11000 ms of app time so that the login checks can finish before anything is tapped.
        TestSupport.idle(11000); // login checks ran, no tab tapped: the start tab's (快车, type 4) last notice
        View bar = act.findViewById(R.id.ly_root_notice);
        TextView notice = act.findViewById(R.id.tv_notice);
        ViewGroup tabs = act.findViewById(R.id.scv_type);
        assertTrue(bar.isShown());
        assertEquals("安全提示:上车前请核对车牌号", notice.getText().toString());
        tabs.getChildAt(3).performClick(); // 出租车, type 6
        until(() -> notice.getText().toString().equals("出租车上线:出租车可在线叫车，按表计价"), 3000);
        // The server's seed notices are changed under the AppServer lock. A copy is kept so the
        // finally block can restore them for later tests.
        JSONArray notices = AppServer.state().seed.getJSONArray("notices");
        List<Object> seeded = new ArrayList<>(notices);
        synchronized (AppServer.class) {
            notices.removeIf(n -> ((JSONObject) n).getIntValue("typeId") == 3); // 代驾 has none
        }
        try {
            // Tab 4 is the type-3 tab, which now has no notice, so the bar hides.
            tabs.getChildAt(4).performClick();
            until(() -> !bar.isShown(), 3000);
        } finally {
            synchronized (AppServer.class) {
                notices.clear();
                notices.addAll(seeded);
            }
        }
        // Tab 0 still has notices, so the bar comes back.
        tabs.getChildAt(0).performClick();
        until(bar::isShown, 3000);
        notice.performClick();
        assertFalse(bar.isShown());
        Intent page = null;
        // Goes through every started activity and keeps the last one that is the web page.
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MyWebViewActivity.class.getName())) page = i;
        assertEquals("公告", page.getStringExtra("title"));
        // The URL belongs to the tapped notice, from the server's seed.
        assertEquals("http://server.example/notice/2", page.getStringExtra("url"));
    }

    @Test
    public void unreadMessageShowsTheBadge() {
        start("13975022001");
        TestSupport.idle(3000);
        // Shows that the message check has not yet set the badge 3000 ms after start.
        assertFalse(badgeShown(act, R.id.item_msg));
        until(() -> badgeShown(act, R.id.item_msg), 15000);
    }

    private static PopupWindow popup() {
        // The latest popup the application has shown, or null if none.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
