/*
 * Holds one topic's detail as plain fields with a getter and setter for each: the same topic,
 * member, title, count and image fields FindTopicList carries, plus two follow figures. Nothing is
 * computed or checked, and every setter stores its argument unchanged, so fields read null, or 0
 * for commont_follow_member, until set.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class FindTopicDetail {
    private String topic_id;
    private String member_id;
    private String topic_title;
    private String topic_cnt;
    /**
     * commont_post_count and commont_follow_count are Strings, so arithmetic on them needs parsing
     * plus a null or non-numeric check by the caller.
     */
    private String commont_post_count;
    private String commont_follow_count;
    /**
     * Unlike the two counts above this one is an int, so an unset value reads as 0 rather than
     * null.
     */
    private int commont_follow_member;
    private List<String> image_list;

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

    public String getTopic_cnt() {
        return topic_cnt;
    }

    public void setTopic_cnt(String topic_cnt) {
        this.topic_cnt = topic_cnt;
    }

    public String getCommont_post_count() {
        return commont_post_count;
    }

    public void setCommont_post_count(String commont_post_count) {
        this.commont_post_count = commont_post_count;
    }

    public String getCommont_follow_count() {
        return commont_follow_count;
    }

    public void setCommont_follow_count(String commont_follow_count) {
        this.commont_follow_count = commont_follow_count;
    }

    public int getCommont_follow_member() {
        return commont_follow_member;
    }

    public void setCommont_follow_member(int commont_follow_member) {
        this.commont_follow_member = commont_follow_member;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        // Stores the caller's list reference itself, not a copy, so later changes to that list
        // show through getImage_list.
        this.image_list = image_list;
    }
}
