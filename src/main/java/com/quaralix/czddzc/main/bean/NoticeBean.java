/*
 * Holds one notice or message with its id, title, content, link, read flag and time, each open to
 * change through setters. All text fields stay as received.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 公告 (api/notice) 与消息 (api/message); read_flag "0" is unread.
 */
public class NoticeBean extends BaseBean {
    private int id;
    private String title;
    private String content;
    private String url;
    /**
     * The flag is a String, so a test against "0" needs equals rather than a numeric comparison.
     */
    private String read_flag;
    /**
     * Kept as received text; nothing here parses it into a date.
     */
    private String time;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getRead_flag() { return read_flag; }
    public void setRead_flag(String read_flag) { this.read_flag = read_flag; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }

    @Override
    public String toString() {
        // The output leaves out url and time, so logs show only the id, title, content and read
        // flag.
        return "NoticeBean{id=" + id + ", title='" + title + "', content='" + content + "', read_flag='" + read_flag + "'}";
    }
}
