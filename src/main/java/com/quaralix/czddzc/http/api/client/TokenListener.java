/*
 * Supplies the current Token to RetrofitClient's interceptor; returning null skips the token
 * headers.
 */
package com.quaralix.czddzc.http.api.client;

public interface TokenListener {
    Token getToken();
}
