/*
 * Runs the sign-up screen, which has phone, SMS code, password and confirmation fields, an
 * agreement checkbox and a link to the terms page. onClick reads every input on each click and
 * dispatches by view id. The code button requests an SMS for the encrypted phone number and, on
 * success, locks itself and starts a one-second Handler countdown. The register button validates
 * locally, requires the phone-state permission, posts the registration and then logs in through
 * LoginActivity. setPreferences stores the token and credentials from a result list, and onDestroy
 * clears the countdown.
 */
package com.quaralix.czddzc.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralix.czddzc.LoginActivity;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.bean.GetVerificationParams;
import com.quaralix.czddzc.bean.RegisterParams;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.ResultHandler;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.menuActivity.MyWebViewActivity;
import com.quaralix.czddzc.utils.DeviceUtil;
import com.quaralix.czddzc.utils.HttpResultParser;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.Md5Util;
import com.quaralix.czddzc.utils.NetworkUtils;
import com.quaralix.czddzc.utils.cipher.CipherUtils;
import com.quaralix.czddzc.utils.crypto.PasswordChecker;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    View rootView;
    EditText etPhone,etVerificationCode,etNewPwd,etRePwd;
    TextView btnVerificationCode,tvLaw;
    Button btnRegister;
    ImageButton btnBack;
    CheckBox cbAgreement;
    LoginActivity loginActivity;
    SharedPreferences preferences;
    /**
     * Captured from the inputs at every click and reused later by the asynchronous callbacks and
     * by setPreferences. They therefore hold the values from the most recent click, which need not
     * be the click that started a request.
     */
    private String phone,verificationCode,passwordMd5,rePasswordMd5;
    String password;
    /**
     * Seconds left before the code button unlocks again; it counts down from 60 and is reset to 60
     * when the countdown ends.
     */
    int countdownSeconds = 60;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_register,container,false);
        initViews();
        return rootView;
    }

    private void initViews() {
        etPhone = rootView.findViewById(R.id.edt_phone);
        etVerificationCode = rootView.findViewById(R.id.edt_verificationCode);
        etNewPwd = rootView.findViewById(R.id.edt_newPwd);
        etRePwd = rootView.findViewById(R.id.edt_rePwd);
        btnVerificationCode = rootView.findViewById(R.id.btn_verificationCode);
        btnRegister = rootView.findViewById(R.id.btn_register);
        btnVerificationCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnBack = rootView.findViewById(R.id.btn_back);
        cbAgreement = rootView.findViewById(R.id.cb_agreement);
        tvLaw = rootView.findViewById(R.id.tv_law);
        btnBack.setOnClickListener(this);
        tvLaw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        phone = etPhone.getText().toString();
        verificationCode = etVerificationCode.getText().toString();
        password = etNewPwd.getText().toString();
        String rePwd = etRePwd.getText().toString();
        passwordMd5 = Md5Util.getMD5Str(password);
        rePasswordMd5 = Md5Util.getMD5Str(rePwd);
        switch (v.getId()){
            case R.id.btn_back:
                getActivity().getFragmentManager().popBackStack();
                break;
            case R.id.btn_verificationCode:
                // Only the length is checked, with exactly 11 characters required and no digit
                // test. The number is then encrypted and sent together with the registration-type
                // marker.
                if (phone.length()!=11){
                    Toast.makeText(loginActivity, "请填写完整手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                GetVerificationParams params = new GetVerificationParams(CipherUtils.getInstance().encrypt(phone), Str.VERIFICATION_TYPE_REGISTER);
                Logger.i(params.toString());
                HttpConfig.get("http://api.example/api/smscode", params.getParams(), new ResultHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        super.onFailure(statusCode, headers, response, throwable);
                        Logger.i(response);
                        Toast.makeText(loginActivity, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        Logger.i(content);
                        ApiResult httpResult = HttpResultParser.getHttpResult(content, null);

                        if (httpResult!=null){
                            // The button is locked and shows 60s right away; the countdown's first
                            // tick runs at once and brings the label to 59s.
                            if (httpResult.getStatus().equalsIgnoreCase("OK")){
                                btnVerificationCode.setTextSize(12);
                                btnVerificationCode.setText("60s后重发");
                                btnVerificationCode.setBackgroundResource(R.drawable.bg_register_ver_unable);
                                btnVerificationCode.setClickable(false);
                                startCountdown();
                            }else {
                                Toast.makeText(loginActivity, "获取失败，"+httpResult.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(loginActivity, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.tv_law:
                // The web page opens with an empty title and a fixed terms URL.
                MyWebViewActivity.start(loginActivity,"","http://api.example/app/provision?appType=2&provisionType=1");
                break;
            case R.id.btn_register:
                // Each failed check shows one toast and returns, in this order: agreement,
                // matching entries, phone length of exactly 11 with a password of at least 6
                // characters, strength rating, non-empty code. For example, a 5-character password
                // that matches its confirmation fails at the length step.
                if (!cbAgreement.isChecked()){
                    Toast.makeText(loginActivity, "请先阅读并同意《点点专车用户协议》", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!password.equals(rePwd)){
                    Toast.makeText(loginActivity, "请确认密码一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length()!=11 || password.length()<6){
                    Toast.makeText(loginActivity, "号码或密码长度不够", Toast.LENGTH_SHORT).show();
                    return;
                }
                String level = PasswordChecker.passwordStrong(password);
                Logger.i(level);
                if (level.equalsIgnoreCase("弱")){
                    Toast.makeText(loginActivity, "密码强度过弱,请使用数字与字母组合密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (verificationCode.isEmpty()){
                    Toast.makeText(loginActivity, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.isEmpty()){
                    Toast.makeText(loginActivity, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                //申请获取手机信息权限（READ_PHONE_STATE）
                if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED){
                    // Request code 1 asks for the phone-state permission, and this click returns
                    // without posting. The registration is sent only on a click made while the
                    // permission is already granted, when the IMSI and IMEI can be read below.
                    ActivityCompat.requestPermissions(getActivity(),new
                                    String[]{Manifest.permission.READ_PHONE_STATE},
                            1);
                    return;
                }
                // The phone number is encrypted as in the SMS request, and the password is sent
                // only as MD5 hashes of both entries. The local IP, MAC address, port, IMSI and
                // IMEI are read from the device at the moment of the click.
                HttpConfig.post("http://api.example/api/register",
                        new RegisterParams(CipherUtils.getInstance().encrypt(phone)
                                ,verificationCode,passwordMd5, rePasswordMd5, NetworkUtils.getIpAddress(getActivity())
                                , NetworkUtils.getMacAddress(),NetworkUtils.getIpPort(),
                                DeviceUtil.getIMSI(getActivity()), DeviceUtil.getIMEI(getActivity())).getParams(), new ResultHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);

                        Logger.i(content);
                        ApiResult apiResult = HttpResultParser.getHttpResult(content,null);
                        if (apiResult!=null){
                            if (apiResult.getStatus().equalsIgnoreCase("OK")){
                                Toast.makeText(loginActivity, "注册成功", Toast.LENGTH_SHORT).show();
                                // Hides the keyboard and logs straight in with the phone number,
                                // plain password and hash from the latest click, so no second
                                // entry is needed.
                                if (loginActivity!=null){
                                    loginActivity.hideSoftInputFromWindow();
                                    loginActivity.login(phone,password,passwordMd5);
                                }
                            }else {
                                Toast.makeText(loginActivity, "注册失败，"+apiResult.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(loginActivity, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        super.onFailure(statusCode, headers, response, throwable);
                        Logger.i(response);
                        Toast.makeText(loginActivity, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    //发送验证码倒计时
    Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is one tick and message 1 ends the countdown. Ticks arrive once a second
            // from startCountdown, the first at once: 60 becomes 59, and the tick about 59 s later
            // brings it to 0, which queues message 1 instead of updating the label.
            switch (msg.what){
                case 0:
                    // The guard keeps the counter from going below 0 if a tick arrives after it
                    // has reached 0.
                    if (countdownSeconds>0)
                        countdownSeconds--;
                    if (countdownSeconds>0){
                        btnVerificationCode.setTextSize(12);
                        btnVerificationCode.setText(countdownSeconds+"s后重发");
                    }else {
                        countdownHandler.sendEmptyMessage(1);
                    }
                    break;
                case 1:
                    // Resetting to 60 readies the next request; the button then gets back its
                    // normal text size, label, background and clickability.
                    countdownSeconds = 60 ;
                    if (countdownHandler.hasMessages(0)){
                        Log.i("BAIDUMAPFORTEST", "handleMessage: ");
                        countdownHandler.removeMessages(0);
                    }
                    // stop the repeating tick posted by startCountdown()
                    countdownHandler.removeCallbacksAndMessages(null);
                    btnVerificationCode.setTextSize(15);
                    btnVerificationCode.setText("获 取");
                    btnVerificationCode.setBackgroundResource(R.drawable.bg_frag_register_ver);
                    btnVerificationCode.setClickable(true);
                    break;
            }
        }
    };

    /**
     * Posts a Runnable that sends a tick and reposts itself 1000 ms later, so ticks continue until
     * message 1 or onDestroy removes all callbacks on this handler. It must not start while a
     * countdown is running, since two chains would tick twice per second; the locked button
     * prevents that.
     */
    private void startCountdown() {
        countdownHandler.post(new Runnable() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
                countdownHandler.postDelayed(this,1000);
            }
        });
    }

    /**
     * Expects at least four entries, with index 2 as the token and index 3 as the secret; shorter
     * lists are ignored and nothing is written. It uses phone, password and passwordMd5 from the
     * latest click, so these must be set first. loginTimes is incremented by one, and commit()
     * writes synchronously.
     */
    public void setPreferences(List<String> param) {
        if (param.size()<4)
            return;
        int loginTimes = preferences.getInt("loginTimes",0);
        // If either encrypt call throws, the exception is caught here before commit() runs, so
        // none of these values are saved.
        try {
            preferences.edit().putString("token",param.get(2))
                    .putString("sercet",param.get(3))
                    .putString("phone",CipherUtils.getInstance().encrypt(phone))
                    .putString("pwd",passwordMd5)
                    .putString("pwd_edt", CipherUtils.getInstance().encrypt(password))
                    .putInt("loginTimes",loginTimes+1)
                    .putBoolean("firstLogin",true).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails unless the fragment is hosted by LoginActivity; the toasts and the
        // post-registration login both go through this reference.
        loginActivity = (LoginActivity) getActivity();
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        // stop the repeating tick of startCountdown() with the screen
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
