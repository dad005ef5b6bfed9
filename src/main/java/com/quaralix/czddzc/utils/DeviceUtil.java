/*
 * Reads phone identifiers from TelephonyManager, turning a null answer or any exception, such as a
 * missing permission, into an empty string so callers never get null.
 */
package com.quaralix.czddzc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    /**
     * 设备 IMEI，读不到时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // getDeviceId and getSubscriberId need the phone-state permission; the lint
            // suppressions only silence the build warnings about it.
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * SIM 卡 IMSI，读不到时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
