/*
 * Shared entry point for the login flow, reached through one lazily created instance. isLogin asks
 * the server whether the session is logged in and reports the answer to a LoginListener on the
 * main thread, counting any request failure as not logged in. login opens the phone-number dialog
 * on the given activity and, if that activity's window rejects it, tries again on the parent
 * activity. Request subscriptions are collected in one CompositeSubscription that is rebuilt
 * whenever it has been unsubscribed.
 */
package com.quaralix.czddzc.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.login.phone.LoginCallback;
import com.quaralix.czddzc.login.phone.PhoneLoginDialog;
import com.quaralix.czddzc.utils.Logger;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description : 登陆管理类
 */
public class LoginManager {

    private static LoginManager instance;


    private LoginManager() {

    }

    /**
     * Creates the instance on the first call under a lock on the class; later calls return the
     * same object.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private CompositeSubscription subscriptions;
    /**
     * Replaces the composite when it is null or already unsubscribed, because an unsubscribed
     * CompositeSubscription would unsubscribe anything added to it right away.
     */
    private CompositeSubscription getSubscriptions() {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    public void addSubscription(Subscription s) {
        if (s != null) {
            getSubscriptions().add(s);
        }
    }

    private PhoneLoginDialog loginDialog;

    /**
     * The request runs on an io thread and the answer comes back on the main thread; with a null
     * listener the request is still sent but nobody is told.
     */
    public void isLogin(final LoginListener listener) {
        addSubscription(ApiService.ServiceFactory.getDianDianServer().isLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request counts as not logged in.
                        if(listener!=null) listener.isLogin(false);
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        Logger.i(String.valueOf(apiResult));
                        if(listener!=null){
                            // Only the exact, case-sensitive status "OK" counts as logged in; a
                            // null result, an empty status or any other text reports false.
                            if(apiResult!=null&&!TextUtils.isEmpty(apiResult.getStatus())&&apiResult.getStatus().equals("OK")){
                                listener.isLogin(true);
                            }else{
                                listener.isLogin(false);
                            }
                        }
                    }
                }));
    }

    /**
     * Each call builds a new dialog and keeps it in loginDialog; the fallback dialog on the parent
     * activity is not stored there.
     */
    public void login(Activity activity,LoginCallback callback) {
        try{
            loginDialog = new PhoneLoginDialog(activity);
            loginDialog.show(callback);
        }catch (WindowManager.BadTokenException e){
            Logger.i(e.getMessage());
            // show failed because the activity's window cannot host the dialog, so a new dialog is
            // tried on the parent activity, if there is one.
            PhoneLoginDialog parentDialog = activity.getParent() != null ? new PhoneLoginDialog(activity.getParent()) : null;
            if(parentDialog!=null&&!parentDialog.isShowing()){
                parentDialog.show(callback);
            }
        }
    }

}
