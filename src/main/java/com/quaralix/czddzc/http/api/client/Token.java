/*
 * Holds the token and secret pair that RetrofitClient's header interceptor sends as "token" and
 * "secret" headers when a TokenListener supplies it. The no-argument constructor and setters let
 * it be filled one field at a time.
 */
package com.quaralix.czddzc.http.api.client;

public class Token {

    private String token;
    private String secret;

    public Token() {
    }

    public Token(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        return "Token{" +
                "token='" + token + '\'' +
                ", secret='" + secret + '\'' +
                '}';
    }
}
