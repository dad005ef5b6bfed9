/*
 * Robolectric tests that drive the main screen's service-type tabs and fare panel through
 * MainFlow. They check the order's type and small type, the notice text, and how many car-poll and
 * quote requests BookingTest.count reports. They also check the amounts shown after quote() asks
 * for a fixed 5 km, 12 minute trip. Each test logs in a fixed phone number before start() builds a
 * fresh MainFlow, and stop() closes it. The expected fares are the worked sums in the inline
 * comments, so they must change together with the server's fare rules.
 */
package com.quaralix.czddzc.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.bean.OrderAmountBean;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.menuActivity.MyDetailAmountActivity;
import com.quaralix.czddzc.traver.activity.TraverActivity;
import com.quaralix.czddzc.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service tabs, the fare panel of each type, quotes by the server's fare rules. */
@RunWith(RobolectricTestRunner.class)
public class FarePanelTest {
    static {
        // Runs in the static initializer, so it happens once when the class is loaded, before any
        // @Before method.
        TestSupport.server();
    }

    /**
     * A new flow for each test, built only after the login call so the screen starts with that
     * session.
     */
    MainFlow m;

    @Before
    public void start() {
        TestSupport.login("13930000020");
        m = new MainFlow();
    }

    @After
    public void stop() {
        m.close();
    }

    /**
     * The tabs are the direct children of scv_type in display order. Index 2 launches
     * TraverActivity instead of changing the order's type.
     */
    private View tab(int index) {
        return ((ViewGroup) m.view(R.id.scv_type)).getChildAt(index);
    }

    @Test
    public void tabsSetTypeAndNoticeAndQuoteAgainAtStep2() {
        // Only a snapshot of the count, so the later check asks for at least one new car poll
        // rather than an exact total.
        int cars = BookingTest.count("POST /api/member/cars");
        tab(1).performClick();
        TestSupport.idle(1500);
        assertEquals(1, m.order().getType());
        assertEquals(43, m.order().getSmallType());
        assertEquals("专车服务升级:专车新增七座商务车型", ((TextView) m.view(R.id.tv_notice)).getText().toString());
        assertTrue(BookingTest.count("POST /api/member/cars") > cars);
        // Going back to tab 0 restores type 4 and small type 44 and leaves the notice row visible
        // with that tab's text.
        tab(0).performClick();
        TestSupport.idle(500);
        assertEquals(4, m.order().getType());
        assertEquals(44, m.order().getSmallType());
        assertEquals(View.VISIBLE, m.view(R.id.ly_root_notice).getVisibility());
        assertEquals("安全提示:上车前请核对车牌号", ((TextView) m.view(R.id.tv_notice)).getText().toString());

        // Picking an end moves the screen to step 2. From then on a tab change must send exactly
        // one new quote request.
        m.pick(R.id.stv_end, "杭州东站");
        TestSupport.idle(1800);
        int quotes = BookingTest.count("GET /api/order/calamount");
        tab(3).performClick();
        TestSupport.idle(500);
        assertEquals(quotes + 1, BookingTest.count("GET /api/order/calamount"));
        assertEquals(3, m.order().getType());
        assertEquals(42, m.order().getSmallType());
        assertTrue(m.order().getAmount() > 0);
    }

    @Test
    public void shunPinCheOpensTraverOnceAndKeepsTheOldTab() {
        // The first click starts TraverActivity once, but the selection stays on tab 0 and the
        // order keeps type 4. A second click starts nothing new.
        tab(2).performClick();
        TestSupport.idle(600);
        assertEquals(1, started(TraverActivity.class));
        assertTrue(tab(0).isSelected());
        assertFalse(tab(2).isSelected());
        assertEquals(4, m.order().getType());
        tab(2).performClick();
        TestSupport.idle(600);
        assertEquals(0, started(TraverActivity.class));
    }

