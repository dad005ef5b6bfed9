/*
 * Parameterless callback that the login dialogs run after a successful login.
 */
package com.quaralix.czddzc.login.phone;

/**
 * Description : 登录回调
 */
public interface LoginCallback {

    void callback();

}
