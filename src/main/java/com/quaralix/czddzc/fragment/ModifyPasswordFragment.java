/*
 * Shows a change-password form with the current password, a new one and its confirmation, and
 * posts MD5 hashes of all three to the server once the new password passes local checks. onCreate
 * caches the hosting activity, which must be a SettingActivity, before onCreateView inflates the
 * layout and wires four buttons to the single onClick. onClick dispatches on the clicked view's
 * id. The two eye buttons share one visibility flag, the modify button validates and sends the
 * request, and both a confirmed change and the back button pop the fragment back stack.
 */
package com.quaralix.czddzc.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.bean.ModifyPwdParams;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.ResultHandler;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.menuActivity.SettingActivity;
import com.quaralix.czddzc.utils.HttpResultParser;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.Md5Util;
import com.quaralix.czddzc.utils.crypto.PasswordChecker;

import cz.msebera.android.httpclient.Header;

/**
 * A simple {@link Fragment} subclass.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ModifyPasswordFragment extends Fragment implements View.OnClickListener {

    View rootView;
    EditText etPwd,etNewPwd,etRePwd;
    Button btnModify;
    ImageButton imgShowPwd,imgShowPwd1;
    ImageButton btnBack;
    SettingActivity settingActivity;
    SharedPreferences preferences;
    /**
     * Recomputed from the three text fields on every click, including eye and back clicks, so they
     * always match what was on screen at the latest click.
     */
    private String oldPwdMd5,newPwdMd5,rePwdMd5;
    /**
     * One flag shared by both eye buttons; false means masked, and each toggle flips it once, so
     * both fields and both icons stay in step.
     */
    private boolean passwordVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_modify,container,false);
        initViews();
        return rootView;
    }

    private void initViews() {
        etPwd = rootView.findViewById(R.id.edt_pwd);
        etNewPwd = rootView.findViewById(R.id.edt_newPwd);
        etRePwd = rootView.findViewById(R.id.edt_rePwd);
        imgShowPwd = rootView.findViewById(R.id.img_showPwd);
        imgShowPwd1 = rootView.findViewById(R.id.img_showPwd1);
        btnBack = rootView.findViewById(R.id.btn_back);
        btnModify = rootView.findViewById(R.id.btn_modify);

        imgShowPwd.setOnClickListener(this);
        imgShowPwd1.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnModify.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        String pwd = etPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String rePwd = etRePwd.getText().toString();
        oldPwdMd5 = Md5Util.getMD5Str(pwd);
        newPwdMd5 = Md5Util.getMD5Str(newPwd);
        rePwdMd5 = Md5Util.getMD5Str(rePwd);

        switch (v.getId()){
            case R.id.img_showPwd:
                togglePasswordVisibility();
                break;
            case R.id.img_showPwd1:
                togglePasswordVisibility();
                break;
            case R.id.btn_modify:
                // Checks run in order and each failure shows a toast and returns, so at most one
                // message appears. Length comes first (an empty entry also fails the length test),
                // then the match with the confirmation, then the strength rating.
                if(newPwd.isEmpty() || newPwd.length()<6){
                    Toast.makeText(settingActivity, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPwd.equals(rePwd)){
                    Toast.makeText(settingActivity, "请确认密码一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the new password is rated, since the confirmation is already known to be
                // equal. Only the one rating string tested here blocks the request; any other
                // value returned passes.
                String level = PasswordChecker.passwordStrong(newPwd);
                Logger.i(level);
                if (level.equalsIgnoreCase("弱")){
                    Toast.makeText(settingActivity, "密码强度过弱,请使用数字与字母组合密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The old, new and repeated hashes go as form parameters. The old password gets no
                // local check, even when empty, so the server alone decides whether it is right.
                HttpConfig.post("http://api.example/api/member/update/password", new
                        ModifyPwdParams(oldPwdMd5,newPwdMd5,rePwdMd5).getParams(), new ResultHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        Logger.i(content);
                        // A null parse result is reported as a generic retry failure. A non-null
                        // result whose status is anything other than OK (ignoring case) shows the
                        // server's message instead.
                        ApiResult apiResult = HttpResultParser.getHttpResult(content,null);
                        if (apiResult!=null){
                            if (apiResult.getStatus().equalsIgnoreCase("OK")){
                                Toast.makeText(settingActivity, "修改成功", Toast.LENGTH_SHORT).show();
                                // The screen closes only after the server confirms the change; on
                                // failure the form stays open with its entries intact.
                                getActivity().getFragmentManager().popBackStack();
                            }else {
                                Toast.makeText(settingActivity, "修改失败，"+apiResult.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(settingActivity, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        super.onFailure(statusCode, headers, response, throwable);
                        Logger.i(response);
                        Toast.makeText(settingActivity, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.btn_back:
                settingActivity.getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Switches only the new and confirmation fields between masked and visible text; the
     * current-password field keeps its input type. Both icons change together: show_open is
     * displayed while the text is masked, and show_close while it is visible.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible){
            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etRePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgShowPwd.setImageResource(R.drawable.show_open);
            imgShowPwd1.setImageResource(R.drawable.show_open);
        }else {
            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etRePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgShowPwd.setImageResource(R.drawable.show_close);
            imgShowPwd1.setImageResource(R.drawable.show_close);
        }
        passwordVisible = !passwordVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the toasts and the back button already have
        // settingActivity. The cast throws ClassCastException if the fragment is hosted by any
        // other activity.
        settingActivity = (SettingActivity) getActivity();
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
