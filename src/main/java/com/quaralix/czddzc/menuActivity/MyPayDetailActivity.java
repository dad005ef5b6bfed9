/*
 * Lists the fee items of a paid order passed in through the intent: road toll, long-distance fee,
 * other charges and total.
 */
package com.quaralix.czddzc.menuActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.main.bean.PayDetailBean;

/**
 * The fare items of a paid order: PayDetailBean "paydetail" inside the Bundle extra "bundle".
 */
public class MyPayDetailActivity extends MBaseActivity {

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
        setTitle("费用明细");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // With no bundle, or no paydetail entry, the list stays empty.
        PayDetailBean bean = bundle == null ? null : (PayDetailBean) bundle.getSerializable("paydetail");
        if (bean == null) return;
        // Values are joined as text, so a road toll of 5 becomes 过路费：5元.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                "过路费：" + bean.getRoad_toll() + "元",
                "远途费：" + bean.getRemote_fee() + "元",
                "其他费用：" + bean.getOther_charges() + "元",
                "合计：" + bean.getAmount() + "元"}));
    }
}
