/*
 * One earlier feedback entry as the server sends it: its id, the text, the reply and when it was
 * created.
 */
package com.quaralix.czddzc.menuActivity.feedback.result;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 以往的反馈及回复 (api/getCallBack)
 */
public class FeedbackResult extends BaseBean {
    private int id;
    private String content;
    private String reply;// 回复，空为未回复
    /**
     * The field keeps the server's key spelling; FeedBackResultActivity shows the string as given,
     * without parsing it.
     */
    private String create_time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getReply() { return reply; }
    public void setReply(String reply) { this.reply = reply; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
}
