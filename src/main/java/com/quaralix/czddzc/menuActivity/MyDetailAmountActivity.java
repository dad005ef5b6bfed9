/*
 * Lists the breakdown of a fare estimate passed in through the intent, one text row per item.
 */
package com.quaralix.czddzc.menuActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.main.bean.OrderAmountBean;

/**
 * The fare estimate's items: OrderAmountBean "amount" inside the Bundle extra "bundle".
 */
public class MyDetailAmountActivity extends MBaseActivity {

    private ListView listView;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listView = new ListView(this);
    }

    @Override
    public void onActivityStart() {
        setTitle("计价明细");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or a missing amount entry leaves the list empty without error.
        OrderAmountBean bean = bundle == null ? null : (OrderAmountBean) bundle.getSerializable("amount");
        if (bean == null) return;
        // Rows are built by string concatenation, so with a distance of 5.2 and a mileage fee of
        // 13 the second row reads 里程费（5.2公里）：13元. A null type name shows as an empty first row.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                bean.getTypeName() == null ? "" : bean.getTypeName(),
                "起步价：" + bean.getStartAmount() + "元",
                "里程费（" + bean.getDistance() + "公里）：" + bean.getDistanceAmount() + "元",
                "时长费（" + bean.getTime() + "分钟）：" + bean.getTimeAmount() + "元",
                "远途费：" + bean.getRemoteAmount() + "元",
                "合计：约" + bean.getTotalAmount() + "元"}));
    }
}
