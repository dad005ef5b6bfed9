/*
 * Feedback screen where a user types a message and sends it through FeedbackPresenter. It also
 * shows the company contact phone, loaded by CompanyInfoPresenter, and puts a badge on a menu item
 * when earlier feedback results exist. onActivityStart requests the company info and the results.
 * onCreateOptionsMenu captures the badge provider and requests the results again, since results
 * that arrive before the menu exists cannot set a badge. Several presenters report through this
 * one view, so showSucceed matches the reply's API against the feedback endpoint before clearing
 * the input.
 */
package com.quaralix.czddzc.menuActivity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.base.bean.BaseHttpMsg;
import com.quaralix.czddzc.base.params.BaseParams;
import com.quaralix.czddzc.bean.CompanyInfoBean;
import com.quaralix.czddzc.listener.NoDoubleClickListener;
import com.quaralix.czddzc.menuActivity.feedback.presenter.CompanyInfoPresenter;
import com.quaralix.czddzc.menuActivity.feedback.presenter.FeedbackPresenter;
import com.quaralix.czddzc.menuActivity.feedback.view.FeedbackView;
import com.quaralix.czddzc.menuActivity.feedback.result.FeedBackResultActivity;
import com.quaralix.czddzc.menuActivity.feedback.result.FeedbackResult;
import com.quaralix.czddzc.menuActivity.feedback.result.presenter.FeedbackResultPresenter;
import com.quaralix.czddzc.menuActivity.feedback.result.view.FeedbackResultView;
import com.quaralix.czddzc.utils.PermissionUtils;
import com.quaralix.czddzc.utils.SnackbarUtils;
import com.quaralix.czddzc.view.BadgeActionProvider;

import java.util.List;

public class NewFeedBackActivity extends MBaseActivity implements FeedbackView, FeedbackResultView{

    FeedbackPresenter feedbackPresenter;
    CompanyInfoPresenter companyInfoPresenter;
    EditText contentEdit;
    TextView contactPhoneView;
    Button feedbackButton;
    LinearLayout contactLayout;
    FeedbackResultPresenter resultPresenter;
    BadgeActionProvider badgeProvider;

    /**
     * Shared by the send button and the phone number text, and both are told apart by view id.
     * Rapid repeated taps are filtered out by the base listener.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_feedBack:
                    String content = contentEdit.getText().toString();
                    // Empty input shows "请输入反馈内容", and input shorter than 5 characters shows
                    // "反馈内容不低于5个字". Nothing is sent in either case.
                    if (content == null || content.isEmpty()) {
                        SnackbarUtils.LongSnackbar(rootView, "请输入反馈内容").show();
                        break;
                    }
                    if (content.length() < 5) {
                        SnackbarUtils.LongSnackbar(rootView, "反馈内容不低于5个字").show();
                        break;
                    }
                    // Created on the first valid send and reused afterwards. showSucceed depends
                    // on it being non-null to recognise the feedback reply.
                    if (feedbackPresenter == null) feedbackPresenter = new FeedbackPresenter(NewFeedBackActivity.this);
                    feedbackPresenter.accessServer(new FeedbackParams(content));
                    break;
                // Asks for call permission and then dials whatever text the phone view holds,
                // which companyInfo fills in from the server.
                case R.id.tv_contact_phone:
                    PermissionUtils.permissionCallPhone(mActivity);
                    PermissionUtils.callPhone(mActivity, contactPhoneView.getText().toString());
                default:
            }
        }
    };

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No custom title view is supplied, and the title text is set in onActivityStart instead.
        return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. Views are bound before returning so that the
        // listeners exist once the screen is shown.
        View view = inflater.inflate(R.layout.activity_menu_feedback_new, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        contentEdit = view.findViewById(R.id.edt_feedBack);
        contactPhoneView = view.findViewById(R.id.tv_contact_phone);
        feedbackButton = view.findViewById(R.id.btn_feedBack);
        contactLayout = view.findViewById(R.id.ly_contact);
        contactPhoneView.setOnClickListener(clickListener);
        feedbackButton.setOnClickListener(clickListener);
    }

    /**
     * Creates the results presenter lazily and fetches the list. It is called from both
     * onActivityStart and onCreateOptionsMenu, so the results may be requested twice.
     */
    private void loadFeedbackResults() {
        if (resultPresenter == null) {
            resultPresenter = new FeedbackResultPresenter(this, FeedbackResult.class);
        }
        resultPresenter.accessServer(new BaseParams());
    }

    @Override
    public void isNextPage(int whichPage) {

    }

    @Override
    public void showSucceed(BaseHttpMsg msg) {
        super.showSucceed(msg);
        // Only a success whose API equals the feedback endpoint clears the input. Company-info or
        // results replies still pass through the base handling but leave the text alone.
        if (feedbackPresenter != null
                && msg.getApi().equalsIgnoreCase(feedbackPresenter.getModel().getApiInterface())) {
            SnackbarUtils.LongSnackbar(rootView, msg.getMsg()).show();
            contentEdit.setText("");
        }
    }

    @Override
    public void onActivityStart() {
        setTitle("问题反馈");
        if (companyInfoPresenter == null)
            companyInfoPresenter = new CompanyInfoPresenter(this, CompanyInfoBean.class);
        companyInfoPresenter.accessServer(new BaseParams());

        loadFeedbackResults();
    }

    @Override
    public void companyInfo(CompanyInfoBean info) {
        // The contact row is made visible only once company info has arrived.
        contactLayout.setVisibility(View.VISIBLE);
        contactPhoneView.setText(info.getPhone());
    }

    @Override
    public void showFeedbackResults(List<FeedbackResult> results) {
        // A null or empty list adds no badge. A badge is also skipped while the menu, and with it
        // badgeProvider, does not exist yet.
        if (results != null && !results.isEmpty()) {
            if (badgeProvider != null)
                badgeProvider.showSmallBadge();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        // The menu item's action provider is expected to be a BadgeActionProvider, and the cast
        // relies on it.
        badgeProvider = (BadgeActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.item_feedback));
        loadFeedbackResults();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_feedback) {
            // Opens the list of earlier feedback results. The base handling still runs afterwards.
            startActivity(new Intent(this, FeedBackResultActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
