/*
 * Shows an activity's title and content in a full-screen popup over the parent view. The join
 * button closes the popup and then hands the bean and index to the listener. Each call makes its
 * own popup, which only its two buttons can reach.
 */
package com.quaralix.czddzc.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.main.bean.JoinActivityBean;

/** An activity's text over the parent view; 立即参加 reports back and closes, 关闭 only closes. */
public class JoinActivityDialog {
    private final Activity activity;
    private final View parent;

    public JoinActivityDialog(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void confirmJoinActivityInfo(final JoinActivityBean bean, final int index, final JoinActivityListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_join_activity, null);
        ((TextView) view.findViewById(R.id.join_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.join_content)).setText(bean.getContent());
        // The popup is local to this call and is focusable, so it takes input while shown.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.join_close).setOnClickListener(v -> popup.dismiss());
        view.findViewById(R.id.join_sure).setOnClickListener(v -> {
            popup.dismiss();
            // Hands back the same bean that was passed in, together with the caller's index.
            listener.joinActivityConfirm(index, bean);
        });
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * The Object passed back is the JoinActivityBean given to confirmJoinActivityInfo.
     */
    public interface JoinActivityListener {
        void joinActivityConfirm(int index, Object o);
    }
}
