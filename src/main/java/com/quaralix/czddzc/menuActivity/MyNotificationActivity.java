/*
 * Loads the member's messages when the screen starts and shows each one as a title line over its
 * content in a ListView. The request runs off the main thread and answers on it. The kept
 * subscription is cancelled in onDestroy.
 */
package com.quaralix.czddzc.menuActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.main.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The member's messages from api/message, one row each.
 */
public class MyNotificationActivity extends MBaseActivity {

    private ListView listView;
    private Subscription subscription;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listView = new ListView(this);
    }

    @Override
    public void onActivityStart() {
        setTitle("消息");
        subscription = ApiService.ServiceFactory.getDianDianServer().checkMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResult<List<NoticeBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailure(0, e.getMessage());
                    }

                    @Override
                    public void onNext(ApiResult<List<NoticeBean>> result) {
                        // An OK status is enough here. Null data is allowed and simply yields an
                        // empty list.
                        if (result == null || !"OK".equalsIgnoreCase(result.getStatus())) {
                            // NOAUTH goes to responseNoAuth; any other status, or a null reply,
                            // goes to responseError.
                            if (result != null && "NOAUTH".equalsIgnoreCase(result.getStatus())) responseNoAuth();
                            else responseError(result == null ? "" : result.getMsg());
                            return;
                        }
                        List<String> rows = new ArrayList<>();
                        if (result.getData() != null) {
                            // Title and content are joined by a newline, so simple_list_item_1
                            // shows them as two lines within one row.
                            for (NoticeBean notice : result.getData()) rows.add(notice.getTitle() + "\n" + notice.getContent());
                        }
                        // A fresh adapter replaces any earlier one on each successful reply.
                        listView.setAdapter(new ArrayAdapter<>(MyNotificationActivity.this, android.R.layout.simple_list_item_1, rows));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps a late reply from reaching a destroyed screen.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }
}
