/*
 * Robolectric tests of the main screen once a driver is on the order, run against the in-process
 * AppServer with pushes delivered through TestSupport.push. Each test starts from OrderBase's
 * fresh server and logged-in main screen, and most call accepted() to create an order and push its
 * assignment. They then read the driver panel's texts, the dialog texts (joined by "|"), the
 * widget's step and the intents the activity started. Driver moves are made on the server with
 * AppServer.moveCar and reach the screen only after idle time lets the screen poll again.
 */
package com.quaralix.czddzc.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.traver.activity.ExecutionTraverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The driver assigned (push "2") and the driver panel's actions. */
@RunWith(RobolectricTestRunner.class)
public class DriverTest extends OrderBase {

    @Test
    public void driverAcceptedShowsPanelAndTracksDriver() {
        // accepted() has already idled two seconds after the "2" push, so the dialog and the
        // driver panel can be read right away.
        int id = accepted();
        assertTrue(dialogText().contains("提示|司机已接单|"));
        // Step 5 is the state the widget reaches with a driver panel showing; the cancel test
        // checks the return to 0.
        assertEquals(5, step());
        View top = act.findViewById(R.id.stl_info_top), bottom = act.findViewById(R.id.stl_info_bottom);
        assertEquals("赵师傅", text(top, R.id.stl_left_top));
        assertEquals("赵小刚 评分:4.90", text(bottom, R.id.stl_left_top));
        assertEquals("浙A·K1003\t\t车龄:1", text(bottom, R.id.stl_left));
        assertEquals("黑色·本田·雅阁", text(bottom, R.id.stl_left_bottom));
        assertEquals("司机已接单", text(R.id.tv_order_status));
        // The distance line is filled in after the panel appears, so it is polled for up to five
        // seconds before its format is checked.
        TestSupport.waitFor(() -> text(R.id.tv_juli).length() > 0, 5000);
        // The first distance is not pinned down, only its form: a decimal number of kilometres and
        // a whole number of minutes.
        assertTrue(text(R.id.tv_juli), text(R.id.tv_juli).matches("司机距离您约[0-9.]+Km,\\d+分钟到达"));
        // the next poll finds the driver 667 m north of the pickup: the pickup-to-driver route, no arrival
        AppServer.moveCar(id, 30.2801, 120.1551);
        // Ten seconds of idle time give the screen's next poll time to run with the moved
        // position.
        TestSupport.idle(10000);
        // The driver is 0.006 degrees of latitude north of the pickup, about 667 m, which the
        // screen shows with one decimal as 0.7Km.
        TestSupport.waitFor(() -> text(R.id.tv_juli).startsWith("司机距离您约0.7Km"), 5000);
        assertFalse(dialogText().contains("司机已到达"));
        assertEquals("司机已接单", text(R.id.tv_order_status));
        // the poll after finds the driver at the pickup: arrival dialog
        AppServer.moveCar(id, 30.2741, 120.1551);
        TestSupport.idle(10000);
        TestSupport.waitFor(() -> dialogText().contains("司机已到达,请做好上车准备!"), 5000);
        assertEquals("司机已到达", text(R.id.tv_order_status));
    }

    @Test
    public void bookedOrderAndOtherOrderTypes() {
        // With a set-out time years ahead, the order is a booking: the assignment push shows a
        // booking dialog instead of the driver panel, and the step stays 0.
        int id = createOrder("2030-01-01 10:00:00");
        TestSupport.push("2", AppServer.assign(id));
        TestSupport.idle(500);
        assertTrue(dialogText(), dialogText().contains("预约成功|司机：赵师傅"));
        assertEquals(0, step());

        // The trip-start payload is reused with orderType set to 2, so the receiver treats it as
        // another kind of order: it asks whether to view it and opens ExecutionTraverActivity on
        // the positive button.
        JSONObject other = JSONObject.parseObject(AppServer.startTrip(id));
        other.put("orderType", 2);
        TestSupport.push("2", other.toJSONString());
        assertTrue(dialogText().contains("是否查看该订单？"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ExecutionTraverActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, step());
    }

    @Test
    public void callAndShare() {
        accepted();
        act.findViewById(R.id.img_driver_phone).performClick();
        assertTrue(dialogText().contains("确认拨打司机电话？"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The dial intent carries the assigned driver's phone number from the server's assignment
        // data.
        assertEquals("tel:13900000103", nextStarted().getData().toString());

        TestSupport.idle(1100);
        act.findViewById(R.id.ly_order_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, so the shared text is read
        // from that inner intent.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("示例出行 行程分享:\n我在武林广场"));
        assertTrue(shared, shared.contains("接单司机为 赵小刚,司机手机为 13900000103,车辆为 本田*雅阁*黑色*浙A·K1003"));
    }

    @Test
    public void alarmSucceedsOrFails() {
        accepted();
        act.findViewById(R.id.ly_call_help).performClick();
        assertTrue(dialogText().contains("是否为您报警？"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> dialogText().contains("报警成功|报警成功，平台已收到您的报警信息"), 5000);
        // The server keeps every alarm it receives; the first entry holds the message the app
        // sent.
        assertTrue(AppServer.state().alarms.get(0).getString("message").startsWith("示例出行 乘客报警！！！"));

        // With the server down, the second alarm ends in a failure snackbar, and the server's
        // alarm list stays at the single entry from the first call.
        TestSupport.serverDown(true);
        TestSupport.idle(1100);
        act.findViewById(R.id.ly_call_help).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> "您的报警信息提交失败".equals(snack()), 5000);
        TestSupport.serverDown(false);
        assertEquals(1, AppServer.state().alarms.size());
    }

    @Test
    public void cancelFromPanel() {
        int id = accepted();
        act.findViewById(R.id.ly_order_cancel).performClick();
        TestSupport.waitFor(() -> step() == 0, 5000);
        // Cancelling from the panel sets the server's order status to 6, returns the widget to
        // step 0 and hides the status line.
        assertEquals(6, AppServer.order(id).status);
        assertEquals("订单已取消", snack());
        assertFalse(act.findViewById(R.id.tv_order_status).isShown());
    }
}
