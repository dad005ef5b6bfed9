/*
 * Lets the user pick a coupon for the current order. The coupon list arrives as a sticky EventBus
 * event, is converted to NewShowCouponBean and shown in a RecyclerView. A tap on a row, or on the
 * no-coupon button, sends the choice back through RxBus and closes the screen. The EventBus
 * registration lasts from onActivityStart until onDestroy.
 */
package com.quaralix.czddzc.menuActivity.coupon.choosecoupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.base.adapter.BaseListAdapter;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.main.bean.ConpousBean;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.NewShowCouponBean;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.adapter.NewShowCouponAdapter;
import com.quaralix.czddzc.rxbus.RxBus;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Coupon picker: lists the coupons NewMainActivity posts sticky; a tap posts its index on RxBus
 * code 4, "不使用优惠券" posts 999999; either closes the screen.
 */
public class NewChooseCouponActivity extends MBaseActivity {

    private NewShowCouponAdapter adapter = new NewShowCouponAdapter();

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_screens_coupons, container, false);
        RecyclerView rv = view.findViewById(R.id.screens_rv_coupons);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<NewShowCouponBean>() {
            @Override
            public void onItemClick(View v, int position, NewShowCouponBean item) {
                // The adapter position is sent as the index. The JSON conversion keeps list order,
                // so position 2 refers to the third coupon of the posted list.
                choose(position);
            }
        });
        View none = view.findViewById(R.id.screens_btn_no_coupon);
        none.setVisibility(View.VISIBLE);
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(Str.CHOOSE_NO_COUPON);
            }
        });
        return view;
    }

    @Override
    public void onActivityStart() {
        setTitle("选择优惠券");
        // The guard matters because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Sticky delivery hands over the most recently posted list as soon as this screen registers,
     * even if it was posted before the screen opened. Delivery happens on the main thread, where
     * the adapter may be touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onCoupons(List<ConpousBean> coupons) {
        // The JSON round trip copies each ConpousBean into a NewShowCouponBean through matching
        // property names.
        adapter.setData(JSON.parseArray(JSON.toJSONString(coupons), NewShowCouponBean.class));
    }

    private void choose(int index) {
        // The choice is posted before finish; closing the screen by Back posts nothing.
        RxBus.getDefault().post(4, index);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onActivityStart.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
