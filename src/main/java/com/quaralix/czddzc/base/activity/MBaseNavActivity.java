/*
 * Base activity that puts each subclass screen inside a shared shell: a toolbar, a navigation
 * drawer that is locked closed and holds a user header and menu, and a loading and error area.
 * onCreate inflates the shell, and initBaseView wires its views, takes the title and content views
 * from the addTitleView and addCreateView hooks, builds the drawer menu and then calls
 * onActivityStart. Clicks on the drawer header, the certification row, the menu items and the
 * toolbar message badge each ask LoginManager whether the user is logged in; if so they navigate,
 * and if not responseNoAuth shows a snackbar. The progressType field, set through setProgressType,
 * decides which of three loading indicators showProgress and onReconnection act on, and
 * ifShowError decides whether failure messages reach the snackbar. Subclasses supply the order
 * step, logout, and the wallet, profile and settings navigation through abstract methods.
 */
package com.quaralix.czddzc.base.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.base.activity.view.BaseView;
import com.quaralix.czddzc.base.adapter.BaseListAdapter;
import com.quaralix.czddzc.base.bean.BaseHttpMsg;
import com.quaralix.czddzc.fragment.RegisterActivity;
import com.quaralix.czddzc.login.LoginListener;
import com.quaralix.czddzc.login.LoginManager;
import com.quaralix.czddzc.main.adapter.MenuAdapter;
import com.quaralix.czddzc.main.bean.MenuListBean;
import com.quaralix.czddzc.main.bean.OrderStep;
import com.quaralix.czddzc.menuActivity.CertificationActivity;
import com.quaralix.czddzc.menuActivity.MyExchangeCodeActivity;
import com.quaralix.czddzc.menuActivity.MyNotificationActivity;
import com.quaralix.czddzc.menuActivity.feedback.NewFeedBackActivity;
import com.quaralix.czddzc.menuActivity.historyorder.NewOrderListActivity;
import com.quaralix.czddzc.menuActivity.tuijian.NewTuiJianActivity;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.SnackbarUtils;
import com.quaralix.czddzc.view.BadgeActionProvider;
import com.quaralix.czddzc.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class MBaseNavActivity extends BaseMvpActivity implements BaseView, com.quaralix.czddzc.base.mvp.view.BaseView {
    /**
     * 默认加载条
     */
    public static final int PROGRESS_TYPE_DEFAULT = 1;
    /**
     * 弹出框加载
     */
    public static final int PROGRESS_TYPE_DIALOG = 2;
    /**
     * 刷新加载条
     */
    public static final int PROGRESS_TYPE_DROP_DOWN = 3;
    /**
     * Passed to the badge provider when its listener is registered, and compared again in onClick
     * so that only this badge's clicks open notifications.
     */
    private static final int MSG_WHAT = 1;
    private DrawerLayout mDrawerLayout;
    private ActionBar actionBar;
    private ProgressBar mDefaultProgress;
    private ProgressDialog mDialogProgress;
    private LinearLayout mErrorLayout;
    private ImageView mErrorImage;
    private TextView mErrorText;
    private RoundImageView img_header;
    private ImageView img_vip;
    private TextView tv_header_name;
    private LinearLayout ll_certification_modify;
    private ImageView img_certification_modify;
    private TextView tv_certification;
    private SwipeRefreshLayout mRefreshLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar mToolbar;
    private FrameLayout content_base_title;
    private TextView toolbar_title;
    private FrameLayout mContentViewGroup;
    private View mContentView;
    private View contentTitleView;
    /**
     * Holds one of the PROGRESS_TYPE_* values. Any other value makes showProgress and
     * onReconnection do nothing and leaves the enabled states unchanged in setProgressType.
     */
    private int progressType;
    /**
     * Defaults to true and is changed only by showError. It gates the snackbars in onFailure,
     * responseError and responseFailure, but not those from showNetworkError or responseNoAuth.
     */
    private boolean ifShowError = true;
    private boolean isSucceed;
    /**
     * Public and assigned before setScrollFlags runs, so an override of that hook can use it.
     */
    public AppBarLayout appBarLayout;
    RecyclerView rv_menu;
    MenuAdapter menuAdapter;
    TextView tv_login_out;
    BadgeActionProvider msgBadgeProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initBaseView, because every findViewById call there looks in this
        // inflated shell layout.
        setContentView(R.layout.base_nav_activity);
        initBaseView(savedInstanceState);
    }

    private void initBaseView(Bundle savedInstanceState) {
        // One MATCH_PARENT params object is shared by the title view and the content view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mToolbar = findViewById(R.id.toolbar);
        content_base_title = findViewById(R.id.content_base_title);
        toolbar_title = findViewById(R.id.toolbar_title);
        // Subclass hook; a null result leaves the title container empty.
        contentTitleView = addTitleView(getLayoutInflater(), content_base_title, savedInstanceState);
        if (contentTitleView != null) {
            content_base_title.addView(contentTitleView, params);
        }
        appBarLayout = findViewById(R.id.appbar);
        // Called after appBarLayout is found and before the toolbar becomes the action bar; the
        // default does nothing.
        setScrollFlags();
        setSupportActionBar(mToolbar); // 加载Toolbar
        actionBar = getSupportActionBar();
        // Cleared because visible titles go through the toolbar_title TextView (see setTitle), not
        // the action bar title.
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_navi);
        // 使左上角图标（三道杠）是否可用
        actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
        // 使左上角图标是否可点击
        actionBar.setHomeButtonEnabled(isHomeAsUpEnabled());
        //首先获得DrawerLayout对象
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed so a swipe cannot open the drawer; onOptionsItemSelected opens it from
        // code when home is pressed.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rv_menu = findViewById(R.id.rv_menu);
        tv_login_out = findViewById(R.id.tv_login_out);
        img_header = findViewById(R.id.img_header);
        img_vip = findViewById(R.id.img_vip);
        tv_header_name = findViewById(R.id.tv_header_name);
        ll_certification_modify = findViewById(R.id.ll_certification_modify);
        img_certification_modify = findViewById(R.id.img_certification_modify);
        tv_certification = findViewById(R.id.tv_certification);
        //点击头像
        img_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens inside the LoginListener callback; when logged out,
                // responseNoAuth shows the "not logged in" snackbar.
                LoginManager.getInstance().isLogin(new LoginListener() {
                    @Override
                    public void isLogin(boolean isLogged) {
                        if (isLogged) {
                            startMenuInfoActivity();
                        } else {
                            responseNoAuth();
                        }
                    }
                });
            }
        });
        //点击认证
        ll_certification_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().isLogin(new LoginListener() {
                    @Override
                    public void isLogin(boolean isLogged) {
                        if (isLogged) {
                            startActivity(new Intent(mActivity, CertificationActivity.class));
                        } else {
                            responseNoAuth();
                        }
                    }
                });
            }
        });
        // Logout behaviour belongs entirely to the subclass's loginOut.
        tv_login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        //设置菜单选项
        setMenuList();
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mContentViewGroup = findViewById(R.id.content_base);
        mDefaultProgress = findViewById(R.id.base_progress_bar);
        // Created here, unlike the other progress views, which are looked up in the layout, so
        // onDestroy can dismiss it without a null check.
        mDialogProgress = new ProgressDialog(this);
        mDialogProgress.setTitle("加载中...");
        mErrorLayout = findViewById(R.id.base_error_layout);
        mErrorImage = findViewById(R.id.base_error_img);
        mErrorText = findViewById(R.id.base_error_text);
        // Must follow the lookups of mRefreshLayout and mErrorLayout, since it enables or disables
        // them; the default type turns pull-to-refresh off.
        setProgressType(PROGRESS_TYPE_DEFAULT);

        // A null content view leaves the container empty. showProgress and showSucceed check for
        // that.
        mContentView = addCreateView(getLayoutInflater(), mContentViewGroup, savedInstanceState);
        if (mContentView != null) {
            mContentViewGroup.addView(mContentView, params);
        }

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        // Pull-to-refresh and a tap on the error layout both go to onReconnection, so subclasses
        // override that one method to reload.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReconnection();
            }
        });
        //点击加载错误时重新加载数据
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReconnection();
            }
        });
        // Runs last, so subclasses see every base view and their own content already in place.
        onActivityStart();
    }

    /**
     * 设置菜单列表
     */
    private void setMenuList() {
        rv_menu.setLayoutManager(new LinearLayoutManager(mActivity));
        menuAdapter = new MenuAdapter(mActivity);
        rv_menu.setAdapter(menuAdapter);
        // List order sets only the display order. Clicks are dispatched by icon resource id, so
        // the second entry, the wallet icon, goes to startQianBaoActivity wherever it sits.
        List<MenuListBean> list = new ArrayList<>();
        list.add(new MenuListBean(R.mipmap.ic_menu_xingcheng, "行    程"));
        list.add(new MenuListBean(R.mipmap.ic_menu_qianbao, "钱    包"));
        list.add(new MenuListBean(R.mipmap.ic_menu_fankui, "客    服"));
        list.add(new MenuListBean(R.mipmap.ic_menu_tuijian, "推    荐"));
        list.add(new MenuListBean(R.mipmap.ic_menu_zhaomu, "招    募"));
        list.add(new MenuListBean(R.mipmap.ic_menu_duihuan, "兑    换"));
        list.add(new MenuListBean(R.mipmap.ic_menu_shezhi, "设    置"));
        menuAdapter.setData(list);
        menuAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuListBean>() {
            @Override
            public void onItemClick(View view, int position, final MenuListBean menuListBean) {
                LoginManager.getInstance().isLogin(new LoginListener() {
                    @Override
                    public void isLogin(boolean isLogged) {
                        if (isLogged) {
                            // The drawer closes only on the logged-in path; for a logged-out user
                            // it stays open behind the snackbar.
                            mDrawerLayout.closeDrawers();
                            // Matching on the icon id ties each action to its icon; a new entry
                            // needs both a list item and a case, or it falls to default and does
                            // nothing.
                            switch (menuListBean.getResId()) {
                                case R.mipmap.ic_menu_xingcheng:
                                    startActivity(new Intent(mActivity, NewOrderListActivity.class));
                                    break;
                                case R.mipmap.ic_menu_fankui:
                                    startActivity(new Intent(mActivity, NewFeedBackActivity.class));
                                    break;
                                case R.mipmap.ic_menu_tuijian:
                                    startActivity(new Intent(mActivity, NewTuiJianActivity.class));
                                    break;
                                case R.mipmap.ic_menu_shezhi:
                                    MBaseNavActivity.this.startSettingActivity();
                                    break;
                                case R.mipmap.ic_menu_qianbao:
                                    MBaseNavActivity.this.startQianBaoActivity();
                                    break;
                                case R.mipmap.ic_menu_duihuan:
                                    startActivity(new Intent(mActivity, MyExchangeCodeActivity.class));
                                    break;
                                case R.mipmap.ic_menu_zhaomu:
                                    startActivity(new Intent(mActivity, RegisterActivity.class));
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            responseNoAuth();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_new, menu);
        // The message item's action provider is cast to BadgeActionProvider, so the menu XML must
        // declare that provider for item_msg.
        final MenuItem item = menu.findItem(R.id.item_msg);
        msgBadgeProvider = (BadgeActionProvider) MenuItemCompat.getActionProvider(item);
        msgBadgeProvider.setOnClickListener(MSG_WHAT, onMenuItemClickListener);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Resets the badge icon on every focus change; msgBadgeProvider must already have been set
        // by onCreateOptionsMenu.
        msgBadgeProvider.setIcon(R.drawable.ic_action_msg);
    }

    private BadgeActionProvider.OnMenuItemClickListener onMenuItemClickListener = new BadgeActionProvider.OnMenuItemClickListener() {
        @Override
        public void onClick(int which) {
            if (which == MSG_WHAT) {
                LoginManager.getInstance().isLogin(new LoginListener() {
                    @Override
                    public void isLogin(boolean isLogged) {
                        if (isLogged) {
                            // The badge is cleared before the notification screen opens, and only
                            // for a logged-in user.
                            getMsgBadgeProvider().hideBadge();
                            startActivity(new Intent(mActivity, MyNotificationActivity.class));
                        } else {
                            responseNoAuth();
                        }
                    }
                });
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        Logger.i("id:" + id);
        switch (id) {
            case android.R.id.home:
                // While the order step is STEP_INPUT_COMPLETE, home acts as "back to input": it
                // sets STEP_INPUT and consumes the event instead of toggling the drawer.
                if (getStep() == OrderStep.STEP_INPUT_COMPLETE) {
                    setStep(OrderStep.STEP_INPUT);
                    mDrawerLayout.closeDrawers();
                    return true;
                }
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawers(); // 关闭滑动菜单
                } else {
                    mDrawerLayout.openDrawer(Gravity.START); // 打开滑动菜单
                }
                // After toggling the drawer, control still passes to super; other item ids go
                // straight there.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        mDialogProgress.dismiss();
        super.onDestroy();
    }

    /**
     * Together with getStep, used here only by the home button handling in onOptionsItemSelected.
     */
    protected abstract void setStep(int step);

    protected abstract int getStep();

    protected abstract void loginOut();

    protected abstract void startQianBaoActivity();

    protected abstract void startMenuInfoActivity();

    protected abstract void startSettingActivity();

    public BadgeActionProvider getMsgBadgeProvider() {
        return msgBadgeProvider;
    }

    /**
     * Empty by default; subclasses override it to set scroll behaviour on appBarLayout.
     */
    public void setScrollFlags() {}

    @Override
    public void showSucceed(BaseHttpMsg msg) {
        // Shows the content and hides the error layout; the msg argument is not used.
        if (mContentView != null)
            mContentView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(boolean isShow) {
        // Acts only on the indicator of the current type. For example, with PROGRESS_TYPE_DIALOG,
        // showProgress(true) shows the dialog while the content stays visible, whereas the default
        // type hides the content behind the progress bar.
        switch (progressType) {
            case PROGRESS_TYPE_DEFAULT:
                if (isShow) {
                    if (mContentView != null)
                        mContentView.setVisibility(View.GONE);
                    mDefaultProgress.setVisibility(View.VISIBLE);
                } else {
                    mDefaultProgress.setVisibility(View.GONE);
                    if (mContentView != null)
                        mContentView.setVisibility(View.VISIBLE);
                }
                break;
            case PROGRESS_TYPE_DIALOG:
                if (isShow) {
                    mDialogProgress.show();
                } else {
                    mDialogProgress.dismiss();
                }
                break;
            case PROGRESS_TYPE_DROP_DOWN:
                // The drop-down type only drives the refresh spinner and never hides the content.
                mRefreshLayout.setRefreshing(isShow);
                break;
        }
    }

    public void showActionBar(boolean isShow) {
        if (actionBar != null) {
            if (isShow) {
                // Checking isShowing first avoids calling show or hide again when the bar is
                // already in that state.
                if (!actionBar.isShowing()) actionBar.show();
            } else {
                if (actionBar.isShowing()) actionBar.hide();
            }
        }
    }

    public void showSnackbar(String msg) {
        // Every message helper in this class ends here, with the snackbar anchored to the content
        // container.
        SnackbarUtils.LongSnackbar(mContentViewGroup, msg).show();
    }

    @Override
    public void showNetworkError() {
        showSnackbar("未连接到网络");
    }

    @Override
    public void onFailure(int code, String msg) {
        // Progress is hidden on every failure; only the message depends on ifShowError.
        showProgress(false);
        if (ifShowError)
            showSnackbar("连接服务器失败");
    }

    @Override
    public void responseNoAuth() {
        showSnackbar("未登录");
    }

    @Override
    public void responseError(String msg) {
        if (ifShowError)
            showSnackbar(msg);
    }

    @Override
    public void responseFailure(String msg) {
        if (ifShowError)
            showSnackbar(msg);
    }

    @Override
    public void onReconnection() {
        // Only the default type has work to do here, hiding the error layout; the other two cases
        // are left for subclass overrides.
        switch (progressType) {
            case PROGRESS_TYPE_DEFAULT:
                mErrorLayout.setVisibility(View.GONE);
                break;
            case PROGRESS_TYPE_DIALOG:
                break;
            case PROGRESS_TYPE_DROP_DOWN:
                break;
        }
    }

    @Override
    public void setProgressType(int type) {
        progressType = type;
        // DEFAULT and DIALOG share one case: pull-to-refresh is off and the error layout takes
        // taps. DROP_DOWN reverses both, so a retry comes only from the pull gesture.
        switch (type) {
            case PROGRESS_TYPE_DEFAULT:
            case PROGRESS_TYPE_DIALOG:
                mRefreshLayout.setEnabled(false);
                mErrorLayout.setEnabled(true);
                break;
            case PROGRESS_TYPE_DROP_DOWN:
                mRefreshLayout.setEnabled(true);
                mErrorLayout.setEnabled(false);
                break;
        }
    }

    @Override
    public void showError(boolean ifShowError) {
        this.ifShowError = ifShowError;
    }

    public RoundImageView getImg_header() {
        return img_header;
    }

    public ImageView getImgVip() {
        return img_vip;
    }

    public void setNaviHeaderText(String text) {
        tv_header_name.setText(text);
    }

    /**
     * When certified, the row is disabled so its click listener cannot open CertificationActivity,
     * and the edit icon is hidden.
     */
    public void setCertification(boolean certification) {
        if (certification) {
            ll_certification_modify.setEnabled(false);
            img_certification_modify.setVisibility(View.GONE);
            tv_certification.setText("已认证");
        } else {
            ll_certification_modify.setEnabled(true);
            img_certification_modify.setVisibility(View.VISIBLE);
            tv_certification.setText("未认证");
        }
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Replaces the drawer icon set in initBaseView with the given drawable resource.
     */
    public void setToolbarIcon(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }

    public void setTitle(String title) {
        toolbar_title.setText(title);
    }

    public void setErrorText(String text) {
        mErrorText.setText(text);
    }

    public void setErrorImageDrawable(Drawable drawable) {
        mErrorImage.setImageDrawable(drawable);
    }

    @NonNull
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    /**
     * Returns null by default; callers must allow for a screen that has no floating button.
     */
    public FloatingActionButton getFloatingActionButton() {
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        // Catches ActivityNotFoundException, so a target that cannot be resolved, such as a menu
        // entry, shows a "page not found" snackbar instead of crashing.
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showSnackbar("找不到对应的页面");
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Same guard for result-returning launches; when it triggers, no result comes back for
            // requestCode.
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showSnackbar("找不到对应的页面");
        }
    }
}
