/*
 * Registration params. Besides the phone, code and both password hashes, they carry the device's
 * address, MAC, port and two device identifiers. BaseParams sends each under the key named in its
 * @JSONField.
 */
package com.quaralix.czddzc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

/**
 * 注册 (api/register): phone encrypted, passwords as MD5.
 */
public class RegisterParams extends BaseParams {
    @JSONField(name = "phone")
    private String phone;
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "password")
    private String password;
    @JSONField(name = "rePassword")
    private String rePassword;
    @JSONField(name = "registerIp")
    private String registerIp;
    @JSONField(name = "macAddress")
    private String macAddress;
    @JSONField(name = "port")
    private String port;
    @JSONField(name = "registerIMSI")
    private String registerIMSI;
    /**
     * Any of these nine values passed as null, for example an identifier the device did not
     * supply, is left out of the request rather than sent as empty.
     */
    @JSONField(name = "registerIMEI")
    private String registerIMEI;

    public RegisterParams(String phone, String code, String password, String rePassword, String registerIp,
                          String macAddress, String port, String registerIMSI, String registerIMEI) {
        this.phone = phone;
        this.code = code;
        this.password = password;
        this.rePassword = rePassword;
        this.registerIp = registerIp;
        this.macAddress = macAddress;
        this.port = port;
        this.registerIMSI = registerIMSI;
        this.registerIMEI = registerIMEI;
    }
}
