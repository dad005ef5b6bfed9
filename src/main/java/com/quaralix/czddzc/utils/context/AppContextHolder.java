/*
 * Process-wide holder for the application context; getContext returns null until init has run.
 */
package com.quaralix.czddzc.utils.context;

import android.content.Context;

/**
 * 保存应用 Context
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context rather than the one passed in, so an activity is not
        // held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
