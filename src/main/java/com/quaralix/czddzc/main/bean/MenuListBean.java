/*
 * Data for one menu row as read by MenuAdapter: a drawable resource id for the icon and the text
 * shown beside it.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

public class MenuListBean extends BaseBean {

    /**
     * Stays 0 when the object is built with the no-argument constructor and never set.
     */
    private int resId;
    private String menuText;

    public MenuListBean() {
    }

    public MenuListBean(int resId, String menuText) {
        this.resId = resId;
        this.menuText = menuText;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }
}
