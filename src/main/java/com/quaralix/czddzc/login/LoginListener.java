/*
 * Receives a yes-or-no answer to whether the user is logged in.
 */
package com.quaralix.czddzc.login;

public interface LoginListener {

    void isLogin(boolean isLogin);

}
