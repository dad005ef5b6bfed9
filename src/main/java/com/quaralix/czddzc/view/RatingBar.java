/*
 * Row of stars built in code. setStarCount replaces the children with that many star images and
 * reapplies the current rating, and setStar redraws each star as on or off. Taps change the rating
 * only after setmClickable(true), and then report the new rating to the listener.
 */
package com.quaralix.czddzc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaralix.czddzc.R;

/** A row of stars; when clickable, tapping the n-th star sets the rating to n and reports it. */
public class RatingBar extends LinearLayout {
    /**
     * False by default, so taps are ignored until it is enabled.
     */
    private boolean clickable;
    private float star;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setStarCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // 1-based, so tapping the third star sets 3.
            final int value = i + 1;
            ImageView view = new ImageView(getContext());
            // Raw pixels, not dp.
            view.setPadding(4, 4, 4, 4);
            view.setOnClickListener(v -> {
                // With clicking off, the tap is swallowed without changing or reporting the
                // rating.
                if (!clickable) return;
                setStar(value);
                if (listener != null) listener.onRatingChange(value);
            });
            addView(view);
        }
        // New stars are drawn with the rating kept from before the rebuild.
        setStar(star);
    }

    /** Fills the whole stars up to the given rating. */
    public void setStar(float star) {
        this.star = star;
        // Star i+1 is on only when i+1 is at most the rating, so 3.5 lights three stars and no
        // half star is drawn.
        for (int i = 0; i < getChildCount(); i++)
            ((ImageView) getChildAt(i)).setImageResource(i + 1 <= star ? R.drawable.views_star_on : R.drawable.views_star_off);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int rating);
    }
}
