/*
 * Takes an assigned order to the paid state on the server, then opens the evaluation screen
 * through MainHelper.toEvaluateDriver. The screen is built from the intent the main screen
 * started, its star labels are checked, and the minimum comment length is tested. Finally it
 * checks that a valid rating and comment are stored on the server's order.
 */
package com.quaralix.czddzc.order;

import android.view.ViewGroup;
import android.widget.EditText;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.utils.MainHelper;
import com.quaralix.czddzc.menuActivity.evaluate.NewMyEvaluateActivity;
import com.quaralix.czddzc.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The evaluation screen opened for the paid order's driver. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends OrderBase {

    @Test
    public void starsCheckAndSubmit() {
        int id = accepted();
        AppServer.arrive(id);
        AppServer.order(id).status = 5; // paid
        MainHelper.toEvaluateDriver(act, act.getOrderDriver());
        // The intent captured by started() carries the extras the evaluation screen reads, so the
        // activity is built with it rather than with an empty intent.
        NewMyEvaluateActivity e = Robolectric.buildActivity(NewMyEvaluateActivity.class,
                started(NewMyEvaluateActivity.class)).setup().get();
        ViewGroup stars = e.findViewById(R.id.ratingbar);
        String[] labels = {"太差了", "不满意", "一般", "满意", "非常满意"};
        // Going from five stars down to one makes each click change the rating; for example n = 3
        // must read "3.0分 (一般)".
        for (int n = 5; n >= 1; n--) {
            stars.getChildAt(n - 1).performClick();
            assertEquals(n + ".0分 (" + labels[n - 1] + ")", text(e.getWindow().getDecorView(), R.id.tv_pinfen));
        }
        // Child index 2 is the third star, which is why the server later records a score of 3.
        stars.getChildAt(2).performClick();
        EditText edit = e.findViewById(R.id.edt_evaluate);
        // This comment has four characters and is rejected, while the five-character one below is
        // accepted.
        edit.setText("司机很好");
        e.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入5个字以上的评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());

        edit.setText("司机很准时");
        e.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only after the server's reply, so the test waits for it before
        // reading the toast and the stored order.
        TestSupport.waitFor(e::isFinishing, 5000);
        assertEquals("评价成功，感谢您的评价", ShadowToast.getTextOfLatestToast());
        assertEquals(3, AppServer.order(id).score);
        assertEquals("司机很准时", AppServer.order(id).comment);
    }
}
