/*
 * Lists the member's earlier feedback in a plain ListView: onActivityStart sends the request
 * through FeedbackResultPresenter, which calls showFeedbackResults with the records, and each
 * record becomes one three-line row of time, text and reply.
 */
package com.quaralix.czddzc.menuActivity.feedback.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.base.params.BaseParams;
import com.quaralix.czddzc.menuActivity.feedback.result.presenter.FeedbackResultPresenter;
import com.quaralix.czddzc.menuActivity.feedback.result.view.FeedbackResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's earlier feedback, each with its reply once there is one.
 */
public class FeedBackResultActivity extends MBaseActivity implements FeedbackResultView {

    private ListView listView;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because showFeedbackResults sets the adapter on it once the answer
        // arrives.
        return listView = new ListView(this);
    }

    @Override
    public void onActivityStart() {
        setTitle("反馈结果");
        // The request carries only the empty base parameters, with no fields of its own.
        new FeedbackResultPresenter(this, FeedbackResult.class).accessServer(new BaseParams());
    }

    @Override
    public void showFeedbackResults(List<FeedbackResult> results) {
        List<String> rows = new ArrayList<>();
        for (FeedbackResult r : results) {
            // A null or empty reply shows 暂无回复; for example a reply of "好的" gives the third line
            // 回复：好的.
            rows.add(r.getCreate_time() + "\n" + r.getContent() + "\n"
                    + (r.getReply() == null || r.getReply().isEmpty() ? "暂无回复" : "回复：" + r.getReply()));
        }
        // Each call builds a new adapter, so a later call replaces the rows instead of adding to
        // them.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Paging is not used on this screen, so this callback does nothing.
     */
    @Override
    public void isNextPage(int whichPage) {
    }
}
