package com.quaralix.czddzc.menuActivity.feedback.result.view;

import com.quaralix.czddzc.base.mvp.view.BaseView2;
import com.quaralix.czddzc.menuActivity.feedback.result.FeedbackResult;

import java.util.List;

/**
 * A screen that receives the member's earlier feedback.
 */
public interface FeedbackResultView extends BaseView2 {

    void showFeedbackResults(List<FeedbackResult> results);
}
