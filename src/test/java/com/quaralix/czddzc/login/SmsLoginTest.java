/*
 * Follows the SMS login started by tapping the avatar on the main screen while logged out. A phone
 * dialog enables confirm only for a full number, then a separate code dialog opens with a resend
 * countdown. A wrong code and a server outage each leave the code dialog open with an error toast.
 * The right code closes both dialogs, saves the member's token and secret in preferences and shows
 * the nickname in the drawer header. findText is a recursive search over a view tree, also used by
 * LoginChecksTest.
 */
package com.quaralix.czddzc.login;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.utils.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    static {
        TestSupport.server();
    }

    static final String PHONE = "13904000001";

    @Test
    public void avatarWhileLoggedOutLogsInBySms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TestSupport.idle(3000);
        TextView header = activity.findViewById(R.id.tv_header_name);
        // The logged-out header shows the default name.
        assertEquals("司机示例", header.getText().toString());

        activity.findViewById(R.id.img_header).performClick();
        // Once the tap is handled, the window's views show the not-logged-in text.
        TestSupport.waitFor(() -> findText(activity.getWindow().getDecorView(), "未登录"), 5000);
        Dialog phoneDialog = ShadowDialog.getLatestDialog();
        assertTrue(phoneDialog.isShowing());
        EditText phoneInput = phoneDialog.findViewById(R.id.edt_text);
        View confirm = phoneDialog.findViewById(R.id.btn_confirm);
        phoneInput.setText(PHONE.substring(1));
        // Ten digits keep confirm disabled; eleven enable it.
        assertFalse(confirm.isEnabled());
        phoneInput.setText(PHONE);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertNotSame(phoneDialog, codeDialog);
        TextView resend = codeDialog.findViewById(R.id.btn_ver_code);
        // The code is sent as soon as the dialog opens: the resend label turns into a seconds
        // countdown and stops being clickable.
        TestSupport.waitFor(() -> resend.getText().toString().matches("\\d+ 秒后重发"), 5000);
        assertFalse(resend.isClickable());
        String code = AppServer.lastSmsCode(PHONE);
        EditText codeInput = codeDialog.findViewById(R.id.edt_text);
        View login = codeDialog.findViewById(R.id.btn_confirm);
        // Five digits keep login disabled.
        codeInput.setText(code.substring(1));
        assertFalse(login.isEnabled());

        // Picks a six-digit code that surely differs from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        codeInput.setText(wrong);
        login.performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(codeDialog.isShowing());

        TestSupport.idle(1100);
        // The outage covers only this attempt; finally restores the server for the correct code
        // and for later tests.
        TestSupport.serverDown(true);
        try {
            login.performClick();
            TestSupport.waitFor(() -> "登录失败，未获取到登陆信息".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            TestSupport.serverDown(false);
        }
        assertTrue(codeDialog.isShowing());

        TestSupport.idle(1100);
        codeInput.setText(code);
        login.performClick();
        TestSupport.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Success closes both dialogs.
        assertFalse(codeDialog.isShowing());
        assertFalse(phoneDialog.isShowing());
        assertEquals(AppServer.member(PHONE).token, PreferenceManager.getInstance().getString("KEY_TOKEN"));
        assertEquals(AppServer.member(PHONE).secret, PreferenceManager.getInstance().getString("KEY_SECRET"));
        // The header picks up the member's nickname after login.
        TestSupport.waitFor(() -> header.getText().toString().equals(AppServer.member(PHONE).nickName), 5000);
    }

    /**
     * Depth-first: true if this view or any descendant is a TextView whose whole text equals the
     * given string; a partial match does not count.
     */
    static boolean findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (findText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
