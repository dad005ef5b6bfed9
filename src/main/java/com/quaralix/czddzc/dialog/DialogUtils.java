/*
 * Builds the main screen's payment and notice dialogs from one context. The pay-channel and
 * paid-by-others dialogs share the payDialog field, and each first closes the one before through
 * dismiss(). The change-passenger and notice dialogs are not tracked. Choices go back through
 * ChangeUserListener.sure with the caller's index. balanceRow keeps the balance row of the latest
 * pay-channel dialog so that setYEPayClickable can switch it later.
 */
package com.quaralix.czddzc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.main.bean.PayChannel;
import com.quaralix.czddzc.main.bean.PayInfoBean;

import java.util.Locale;

/** The main screen's dialogs: pay channel, paid-by-others confirmation, change of passenger, activity notice. */
public class DialogUtils {
    private final Context context;
    /**
     * Holds at most one tracked dialog; dismiss() resets it to null.
     */
    private Dialog payDialog;
    /**
     * Null until payChannelNew first runs; it keeps pointing at the last dialog's row even after
     * dismiss().
     */
    private View balanceRow;

    public DialogUtils(Context context) {
        this.context = context;
    }

    public DialogUtils(Context context, Activity activity) {
        this(context);
    }

    /**
     * Locale.CHINA keeps '.' as the decimal mark, and %.2f always gives two places: 8.5 becomes
     * "8.50" and 3 becomes "3.00".
     */
    private static String money(double amount) {
        return String.format(Locale.CHINA, "%.2f", amount);
    }

    /** Alipay 1, balance 3, WeChat 4 or the fare detail 5 goes to listener.sure(index, channel); the dialog stays until dismiss(). */
    public void payChannelNew(int orderId, String orderNo, double amount, final int index, final ChangeUserListener listener) {
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_channel, null);
        ((TextView) view.findViewById(R.id.pay_order_no)).setText("订单号：" + orderNo);
        ((TextView) view.findViewById(R.id.pay_amount)).setText("需支付 " + money(amount) + " 元");
        // Each row pairs a view id with the channel constant sent to the listener, so a single
        // loop wires all four rows.
        int[][] rows = {{R.id.pay_alipay, PayChannel.ALI}, {R.id.pay_balance, PayChannel.YUE},
                {R.id.pay_wechat, PayChannel.WX}, {R.id.pay_detail, PayChannel.DETAIL}};
        for (final int[] row : rows) {
            // Each lambda captures its own row array, so a click reports the channel of the row
            // that was tapped.
            view.findViewById(row[0]).setOnClickListener(v -> {
                // Balance pay stays disabled until the caller hears the result (setYEPayClickable).
                if (row[1] == PayChannel.YUE) setYEPayClickable(false);
                listener.sure(index, row[1]);
            });
        }
        balanceRow = view.findViewById(R.id.pay_balance);
        // Because the dialog is not cancelable, the back key does not close it; only dismiss()
        // does.
        payDialog = new AlertDialog.Builder(context).setTitle("选择支付方式").setView(view).setCancelable(false).show();
    }

    /**
     * Sets both clickable and enabled, so the row neither reacts nor looks active. It does nothing
     * before any pay-channel dialog exists.
     */
    public void setYEPayClickable(boolean clickable) {
        if (balanceRow != null) {
            balanceRow.setClickable(clickable);
            balanceRow.setEnabled(clickable);
        }
    }

    /** Channel 2: another party pays; confirming reports listener.sure(index, payInfo). */
    public void daiFuConfirm(final PayInfoBean payInfo, final int index, final ChangeUserListener listener) {
        dismiss();
        // Stored in payDialog, which replaces and closes any open pay-channel dialog. The amount
        // shown is payInfo's realPay, formatted to two places.
        payDialog = new AlertDialog.Builder(context).setTitle("代付订单")
                .setMessage("本次行程费用 " + money(payInfo.getRealPay()) + " 元由代付方支付")
                .setCancelable(false)
                .setPositiveButton("确定", (d, w) -> listener.sure(index, payInfo))
                .show();
    }

    /** Asks the passenger's phone and reports it with listener.sure(index, phone). */
    public void changeUser(final int index, final ChangeUserListener listener) {
        // This dialog is not kept in payDialog, so dismiss() cannot close it, and an open pay
        // dialog stays open.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_user, null);
        final EditText phone = view.findViewById(R.id.change_user_phone);
        final Dialog dialog = new AlertDialog.Builder(context).setTitle("更换乘车人").setView(view).show();
        view.findViewById(R.id.change_user_sure).setOnClickListener(v -> {
            dialog.dismiss();
            // The text is trimmed but not validated, so a blank entry reaches the listener as "".
            listener.sure(index, phone.getText().toString().trim());
        });
    }

    public void showBroadcastActivities(String activityInfo) {
        new AlertDialog.Builder(context).setTitle("活动通知").setMessage(activityInfo)
                .setPositiveButton("知道了", null).show();
    }

    /** Closes the pay or paid-by-others dialog. */
    public void dismiss() {
        if (payDialog != null && payDialog.isShowing()) payDialog.dismiss();
        // Cleared even when the dialog had already closed, so the next call starts with no dialog.
        payDialog = null;
    }

    /**
     * The type of the data in sure depends on the dialog: an int channel, a PayInfoBean or a phone
     * String.
     */
    public interface ChangeUserListener {
        void sure(int index, Object data);

        void dialogSure(Object data);
    }
}
