/*
 * Fetches the member's profile when the screen starts and shows it as plain text rows in a
 * ListView, decrypting the personal fields with CipherUtils first. The request runs on an io
 * thread and reports on the main thread. The subscription is kept so onDestroy can cancel it.
 */
package com.quaralix.czddzc.menuActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralix.czddzc.base.activity.MBaseActivity;
import com.quaralix.czddzc.bean.ClientBean;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.utils.cipher.CipherUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The member's profile from api/member (personal fields arrive encrypted).
 */
public class MenuInfoActivity extends MBaseActivity {

    private ListView listView;
    private Subscription subscription;

    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is kept in a field because the asynchronous onNext fills it later.
        return listView = new ListView(this);
    }

    @Override
    public void onActivityStart() {
        setTitle("个人信息");
        subscription = ApiService.ServiceFactory.getDianDianServer().getClientBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResult<ClientBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors reach onFailure with code 0 and the
                        // exception's message.
                        onFailure(0, e.getMessage());
                    }

                    @Override
                    public void onNext(ApiResult<ClientBean> result) {
                        // A reply counts as success only when it exists, its status is OK in any
                        // letter case, and it carries data; an OK reply with no data is handled as
                        // an error too.
                        if (result == null || !"OK".equalsIgnoreCase(result.getStatus()) || result.getData() == null) {
                            // NOAUTH goes to responseNoAuth. Every other failure goes to
                            // responseError, with an empty message when the reply itself is null.
                            if (result != null && "NOAUTH".equalsIgnoreCase(result.getStatus())) responseNoAuth();
                            else responseError(result == null ? "" : result.getMsg());
                            return;
                        }
                        ClientBean client = result.getData();
                        CipherUtils cipher = CipherUtils.getInstance();
                        // Phone, name, email and certificate number pass through decrypt, while
                        // nick name and level are shown as received. orEmpty keeps a null from
                        // printing as "null" in the five text rows.
                        listView.setAdapter(new ArrayAdapter<>(MenuInfoActivity.this, android.R.layout.simple_list_item_1, new String[]{
                                "昵称：" + orEmpty(client.getNick_name()),
                                "手机号：" + orEmpty(cipher.decrypt(client.getPhone())),
                                "姓名：" + orEmpty(cipher.decrypt(client.getReal_name())),
                                "邮箱：" + orEmpty(cipher.decrypt(client.getEmail())),
                                "身份证号：" + orEmpty(cipher.decrypt(client.getCertificate_no())),
                                "等级：" + client.getLevel()}));
                    }
                });
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a late reply from filling the list of a destroyed screen.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }
}
