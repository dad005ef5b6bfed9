package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 登录凭证 (api/login): the session's token and secret, sent back as headers.
 */
public class TokenBean extends BaseBean {
    private String token;
    private String secret;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSecret() { return secret; }
    public void setSecret(String secret) { this.secret = secret; }
}
