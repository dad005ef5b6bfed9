package com.quaralix.czddzc.base.bean;

/**
 * An event code with its data, e.g. a sticky location (400) on EventBus or an RxBus post.
 */
public class BaseEvent<T> {
    private int requestCode;
    private T data;

    public BaseEvent() {
    }

    public BaseEvent(int requestCode, T data) {
        this.requestCode = requestCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public T getData() {
        return data;
    }
}
