package com.quaralix.czddzc.rxbus;

import com.quaralix.czddzc.base.bean.BaseEvent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's one event bus: objects posted under a code go to the observers of that code and type.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();
    private final Subject<BaseEvent<Object>, BaseEvent<Object>> bus =
            new SerializedSubject<>(PublishSubject.<BaseEvent<Object>>create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(int code, Object o) {
        bus.onNext(new BaseEvent<>(code, o));
    }

    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        return bus.filter(e -> e.getRequestCode() == code && eventType.isInstance(e.getData()))
                .map(e -> eventType.cast(e.getData()));
    }
}
