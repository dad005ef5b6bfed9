/*
 * Sends the member's feedback text to Str.URL_FEEDBACK, with the answer typed as Object because
 * nothing in its data is read.
 */
package com.quaralix.czddzc.menuActivity.feedback.presenter;

import com.quaralix.czddzc.base.presenter.BasePresenter;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.menuActivity.feedback.FeedbackParams;
import com.quaralix.czddzc.menuActivity.feedback.view.FeedbackView;

import java.util.List;

/**
 * Posts a feedback text; the screen learns the outcome from showSucceed.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackParams, Object> {

    public FeedbackPresenter(FeedbackView view) {
        super(view, Object.class);
        getModel().setApiInterface(Str.URL_FEEDBACK);
    }

    /**
     * The returned list is not read here, so a successful answer changes nothing through this
     * method.
     */
    @Override
    public void responseOk(List<Object> data) {
    }
}
