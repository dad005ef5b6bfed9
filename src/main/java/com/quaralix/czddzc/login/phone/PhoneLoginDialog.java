/*
 * Dialog that asks for an 11-character phone number and hands it to a VerCodeDialog for the SMS
 * code step. Its content view is inflated and wired to the click and text listeners once; each
 * show after a dismiss builds a new AlertDialog around the same view, so typed text survives. The
 * callback given to show is kept until the code step succeeds, at which point this dialog closes
 * and the callback runs.
 */
package com.quaralix.czddzc.login.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.listener.NoDoubleClickListener;
import com.quaralix.czddzc.login.smscode.VerCodeDialog;

/**
 * Description : 手机号登陆
 */
public class PhoneLoginDialog {

    private View contentView;
    private TextView closeView, confirmView;
    private AppCompatEditText phoneInput;
    private LoginCallback loginCallback;

    /**
     * Close dismisses this dialog; confirm opens a VerCodeDialog for the typed number, whose
     * constructor already requests the SMS code. When that dialog reports success, this one is
     * dismissed first and only then does the callback passed to show run.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_close:
                    dismiss();
                    break;
                case R.id.btn_confirm:
                    new VerCodeDialog(getContext(), phoneInput.getText().toString()).show(new LoginCallback() {
                        @Override
                        public void callback() {
                            dismiss();
                            getLoginCallback().callback();
                        }
                    });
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
            // The confirm button is enabled only at exactly 11 characters; 10 or 12 characters
            // leave it disabled.
            if (!TextUtils.isEmpty(s) && s.length() == 11) {
                confirmView.setEnabled(true);
            } else {
                confirmView.setEnabled(false);
            }
        }
    };

    Activity activity;

    public Activity getContext() {
        return activity;
    }

    public PhoneLoginDialog(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * Called from the constructor and again from show after dismiss has cleared dialog. The null
     * check on contentView means inflation and listener wiring happen only the first time.
     */
    private void initView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_login_phone, null, false);
            closeView = contentView.findViewById(R.id.tv_close);
            confirmView = contentView.findViewById(R.id.btn_confirm);
            phoneInput = contentView.findViewById(R.id.edt_text);

            closeView.setOnClickListener(clickListener);
            confirmView.setOnClickListener(clickListener);
            phoneInput.addTextChangedListener(textWatcher);
        }
        if (contentView != null) {
            // The reused view is still held by the dismissed dialog's window, so it is detached
            // before the new dialog takes it.
            if (contentView.getParent() != null)
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false).setView(contentView);
            dialog = builder.create();
        }
    }

    /**
     * Set to null by dismiss, which is what makes the next show rebuild it through initView.
     */
    AlertDialog dialog;

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * The callback is stored even when the dialog cannot be shown, for example while the activity
     * is finishing.
     */
    public void show(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (dialog == null) {
            initView();
        }
        if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Does nothing while the activity is finishing, in which case dialog keeps its reference
        // and is not rebuilt.
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
