/*
 * Serializable record of one post: title, status, content, images or a Video_list, author fields,
 * timestamps and counters. The counters laud_num, repost_num and commont_num are strings, while
 * member_post_laud is an int. Only laud_num and member_post_laud have setters, so these two are
 * the only fields a caller can change after the object is filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class FindLaunch implements Serializable {
    private String title;
    private String status;
    private String cnt;
    private List<String> image_list;
    private String cnt_type;
    /**
     * This is a single nested object, despite the list-like name.
     */
    private Video_list video_list;
    private String member_name;
    private String member_head;
    private String member_level;
    private String is_top;
    private String add_time;
    private String laud_num;
    private String repost_num;
    private String commont_num;
    private int member_post_laud;
    private String post_id;

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getCnt() {
        return cnt;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public String getCnt_type() {
        return cnt_type;
    }

    public Video_list getVideo_list() {
        return video_list;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_head() {
        return member_head;
    }

    public String getMember_level() {
        return member_level;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getLaud_num() {
        return laud_num;
    }

    /**
     * Takes a String, so an updated count must be turned back into text. For example, "12" is
     * parsed, 1 is added, and the result is set as "13".
     */
    public void setLaud_num(String laud_num) {
        this.laud_num = laud_num;
    }

    public String getRepost_num() {
        return repost_num;
    }

    public String getCommont_num() {
        return commont_num;
    }

    public int getMember_post_laud() {
        return member_post_laud;
    }

    /**
     * Only member_post_laud is an int among the mutable fields; nothing here ties its value to
     * laud_num.
     */
    public void setMember_post_laud(int member_post_laud) {
        this.member_post_laud = member_post_laud;
    }

    public String getPost_id() {
        return post_id;
    }

    /**
     * Static nested class, so it needs no FindLaunch instance and serializes on its own; it
     * carries only an image URL.
     */
    public static class Video_list implements Serializable {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }
}
