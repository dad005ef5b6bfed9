/*
 * Params for a profile update. The keys match ClientBean's field names, so values can be copied
 * across one to one. Each argument is stored as given, so the caller encrypts the fields the class
 * note lists.
 */
package com.quaralix.czddzc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

/**
 * 修改会员信息 (api/member/update): address, email, certificate_no and real_name encrypted.
 */
public class UpDateClientParams extends BaseParams {
    @JSONField(name = "post_code")
    private String post_code;
    @JSONField(name = "nick_name")
    private String nick_name;
    @JSONField(name = "head_portrait")
    private String head_portrait;
    @JSONField(name = "county")
    private String county;
    @JSONField(name = "province")
    private String province;
    @JSONField(name = "city")
    private String city;
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "company")
    private String company;
    @JSONField(name = "email")
    private String email;
    @JSONField(name = "gender")
    private String gender;
    @JSONField(name = "certificate_no")
    private String certificate_no;
    @JSONField(name = "real_name")
    private String real_name;

    /**
     * Twelve String arguments in one fixed order. Swapping two, such as province and city, still
     * compiles, so match them by position. A null argument leaves that key out of the request.
     */
    public UpDateClientParams(String post_code, String nick_name, String head_portrait, String county,
                              String province, String city, String address, String company, String email,
                              String gender, String certificate_no, String real_name) {
        this.post_code = post_code;
        this.nick_name = nick_name;
        this.head_portrait = head_portrait;
        this.county = county;
        this.province = province;
        this.city = city;
        this.address = address;
        this.company = company;
        this.email = email;
        this.gender = gender;
        this.certificate_no = certificate_no;
        this.real_name = real_name;
    }
}
