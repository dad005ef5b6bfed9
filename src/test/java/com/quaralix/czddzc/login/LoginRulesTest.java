/*
 * Unit checks around login: the re-login dialog prefilled from encrypted preferences and its input
 * rules, showing the phone dialog again, the login check while the server is down, password
 * strength grading and the cipher's round trip. Each test builds what it needs itself. The only
 * shared state is the server started in the static block, which one test takes down and brings
 * back up within its own run.
 */
package com.quaralix.czddzc.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.login.phone.PhoneLoginDialog;
import com.quaralix.czddzc.main.utils.LoginDialog;
import com.quaralix.czddzc.utils.cipher.CipherUtils;
import com.quaralix.czddzc.utils.crypto.PasswordChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    static {
        TestSupport.server();
    }

    @Test
    public void reLoginDialogPrefillsAndChecksInput() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CipherUtils c = CipherUtils.getInstance();
        // Stored encrypted in the "user" preferences, which the dialog decrypts to prefill its
        // fields; commit writes them before the dialog is built.
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("phone", c.encrypt("13931000001")).putString("pwd_edt", c.encrypt("abc123")).commit();
        List<String> got = new ArrayList<>();
        // Both callbacks append to got, so its final order shows which attempts were refused and
        // with what message.
        new LoginDialog(activity).login(1, new LoginDialog.LoginCallback() {
            @Override
            public void confirm(String phone, String pwd) {
                got.add(phone + "/" + pwd);
            }

            @Override
            public void onError(String msg) {
                got.add(msg);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.edt_phone);
        EditText pwd = dialog.findViewById(R.id.edt_pwd);
        assertEquals("13931000001", phone.getText().toString());
        assertEquals("abc123", pwd.getText().toString());

        // Blank phone, blank password, ten-digit phone and five-character password; each must be
        // refused while the dialog stays open.
        String[][] cases = {{"", "abc123"}, {"13931000001", ""}, {"1393100000", "abc123"}, {"13931000001", "abc12"}};
        for (String[] k : cases) {
            phone.setText(k[0]);
            pwd.setText(k[1]);
            dialog.findViewById(R.id.btn_confirm).performClick();
        }
        assertTrue(dialog.isShowing());
        phone.setText("13931000002");
        pwd.setText("xyz789");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The refusals reach onError in order, two empty-field messages then two length messages,
        // and only the valid pair reaches confirm.
        assertEquals(java.util.Arrays.asList("账号或密码不能为空", "账号或密码不能为空", "号码或密码长度不够",
                "号码或密码长度不够", "13931000002/xyz789"), got);
        // Only a valid confirm closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneDialogShowsAgainAfterDismiss() {
        PhoneLoginDialog dialog = new PhoneLoginDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show(() -> { });
        dialog.dismiss();
        // Showing the same instance again after dismiss must work.
        dialog.show(() -> { });
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failedLoginCheckReportsNotLoggedIn() {
        List<Boolean> got = new ArrayList<>();
        // While the server is down the check fails; serverDown(false) sits in finally so later
        // tests get a running server.
        TestSupport.serverDown(true);
        try {
            LoginManager.getInstance().isLogin(got::add);
            TestSupport.waitFor(() -> !got.isEmpty(), 5000);
        } finally {
            TestSupport.serverDown(false);
        }
        // Exactly one result, false: a failed check counts as logged out.
        assertEquals(java.util.Arrays.asList(false), got);
    }

    @Test
    public void passwordStrengthCountsKindsOfCharacters() {
        // One kind of character grades weak, two kinds medium and three strong; as abcDEF shows,
        // upper and lower case letters count as a single kind.
        assertEquals("弱", PasswordChecker.passwordStrong("123456"));
        assertEquals("弱", PasswordChecker.passwordStrong("abcDEF"));
        assertEquals("弱", PasswordChecker.passwordStrong("!@#$%^"));
        assertEquals("中", PasswordChecker.passwordStrong("abc123"));
        assertEquals("中", PasswordChecker.passwordStrong("abc!@#"));
        assertEquals("强", PasswordChecker.passwordStrong("ab12!@"));
    }

    @Test
    public void cipherRoundTripsAndPassesNull() {
        CipherUtils c = CipherUtils.getInstance();
        String enc = c.encrypt("13931000001");
        // The encrypted text differs from the input and decrypts back, non-ASCII text included;
        // null passes through both ways.
        assertNotEquals("13931000001", enc);
        assertEquals("13931000001", c.decrypt(enc));
        assertEquals("乘客", c.decrypt(c.encrypt("乘客")));
        assertNull(c.encrypt(null));
        assertNull(c.decrypt(null));
    }
}
