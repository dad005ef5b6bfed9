/*
 * Screen for an accepted 顺拼车 order, titled 顺拼车订单; both view hooks return null, so it supplies no
 * title view and no content of its own.
 */
package com.quaralix.czddzc.traver.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.czddzc.base.activity.MBaseActivity;

/**
 * Opened from the 顺拼车 order-accepted dialog: the screen with its title only.
 */
public class ExecutionTraverActivity extends MBaseActivity {

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityStart() {
        setTitle("顺拼车订单");
    }
}
