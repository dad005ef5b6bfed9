// Stand-in for the JPush SDK (push service): init gives the device a registration id kept in a prefs file; no messages arrive.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static boolean sStopped = true;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    /** Starts the push service; the first start makes the registration id, later starts keep it. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("registration_id"))
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        sStopped = false;
    }

    /** Empty until init has run once on this device. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }
}
