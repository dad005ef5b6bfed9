/*
 * Params holding the old password, the new password and its repeat. Nothing here compares the new
 * and repeated values or hashes them, and BaseParams drops any that is null.
 */
package com.quaralix.czddzc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

/**
 * 修改密码 (api/member/update/password): the three passwords as MD5.
 */
public class ModifyPwdParams extends BaseParams {
    @JSONField(name = "oldPassword")
    private String oldPassword;
    @JSONField(name = "newPassword")
    private String newPassword;
    @JSONField(name = "rePassword")
    private String rePassword;

    public ModifyPwdParams(String oldPassword, String newPassword, String rePassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.rePassword = rePassword;
    }
}
