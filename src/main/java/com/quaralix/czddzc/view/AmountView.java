/*
 * Counter widget built from the view_amount layout. Taps on minus and plus both go through change,
 * which keeps the amount at 1 or more, updates the count text and then notifies the listener.
 */
package com.quaralix.czddzc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.czddzc.R;

/** Minus, count, plus; the count starts at 1 and never goes below 1. */
public class AmountView extends LinearLayout {
    /**
     * There is no upper bound; plus keeps adding.
     */
    private int amount = 1;
    private final TextView countView;
    private OnAmountChangeListener listener;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_amount, this);
        countView = findViewById(R.id.amount_count);
        countView.setText(String.valueOf(amount));
        findViewById(R.id.amount_minus).setOnClickListener(v -> change(-1));
        findViewById(R.id.amount_plus).setOnClickListener(v -> change(1));
    }

    private void change(int delta) {
        // A press that would drop the count below 1 is ignored entirely, including the listener,
        // so minus at 1 does nothing.
        if (amount + delta < 1) return;
        amount += delta;
        countView.setText(String.valueOf(amount));
        // Only button presses reach here, so the listener hears every change to amount.
        if (listener != null) listener.onAmountChange(this, amount);
    }

    public int getAmount() {
        return amount;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener l) {
        listener = l;
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
