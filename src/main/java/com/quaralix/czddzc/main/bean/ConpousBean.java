/*
 * Holds a coupon's id, title, amount and validity window, with accessors named after the fields.
 * The start and end times are kept as the text received. Nothing here parses or compares them, so
 * any check for expiry must parse them first.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * A member's coupon from api/member/conpous.
 */
public class ConpousBean extends BaseBean {
    private int id;
    private String title;
    /**
     * A plain double; nothing here rounds it to cents.
     */
    private double amount;
    private String start_time;
    private String end_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
