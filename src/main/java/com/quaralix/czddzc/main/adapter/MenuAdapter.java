/*
 * Renders a list of menu entries, each row showing a label and an icon loaded through ImageLoader
 * using the Activity given to the constructor.
 */
package com.quaralix.czddzc.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.adapter.BaseListAdapter;
import com.quaralix.czddzc.main.bean.MenuListBean;
import com.quaralix.czddzc.utils.ImageLoader;

public class MenuAdapter extends BaseListAdapter<MenuListBean> {

    /**
     * Passed to ImageLoader on every bind and held for the adapter's whole life.
     */
    Activity activity;

    public MenuAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, MenuListBean bean) {
        // A null entry is skipped, so a recycled row keeps the text and icon it showed before.
        if (bean != null) {
            ((MenuHolder) holder).tv_menu.setText(bean.getMenuText());
            ImageLoader.display(activity, ((MenuHolder) holder).img_menu, null, bean.getResId(), bean.getResId());
        }
    }

    class MenuHolder extends Holder {
        ImageView img_menu;
        TextView tv_menu;

        public MenuHolder(View view) {
            super(view);
            img_menu = view.findViewById(R.id.img_menu);
            tv_menu = view.findViewById(R.id.tv_menu);
        }
    }
}
