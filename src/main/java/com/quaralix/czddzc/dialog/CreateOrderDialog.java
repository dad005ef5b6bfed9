/*
 * Shows an alert describing a booked order's driver, plate, start and destination. Any alert still
 * open from this helper is closed first, so only one shows at a time.
 */
package com.quaralix.czddzc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.utils.ConvertUtils;

/** Tells that a booked (reservation) order has been taken, with its driver, car and route. */
public class CreateOrderDialog {
    private final Activity activity;
    private Dialog dialog;

    public CreateOrderDialog(Activity activity) {
        this.activity = activity;
    }

    public void onReservationOrder(OrderDriver order) {
        dismiss();
        StringBuilder sb = new StringBuilder();
        // The name and plate lines are skipped when null. The name is passed through ConvertUtils
        // before it is shown.
        if (order.getNickName() != null) sb.append("司机：").append(ConvertUtils.name2DriverName(order.getNickName())).append('\n');
        if (order.getCar() != null && order.getCar().getPlateNo() != null)
            sb.append("车牌：").append(order.getCar().getPlateNo()).append('\n');
        // The start and destination lines are always appended, with no null check.
        sb.append("起点：").append(order.getReservationAddress()).append('\n');
        sb.append("终点：").append(order.getDestination());
        dialog = new AlertDialog.Builder(activity).setTitle("预约成功").setMessage(sb)
                .setPositiveButton("知道了", null).show();
    }

    public void dismiss() {
        // Does nothing before the first alert or after it has closed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
