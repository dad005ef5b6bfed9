/*
 * Dialog fragment built through newInstance, which stores two string resource ids and a request
 * code in its arguments. onCreateDialog reads them back to build an alert whose 去设置 button opens
 * this app's details page in the system settings, and its result returns to the hosting activity
 * under that request code.
 */
package com.quaralix.czddzc.permission;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Shown when a permission was denied for good: says why the app needs it and offers the app's
 * settings page, where the user can grant it by hand.
 */
public class PermissionRationaleDialog extends DialogFragment {

    /**
     * The values go into the arguments bundle, so when the system recreates the fragment,
     * onCreateDialog can read them again.
     */
    public static PermissionRationaleDialog newInstance(int titleRes, int messageRes, int requestCode) {
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("message", messageRes);
        args.putInt("requestCode", requestCode);
        PermissionRationaleDialog dialog = new PermissionRationaleDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title"))
                .setMessage(args.getInt("message"))
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getActivity().getPackageName(), null));
                    // Started from the activity, not the fragment, so the activity's
                    // onActivityResult receives the result for requestCode.
                    getActivity().startActivityForResult(intent, args.getInt("requestCode"));
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
