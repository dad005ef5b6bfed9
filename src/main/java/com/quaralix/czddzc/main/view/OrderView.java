/*
 * Order lifecycle callbacks, one per stage: creation with its id, driver receipt, waiting, start,
 * arrival with payment info, and then payment or cancellation.
 */
package com.quaralix.czddzc.main.view;

import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.PayInfoBean;

public interface OrderView {

    void onOrderCreated(int orderId);

    void onOrderReceived(OrderDriver driverBean);

    void onOrderInput();

    void onOrderWaiting();

    void onOrderStart();

    void onOrderInputCompleted();

    void onOrderArrived(PayInfoBean bean);

    void onOrderPaid();

    void onOrderCanceled();
}
