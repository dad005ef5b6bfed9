/*
 * Shows where the trip starts. The activity registers with greenrobot EventBus in onActivityStart,
 * and because onLocation is a sticky subscriber it receives the last posted AMapLocation at once
 * on the main thread and writes its address into its single TextView.
 */
package com.quaralix.czddzc.traver.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.quaralix.czddzc.base.activity.MBaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Tab 顺拼车: shows where the trip starts, from the location MainWidget posts sticky before opening it.
 */
public class TraverActivity extends MBaseActivity {

    private TextView startView;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        startView = new TextView(this);
        startView.setPadding(32, 32, 32, 32);
        return startView;
    }

    @Override
    public void onActivityStart() {
        setTitle("顺拼车");
        // The check keeps a second onActivityStart from registering again, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onLocation(AMapLocation location) {
        startView.setText("起点：" + location.getAddress());
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the bus stops holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
