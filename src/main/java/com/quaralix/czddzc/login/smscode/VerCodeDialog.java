/*
 * Dialog that collects the SMS verification code for a given phone number and performs the login.
 * Building it already requests a code from the server; a successful request locks the resend
 * button for a 60-second countdown, while a failed one re-enables it as a retry. Confirm, enabled
 * at six characters, checks the phone-state permission, looks up the outer IP and sends the login
 * request with the encrypted phone, the code and device identifiers. On success it stores token,
 * secret and encrypted phone in preferences, resets the HTTP header, runs the callback from show
 * and closes; every request is held in one CompositeSubscription.
 */
package com.quaralix.czddzc.login.smscode;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.listener.NoDoubleClickListener;
import com.quaralix.czddzc.login.LoginBean;
import com.quaralix.czddzc.login.phone.LoginCallback;
import com.quaralix.czddzc.utils.cipher.CipherUtils;
import com.quaralix.czddzc.utils.DeviceUtil;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.NetworkUtils;
import com.quaralix.czddzc.utils.preference.PreferenceManager;
import com.quaralix.czddzc.utils.ToastUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.concurrent.TimeUnit;

public class VerCodeDialog {

    private View contentView;

    /**
     * Created in the constructor and set to null by dismiss; nothing rebuilds it, so show after a
     * dismiss has no effect.
     */
    private AlertDialog dialog;
    private ImageView closeView;
    private TextView tipView, sendCodeView, confirmView;
    private AppCompatEditText codeInput;

    /**
     * The resend button repeats the request for the same phone that was passed to the constructor.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    dismiss();
                    break;
                case R.id.btn_confirm:
                    doLogin();
                    break;
                case R.id.btn_ver_code:
                    requestSmsCode(phone);
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Confirm is enabled only when the code has exactly six characters; five or seven
            // characters disable it.
            if (!TextUtils.isEmpty(s) && s.length() == 6) {
                confirmView.setEnabled(true);
            } else {
                confirmView.setEnabled(false);
            }
        }
    };

    private Activity activity;
    /**
     * Phone number as typed in the first dialog; it is sent as is for the SMS request and passed
     * through CipherUtils for the login request and for storage.
     */
    private String phone;


    /**
     * The views are bound before requestSmsCode runs because its callbacks update sendCodeView,
     * and the dialog is created before the show and dismiss listeners are attached. The SMS
     * request therefore starts at construction, before show is ever called.
     */
    public VerCodeDialog(Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
        contentView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_login_ver_code, null, false);
        closeView = contentView.findViewById(R.id.iv_close);
        tipView = contentView.findViewById(R.id.tv_tip);
        sendCodeView = contentView.findViewById(R.id.btn_ver_code);
        confirmView = contentView.findViewById(R.id.btn_confirm);
        codeInput = contentView.findViewById(R.id.edt_text);

        closeView.setOnClickListener(clickListener);
        sendCodeView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        codeInput.addTextChangedListener(textWatcher);

        // With a null or empty phone the tip keeps the text from the layout.
        if (!TextUtils.isEmpty(phone)) {
            tipView.setText("验证码已发送至" + phone);
        }

        if (contentView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setCancelable(false).setView(contentView);
            dialog = builder.create();
        }

        requestSmsCode(phone);

