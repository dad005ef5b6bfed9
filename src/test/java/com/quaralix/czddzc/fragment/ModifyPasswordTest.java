/*
 * Drives the password-change form opened from the settings screen against the in-process
 * AppServer. Each test adds a fresh member with password abc123, logs that phone in, opens
 * SettingActivity and taps the modify-password row, which the form hides while it is up. The
 * modify helper fills the three fields, clears recorded toasts, taps submit and waits for the
 * expected toast, so checks on the server's stored MD5 hash run after the reply. The tests cover a
 * wrong old password, success, the length, mismatch and strength refusals, the show/hide icons and
 * the back button.
 */
package com.quaralix.czddzc.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.menuActivity.SettingActivity;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.utils.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {
    static {
        TestSupport.server();
    }

    /**
     * Static so it keeps counting across tests in this class; each setup builds a new phone, e.g.
     * 13928000001 then 13928000002, so members added by earlier tests do not collide.
     */
    static int n;
    String phone;
    SettingActivity activity;
    View row;

    @Before
    public void open() {
        phone = "1392800000" + (++n);
        AppServer.addMember(phone, "abc123");
        TestSupport.login(phone);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        row = activity.findViewById(R.id.screens_tv_modify_pwd);
        row.performClick();
        TestSupport.idle(100);
        // GONE shows the form has taken over; the tests check that the row shows again when the
        // form closes.
        assertEquals(View.GONE, row.getVisibility());
    }

    TextView field(int id) {
        return activity.findViewById(id);
    }

    void modify(String old, String pwd, String rePwd, String toast) {
        field(R.id.edt_pwd).setText(old);
        field(R.id.edt_newPwd).setText(pwd);
        field(R.id.edt_rePwd).setText(rePwd);
        // Reset first so a toast left from a previous call cannot satisfy the wait.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_modify).performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void modifyPasswordThenBack() {
        modify("abc999", "xyz789", "xyz789", "修改失败，原密码错误");
        // The failed attempt must leave the hash of the original password stored.
        assertEquals(Md5Util.getMD5Str("abc123"), AppServer.member(phone).password);
        modify("abc123", "xyz789", "xyz789", "修改成功");
        assertEquals(Md5Util.getMD5Str("xyz789"), AppServer.member(phone).password);
        TestSupport.idle(100);
        // After success the form is gone, so its button is no longer found, and the settings row
        // is visible again.
        assertNull(activity.findViewById(R.id.btn_modify));
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    @Test
    public void togglesAndChecks() {
        // The two input types the eye icons switch both new-password fields between.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        activity.findViewById(R.id.img_showPwd).performClick();
        assertEquals(shown, field(R.id.edt_newPwd).getInputType());
        assertEquals(shown, field(R.id.edt_rePwd).getInputType());
        activity.findViewById(R.id.img_showPwd1).performClick();
        assertEquals(hidden, field(R.id.edt_newPwd).getInputType());
        assertEquals(hidden, field(R.id.edt_rePwd).getInputType());

        modify("abc123", "xyz78", "xyz78", "密码长度不能小于6位");
        modify("abc123", "xyz789", "xyz788", "请确认密码一致");
        modify("abc123", "789789", "789789", "密码强度过弱,请使用数字与字母组合密码");
        // Extra idle so any request sent by the refused attempts would have reached the server
        // before the hash is checked.
        TestSupport.idle(500);
        assertEquals(Md5Util.getMD5Str("abc123"), AppServer.member(phone).password);
        activity.findViewById(R.id.btn_back).performClick();
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, row.getVisibility());
        // Back closes only the form; the settings activity stays open.
        assertFalse(activity.isFinishing());
    }
}
