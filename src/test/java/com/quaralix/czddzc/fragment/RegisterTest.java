/*
 * Exercises RegisterActivity against AppServer: requesting an SMS code, the resend countdown on
 * the code button, registering and landing on NewMainActivity with the saved token, and the local
 * checks that refuse input before any request is sent. READ_PHONE_STATE is granted before the
 * activity is built. fill sets all four fields at once. tap clears toasts, clicks a view and waits
 * for the expected toast. registers counts requests ending in /api/register, so a test can show
 * the checks stopped the request.
 */
package com.quaralix.czddzc.fragment;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.menuActivity.MyWebViewActivity;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.utils.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    static {
        TestSupport.server();
    }

    RegisterActivity activity;

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TestSupport.idle(100);
    }

    void fill(String phone, String code, String pwd, String rePwd) {
        ((TextView) activity.findViewById(R.id.edt_phone)).setText(phone);
        ((TextView) activity.findViewById(R.id.edt_verificationCode)).setText(code);
        ((TextView) activity.findViewById(R.id.edt_newPwd)).setText(pwd);
        ((TextView) activity.findViewById(R.id.edt_rePwd)).setText(rePwd);
    }

    void tap(int id, String toast) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Counts over every request the server has recorded, so tests compare a before and after value
     * rather than expecting zero.
     */
    static long registers() {
        return AppServer.requests().stream().filter(r -> r.endsWith("/api/register")).count();
    }

    /**
     * Reads the countdown number from the code button's text, e.g. "57s后重发" gives 57; any other
     * text, such as the idle label, gives -1.
     */
    int seconds(TextView v) {
        Matcher m = Pattern.compile("(\\d+)s后重发").matcher(v.getText());
        return m.matches() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    public void registerThenLogInToMainScreen() {
        String phone = "13927000001";
        // Dropping the first digit leaves ten digits, which is refused before any code is
        // requested.
        fill(phone.substring(1), "", "", "");
        tap(R.id.btn_verificationCode, "请填写完整手机号");
        fill(phone, "", "", "");
        TextView codeButton = activity.findViewById(R.id.btn_verificationCode);
        codeButton.performClick();
        // Above 55 means the countdown has started and only a few seconds have passed; the button
        // stays unclickable while it counts.
        TestSupport.waitFor(() -> seconds(codeButton) > 55, 5000);
        assertFalse(codeButton.isClickable());
        int before = seconds(codeButton);
        TestSupport.idle(3000);
        // Three idle seconds must lower the count by at least three, e.g. 58 before gives 55 or
        // less.
        assertTrue(seconds(codeButton) <= before - 3);

        // Uses the code the server generated for this phone.
        fill(phone, AppServer.lastSmsCode(phone), "abc123", "abc123");
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        tap(R.id.btn_register, "注册成功");
        TestSupport.waitFor(activity::isFinishing, 5000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // The token kept in preferences must be the one the server issued to the new member.
        assertEquals(AppServer.member(phone).token, PreferenceManager.getInstance().getString("KEY_TOKEN"));
    }

    @Test
    public void registeredPhoneIsRefused() {
        String phone = "13927000002";
        AppServer.addMember(phone, "abc123");
        fill(phone, "", "", "");
        tap(R.id.btn_verificationCode, "获取失败，该手机号已注册");
        // Planting a known code lets the register request reach the server, which then refuses the
        // existing phone.
        AppServer.state().smsCodes.put(phone, "123456");
        fill(phone, "123456", "xyz789", "xyz789");
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        tap(R.id.btn_register, "注册失败，该手机号已注册");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerChecksInputBeforeSending() {
        // Baseline, because other tests in the class may already have sent register requests.
        long sent = registers();
        fill("13927000003", "123456", "abc123", "abc123");
        // The agreement box starts unchecked, so this refusal comes before the other checks.
        tap(R.id.btn_register, "请先阅读并同意《点点专车用户协议》");
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        fill("13927000003", "123456", "abc123", "abc124");
        tap(R.id.btn_register, "请确认密码一致");
        fill("13927000003", "123456", "abc12", "abc12");
        tap(R.id.btn_register, "号码或密码长度不够");
        // A ten-digit phone gets the same message as a short password.
        fill("1392700000", "123456", "abc123", "abc123");
        tap(R.id.btn_register, "号码或密码长度不够");
        fill("13927000003", "123456", "123456", "123456");
        tap(R.id.btn_register, "密码强度过弱,请使用数字与字母组合密码");
        fill("13927000003", "", "abc123", "abc123");
        // A blank code is refused only after the other rules pass.
        tap(R.id.btn_register, "请填写验证码");
        TestSupport.idle(500);
        // None of the refused taps may have sent a register request.
        assertEquals(sent, registers());

        activity.findViewById(R.id.tv_law).performClick();
        assertEquals(MyWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_back).performClick();
        TestSupport.idle(100);
        // Back finishes the registration screen.
        assertTrue(activity.isFinishing());
    }
}
