/*
 * Sends the stored push registration IDs to the server and keeps the resulting subscription. A
 * lazily created singleton owns one CompositeSubscription. setPushId reads both IDs from
 * PreferenceManager, subscribes to the setPushId call on the io scheduler, and adds the
 * subscription to that composite. The server's reply and any error are received but not acted on.
 */
package com.quaralix.czddzc.main.utils;

import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.http.api.ApiService;
import com.quaralix.czddzc.utils.preference.PreferenceManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 包名 ：com.quaralix.czddzc.main.utils
 */
public class PushIdManager {
    private static PushIdManager mInstance;
    private CompositeSubscription mCs;

    private PushIdManager() {
    }

    /**
     * The instance is created on first use. The second null check inside the lock stops two
     * threads that both passed the first check from creating two instances.
     */
    public static PushIdManager getInstance() {
        if (mInstance == null) {
            synchronized (PushIdManager.class) {
                if (mInstance == null)
                    mInstance = new PushIdManager();
            }
        }
        return mInstance;
    }

    private CompositeSubscription getSubscriptions() {
        // A new composite replaces one that has been unsubscribed, because RxJava unsubscribes
        // anything added to an unsubscribed composite right away.
        if (mCs == null || mCs.isUnsubscribed())
            mCs = new CompositeSubscription();
        return mCs;
    }

    public void addSubscription(Subscription sub) {
        if (sub != null)
            getSubscriptions().add(sub);
    }

    public void setPushId() {
        String registrationID = PreferenceManager.getInstance().getString("KEY_REGISTRATIONID");
        String gtPushClientId = PreferenceManager.getInstance().getString("KEY_GTPUSH_CLIENT_ID");
        Observable<ApiResult> observable = ApiService.ServiceFactory.getDianDianServer()
                .setPushId(registrationID, gtPushClientId)
                .subscribeOn(Schedulers.io());
        // All three callbacks are empty, so neither success nor failure changes any state.
        Subscription subscription = observable
        .subscribe(new Subscriber<ApiResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ApiResult result) {
            }
        });

        addSubscription(subscription);
    }
}
