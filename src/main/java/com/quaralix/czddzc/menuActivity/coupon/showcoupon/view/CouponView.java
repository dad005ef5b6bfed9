/*
 * Callback contract through which the coupon presenter hands a fetched list of coupons to the
 * screen that shows them.
 */
package com.quaralix.czddzc.menuActivity.coupon.showcoupon.view;

import com.quaralix.czddzc.base.mvp.view.BaseView2;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.NewShowCouponBean;

import java.util.List;

public interface CouponView extends BaseView2 {

    /**
     * 展示优惠券信息
     * @param coupons 优惠券集合
     */
    void showCouponBeans(List<NewShowCouponBean> coupons);
}
