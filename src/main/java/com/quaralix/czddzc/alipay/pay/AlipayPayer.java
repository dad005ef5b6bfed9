package com.quaralix.czddzc.alipay.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.quaralix.czddzc.listener.PayResultListener;

import java.util.Map;

/**
 * Pays an order through the Alipay SDK; the SDK call blocks, so it runs on its own thread and the
 * result text comes back on the main thread.
 */
public class AlipayPayer {
    private final Activity mActivity;

    public AlipayPayer(Activity activity) {
        mActivity = activity;
    }

    /** orderInfo: the signed order string the server answered. "支付成功" only for resultStatus 9000. */
    public void payV2(final String orderInfo, final PayResultListener listener) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
            final String text = resultText(result.get("resultStatus"));
            mActivity.runOnUiThread(() -> listener.payResult(text));
        }).start();
    }

    private static String resultText(String status) {
        switch (String.valueOf(status)) {
            case "9000":
                return "支付成功";
            case "8000":
                return "支付结果确认中";
            case "6001":
                return "支付已取消";
            case "6002":
                return "网络连接出错";
            default:
                return "支付失败";
        }
    }
}
