/*
 * Checks what follows login on the main screen: the push registration id is saved in preferences
 * and sent to the server for the member, and the update dialog appears only after a delay. The
 * second test drives AppUpdater directly. It sets the server's versionCode equal to the installed
 * one, then one above it, and restores the old value in finally so later tests see the shared
 * server state unchanged. updateDialogShown looks through the shown dialogs for one whose views
 * hold the title built from the server's versionName.
 */
package com.quaralix.czddzc.login;

import android.app.Activity;
import android.app.Dialog;

import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.update.AppUpdater;
import com.quaralix.czddzc.utils.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The checks after login: push id and the silent update check. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {
    static {
        TestSupport.server();
    }

    @Test
    public void loginSendsPushIdThenOffersUpdate() {
        String phone = "13924000001";
        TestSupport.login(phone);
        String rid = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertFalse(rid.isEmpty());
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // Three idle seconds let the main screen store and send the push id.
        TestSupport.idle(3000);
        assertEquals(rid, PreferenceManager.getInstance().getString("KEY_REGISTRATIONID"));
        TestSupport.waitFor(() -> rid.equals(AppServer.member(phone).pushRid), 5000);
        // No update dialog yet; it is expected only after the further 18 idle seconds below.
        assertFalse(updateDialogShown());
        TestSupport.idle(18000);
        TestSupport.waitFor(LoginChecksTest::updateDialogShown, 5000);
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // put returns the previous value, which the finally block puts back.
        Object old = AppServer.state().version.put("versionCode", installed);
        try {
            AppUpdater updater = new AppUpdater(activity);
            // With toasts on, an up-to-date result is reported by toast, which the wait below
            // depends on.
            updater.setShowToast(true);
            updater.checkUpdate();
            TestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertFalse(updateDialogShown());
            AppServer.state().version.put("versionCode", installed + 1);
            updater.checkUpdate();
            TestSupport.waitFor(LoginChecksTest::updateDialogShown, 5000);
        } finally {
            AppServer.state().version.put("versionCode", old);
        }
    }

    static boolean updateDialogShown() {
        String title = "发现新版本 " + AppServer.state().version.getString("versionName");
        // Only dialogs still showing count, so dismissed dialogs from earlier tests do not match.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && SmsLoginTest.findText(d.getWindow().getDecorView(), title)) return true;
        return false;
    }
}
