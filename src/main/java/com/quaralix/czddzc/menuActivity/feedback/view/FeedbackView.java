package com.quaralix.czddzc.menuActivity.feedback.view;

import com.quaralix.czddzc.base.mvp.view.BaseView2;
import com.quaralix.czddzc.bean.CompanyInfoBean;

/**
 * The feedback screen: the company's contact info arrives here.
 */
public interface FeedbackView extends BaseView2 {

    void companyInfo(CompanyInfoBean info);
}
