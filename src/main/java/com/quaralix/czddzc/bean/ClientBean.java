/*
 * The member profile bean. Each field has a plain getter and setter with no checks or decryption,
 * so encrypted fields keep the encrypted text. Accessor names keep the underscores, so bean
 * properties such as real_name and post_code carry the same snake_case names as the keys
 * UpDateClientParams sends.
 */
package com.quaralix.czddzc.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 会员信息 (api/member). phone, real_name, email and certificate_no arrive encrypted.
 */
public class ClientBean extends BaseBean {
    private String phone;
    private String real_name;
    private String email;
    /**
     * Holds whatever text arrives, encrypted or not, so an emptiness test works either way but the
     * number needs decrypting before display.
     */
    private String certificate_no;// 身份证号，空为未认证
    private String nick_name;
    private String head_portrait;
    /**
     * An int field, so a missing value reads as 0, which is neither of the two levels listed.
     */
    private int level;// 1 普通 2 VIP
    private String company;
    private String post_code;
    private String county;
    private String province;
    private String city;
    private String address;
    /**
     * Kept as free text. The class fixes no set of allowed values.
     */
    private String gender;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getReal_name() { return real_name; }
    public void setReal_name(String real_name) { this.real_name = real_name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCertificate_no() { return certificate_no; }
    public void setCertificate_no(String certificate_no) { this.certificate_no = certificate_no; }
    public String getNick_name() { return nick_name; }
    public void setNick_name(String nick_name) { this.nick_name = nick_name; }
    public String getHead_portrait() { return head_portrait; }
    public void setHead_portrait(String head_portrait) { this.head_portrait = head_portrait; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getPost_code() { return post_code; }
    public void setPost_code(String post_code) { this.post_code = post_code; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
}
