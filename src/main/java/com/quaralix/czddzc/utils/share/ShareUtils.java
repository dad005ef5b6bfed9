/*
 * Sends plain text through the system share chooser with the given title, so the user picks the
 * receiving app each time.
 */
package com.quaralix.czddzc.utils.share;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

    /**
     * 以系统分享选择器发送文本
     */
    public static void shareText(Activity activity, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
