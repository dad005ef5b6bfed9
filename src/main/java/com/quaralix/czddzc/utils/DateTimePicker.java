/*
 * Two chained dialogs: the date dialog opens preset to initTime or to now, and its callback opens
 * a 24-hour time dialog preset to the same time. The listener is called only when both are
 * confirmed; cancelling either one ends the pick without a call.
 */
package com.quaralix.czddzc.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 日期时间选择：先选日期，再选时间，结果为 "yyyy-MM-dd HH:mm"
 */
public class DateTimePicker {

    public interface DatePickListener {
        void onPick(String value);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";
    private final Activity activity;

    public DateTimePicker(Activity activity) {
        this.activity = activity;
    }

    public void show(String initTime, final DatePickListener listener) {
        // A non-null initTime must match PATTERN, or the parse throws before any dialog shows.
        final DateTime init = initTime == null ? DateTime.now() : DateTime.parse(initTime, DateTimeFormat.forPattern(PATTERN));
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months run 0 to 11 while Joda's run 1 to 12, hence the +1
                        // here and the -1 below; a picker month of 2 becomes 3, formatted as 03.
                        listener.onPick(new DateTime(year, month + 1, day, hour, minute).toString(PATTERN));
                    }
                }, init.getHourOfDay(), init.getMinuteOfHour(), true).show();
            }
        }, init.getYear(), init.getMonthOfYear() - 1, init.getDayOfMonth()).show();
    }
}
