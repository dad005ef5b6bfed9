/*
 * Holds one picture address string for the launch ad, read and written through its getter and
 * setter.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 启动广告图片
 */
public class AdBean extends BaseBean {
    private String pic;

    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
}
