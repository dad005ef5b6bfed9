/*
 * Shows the member's coupons in a RecyclerView. On start, a CouponPresenter fetches them and calls
 * back showCouponBeans, which hands the list to the adapter.
 */
package com.quaralix.czddzc.menuActivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.base.params.BasePageParams;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.NewShowCouponBean;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.adapter.NewShowCouponAdapter;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.presenter.CouponPresenter;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.view.CouponView;

import java.util.List;

/**
 * Drawer entry 钱包: the member's coupons.
 */
public class WalletActivity extends MBaseActivity implements CouponView {

    /**
     * Created along with the activity, so it already exists when addCreateView attaches it and
     * when the presenter delivers data.
     */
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
        return view;
    }

    @Override
    public void onActivityStart() {
        setTitle("钱包");
        // Only this one request, with BasePageParams(1, 20), is made; isNextPage is left empty, so
        // no further page is loaded from here.
        new CouponPresenter(this, NewShowCouponBean.class).accessServer(new BasePageParams(1, 20));
    }

    @Override
    public void showCouponBeans(List<NewShowCouponBean> coupons) {
        // Replaces the adapter's data with the delivered list.
        adapter.setData(coupons);
    }

    @Override
    public void isNextPage(int whichPage) {
    }
}
