/*
 * Builds the frame each screen shares. onCreate inflates the base layout and fills the title slot
 * from addTitleView, then sets up the toolbar and the three progress widgets. It next fills
 * rootView from addCreateView and finally calls onActivityStart. progressType selects which widget
 * showProgress drives, and ifShowError decides whether server errors appear as snackbars.
 */
package com.quaralix.czddzc.base.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.activity.view.BaseView;
import com.quaralix.czddzc.base.bean.BaseHttpMsg;
import com.quaralix.czddzc.utils.SnackbarUtils;

/**
 * The base screen of MBaseNavActivity without the drawer: a toolbar whose back arrow finishes, a
 * centred title, the subclass's title and content views, the three loading styles and snackbars
 * on rootView (the content container).
 */
public abstract class MBaseActivity extends BaseMvpActivity implements BaseView {
    /**
     * Values for setProgressType. DEFAULT swaps the content for a centred bar, DIALOG uses a modal
     * ProgressDialog, and DROP_DOWN uses the swipe-refresh spinner.
     */
    public static final int PROGRESS_TYPE_DEFAULT = 1;
    public static final int PROGRESS_TYPE_DIALOG = 2;
    public static final int PROGRESS_TYPE_DROP_DOWN = 3;
    protected FrameLayout rootView;
    private TextView toolbarTitle;
    private ProgressBar mDefaultProgress;
    private ProgressDialog mDialogProgress;
    private SwipeRefreshLayout mRefreshLayout;
    private View mContentView;
    private int progressType;
    private boolean ifShowError = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The super call runs first so that mActivity and mContext are set before any subclass
        // callback below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbase);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout titleGroup = findViewById(R.id.content_base_title);
        // addTitleView runs before the toolbar, rootView and progress widgets are looked up, so it
        // must not call setTitle, showSnackbar or showProgress.
        View titleView = addTitleView(getLayoutInflater(), titleGroup, savedInstanceState);
        if (titleView != null) titleGroup.addView(titleView, params);
        toolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is blanked so that only the centred toolbarTitle shows the text.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        rootView = findViewById(R.id.content_base);
        mDefaultProgress = findViewById(R.id.base_progress_bar);
        mDialogProgress = new ProgressDialog(this);
        mDialogProgress.setTitle("加载中...");
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        // A swipe only reaches onReconnection when setProgressType has enabled the layout, that
        // is, in drop-down mode.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReconnection();
            }
        });
        // Set before addCreateView and onActivityStart, so the default mode applies unless a
        // subclass changes it there.
        setProgressType(PROGRESS_TYPE_DEFAULT);
        mContentView = addCreateView(getLayoutInflater(), rootView, savedInstanceState);
        if (mContentView != null) rootView.addView(mContentView, params);
        // Runs last, once both subclass views are attached.
        onActivityStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void showSnackbar(String msg) {
        SnackbarUtils.LongSnackbar(rootView, msg).show();
    }

    @Override
    public void showSucceed(BaseHttpMsg msg) {
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(boolean isShow) {
        switch (progressType) {
            case PROGRESS_TYPE_DEFAULT:
                // In default mode the content is hidden while loading and shown again afterwards.
                // Any other type value matches no case, so the call does nothing.
                if (mContentView != null) mContentView.setVisibility(isShow ? View.GONE : View.VISIBLE);
                mDefaultProgress.setVisibility(isShow ? View.VISIBLE : View.GONE);
                break;
            case PROGRESS_TYPE_DIALOG:
                if (isShow) mDialogProgress.show();
                else mDialogProgress.dismiss();
                break;
            case PROGRESS_TYPE_DROP_DOWN:
                mRefreshLayout.setRefreshing(isShow);
                break;
        }
    }

    @Override
    public void showNetworkError() {
        showSnackbar("未连接到网络");
    }

    @Override
    public void onFailure(int code, String msg) {
        // The progress indicator is hidden even when ifShowError suppresses the snackbar.
        showProgress(false);
        if (ifShowError) showSnackbar("连接服务器失败");
    }

    /**
     * Not gated by ifShowError, and neither is showNetworkError: both always show their snackbar.
     */
    @Override
    public void responseNoAuth() {
        showSnackbar("未登录");
    }

    @Override
    public void responseError(String msg) {
        if (ifShowError) showSnackbar(msg);
    }

    @Override
    public void responseFailure(String msg) {
        if (ifShowError) showSnackbar(msg);
    }

    /**
     * Does nothing here. Subclasses override it to reload on pull-to-refresh.
     */
    @Override
    public void onReconnection() {
    }

    @Override
    public void setProgressType(int type) {
        progressType = type;
        // The swipe gesture is enabled only in drop-down mode, so the other modes cannot trigger
        // onReconnection.
        mRefreshLayout.setEnabled(type == PROGRESS_TYPE_DROP_DOWN);
    }

    @Override
    public void showError(boolean ifShowError) {
        this.ifShowError = ifShowError;
    }

    /**
     * Covers every startActivity(Intent) call made through this activity, including
     * LoginActivity's. A missing target shows a snackbar instead of crashing.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showSnackbar("找不到对应的页面");
        }
    }
}
