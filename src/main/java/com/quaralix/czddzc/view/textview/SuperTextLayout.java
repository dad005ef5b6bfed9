/*
 * Composite row inflated from view_super_text. The constructor fills in the left text, centre
 * text, left icon and checkbox visibility from XML attributes. After that, callers reach the parts
 * through the numeric ids of getViewById or through getRightCheckBox, or set texts with the
 * setters, each of which also makes its view visible.
 */
package com.quaralix.czddzc.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.czddzc.R;

/**
 * A row: left image, left texts (top, middle, bottom), centre text, right checkbox.
 * Attributes: stl_leftText, stl_centerText, stl_leftIcon, stl_showCheckBox.
 */
public class SuperTextLayout extends LinearLayout {
    private final TextView left, leftTop, leftBottom, center;
    private final ImageView leftImage;
    private final CheckBox checkBox;

    public SuperTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels; density 3 gives 36 px of side padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        inflate(context, R.layout.view_super_text, this);
        left = findViewById(R.id.stl_left);
        leftTop = findViewById(R.id.stl_left_top);
        leftBottom = findViewById(R.id.stl_left_bottom);
        center = findViewById(R.id.stl_center);
        leftImage = findViewById(R.id.stl_left_image);
        checkBox = findViewById(R.id.stl_check);
        // Attributes are read after inflate because they fill the inflated children.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextLayout);
        // A missing attribute gives null, which the TextView shows as empty text.
        left.setText(a.getString(R.styleable.SuperTextLayout_stl_leftText));
        center.setText(a.getString(R.styleable.SuperTextLayout_stl_centerText));
        // 0 means no icon was given, so the layout's own image stays.
        int icon = a.getResourceId(R.styleable.SuperTextLayout_stl_leftIcon, 0);
        if (icon != 0) leftImage.setImageResource(icon);
        // The checkbox stays hidden unless the attribute is true.
        checkBox.setVisibility(a.getBoolean(R.styleable.SuperTextLayout_stl_showCheckBox, false) ? VISIBLE : GONE);
        // Returns the TypedArray to the pool; it must not be read after this.
        a.recycle();
    }

    /** 0 left text, 1 left-top text, 2 left-bottom text, 5 centre text, 6 left image; null otherwise. */
    public View getViewById(int id) {
        // Any other id, including 3 and 4, gives null, so callers must null-check before casting.
        switch (id) {
            case 0: return left;
            case 1: return leftTop;
            case 2: return leftBottom;
            case 5: return center;
            case 6: return leftImage;
            default: return null;
        }
    }

    public CheckBox getRightCheckBox() {
        return checkBox;
    }

    /**
     * Setting text forces the view visible, so a part hidden in the layout appears once it is set.
     */
    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(VISIBLE);
    }

    public void setLeftString(String text) {
        show(left, text);
    }

    public void setLeftTopString(String text) {
        show(leftTop, text);
    }

    /** Styled form (e.g. Html.fromHtml) of the left-top text. */
    public void setLeftTopString2(CharSequence text) {
        // Takes a CharSequence so spans survive, which a String argument could not carry.
        show(leftTop, text);
    }

    public void setLeftBottomString(String text) {
        show(leftBottom, text);
    }

    public void setCenterString(String text) {
        show(center, text);
    }
}
