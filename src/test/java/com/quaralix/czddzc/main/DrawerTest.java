/*
 * Checks the navigation drawer of NewMainActivity on a fixed 360x640 dp screen. It covers the
 * header's name, avatar, VIP icon and certification by login state and after a restart, each menu
 * entry and header tap opening its screen, and the snackbar for a screen absent from the manifest.
 * It also covers logout with and without a live session, the back key and the home button. Helpers
 * from MainScreenTest start the screen and wait on conditions. member logs a phone in and sets the
 * level and certificate the header reads from the server. drawerOpen draws frames so the drawer's
 * slide settles before its state is read.
 */
package com.quaralix.czddzc.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.fragment.RegisterActivity;
import com.quaralix.czddzc.menuActivity.CertificationActivity;
import com.quaralix.czddzc.menuActivity.MenuInfoActivity;
import com.quaralix.czddzc.menuActivity.MyExchangeCodeActivity;
import com.quaralix.czddzc.menuActivity.MyNotificationActivity;
import com.quaralix.czddzc.menuActivity.SettingActivity;
import com.quaralix.czddzc.menuActivity.WalletActivity;
import com.quaralix.czddzc.menuActivity.feedback.NewFeedBackActivity;
import com.quaralix.czddzc.menuActivity.historyorder.NewOrderListActivity;
import com.quaralix.czddzc.menuActivity.tuijian.NewTuiJianActivity;
import com.quaralix.czddzc.server.AppServer;
import com.quaralix.czddzc.server.ServerState;
import com.quaralix.czddzc.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.quaralix.czddzc.main.MainScreenTest.snacks;
import static com.quaralix.czddzc.main.MainScreenTest.text;
import static com.quaralix.czddzc.main.MainScreenTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer header by login state, its entries, logout, back key and home button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DrawerTest {
    static {
        TestSupport.server();
    }

    /**
     * Not declared in the manifest; used to reach the missing-screen path once manifest checking
     * is on.
     */
    public static class Missing extends Activity {
    }

    /**
     * Logs the phone in, then edits the server's record for it; the header shows these values once
     * the screen loads them.
     */
    private static ServerState.Member member(String phone, int level, String certificate) {
        TestSupport.login(phone);
        ServerState.Member m = AppServer.member(phone);
        m.level = level;
        m.certificateNo = certificate;
        return m;
    }

    /**
     * Gives the resource id the view's background drawable was created from, so tests compare it
     * with R.drawable ids.
     */
    private static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Lets the drawer's slide finish (it moves only when frames are drawn). */
    private static boolean drawerOpen(Activity a) {
        // Six rounds of 200 ms idle plus a draw into a 10x10 bitmap, about 1.2 s of frames in all.
        for (int i = 0; i < 6; i++) {
            TestSupport.idle(200);
            View decor = a.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        }
        return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    /** The main screen, its permission requests taken, with started screens checked against the manifest. */
    private static NewMainActivity startChecked() {
        NewMainActivity a = MainScreenTest.start();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // From here Robolectric throws ActivityNotFoundException for a start of an activity
        // missing from the manifest, which is how the missing-screen test reaches the app's
        // handling.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        return a;
    }

    /**
     * Waits up to 3000 for a started intent; the one-element array keeps what the lambda pulled,
     * since each getNextStartedActivity call consumes it.
     */
    private static Intent next(Activity a) {
        Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null, 3000);
        return got[0];
    }

    @Test
    public void loggedOutHeaderShowsDefaultNameAndHead() {
        NewMainActivity a = MainScreenTest.start();
        // Logged out, the header falls back to the default name and the stock avatar resource.
        until(() -> text(a, R.id.tv_header_name).equals("司机示例"), 3000);
        ImageView head = a.findViewById(R.id.img_header);
        assertEquals(R.mipmap.img_head_menuinfo, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals("未认证", text(a, R.id.tv_certification));
    }

    @Test
    public void loggedInHeaderShowsNicknameVipAndCertificationAndRefreshesOnRestart() {
        ServerState.Member m = member("13910010001", 2, "330102199001011234");
        ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity a = c.get();
        until(() -> text(a, R.id.tv_header_name).equals(m.nickName), 3000);
        // Level 2 shows the enabled VIP icon; a certificate number marks the member certified and
        // disables the certification row.
        assertEquals(R.drawable.ic_main_nav_vip_enable, background(a, R.id.img_vip));
        assertEquals("已认证", text(a, R.id.tv_certification));
        assertFalse(a.findViewById(R.id.ll_certification_modify).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.img_certification_modify).getVisibility());
        // The avatar arrives later and is shown as a rounded bitmap.
        until(() -> ((ImageView) a.findViewById(R.id.img_header)).getDrawable() instanceof RoundedBitmapDrawable, 3000);
        // These server-side changes happen while the screen is running; the stop and restart cycle
        // below must reload them into the header.
        m.level = 1;
        m.certificateNo = null;
        m.nickName = "新昵称";
        c.pause().stop().restart().start().resume();
        until(() -> text(a, R.id.tv_header_name).equals("新昵称"), 3000);
        assertEquals(R.drawable.ic_main_nav_vip_unable, background(a, R.id.img_vip));
        assertEquals("未认证", text(a, R.id.tv_certification));
        assertTrue(a.findViewById(R.id.ll_certification_modify).isEnabled());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        member("13910010002", 1, null);
        NewMainActivity a = startChecked();
        // Waits for a location and the logged-in header, because the info screen's bundle carries
        // the location.
        until(() -> a.getAMapLocation() != null && text(a, R.id.tv_header_name).startsWith("乘客"), 3000);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        RecyclerView rv = a.findViewById(R.id.rv_menu);
        Class<?>[] screens = {NewOrderListActivity.class, WalletActivity.class, NewFeedBackActivity.class,
                NewTuiJianActivity.class, RegisterActivity.class, MyExchangeCodeActivity.class, SettingActivity.class};
        // Opens the drawer without animation for each entry; adapter positions follow the order of
        // the screens array, and the drawer must be closed after each tap.
        for (int i = 0; i < screens.length; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
            assertFalse(drawerOpen(a));
        }
        a.findViewById(R.id.img_header).performClick();
        Intent info = next(a);
        assertEquals(MenuInfoActivity.class.getName(), info.getComponent().getClassName());
        // The header tap passes the current location in its bundle.
        assertTrue(info.getBundleExtra("bundle").containsKey("myAMapLocation"));
        a.findViewById(R.id.ll_certification_modify).performClick();
        assertEquals(CertificationActivity.class.getName(), next(a).getComponent().getClassName());
        View badge = a.findViewById(R.id.badge_dot);
        until(() -> badge.getVisibility() == View.VISIBLE, 15000); // the message check (12 s) finds an unread one
        ((View) badge.getParent()).performClick();
        assertEquals(MyNotificationActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(View.GONE, badge.getVisibility());
        // None of these starts may fall back to the missing-screen snackbar.
        assertTrue(snacks(a).isEmpty());
    }

    @Test
    public void screenMissingFromManifestShowsSnackbar() {
        NewMainActivity a = startChecked();
        // Missing is not in the manifest, so no intent is recorded and a snackbar is shown
        // instead.
        a.startActivity(new Intent(a, Missing.class));
        TestSupport.idle(100);
        assertTrue(snacks(a).contains("找不到对应的页面"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logoutResetsHeader() {
        String phone = "13910010003";
        ServerState.Member m = member(phone, 2, "330102199001011234");
        NewMainActivity a = MainScreenTest.start();
        until(() -> text(a, R.id.tv_header_name).equals(m.nickName), 3000);
        a.findViewById(R.id.tv_login_out).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> snacks(a).contains("注销登录"), 3000);
        // A confirmed logout clears the token on the server and resets the header to the app name,
        // uncertified, with the disabled VIP icon.
        assertNull(AppServer.member(phone).token);
        assertEquals(a.getString(R.string.app_name), text(a, R.id.tv_header_name));
        assertEquals("未认证", text(a, R.id.tv_certification));
        assertEquals(R.drawable.ic_main_nav_vip_unable, background(a, R.id.img_vip));
    }

    @Test
    public void logoutWithoutSessionAsksLoginAndKeepsHeader() {
        String phone = "13910010004";
        ServerState.Member m = member(phone, 1, null);
        NewMainActivity a = MainScreenTest.start();
        until(() -> text(a, R.id.tv_header_name).equals(m.nickName), 3000);
        // Clearing the server token leaves the logout request with no session to end.
        m.token = null;
        a.findViewById(R.id.tv_login_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new dialog, one with a close view, replaces the confirm; no logout snackbar appears
        // and the header keeps the nickname.
        until(() -> ShadowDialog.getLatestDialog() != confirm, 3000);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_close));
        assertFalse(snacks(a).contains("注销登录"));
        assertEquals(m.nickName, text(a, R.id.tv_header_name));
    }

    /**
     * Sends a back key press and lets the looper run briefly.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.idle(100);
    }

    @Test
    public void backClosesDrawerThenAsksThenExits() {
        NewMainActivity a = MainScreenTest.start();
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The first back only closes the open drawer, with no exit prompt.
        back(a);
        assertFalse(drawerOpen(a));
        assertFalse(snacks(a).contains("再按一次退出"));
        // The back that shows the exit prompt also clears this stored value to an empty string.
        AppPreferences.get().edit().putString("changephone", "13800000000").commit();
        back(a);
        assertTrue(snacks(a).contains("再按一次退出"));
        assertEquals("", AppPreferences.get().getString("changephone", null));
        assertFalse(a.isFinishing());
        // A second back soon after the prompt finishes the activity.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondBackAfterThreeSecondsAsksAgain() throws InterruptedException {
        NewMainActivity a = MainScreenTest.start();
        back(a);
        // A real sleep past the three-second window, so the next back prompts again instead of
        // exiting.
        Thread.sleep(3100);
        back(a);
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAndHomeAtStep2ReturnToStep0() {
        NewMainActivity a = MainScreenTest.start();
        until(() -> a.getAMapLocation() != null, 3000);
        // At step 2, back returns to step 0 and hides the fare, without the exit prompt.
        MainScreenTest.toStep2(a);
        back(a);
        assertEquals(0, a.getStep());
        assertEquals(View.GONE, a.findViewById(R.id.ly_orderAmount).getVisibility());
        assertFalse(a.isFinishing());
        assertFalse(snacks(a).contains("再按一次退出"));
        MainScreenTest.toStep2(a);
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // At step 2, the home button resets to step 0 and closes the drawer instead of toggling
        // it.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(0, a.getStep());
        assertFalse(drawerOpen(a));
    }

    @Test
    public void homeButtonTogglesDrawer() {
        NewMainActivity a = MainScreenTest.start();
        // At step 0, home opens the drawer and a second press closes it.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(drawerOpen(a));
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertFalse(drawerOpen(a));
    }
}
