/*
 * Holds an activity's id, title and content. JoinActivityDialog shows the title and content, and
 * the whole bean goes back to its listener on join.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 可参加的活动 (api/member/joinActivity)
 */
public class JoinActivityBean extends BaseBean {
    /**
     * The id is kept as a String, not a number.
     */
    private String id;
    private String title;
    private String content;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
