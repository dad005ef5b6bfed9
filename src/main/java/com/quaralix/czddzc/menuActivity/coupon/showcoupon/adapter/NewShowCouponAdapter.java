/*
 * Displays coupons as rows in a RecyclerView list. onCreate inflates one coupon row and wraps it
 * in a CouponHolder that looks up the row's text views once. onBind then fills the cached views
 * from the NewShowCouponBean for that position.
 */
package com.quaralix.czddzc.menuActivity.coupon.showcoupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.adapter.BaseListAdapter;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.NewShowCouponBean;

public class NewShowCouponAdapter extends BaseListAdapter<NewShowCouponBean> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_choose_coupon_new, parent, false);
        return new CouponHolder(view);
    }

    /**
     * The amount is wrapped in two nested big tags so that Html.fromHtml draws the number larger
     * than the currency sign before it. The end time gets a fixed prefix meaning "valid until".
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, NewShowCouponBean data) {
        ((CouponHolder)holder).titleView.setText(data.getTitle());
        ((CouponHolder)holder).amountView.setText(Html.fromHtml("￥ <big><big>" + data.getAmount() + "</big></big>"));
        ((CouponHolder)holder).endTimeView.setText("有效期至" + data.getEnd_time());
    }

    /**
     * Caches the row's views so that onBind does not have to search the layout again for each
     * bind.
     */
    class CouponHolder extends Holder {
        TextView titleView;
        TextView amountView;
        TextView startTimeView;
        TextView endTimeView;

        public CouponHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            amountView = itemView.findViewById(R.id.tv_amount);
            startTimeView = itemView.findViewById(R.id.tv_startTime);
            endTimeView = itemView.findViewById(R.id.tv_endTime);
        }
    }
}
