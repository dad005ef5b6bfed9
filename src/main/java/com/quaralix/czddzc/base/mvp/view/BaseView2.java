package com.quaralix.czddzc.base.mvp.view;

/**
 * The view a BasePresenter reports to.
 */
public interface BaseView2 extends com.quaralix.czddzc.base.activity.view.BaseView {
    void isNextPage(int whichPage);
}
