/*
 * Shows the registration screen and then signs the user in. MBaseActivity's onCreate inflates the
 * container returned here and then calls onActivityStart, which seeds the fragment back stack.
 * login sends the server call on an IO thread and handles the answer on the main thread. On
 * success it saves the session, opens the main screen and finishes; onDestroy cancels the call
 * that login last started.
 */
package com.quaralix.czddzc;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.fragment.RegisterFragment;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.TokenBean;
import com.quaralix.czddzc.main.utils.MainHelper;
import com.quaralix.czddzc.utils.DeviceUtil;
import com.quaralix.czddzc.utils.NetworkUtils;
import com.quaralix.czddzc.utils.cipher.CipherUtils;
import com.quaralix.czddzc.utils.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosts RegisterFragment (on the back stack: popping the last fragment closes the screen) and logs
 * in with the credentials it registers.
 */
public class LoginActivity extends MBaseActivity {

    /**
     * Holds only the most recent login call. Each new login replaces it, so onDestroy cancels just
     * that one.
     */
    private Subscription subscription;

    /**
     * A null return makes MBaseActivity skip the title slot, leaving only the toolbar title set in
     * onActivityStart.
     */
    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * attachToRoot is false because MBaseActivity adds the view to rootView itself, with
     * MATCH_PARENT params.
     */
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_screens_container, container, false);
    }

    /**
     * Called at the end of MBaseActivity.onCreate, after the toolbar title view exists, so
     * setTitle here is not overwritten.
     */
    @Override
    public void onActivityStart() {
        setTitle("注册");
        final FragmentManager fm = getFragmentManager();
        // The listener fires on every back-stack change. When back pops the only RegisterFragment
        // entry, the count reaches 0 and the screen closes rather than showing an empty container.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fm.getBackStackEntryCount() == 0) finish();
            }
        });
        // After a configuration change the fragment manager restores the saved back stack, so the
        // count is no longer 0 and no second RegisterFragment is stacked on top.
        if (fm.getBackStackEntryCount() == 0) {
            fm.beginTransaction().add(R.id.screens_container, new RegisterFragment()).addToBackStack(null).commit();
        }
    }

    /**
     * Takes the window token from the decor view, so it hides the keyboard whichever view holds
     * focus; flag 0 applies no extra conditions.
     */
    public void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * api/login with the phone (encrypted) and the password's MD5; stores the session as the SMS
     * login does (and the "user" record the re-login dialog reads), then opens the main screen.
     */
    public void login(final String phone, final String password, final String passwordMd5) {
        // The phone number is encrypted before sending, and passwordMd5 is the only password form
        // posted. The push registration id, network address, port and device ids travel with it.
        subscription = ApiService.ServiceFactory.getDianDianServer()
                .login(CipherUtils.getInstance().encrypt(phone), passwordMd5,
                        JPushInterface.getRegistrationID(this),
                        NetworkUtils.getIpAddress(this), NetworkUtils.getMacAddress(), NetworkUtils.getIpPort(),
                        DeviceUtil.getIMEI(this), DeviceUtil.getIMSI(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResult<TokenBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LoginActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResult<TokenBean> result) {
                        // Any of three cases counts as a failed login: no result, a status other
                        // than OK (compared case-insensitively), or no token data. Each shows a
                        // toast and stores nothing.
                        if (result == null || !"OK".equalsIgnoreCase(result.getStatus()) || result.getData() == null) {
                            Toast.makeText(LoginActivity.this, "登录失败，" + (result == null ? "" : result.getMsg()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        TokenBean token = result.getData();
                        // Written before the header is rebuilt and the main screen starts. The
                        // user name key holds the encrypted phone, the same form that was sent.
                        PreferenceManager.getInstance()
                                .put("KEY_TOKEN", token.getToken())
                                .put("KEY_SECRET", token.getSecret())
                                .put("KEY_USER_NAME", CipherUtils.getInstance().encrypt(phone));
                        MainHelper.setTokenPreferences(token, phone, passwordMd5, password);
                        HttpConfig.setHeader(HttpConfig.getAsyncHttpHeader());
                        // finish comes after startActivity, so back from the main screen does not
                        // return to this screen.
                        startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext and onError from calling Toast or startActivity on a
        // destroyed activity. It is null-checked because login may never have run.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }
}
