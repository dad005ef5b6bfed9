package com.quaralix.czddzc.login;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 短信登录结果 (api/loginBySms): the session's token and secret, sent back as headers.
 */
public class LoginBean extends BaseBean {
    private String token;
    private String secret;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSecret() { return secret; }
    public void setSecret(String secret) { this.secret = secret; }
}
