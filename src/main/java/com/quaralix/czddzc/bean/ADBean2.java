/*
 * The ad record: its id, picture field and last-update text.
 */
package com.quaralix.czddzc.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 广告 (api/ad): pic may hold several picture urls joined by ';'.
 */
public class ADBean2 extends BaseBean {
    private int id;
    private String pic;
    private String last_update;// 最后更新时间

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getLast_update() { return last_update; }
    public void setLast_update(String last_update) { this.last_update = last_update; }

    @Override
    public String toString() {
        // Prints the whole pic string, including any ';'-joined parts.
        return "ADBean2{id=" + id + ", pic='" + pic + "', last_update='" + last_update + "'}";
    }
}
