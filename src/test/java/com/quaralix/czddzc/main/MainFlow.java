/*
 * Wraps a NewMainActivity for the booking tests. Robolectric builds it and sets it up when the
 * fields are initialised, and the constructor then lets 1.5 s of app time pass. The helpers read
 * the view model's order and step, find views, tap past a click guard, pick places through the
 * picker fragment and collect snackbar texts. close() pauses, stops and destroys the activity, so
 * each test that builds a flow must call it.
 */
package com.quaralix.czddzc.main;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.TestSupport;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.view.textview.SuperTextLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The main screen of the booking tests: started, located, driven through its real views. */
class MainFlow {
    static {
        // Runs once when the class is loaded, before the first flow is built.
        TestSupport.server();
    }

    /**
     * setup() takes the activity through create, start and resume before the constructor body
     * runs.
     */
    final ActivityController<NewMainActivity> ctl = Robolectric.buildActivity(NewMainActivity.class).setup();
    final NewMainActivity act = ctl.get();

    MainFlow() {
        TestSupport.idle(1500);
    }

    /**
     * Returns the view model's own object, so changes made through it reach the screen's state.
     */
    OrderParams order() {
        return act.viewModel.getOrderParams();
    }

    int step() {
        return act.viewModel.getStep();
    }

    <T extends View> T view(int id) {
        // The caller's declared type decides the cast. A mismatch fails with ClassCastException at
        // the call site.
        return act.findViewById(id);
    }

    /** A tap through a NoDoubleClickListener (the clock moves past its 1 s guard first). */
    void tap(View v) {
        // 1100 ms clears the 1 s guard even after a previous tap, and the 300 ms afterwards lets
        // posted work run.
        TestSupport.idle(1100);
        v.performClick();
        TestSupport.idle(300);
    }

    String title() {
        return ((TextView) view(R.id.toolbar_title)).getText().toString();
    }

    String text(int superTextId, int part) {
        return ((TextView) ((SuperTextLayout) view(superTextId)).getViewById(part)).getText().toString();
    }

    /** Opens the place picker of the field, types the keyword and taps the first place found. */
    void pick(int field, String keyword) {
        tap(view(field));
        // stv_start opens the fragment tagged "start". Any other field is looked up as "end".
        Fragment f = act.getSupportFragmentManager().findFragmentByTag(field == R.id.stv_start ? "start" : "end");
        ((EditText) f.getView().findViewById(R.id.choose_keyword)).setText(keyword);
        TestSupport.idle(300);
        RecyclerView list = f.getView().findViewById(R.id.choose_list);
        // Forces a 480 by 800 layout pass so the RecyclerView binds rows. Without it getChildAt(0)
        // can be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        TestSupport.idle(300);
    }

    /** Texts of the snackbars now shown. */
    List<String> snacks() {
        // Returns an empty list when no snackbar is shown.
        List<String> out = new ArrayList<>();
        collect(act.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Matches views by the design library's snackbar_text id and recurses through every
        // ViewGroup under the decor view.
        if (v.getId() == android.support.design.R.id.snackbar_text) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    void close() {
        ctl.pause().stop().destroy();
    }
}
