/*
 * Fetches the member's earlier feedback from Str.URL_FEEDBACK_RESULT and passes the parsed
 * FeedbackResult list to the view it keeps, which renders it.
 */
package com.quaralix.czddzc.menuActivity.feedback.result.presenter;

import com.quaralix.czddzc.base.params.BaseParams;
import com.quaralix.czddzc.base.presenter.BasePresenter;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.menuActivity.feedback.result.FeedbackResult;
import com.quaralix.czddzc.menuActivity.feedback.result.view.FeedbackResultView;

import java.util.List;

/**
 * Asks the member's earlier feedback and the replies to it.
 */
public class FeedbackResultPresenter extends BasePresenter<BaseParams, FeedbackResult> {

    FeedbackResultView view;

    public FeedbackResultPresenter(FeedbackResultView view, Class<FeedbackResult> clazz) {
        super(view, clazz);
        this.view = view;
        getModel().setApiInterface(Str.URL_FEEDBACK_RESULT);
    }

    @Override
    public void responseOk(List<FeedbackResult> data) {
        // The list goes through unchanged, even when it is empty, and the screen then shows no
        // rows.
        view.showFeedbackResults(data);
    }
}
