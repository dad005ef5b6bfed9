/*
 * Takes an accepted order through arrival (push "3"), the coupon picker and the pay dialog, then
 * pays by balance, Alipay, WeChat or a third party. arriveAndPick returns the pay dialog, pay()
 * clicks one of its rows and optionally waits for a snackbar, and assertPaid checks the server,
 * the evaluation screen and the widget. The fare is 22.80; coupon 1 takes off 10.00 (12.80 due)
 * and coupon 0 takes off 5.00 (17.80 due). The member starts with a balance of 50, which the
 * expected balances are derived from.
 */
package com.quaralix.czddzc.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.bean.MyEvaluateInfo;
import com.quaralix.czddzc.main.bean.PayDetailBean;
import com.quaralix.czddzc.menuActivity.MyPayDetailActivity;
import com.quaralix.czddzc.menuActivity.coupon.choosecoupon.NewChooseCouponActivity;
import com.quaralix.czddzc.menuActivity.evaluate.NewMyEvaluateActivity;
import com.quaralix.czddzc.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** Arrival (push "3"), coupon picker, pay dialog, balance / Alipay / WeChat / fare detail / 代付. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends OrderBase {
    /**
     * This holds the current order id; arriveAndPick or accepted sets it, and assertPaid reads it.
     */
    int id;

    /** Driver assigned, trip ended (push "3"): in the coupon picker taps coupon index (-1: none); gives the pay dialog. */
    Dialog arriveAndPick(int index) {
        id = accepted();
        TestSupport.push("3", AppServer.arrive(id));
        TestSupport.idle(1000);
        NewChooseCouponActivity picker = Robolectric.buildActivity(NewChooseCouponActivity.class,
                started(NewChooseCouponActivity.class)).setup().get();
        TestSupport.idle(200);
        RecyclerView rv = picker.findViewById(R.id.screens_rv_coupons);
        // The RecyclerView creates its item views only when laid out, so without measure and
        // layout it would have no children to click.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        // The member's two coupons are both offered.
        assertEquals(2, rv.getChildCount());
        if (index < 0) picker.findViewById(R.id.screens_btn_no_coupon).performClick();
        else rv.getChildAt(index).performClick();
        TestSupport.idle(500);
        assertTrue(picker.isFinishing());
        // After the picker finishes, the most recent dialog is the pay dialog for this order.
        return ShadowDialog.getLatestDialog();
    }

    void pay(Dialog d, int row, String snack) {
        d.findViewById(row).performClick();
        // A null snack means the caller checks the outcome some other way, so nothing is awaited
        // here.
        if (snack != null) TestSupport.waitFor(() -> snack.equals(snack()), 5000);
    }

    void assertPaid(Dialog d) {
        // The payment is complete once the app has posted the order update, so the checks below
        // wait for that request.
        TestSupport.waitFor(() -> AppServer.requests().contains("POST /api/order/modified"), 5000);
        assertEquals(5, AppServer.order(id).status);
        Intent eval = started(NewMyEvaluateActivity.class);
        assertEquals(id, ((MyEvaluateInfo) eval.getBundleExtra("bundle").getSerializable("myEvaluateInfo")).getOrderId());
        assertEquals(0, step());
        // A null dialog is allowed for the third-party path, where no pay dialog is involved.
        assertFalse(d != null && d.isShowing());
    }

    @Test
    public void balanceWithCouponChargesFareMinusCoupon() {
        Dialog d = arriveAndPick(1);
        assertEquals("需支付 12.80 元", text(d.getWindow().getDecorView(), R.id.pay_amount));
        pay(d, R.id.pay_balance, null);
        assertPaid(d);
        // 50 − 12.80 = 37.20 remains, and only the unused coupon of the two is left.
        assertEquals(37.2, AppServer.balance(PHONE), 0.001);
        assertEquals(1, AppServer.member(PHONE).coupons.size());
    }

    @Test
    public void balanceFailureDropsRejectedCoupon() {
        Dialog d = arriveAndPick(0);
        assertEquals("需支付 17.80 元", text(d.getWindow().getDecorView(), R.id.pay_amount));
        // With no coupons on the server and a balance of 20, the first attempt is refused for the
        // coupon. The retry without it owes 22.80, which is more than 20.
        AppServer.member(PHONE).coupons.clear();
        AppServer.setBalance(PHONE, 20);
        pay(d, R.id.pay_balance, "支付失败，优惠券不可用");
        // sent again without the coupon: the full fare is due
        pay(d, R.id.pay_balance, "支付失败，余额不足，当前余额20.00元");
        AppServer.setBalance(PHONE, 30);
        pay(d, R.id.pay_balance, null);
        assertPaid(d);
        // After the balance is raised to 30, paying 22.80 leaves 7.20.
        assertEquals(7.2, AppServer.balance(PHONE), 0.001);
    }

    @Test
    public void couponAboveFareChargesNothing() {
        // A coupon worth 30 covers the whole 22.80 fare, so 0.00 is due and the balance stays at
        // 50.
        AppServer.member(PHONE).coupons.get(1).put("amount", 30.0);
        Dialog d = arriveAndPick(1);
        assertEquals("需支付 0.00 元", text(d.getWindow().getDecorView(), R.id.pay_amount));
        pay(d, R.id.pay_balance, null);
        assertPaid(d);
        assertEquals(50, AppServer.balance(PHONE), 0.001);
    }

    @Test
    public void alipayDetailAndWechat() {
        Dialog d = arriveAndPick(-1);
        assertEquals("需支付 22.80 元", text(d.getWindow().getDecorView(), R.id.pay_amount));
        pay(d, R.id.pay_alipay, "支付已取消");
        // Status 4 is the arrived but unpaid state, which the cancelled Alipay attempt leaves
        // unchanged.
        assertEquals(4, AppServer.order(id).status);

        pay(d, R.id.pay_detail, null);
        Intent detail = started(MyPayDetailActivity.class);
        assertEquals("22.80", ((PayDetailBean) detail.getBundleExtra("bundle").getSerializable("paydetail")).getAmount());

        pay(d, R.id.pay_wechat, null);
        // Choosing WeChat first records pay channel 4 on the server. The result broadcast then
        // decides: code −1 shows a failure and leaves the order unpaid, and code 0 completes it.
        TestSupport.waitFor(() -> AppServer.order(id).payChannel == 4, 5000);
        wxResult(-1);
        assertEquals("微信支付失败", snack());
        assertEquals(4, AppServer.order(id).status);
        wxResult(0);
        assertPaid(d);
    }

    @Test
    public void secondOrderPicksOnlyItsOwnCoupon() {
        Dialog first = arriveAndPick(-1);
        pay(first, R.id.pay_balance, null);
        assertPaid(first);
        // A second trip after a paid one must show exactly one pay dialog, with coupon 1 applied
        // to this order only.
        Dialog d = arriveAndPick(1);
        int payDialogs = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.isShowing() && shown.findViewById(R.id.pay_amount) != null) payDialogs++;
        assertEquals(1, payDialogs);
        assertEquals("需支付 12.80 元", text(d.getWindow().getDecorView(), R.id.pay_amount));
    }

    @Test
    public void paidByOthersAsksAndPays() {
        id = accepted();
        // This arrival carries pay channel 2, so the screen shows the third-party payment dialog
        // instead of the coupon picker.
        TestSupport.push("3", AppServer.arrive(id, 2));
        TestSupport.idle(500);
        assertTrue(dialogText().contains("代付订单|本次行程费用 22.80 元由代付方支付|"));
        dialogButton(Dialog.BUTTON_POSITIVE);
        assertPaid(null);
        assertEquals(2, AppServer.order(id).payChannel);
    }

    /**
     * The WeChat outcome arrives as a broadcast with the result code in the "order_title" extra,
     * and the idle second lets the receiver handle it.
     */
    void wxResult(int code) {
        Intent i = new Intent("com.quaralix.czddzc.WXPAY_RESULT_ACTION").putExtra("order_title", code);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        TestSupport.idle(1000);
    }
}
