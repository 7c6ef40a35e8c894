/*
 * Holds one topic entry as plain fields with accessors: FindTopicDetail's topic, member, title,
 * count and image fields without its follow figures. Every setter stores its argument unchanged
 * and no field has a default, so each reads null until set.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class FindTopicList {
    private String topic_id;
    private String member_id;
    private String topic_title;
    private String topic_cnt;
    /**
     * Kept as a String; parse it before any arithmetic, allowing for null.
     */
    private String commont_post_count;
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

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        // The list is kept by reference, not copied.
        this.image_list = image_list;
    }
}
