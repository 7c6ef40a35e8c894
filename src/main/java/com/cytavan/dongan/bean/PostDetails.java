/*
 * Carries the full detail of one post: ids, title, text and URLs, author fields, counters, image
 * and goods lists, a PostPermissionModal and several int flags, each in a private field with a
 * plain getter and setter. Counters such as laud_num, repost_num and commont_num are Strings.
 * member_collection, member_post_laud, goods_id, allow_repost, is_webview and style are ints.
 * Strings read as null and ints as 0 until set, and no setter validates, converts or copies its
 * argument.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class PostDetails {

    private String post_id;
    private String topic_id;
    private String title;
    private String video_url;
    private String member_name;
    private String member_head;
    private String member_level;
    private String topic_title;
    /**
     * commont_num is a String in this class but an int in PostItemData, so a value copied from one
     * to the other needs a conversion. For example, "12" becomes 12 through Integer.parseInt,
     * which throws on null or non-numeric text.
     */
    private String commont_num;
    private String commont_post_laud_count;
    private String cnt;
    private String add_time;
    private String laud_num;
    private String repost_num;
    private String share_label;
    private String add_date;
    /**
     * is_in_black is a String, as in PostPermission, and sits beside a modal_info of type
     * PostPermissionModal, which PostPermission also holds, so both classes carry the same pair of
     * values.
     */
    private String is_in_black;
    private String share_logo;
    /**
     * list_imgs holds image strings and goods_list holds GoodPost entries. Each is null until its
     * setter runs, so callers must handle null as well as an empty list.
     */
    private List<String> list_imgs;
    private List<GoodPost> goods_list;
    private PostPermissionModal modal_info;
    /**
     * cnt_url and cnt_type are Strings stored separately from cnt; nothing here picks one over the
     * other.
     */
    private String cnt_url;
    private String cnt_type;
    private String page_title;
    /**
     * goods_image and goods_name are single values kept beside goods_id and goods_list; nothing
     * here keeps them in step with the list.
     */
    private String goods_image;
    private String goods_name;
    /**
     * style, allow_repost and is_webview are raw ints with no range checks, so any value received
     * is kept and an unset one reads as 0.
     */
    private int style;
    private int member_collection;
    private int member_post_laud;
    private int goods_id;
    private int allow_repost;
    private int is_webview;

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public int getAllow_repost() {
        return allow_repost;
    }

    public void setAllow_repost(int allow_repost) {
        this.allow_repost = allow_repost;
    }

    /**
     * The getter returns the stored list itself and the setter keeps the reference it is given, so
     * a caller that later changes either list changes this object's goods_list.
     */
    public List<GoodPost> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodPost> goods_list) {
        this.goods_list = goods_list;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getCnt_url() {
        return cnt_url;
    }

    public void setCnt_url(String cnt_url) {
        this.cnt_url = cnt_url;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getShare_label() {
        return share_label;
    }

    public void setShare_label(String share_label) {
        this.share_label = share_label;
    }

    public int getIs_webview() {
        return is_webview;
    }

    public void setIs_webview(int is_webview) {
        this.is_webview = is_webview;
    }

    public String getCnt_type() {
        return cnt_type;
    }

    public void setCnt_type(String cnt_type) {
        this.cnt_type = cnt_type;
    }

    public String getRepost_num() {
        return repost_num;
    }

    public void setRepost_num(String repost_num) {
        this.repost_num = repost_num;
    }

    public String getCommont_num() {
        return commont_num;
    }

    public void setCommont_num(String commont_num) {
        this.commont_num = commont_num;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getLaud_num() {
        return laud_num;
    }

    public void setLaud_num(String laud_num) {
        this.laud_num = laud_num;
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

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getCommont_post_laud_count() {
        return commont_post_laud_count;
    }

    public void setCommont_post_laud_count(String commont_post_laud_count) {
        this.commont_post_laud_count = commont_post_laud_count;
    }

    public int getMember_post_laud() {
        return member_post_laud;
    }

    public void setMember_post_laud(int member_post_laud) {
        this.member_post_laud = member_post_laud;
    }

    public int getMember_collection() {
        return member_collection;
    }

    public void setMember_collection(int member_collection) {
        this.member_collection = member_collection;
    }

    public String getMember_level() {
        return member_level;
    }

    public void setMember_level(String member_level) {
        this.member_level = member_level;
    }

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

    public List<String> getList_imgs() {
        return list_imgs;
    }

    public void setList_imgs(List<String> list_imgs) {
        this.list_imgs = list_imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
