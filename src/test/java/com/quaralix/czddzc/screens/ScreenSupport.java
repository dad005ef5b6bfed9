package com.quaralix.czddzc.screens;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the screen tests: app-time waits, snackbar texts, list rows, menu badges. */
final class ScreenSupport {
    private ScreenSupport() {
    }

    /** Runs the main looper in 100 ms steps of app time until cond holds (fails after appMs). */
    static void until(BooleanSupplier cond, long appMs) {
        for (long t = 0; !cond.getAsBoolean(); t += 100) {
            if (t > appMs) throw new AssertionError("condition not met in " + appMs + " ms of app time");
            TestSupport.idle(100);
        }
    }

    static List<String> snacks(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), R.id.snackbar_text, out);
        return out;
    }

    /** The rows of the first list on the screen. */
    static List<String> rows(Activity a) {
        List<View> lists = new ArrayList<>();
        find(a.getWindow().getDecorView(), ListView.class, lists);
        List<String> out = new ArrayList<>();
        ListView list = (ListView) lists.get(0);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    /** The badge dot of a toolbar menu item (null until the menu is there). */
    static View badge(Activity a, int itemId) {
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
        return item == null ? null : item.getActionView().findViewById(R.id.badge_dot);
    }

    static boolean badgeShown(Activity a, int itemId) {
        View b = badge(a, itemId);
        return b != null && b.getVisibility() == View.VISIBLE;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static void find(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
    }
}
