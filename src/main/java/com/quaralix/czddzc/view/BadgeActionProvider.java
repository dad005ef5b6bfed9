/*
 * Action-bar view for a menu item that shows an icon with a dot badge. The icon and badge state
 * are kept in fields, so setIcon and the badge methods work whether they are called before or
 * after the view exists; onCreateActionView applies the saved state. A tap goes to the listener
 * with the number given in setOnClickListener, or, when there is no listener, to the hosting
 * activity's onOptionsItemSelected.
 */
package com.quaralix.czddzc.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.quaralix.czddzc.R;

/** Menu action view: an icon with a small badge dot; a tap reports the number given with the listener. */
public class BadgeActionProvider extends ActionProvider {
    private ImageView icon;
    private View badge;
    private MenuItem item;
    private int iconRes;
    private boolean badgeShown;
    /**
     * Passed back unchanged in onClick, so one listener can tell several providers apart.
     */
    private int what;
    private OnMenuItemClickListener listener;

    public BadgeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Inflated with no parent, so the root's layout params are not resolved against a parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_badge_action, null);
        icon = view.findViewById(R.id.badge_icon);
        badge = view.findViewById(R.id.badge_dot);
        // A set icon resource wins over the menu item's own icon; with neither, the layout's image
        // stays.
        if (iconRes != 0) icon.setImageResource(iconRes);
        else if (item != null) icon.setImageDrawable(item.getIcon());
        badge.setVisibility(badgeShown ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(what);
            else selectItem(v.getContext());
        });
        return view;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        // Kept so the item's icon and the fallback tap route can use it.
        item = forItem;
        return onCreateActionView();
    }

    // Without a listener the tap goes to the activity's onOptionsItemSelected, as a plain menu item would.
    private void selectItem(Context context) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around the activity, until it
        // reaches an Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        // If no activity is found or no item was given, the tap does nothing.
        if (context instanceof Activity && item != null) ((Activity) context).onOptionsItemSelected(item);
    }

    public void setOnClickListener(int what, OnMenuItemClickListener listener) {
        this.what = what;
        this.listener = listener;
    }

    public void setIcon(int resId) {
        iconRes = resId;
        // icon is null until the view is created; iconRes keeps the value for onCreateActionView.
        if (icon != null) icon.setImageResource(resId);
    }

    public void showSmallBadge() {
        setBadge(true);
    }

    public void hideBadge() {
        setBadge(false);
    }

    private void setBadge(boolean shown) {
        badgeShown = shown;
        if (badge != null) badge.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public interface OnMenuItemClickListener {
        void onClick(int which);
    }
}
