/*
 * Tab strip built from SegmentItems. Each item becomes an equal-width TextView whose tap selects
 * it and then notifies the listener with the item and its index. setSelectedItem restyles every
 * tab present, so selection styling also applies to tabs added later.
 */
package com.quaralix.czddzc.view.segment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.czddzc.R;

import java.util.List;

/** A row of equal tabs; a tap selects the tab and then reports it. */
public class SegmentedControlView extends LinearLayout {
    /**
     * -1 means no tab is selected, so the styling loop marks none.
     */
    private int selected = -1;
    private SegmentClickListener listener;

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItems(List<SegmentItem> items) {
        for (final SegmentItem item : items) {
            // The index is the child count before adding, so a second addItems call continues the
            // numbering; three tabs plus two more give indexes 3 and 4.
            final int index = getChildCount();
            TextView tab = new TextView(getContext());
            tab.setText(item.getName());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                setSelectedItem(index);
                if (listener != null) listener.onItemClick(item, index);
            });
            // A width of 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Styles the new tabs with the current selection.
        setSelectedItem(selected);
    }

    /**
     * Does not notify the listener; only taps do. An index outside the tabs is stored, but no tab
     * shows as selected.
     */
    public void setSelectedItem(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.views_white : R.color.views_text));
            // 0 clears the background on unselected tabs.
            tab.setBackgroundResource(i == index ? R.drawable.views_seg_selected : 0);
        }
    }

    public void setOnSegItemClickListener(SegmentClickListener listener) {
        this.listener = listener;
    }

    public interface SegmentClickListener {
        void onItemClick(SegmentItem item, int index);
    }
}
