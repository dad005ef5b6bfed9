/*
 * Params holding a phone number and a code type, sent exactly as passed, so the caller encrypts
 * the phone beforehand.
 */
package com.quaralix.czddzc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

/**
 * 获取短信验证码 (api/smscode): phone encrypted, type as Str.VERIFICATION_TYPE_*.
 */
public class GetVerificationParams extends BaseParams {
    @JSONField(name = "phone")
    private String phone;
    @JSONField(name = "type")
    private String type;

    public GetVerificationParams(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    /**
     * Prints both fields as held, so the phone appears in the form the caller passed.
     */
    @Override
    public String toString() {
        return "GetVerificationParams{phone='" + phone + "', type='" + type + "'}";
    }
}
