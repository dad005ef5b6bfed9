/*
 * Logs info messages under the shared tag; a null message logs as "null".
 */
package com.quaralix.czddzc.utils;

import android.util.Log;

import com.quaralix.czddzc.bean.Str;

public class Logger {

    public static void i(String msg) {
        Log.i(Str.TAG, String.valueOf(msg));
    }
}
