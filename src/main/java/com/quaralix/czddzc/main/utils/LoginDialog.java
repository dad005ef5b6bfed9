/*
 * Shows a re-login dialog that asks for phone and password and hands them to a caller-supplied
 * callback. The constructor only creates the untitled Dialog. login() shows it, inflates the
 * layout, binds the views, pre-fills them from the "user" preferences after decryption, and wires
 * the buttons. Confirm validates the input: on failure it reports through onError and leaves the
 * dialog open, and on success it calls confirm and closes it.
 */
package com.quaralix.czddzc.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.utils.cipher.CipherUtils;

/**
 * 包名 ：com.quaralix.czddzc.main.utils
 * 描述 : 重新登录dialog
 */
public class LoginDialog implements View.OnClickListener {
    ImageView img_cancel;
    EditText edt_phone, edt_pwd;
    Button btn_confirm;
    int mRequestCode;
    Dialog dialog;
    LoginCallback mCallback;
    Context context;

    public LoginDialog(Context context) {
        this.context = context;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The views and listeners exist only after this call; show() alone just redisplays the dialog.
     * The callback is stored in a field, so a later call replaces the earlier one.
     */
    public void login(int requestCode, LoginCallback mCallback) throws Exception {
        this.mRequestCode = requestCode;
        this.mCallback = mCallback;
        // Back and outside touches do not close the dialog. Only the cancel image or a valid
        // confirm does.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The content view is set after show(), so every call re-inflates the layout and rebinds
        // the fields to the new views.
        window.setContentView(R.layout.dialog_login);
        img_cancel = window.findViewById(R.id.img_cancel);
        edt_phone = window.findViewById(R.id.edt_phone);
        edt_pwd = window.findViewById(R.id.edt_pwd);
        btn_confirm = window.findViewById(R.id.btn_confirm);

        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        if (sp != null) {
            String phone = CipherUtils.getInstance().decrypt(sp.getString("phone", null));
            if (phone != null)
                edt_phone.setText(phone);

            String pwd = CipherUtils.getInstance().decrypt(sp.getString("pwd_edt", null));
            if (pwd != null)
                edt_pwd.setText(pwd);
        }

        img_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cellPhone = edt_phone.getText().toString();
                String pwd = edt_pwd.getText().toString();
                // Empty input is checked first, then length. The phone must be exactly 11
                // characters and the password at least 6; e.g. a 10-digit phone gives "号码或密码长度不够".
                if (cellPhone.isEmpty() || pwd.isEmpty()) {
                    LoginDialog.this.mCallback.onError("账号或密码不能为空");
                } else if (cellPhone.length() != 11 || pwd.length() < 6) {
                    LoginDialog.this.mCallback.onError("号码或密码长度不够");
                } else {
                    // The text is passed as typed, and the dialog closes only after the callback
                    // returns.
                    LoginDialog.this.mCallback.confirm(edt_phone.getText().toString(), edt_pwd.getText().toString());
                    dismiss();
                }
            }
        });
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void show() {
        if (dialog != null & !dialog.isShowing())
            dialog.show();
    }

    private boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * confirm receives the phone and password as entered, and onError receives a message
     * describing the failed check.
     */
    public interface LoginCallback {
        void confirm(String phone, String pwd);

        void onError(String msg);
    }
}
