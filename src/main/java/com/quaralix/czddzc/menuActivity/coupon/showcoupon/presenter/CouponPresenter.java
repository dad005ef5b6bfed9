/*
 * Loads the member's coupon list through the base presenter's model and passes the parsed
 * NewShowCouponBean list to a CouponView.
 */
package com.quaralix.czddzc.menuActivity.coupon.showcoupon.presenter;

import com.quaralix.czddzc.base.presenter.BasePresenter;
import com.quaralix.czddzc.base.params.BasePageParams;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.NewShowCouponBean;
import com.quaralix.czddzc.menuActivity.coupon.showcoupon.view.CouponView;

import java.util.List;

public class CouponPresenter extends BasePresenter<BasePageParams, NewShowCouponBean> {

    /**
     * Held as a CouponView so that responseOk can call showCouponBeans on it directly.
     */
    CouponView view;

    public CouponPresenter(CouponView view, Class<NewShowCouponBean> clazz) {
        super(view, clazz);
        this.view = view;
        // Sets the model's endpoint at construction, so every request made through this presenter
        // targets the coupon API.
        getModel().setApiInterface("http://api.example/api/member/conpous");
    }

    @Override
    public void responseOk(List<NewShowCouponBean> data) {
        view.showCouponBeans(data);
    }

}