        // On show the code field takes focus and the soft keyboard is toggled on; any failure is
        // only printed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    codeInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) VerCodeDialog.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // On dismiss the keyboard is hidden through the activity's decor view token; any failure
        // is only printed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    InputMethodManager imm = (InputMethodManager) VerCodeDialog.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(VerCodeDialog.this.activity.getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Results arrive on the main thread because the callbacks change sendCodeView. A network error
     * or a non-OK result re-enables the button with the retry label, a non-OK result also toasting
     * the server message, while status "OK" starts the countdown.
     */
    private void requestSmsCode(String phone) {
        addSubscription(ApiService.ServiceFactory.getDianDianServer().getLoginSms(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        sendCodeView.setClickable(true);
                        sendCodeView.setText("重新获取");
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        if (apiResult != null && apiResult.getStatus().equals("OK")) {
                            // Made unclickable first so the button cannot start a second request
                            // while the countdown runs.
                            sendCodeView.setClickable(false);

                            // 60秒倒计时，结束后可重新获取验证码
                            addSubscription(Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .take(61)
                                    .map(new Func1<Long, Object>() {
                                        @Override
                                        public Object call(Long aLong) {
                                            // interval emits 0, 1, 2 and so on, the first at once;
                                            // take(61) keeps ticks 0 to 60, which map to 60 down
                                            // to 0, so the countdown spans 60 seconds.
                                            return 60 - aLong;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            // Values 60 to 1 show the remaining seconds, for
                                            // example 45 becomes "45 秒后重发"; the final 0 makes the
                                            // button clickable again with the retry label.
                                            if ((long) o > 0) {
                                                sendCodeView.setText(new SpannableString((long) o + " 秒后重发"));
                                            } else {
                                                sendCodeView.setClickable(true);
                                                sendCodeView.setText("重新获取");
                                            }
                                        }
                                    }));

                        } else {
                            if (apiResult != null) {
                                ToastUtils.show(activity, apiResult.getMsg());
                            }
                            sendCodeView.setClickable(true);
                            sendCodeView.setText("重新获取");
                        }
                    }
                }));
    }

    /**
     * Without READ_PHONE_STATE the method asks for it with request code 101, shows a toast and
     * returns without logging in, so the user has to press confirm again once it is granted. The
     * login request below reads the IMEI and IMSI through DeviceUtil.
     */
    private void doLogin() {
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    101);
            ToastUtils.show(activity, "我们需要请求手机信息相关的权限以便登录");
            return;
        }

        // The login request is issued only inside the IP callback, so it waits until the outer
        // address lookup has answered.
        NetworkUtils.getOuterIpAddress(new NetworkUtils.IpCallback() {
            @Override
            public void ipAddress(String ip) {
                // The phone goes through CipherUtils while the code is sent as typed; the other
                // arguments are the IP, port, IMEI, IMSI, MAC address and two fixed 0.0 values.
                addSubscription(ApiService.ServiceFactory.getDianDianServer().loginBySms(
                        CipherUtils.getInstance().encrypt(phone),
                        codeInput.getText().toString(),
                        ip,
                        NetworkUtils.getIpPort(),
                        DeviceUtil.getIMEI(activity),
                        DeviceUtil.getIMSI(activity),
                        NetworkUtils.getMacAddress(),
                        0.0,
                        0.0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ApiResult<LoginBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(activity, "登录失败，未获取到登陆信息");
                            }

                            @Override
                            public void onNext(ApiResult<LoginBean> loginBeanApiResult) {
                                Logger.i(String.valueOf(loginBeanApiResult));
                                // Unlike LoginManager.isLogin, this status check ignores case, so
                                // "ok" also counts as success.
                                if (loginBeanApiResult != null && !TextUtils.isEmpty(loginBeanApiResult.getStatus()) && loginBeanApiResult.getStatus().equalsIgnoreCase("OK")) {
                                    try {
                                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0); // 强制隐藏键盘
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ToastUtils.show(activity, "登录成功");
                                    // The login data is stored before the callback runs, and the
                                    // dialog closes last, after the callback has already closed
                                    // the phone dialog.
                                    saveLoginInfo(loginBeanApiResult.getData(), phone);
                                    if (getLoginCallback() != null) {
                                        getLoginCallback().callback();
                                    }
                                    dismiss();
                                } else {
                                    // On failure the dialog stays open so the code can be retyped;
                                    // a non-empty server message is preferred over the fixed text.
                                    if (loginBeanApiResult != null && !TextUtils.isEmpty(loginBeanApiResult.getMsg())) {
                                        ToastUtils.show(activity, loginBeanApiResult.getMsg());
                                    } else {
                                        ToastUtils.show(activity, "登录失败，未获取到登陆信息");
                                    }
                                }
                            }
                        }));
            }
        });
    }

    /**
     * The phone is stored through CipherUtils, in the same form it was sent at login. The HTTP
     * header is reset only after all three values are put, and an exception there is printed
     * without undoing the stored values.
     */
    private void saveLoginInfo(LoginBean loginBean, String phone) {
        PreferenceManager.getInstance()
                .put("KEY_TOKEN", loginBean.getToken())
                .put("KEY_SECRET", loginBean.getSecret())
                .put("KEY_USER_NAME", CipherUtils.getInstance().encrypt(phone));
        try {
            HttpConfig.setHeader(HttpConfig.getAsyncHttpHeader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getContext() {
        return activity;
    }

    private LoginCallback loginCallback;

    /**
     * Stores the callback even when nothing is shown, for instance while the activity is finishing
     * or after a dismiss has cleared dialog.
     */
    public void show(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Skipped while the activity is finishing; otherwise closing also fires the dismiss listener
     * that hides the keyboard.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private CompositeSubscription subscriptions;

    /**
     * Replaced when null or unsubscribed, since an unsubscribed composite would unsubscribe each
     * new request as soon as it is added.
     */
    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    public void addSubscription(Subscription s) {
        if (s != null) {
            getSubscriptions().add(s);
        }
    }
}
