/*
 * Represents one topic entry with an id, a member id, a title, a count text and a list of member
 * head values. Plain accessors carry each value in and out.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class FindLauncherTopic {
    private String topic_id;
    private String member_id;
    private String topic_title;
    /**
     * Stored as text. Nothing here relates it to the length of member_head_list.
     */
    private String cfcount;
    /**
     * The list is held by reference, so it may be null or empty, and changes made to it after
     * setting are visible through the getter.
     */
    private List<String> member_head_list;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getCfcount() {
        return cfcount;
    }

    public void setCfcount(String cfcount) {
        this.cfcount = cfcount;
    }

    public List<String> getMember_head_list() {
        return member_head_list;
    }

    public void setMember_head_list(List<String> member_head_list) {
        this.member_head_list = member_head_list;
    }
}
