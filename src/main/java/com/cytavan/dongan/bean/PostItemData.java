/*
 * Describes one post as shown in a list: ids, title, summary, cover and image fields, author name
 * and head, counts, flags and a list of image strings, each in a private field with a plain getter
 * and setter. The flags is_top, is_verify and is_recommend are ints that read as 0 until set.
 * can_del is a String that reads as null.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class PostItemData {
    /**
     * can_del is a String while the other flags are ints, so checks on it compare text rather than
     * numbers.
     */
    private String can_del;
    private int first_category;
    private int is_top;
    private int is_verify;
    private int is_recommend;
    private String summary;
    private String post_id;
    private String title;
    private String cover;
    /**
     * laud_num and image_num are Strings but commont_num is an int, so summing or comparing counts
     * needs a conversion for the first two. For example, "5" must be parsed before it is added to
     * a commont_num of 3.
     */
    private String laud_num;
    private int commont_num;
    private String member_name;
    private String member_head;
    /**
     * member_post_laud is an int here as in PostDetails, so values pass between the two without
     * conversion.
     */
    private int member_post_laud;
    private String add_time;
    private String tag_img;
    private String image_num;
    /**
     * video_url, video_cover, cnt_url, cover and list_imgs are separate fields; nothing here
     * decides which one a post uses, and any unset one reads as null.
     */
    private String video_url;
    private String cnt_url;//网页
    private String video_cover;
    /**
     * The getter returns this list itself and the setter keeps the caller's reference, so changes
     * made on either side are shared with this object.
     */
    private List<String> list_imgs;

    public String getCan_del() {
        return can_del;
    }

    public void setCan_del(String can_del) {
        this.can_del = can_del;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public String getTag_img() {
        return tag_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    public int getFirst_category() {
        return first_category;
    }

    public void setFirst_category(int first_category) {
        this.first_category = first_category;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getImage_num() {
        return image_num;
    }

    public void setImage_num(String image_num) {
        this.image_num = image_num;
    }

    public String getCnt_url() {
        return cnt_url;
    }

    public void setCnt_url(String cnt_url) {
        this.cnt_url = cnt_url;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLaud_num() {
        return laud_num;
    }

    public void setLaud_num(String laud_num) {
        this.laud_num = laud_num;
    }

    public int getCommont_num() {
        return commont_num;
    }

    public void setCommont_num(int commont_num) {
        this.commont_num = commont_num;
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

    public int getMember_post_laud() {
        return member_post_laud;
    }

    public void setMember_post_laud(int member_post_laud) {
        this.member_post_laud = member_post_laud;
    }
}
