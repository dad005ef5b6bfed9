/*
 * Fetches the company record for the feedback screen: the constructor points the model at
 * Str.URL_COMPANY_INFO, and responseOk passes the first record of the answer to the FeedbackView
 * it keeps.
 */
package com.quaralix.czddzc.menuActivity.feedback.presenter;

import com.quaralix.czddzc.base.params.BaseParams;
import com.quaralix.czddzc.base.presenter.BasePresenter;
import com.quaralix.czddzc.bean.CompanyInfoBean;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.menuActivity.feedback.view.FeedbackView;

import java.util.List;

/**
 * Asks the company's info (its service phone) for the feedback screen.
 */
public class CompanyInfoPresenter extends BasePresenter<BaseParams, CompanyInfoBean> {

    FeedbackView view;

    public CompanyInfoPresenter(FeedbackView view, Class<CompanyInfoBean> clazz) {
        super(view, clazz);
        this.view = view;
        getModel().setApiInterface(Str.URL_COMPANY_INFO);
    }

    @Override
    public void responseOk(List<CompanyInfoBean> data) {
        // An empty list leaves the view untouched, and when several records come back only the
        // first one is used.
        if (!data.isEmpty()) view.companyInfo(data.get(0));
    }
}
