/*
 * An abstract activity that records itself as mActivity and mContext and declares the three
 * callbacks a framed screen supplies. MBaseActivity builds its layout from these callbacks.
 */
package com.quaralix.czddzc.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the framed screens: subclasses give a title view and a content view, then start.
 */
public abstract class BaseMvpActivity extends AppCompatActivity {

    protected AppCompatActivity mActivity;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so subclass onCreate code that runs after the super call can
        // already use both fields.
        mActivity = this;
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    public abstract View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onActivityStart();
}
