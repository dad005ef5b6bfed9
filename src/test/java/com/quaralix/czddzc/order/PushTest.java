/*
 * Sends the order-message titles 10, 13, 5, 6, 8 and 4 through the main screen's push receiver,
 * one after another on the same order. Order titles carry JSON from AppServer or written by hand,
 * and notice titles carry plain text. After each push the test checks the dialog texts, the status
 * line, the widget step, spoken text or the started activity.
 */
package com.quaralix.czddzc.order;

import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.traver.activity.ExecutionTraverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The order-message titles NewMainActivity's receiver handles besides "2" and "3". */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends OrderBase {

    @Test
    public void orderMessageSwitch() {
        int id = createOrder(null);
        // Title "10" with the assignment payload shows a departure dialog, yet the status line
        // still reads as accepted and the step is 5.
        TestSupport.push("10", AppServer.assign(id));
        TestSupport.idle(1000);
        assertTrue(dialogText().contains("提示|司机已出发|"));
        assertEquals(5, step());
        assertEquals("司机已接单", text(R.id.tv_order_status));

        TestSupport.push("13", AppServer.startTrip(id));
        assertEquals("订单已出发", text(R.id.tv_order_status));
        // A hand-written payload with only orderType 1 and status "7" is enough to switch the
        // status line.
        TestSupport.push("13", "{\"orderType\":1,\"status\":\"7\"}");
        assertEquals("正在等待", text(R.id.tv_order_status));

        TestSupport.push("5", "五一乘车节开始啦");
        assertTrue(dialogText().contains("活动通知|五一乘车节开始啦|"));

        TestSupport.push("6", "平台服务协议已更新");
        TestSupport.idle(500);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine does not finish starting by itself, so onInit is called by hand before
        // the spoken text is read.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine gets ready
        assertEquals("您有新的消息：平台服务协议已更新", shadowOf(tts).getLastSpokenText());

        // Title "8" shows the view-order dialog even with an empty payload.
        TestSupport.push("8", "");
        assertTrue(dialogText().contains("司机已接单|是否查看该订单？|"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ExecutionTraverActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Title "4" cancels the order: a dialog appears, the step returns to 0 and the status line
        // is hidden.
        TestSupport.push("4", "");
        TestSupport.idle(500);
        assertTrue(dialogText().contains("您的订单已取消|"));
        assertEquals(0, step());
        assertFalse(act.findViewById(R.id.tv_order_status).isShown());
    }
}
