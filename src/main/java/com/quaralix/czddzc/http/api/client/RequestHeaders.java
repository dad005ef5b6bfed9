/*
 * Gathers device and account details used as request headers and identifiers. init must run first,
 * as RetrofitClient.init does, because getHeader and its helpers read the stored application
 * context. getAsyncHttpHeader reads the token and secret saved in preferences and is called by
 * RetrofitClient's header interceptor on every request.
 */
package com.quaralix.czddzc.http.api.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.quaralix.czddzc.utils.DeviceUtil;
import com.quaralix.czddzc.utils.preference.PreferenceManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestHeaders {

    /**
     * Set by init and null until then.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    //拼接设备、版本与时间戳信息
    public static String getHeader(String httpType) {

        // Seconds since the epoch, appended as the last part.
        long time = System.currentTimeMillis() / 1000;

        String deviceuuid = getDeviceUuid();//设备号
        String devicetype = getDeviceModel();//手机型号
        String http = "4";//http拼接串
        String version = getAppVersion();//app版本号（string类型）

        // The parts are joined without separators: uuid "U", model "Pixel5", httpType "1", version
        // "2.0" and time 1000 give "UPixel5410" + "2.0" + "1000".
        return deviceuuid + devicetype + http + httpType + "0" + version + time;
    }

    public static Map<String,String> getAsyncHttpHeader(Context context) {
        // Empty strings are sent when nothing is stored; the deviceno value is null when the
        // serial lookup fails.
        String token = PreferenceManager.getInstance().getString("KEY_TOKEN", "");
        String secret = PreferenceManager.getInstance().getString("KEY_SECRET", "");
        String serialNumber = getSerialNumber();
        Map<String,String> headers = new HashMap<>();
        headers.put("appType","2");
        headers.put("devicetype","1");
        headers.put("deviceno",serialNumber);
        headers.put("token",token);
        headers.put("secret",secret);
        return headers;
    }

    /**
     * Reads the ro.serialno system property by calling the hidden SystemProperties.get through
     * reflection; any exception leaves the result null.
     */
    public static String getSerialNumber() {
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    private static String getAppVersion() {
        PackageManager manager = appContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty version string is returned when the package lookup fails.
            return "";
        }
        return info.versionName;
    }

    private static String getDeviceUuid() {
        final String deviceId = DeviceUtil.getIMEI(appContext);

        // String.valueOf turns a null ANDROID_ID into the text "null".
        final String androidId = String.valueOf(Settings.Secure.getString(
                appContext.getContentResolver(), Settings.Secure.ANDROID_ID));

        // The high 64 bits come from the Android id's hash, and the low 64 bits pack the device id
        // hash above a constant string's hash, so the same inputs always give the same UUID
        // string.
        return new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32) | "ANDROID_ID".hashCode()).toString();
    }

    private static String getDeviceModel() {
        //去除空格
        String model = Build.MODEL;
        // Spaces are removed, so "Pixel 5" becomes "Pixel5".
        model = model.replaceAll(" ", "");
        return model;
    }
}
