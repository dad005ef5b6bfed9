/*
 * Logs in a member, opens the feedback screen and checks the fetched contact phone and its dial
 * intent. It then submits an empty text, a too-short text and a valid text, checking each snackbar
 * and what the server stored. Finally it reopens the screen and checks that the feedback badge
 * appears and opens the results screen.
 */
package com.quaralix.czddzc.screens;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.menuActivity.feedback.NewFeedBackActivity;
import com.quaralix.czddzc.menuActivity.feedback.result.FeedBackResultActivity;
import com.quaralix.czddzc.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.quaralix.czddzc.screens.ScreenSupport.badgeShown;
import static com.quaralix.czddzc.screens.ScreenSupport.snacks;
import static com.quaralix.czddzc.screens.ScreenSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    static {
        TestSupport.server();
    }

    private static final String PHONE = "13975026001";

    @Test
    public void feedback() {
        TestSupport.login(PHONE);
        ActivityController<NewFeedBackActivity> ctl = start();
        NewFeedBackActivity a = ctl.get();
        TextView phone = a.findViewById(R.id.tv_contact_phone);
        // Waits for the phone text to be visible and non-empty, for at most 3000 ms.
        until(() -> phone.isShown() && phone.getText().length() > 0, 3000); // content hides while a request runs
        assertEquals("4000000000", phone.getText().toString());
        phone.performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // Tapping the number starts an activity whose data is a tel: URI.
        assertEquals("tel:4000000000", call.getData().toString());
        // The member has no feedback yet, so the badge is hidden.
        assertFalse(badgeShown(a, R.id.item_feedback));

        EditText edit = a.findViewById(R.id.edt_feedBack);
        submit(a, "");
        until(() -> snacks(a).contains("请输入反馈内容"), 1000);
        submit(a, "太慢了啊");
        until(() -> snacks(a).contains("反馈内容不低于5个字"), 1000);
        // Both refused texts were stopped on the screen; nothing reached the server.
        assertTrue(AppServer.member(PHONE).feedbacks.isEmpty());
        submit(a, "司机很准时");
        until(() -> snacks(a).contains("反馈成功，感谢您的宝贵意见"), 3000);
        // A successful submit clears the input.
        assertEquals("", edit.getText().toString());
        assertEquals("司机很准时", AppServer.member(PHONE).feedbacks.get(0).getString("content"));
        ctl.pause().stop().destroy();

        NewFeedBackActivity again = start().get();
        // With one stored feedback, a fresh screen shows the badge after its request.
        until(() -> badgeShown(again, R.id.item_feedback), 3000);
        ((View) ScreenSupport.badge(again, R.id.item_feedback).getParent()).performClick();
        assertEquals(FeedBackResultActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the screen as the drawer does; the server answers as soon as it is asked. */
    private static ActivityController<NewFeedBackActivity> start() {
        // setup() takes the activity through create, start, resume and first layout.
        ActivityController<NewFeedBackActivity> ctl = Robolectric.buildActivity(NewFeedBackActivity.class).setup();
        TestSupport.idle(100);
        return ctl;
    }

    private static void submit(NewFeedBackActivity a, String text) {
        ((EditText) a.findViewById(R.id.edt_feedBack)).setText(text);
        // Spaces each submit more than one second of app time after the previous one.
        TestSupport.idle(1100);
        a.findViewById(R.id.btn_feedBack).performClick();
    }
}
