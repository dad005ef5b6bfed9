/*
 * The company record: a name and the customer-service phone number.
 */
package com.quaralix.czddzc.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 公司信息 (api/getSelfCompany)
 */
public class CompanyInfoBean extends BaseBean {
    private String name;
    private String phone;// 客服电话

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
