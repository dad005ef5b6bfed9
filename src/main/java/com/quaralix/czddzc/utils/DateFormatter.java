/*
 * Date helpers: one parses full timestamps to the second with Joda-Time, the other opens
 * DateTimePicker and, once a value is picked, writes it into a TextView before passing it on to
 * the caller's listener.
 */
package com.quaralix.czddzc.utils;

import android.app.Activity;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateFormatter {

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"
     */
    public static DateTime parseDateTime(String time) {
        // Text that does not match the pattern exactly makes Joda throw IllegalArgumentException.
        return DateTime.parse(time, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 打开日期时间选择框（初始时间 "yyyy-MM-dd HH:mm"，null 为当前），选中的值写入 textView 后交给 listener
     */
    public static void setStartTime(Activity activity, String initTime, final TextView textView,
                                    final DateTimePicker.DatePickListener listener) {
        new DateTimePicker(activity).show(initTime, new DateTimePicker.DatePickListener() {
            @Override
            public void onPick(String value) {
                // The view is updated first, so the listener already finds the new text in it.
                textView.setText(value);
                listener.onPick(value);
            }
        });
    }
}
