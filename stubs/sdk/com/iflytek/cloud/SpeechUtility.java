// Stand-in for the iFlytek speech SDK (speech service): createUtility records the app id parameters.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    /** params: comma-separated key=value pairs, e.g. "appid=...,force_login=true". */
    public static SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
