/*
 * Builds the bubble shown above an AMap marker and lets the caller update it afterwards. The
 * bubble first shows a loading animation, then either a trip time with a "start from here" label
 * or a no-service message. Each getInfoWindow or getInfoContents call inflates a new layout and
 * points the shared view fields at it. As a result, showAnim, showTime and showError act on the
 * most recently built bubble. Before any bubble has been built, those three methods return without
 * doing anything.
 */
package com.quaralix.czddzc.main.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.main.bean.ServiceTypes;

public class MainInfoWindowAdapter implements AMap.InfoWindowAdapter {

    Context context;
    View view;
    TextView tv_left;
    TextView tv_right;
    View view_line;
    ImageView img_loading;
    AnimationDrawable animD;

    public MainInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh layout is inflated on every call, and the fields drop their hold on the previous
        // one.
        view = LayoutInflater.from(context).inflate(R.layout.info_window_main, null);
        setViewContent(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        view = LayoutInflater.from(context).inflate(R.layout.info_window_main, null);
        setViewContent(marker, view);
        return view;
    }

    private void setViewContent(Marker marker, View view) {
        if (view == null || marker == null) {
            return;
        }
        tv_left = view.findViewById(R.id.tv_left);
        tv_right = view.findViewById(R.id.tv_right);
        view_line = view.findViewById(R.id.view_line);
        img_loading = view.findViewById(R.id.img_loading);
        // Throws ClassCastException unless the image in the layout is an AnimationDrawable.
        animD = (AnimationDrawable) img_loading.getDrawable();
        showAnim(true);
    }

    public void showAnim(boolean show) {
        // Visibility changes only when the running state actually flips, so repeated calls with
        // the same flag do nothing.
        if (view == null || animD == null) return;
        if (show) {
            if (!animD.isRunning()) {
                animD.start();
                img_loading.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.GONE);
            }
        } else {
            if (animD.isRunning()) {
                animD.stop();
                img_loading.setVisibility(View.GONE);
                tv_left.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showTime(String time) {
        if (view == null) return;
        tv_left.setVisibility(View.VISIBLE);
        // The time and the minutes label are joined with an HTML line break. For time "5", the
        // text shows 5 on one line and 分钟 below it.
        tv_left.setText(Html.fromHtml(time + "<br/>分钟"));
        view_line.setVisibility(View.VISIBLE);
        img_loading.setVisibility(View.GONE);
        showAnim(false);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("从这里出发");
    }

    public void showError(int bigType) {
        if (view == null) return;
        tv_left.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        img_loading.setVisibility(View.GONE);
        showAnim(false);
        tv_right.setVisibility(View.VISIBLE);
        // 代驾 (BIG_DAIJIA) shows "no drivers nearby". Every other type shows "no vehicles nearby".
        if (bigType == ServiceTypes.BIG_DAIJIA){
            tv_right.setText("附近暂无可用司机");
        }else {
            tv_right.setText("附近暂无可用车辆");
        }
    }
}