    /**
     * Drains the whole queue of started intents and skips those without a component, so each call
     * counts only launches since the previous call.
     */
    private int started(Class<?> screen) {
        int n = 0;
        // Stops at the first null, which means the queue is empty.
        for (Intent i; (i = shadowOf(m.act).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) n++;
        return n;
    }

    /** The server's quote for 5 km and 12 minutes of the type, shown by the fare panel. */
    private void quote(int type) {
        // Sets a known trip and zeroes the amount, so waitFor can tell that a fresh quote has
        // arrived once the amount turns positive. The callbacks stay empty because the tests read
        // the result from the order itself.
        m.order().setType(type);
        m.order().setDistance(5);
        m.order().setTime("12");
        m.order().setAmount(0);
        m.act.viewModel.calAmount(new ResultImpl<Integer>() {
            @Override
            public void onResult(Integer data) {
            }

            @Override
            public void onError() {
            }
        });
        TestSupport.waitFor(() -> m.order().getAmount() > 0, 5000);
    }

    private void assertOrder(int smallType, double amount) {
        assertEquals(smallType, m.order().getSmallType());
        // A tolerance of 1e-9 absorbs floating-point error in fares such as 17.6.
        assertEquals(amount, m.order().getAmount(), 1e-9);
    }

    @Test
    public void kuaiCheGradesDetailPeopleAndChangedPassenger() {
        m.pick(R.id.stv_end, "杭州东站");
        TestSupport.idle(1800);
        quote(4);
        assertOrder(58, 17.6); // 10 + 2 km x 2.0 + 12 min x 0.3
        assertTrue(((TextView) m.view(R.id.rb_kuaiche_pinChe)).getText().toString().contains("约 17.6元"));
        // Asserted with no idle after the click, so switching the grade updates the small type and
        // amount at once, without a new request.
        m.view(R.id.rb_kuaiche_buPinChe).performClick();
        assertOrder(44, 22.8); // 13 + 2 x 2.5 + 12 x 0.4
        assertEquals(4, m.order().getType());

        // People starts at 1, so two taps give 3.
        m.view(R.id.amount_plus).performClick();
        m.view(R.id.amount_plus).performClick();
        assertEquals(3, m.order().getPeople());

        // tap() waits past the double-click guard. Intents without a component are skipped until
        // the detail screen's intent turns up.
        m.tap(m.view(R.id.tv_tip_amount));
        Intent i = shadowOf(m.act).getNextStartedActivity();
        while (i.getComponent() == null) i = shadowOf(m.act).getNextStartedActivity();
        assertEquals(MyDetailAmountActivity.class.getName(), i.getComponent().getClassName());
        Bundle b = i.getBundleExtra("bundle");
        // The detail screen gets the small type (44) as orderType, not the service type 4.
        assertEquals(44, b.getInt("orderType"));
        assertEquals(22.8, ((OrderAmountBean) b.getSerializable("amount")).getTotalAmount(), 1e-9);

        // The phone number entered in the change-passenger dialog is stored under "changephone",
        // and a toast confirms it.
        m.view(R.id.ly_changeuser).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.change_user_phone)).setText("13812345678");
        d.findViewById(R.id.change_user_sure).performClick();
        assertEquals("13812345678", AppPreferences.get().getString("changephone", null));
        assertEquals("设置换乘人成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSmallTypeGetsItsOwnFare() {
        quote(1);
        // For type 1 the quote settles on small type 37, not the 43 that
        // MainHelper.getSmallType(1) returns.
        assertOrder(37, 34.8); // 20 + 2 x 3.8 + 12 x 0.6
        m.view(R.id.rb_zhuanChe_shuShi).performClick();
        assertOrder(43, 25.6); // 14 + 2 x 2.8 + 12 x 0.5
        assertEquals("舒适型 约 25.6 元", ((TextView) m.view(R.id.tv_zhuanChe_amount)).getText().toString());
        m.view(R.id.rb_zhuanChe_shangWui).performClick();
        assertOrder(45, 37.2); // 22 + 2 x 4.0 + 12 x 0.6
        assertEquals(1, m.order().getType());
        quote(2);
        assertOrder(40, 45.0); // 39 (10 km) + 12 x 0.5
        assertEquals("约 45.0 元", ((TextView) m.view(R.id.tv_daiJia_amount)).getText().toString());
        // For type 2 the whole container of the rg_zhuanche grade group is hidden.
        assertEquals(View.GONE, ((View) m.view(R.id.rg_zhuanche).getParent()).getVisibility());
        quote(3);
        assertOrder(42, 22.0); // 11 + 2 x 2.5 + 12 x 0.5
        assertEquals(3, m.order().getType());
    }
}
