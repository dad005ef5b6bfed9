package com.quaralix.czddzc.main.bean;

/**
 * Callback with a no-argument failure path and a success path that carries a T.
 */
public interface ResultImpl<T> {
    void onError();
    void onResult(T result);
}
