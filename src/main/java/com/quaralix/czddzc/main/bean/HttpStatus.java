/*
 * Four string status constants: one each for success, missing authorisation, failure and error.
 */
package com.quaralix.czddzc.main.bean;

public class HttpStatus {

    public static final String OK = "OK";
    public static final String NO_AUTH = "NOAUTH";
    public static final String FAIL = "FAILURE";
    public static final String ERROR = "ERROR";
}
