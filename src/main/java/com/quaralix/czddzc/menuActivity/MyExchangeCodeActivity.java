/*
 * Opens the exchange screen with only its title set; neither view hook supplies a view of its own.
 */
package com.quaralix.czddzc.menuActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.czddzc.base.activity.MBaseActivity;

/**
 * Drawer entry 兑换: the screen with its title only.
 */
public class MyExchangeCodeActivity extends MBaseActivity {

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
        setTitle("兑换");
    }
}
