/*
 * Runtime-permission helpers. Each check method asks only when its key permission is missing, and
 * callPhone picks between calling directly and opening the dialer based on the current grant. The
 * grant result comes back to the activity's onRequestPermissionsResult under the request codes
 * here or Str.REQUEST_CALL_PHONE.
 */
package com.quaralix.czddzc.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quaralix.czddzc.bean.Str;

public class PermissionUtils {

    /**
     * Request codes the activity matches in onRequestPermissionsResult to tell the two requests
     * apart.
     */
    private static final int LOCATION_PERMISSION_CODE = 100;
    private static final int STORAGE_PERMISSION_CODE = 101;

    private static boolean granted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkLocationPermission(Activity activity) {
        // Only fine location is checked, but coarse location is requested along with it; if fine
        // is already granted, nothing is requested.
        if (!granted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
        }
    }

    public static void checkStoragePermission(Activity activity) {
        // Only write access is checked; read access is requested with it in the same dialog.
        if (!granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    public static void permissionCallPhone(Activity activity) {
        if (!granted(activity, Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, Str.REQUEST_CALL_PHONE);
        }
    }

    /**
     * 拨打电话；没有通话权限时打开拨号盘
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_CALL places the call at once and needs CALL_PHONE, while ACTION_DIAL only opens
        // the dialer with the number filled in and needs no permission.
        String action = granted(activity, Manifest.permission.CALL_PHONE) ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        activity.startActivity(new Intent(action, Uri.parse("tel:" + phone)));
    }
}
