/*
 * Shows a one-line notice inside a given layout and opens its link in a web page when tapped. The
 * constructor inflates the notice view and appends it to the root. setMsg later fills the text
 * from the list and makes the root visible. A tap hides the root and opens the stored url under
 * the title 公告.
 */
package com.quaralix.czddzc.main.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.listener.NoDoubleClickListener;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.NoticeBean;
import com.quaralix.czddzc.main.viewmodel.MainViewModelImpl;
import com.quaralix.czddzc.menuActivity.MyWebViewActivity;

import java.util.List;

public class NoticeWidget extends BaseWidget {

    NewMainActivity mActivity;
    MainViewModelImpl mainViewModel;
    LinearLayout rootView;
    View container;
    TextView tv_notice;

    /**
     * These start empty and only setMsg replaces them, so a tap before any notice arrives opens
     * the page with an empty url.
     */
    String url = "";
    String notice_title = "";
    String notice_content = "";
    String notice_time;

    public NoticeWidget(NewMainActivity mainActivity, LinearLayout root, MainViewModelImpl mainViewModel) {
        this.mActivity = mainActivity;
        this.rootView = root;
        this.mainViewModel = mainViewModel;

        initView(root);
    }

    NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_notice:
                    // Hiding the root before leaving keeps the notice hidden on return until
                    // setMsg runs again.
                    rootView.setVisibility(View.GONE);
                    MyWebViewActivity.start(mActivity, "公告", url);
                    break;
            }
        }
    };

    private void initView(LinearLayout root) {
        // The view is inflated without a parent and then appended at the end of root; when root is
        // null it is built but never attached.
        container = LayoutInflater.from(mActivity).inflate(R.layout.item_main_notice, null);
        tv_notice = container.findViewById(R.id.tv_notice);
        tv_notice.setHorizontallyScrolling(true);
        tv_notice.setOnClickListener(clickListener);

        if (root != null) {
            root.addView(container, root.getChildCount());
        }
    }

    public void setMsg(List<NoticeBean> list) {

        // A null or empty list changes nothing, including the root's visibility.
        if (list != null && list.size() > 0) {

            // Index 0 is read first and then replaced when there are more items, so the last
            // notice always wins: with 3 items index 2 is shown, and with 1 item index 0 is both
            // first and last.
            url = list.get(0).getUrl();
            notice_title = list.get(0).getTitle();
            notice_content = list.get(0).getContent();

            if (list.size() > 1) {  //只取最后一条
                url = list.get(list.size() - 1).getUrl();
                notice_title = list.get(list.size() - 1).getTitle();
                notice_content = list.get(list.size() - 1).getContent();
            }

            tv_notice.setText(notice_title + ":" + notice_content);
            rootView.setVisibility(View.VISIBLE);
        }

    }
}
