/*
 * Creates a long-duration Snackbar anchored to a suitable parent of the given view.
 */
package com.quaralix.czddzc.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtils {

    /**
     * 长时间显示的 Snackbar，调用方 show()
     */
    public static Snackbar LongSnackbar(View view, String msg) {
        return Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
    }
}
