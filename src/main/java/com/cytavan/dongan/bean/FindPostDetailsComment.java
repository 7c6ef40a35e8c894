/*
 * Represents one comment on a post: ids for the comment, member and post, the comment text,
 * several time texts, member display values, counts kept as Strings, and flags kept as ints. It
 * also holds a PostPermissionModal object. Every value passes through a plain getter and setter
 * with no checks and no derived values. Callers must therefore handle null Strings, and they must
 * treat an int flag of 0 as either an explicit value or simply unset. The class does not implement
 * Serializable.
 */
package com.cytavan.dongan.bean;

public class FindPostDetailsComment {

    private String commont_id;
    private String member_id;
    private String post_id;
    private String commont_cnt;
    /**
     * Three time texts are kept side by side (add_time, add_date and comment_time_true). None is
     * computed from another, so they can disagree.
     */
    private String add_time;
    private String member_name;
    private String member_head;
    private String member_level;
    private String comment_time_true;
    /**
     * The like and reply counts are text, and two separate like-count fields (this one and
     * laud_num) are stored independently. Nothing keeps them equal.
     */
    private String commont_laud_count;
    /**
     * This and the other int flags below default to 0 when unset, unlike the String fields, which
     * default to null.
     */
    private int member_commont_laud;
    private String add_date;
    private int is_top;
    /**
     * The permission flag is only stored here. Any decision based on it is made by the code that
     * reads it.
     */
    private int has_manage_auth;
    /**
     * Held by reference and may be null when no such object was set.
     */
    private PostPermissionModal modal_info;
    private String laud_num;
    private String reply_num;
    private String commont_relation_count;
    /**
     * The block marker is a String even though the neighbouring flags are ints, so it has to be
     * compared as text.
     */
    private String is_in_black; //1：拉黑

    public String getIs_in_black() {
        return is_in_black;
    }

    public void setIs_in_black(String is_in_black) {
        this.is_in_black = is_in_black;
    }

    public PostPermissionModal getModal_info() {
        return modal_info;
    }

    public void setModal_info(PostPermissionModal modal_info) {
        this.modal_info = modal_info;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getHas_manage_auth() {
        return has_manage_auth;
    }

    public void setHas_manage_auth(int has_manage_auth) {
        this.has_manage_auth = has_manage_auth;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getLaud_num() {
        return laud_num;
    }

    public void setLaud_num(String laud_num) {
        this.laud_num = laud_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getCommont_id() {
        return commont_id;
    }

    public void setCommont_id(String commont_id) {
        this.commont_id = commont_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getCommont_cnt() {
        return commont_cnt;
    }

    public void setCommont_cnt(String commont_cnt) {
        this.commont_cnt = commont_cnt;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_head() {
        return member_head;
    }

    public void setMember_head(String member_head) {
        this.member_head = member_head;
    }

    public String getMember_level() {
        return member_level;
    }

    public void setMember_level(String member_level) {
        this.member_level = member_level;
    }

    public String getComment_time_true() {
        return comment_time_true;
    }

    public void setComment_time_true(String comment_time_true) {
        this.comment_time_true = comment_time_true;
    }

    public String getCommont_laud_count() {
        return commont_laud_count;
    }

    public void setCommont_laud_count(String commont_laud_count) {
        this.commont_laud_count = commont_laud_count;
    }

    public int getMember_commont_laud() {
        return member_commont_laud;
    }

    public void setMember_commont_laud(int member_commont_laud) {
        this.member_commont_laud = member_commont_laud;
    }

    public String getCommont_relation_count() {
        return commont_relation_count;
    }

    public void setCommont_relation_count(String commont_relation_count) {
        this.commont_relation_count = commont_relation_count;
    }
}
