package com.quaralix.czddzc.menuActivity.coupon.showcoupon;

import com.quaralix.czddzc.main.bean.ConpousBean;

/** The coupon of api/member/conpous as the coupon list screen names it. */
public class NewShowCouponBean extends ConpousBean {
}
