/*
 * Gathers one anchor's live session into a single mutable holder: text such as title and intro,
 * push and play addresses, counters, switch strings, an IMinfo value and a list of LivePlayGift
 * entries. Every counter, switch and time is kept as a String, so any number or on/off test must
 * be parsed by the caller. Only replay_switch has a default; every other reference field starts
 * null. LiveShare nests one instance of this class, so changes made here show through any
 * LiveShare holding it.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class LiveAnchorLiveInfo {

    private String title;
    private String intro;
    private String cover_image;
    /**
     * push_url and play_url are separate fields. Setting one never fills the other, so each must
     * be set on its own.
     */
    private String push_url;

    private String status;
    private String start_btn;
    private String tips;
    /**
     * Kept as unparsed text. Nothing here compares it with any time in LivePlayGoods or
     * LivePlayList.
     */
    private String start_time;
    private String member_head;
    private String member_name;
    /**
     * Held by reference. This class never builds or checks it, so it is null until setIm is
     * called.
     */
    private IMinfo im;
    private String anchor_user_id;
    private String im_switch;
    /**
     * goods_count, like_num, online_num and visitor_num are all Strings and this class does no
     * arithmetic. A value such as "12" must be parsed before it can be incremented or compared.
     */
    private String goods_count;
    private String like_num;
    private String online_num;
    private String play_url;
    private String live_video_resolution;
    private String down_video_btn;
    private String visitor_num;
    /**
     * Stored and returned as the same list object, so a gift added through the getter is seen by
     * every later caller.
     */
    private List<LivePlayGift> gift_list;
    private String share_title;
    /**
     * Starts as "1", so an instance whose setter was never called still reports that value.
     */
    private String replay_switch = "1";
    /**
     * Like im_switch and the other switch strings, it has no default and reads null until set.
     */
    private String visitor_num_switch;
    /**
     * Stored as text. Nothing in this class compares any count against it.
     */
    private String gift_playing_max;

    public String getGift_playing_max() {
        return gift_playing_max;
    }

    public void setGift_playing_max(String gift_playing_max) {
        this.gift_playing_max = gift_playing_max;
    }

    public String getVisitor_num_switch() {
        return visitor_num_switch;
    }

    public void setVisitor_num_switch(String visitor_num_switch) {
        this.visitor_num_switch = visitor_num_switch;
    }

    public String getReplay_switch() {
        return replay_switch;
    }

    /**
     * Overwrites the "1" default without checking, so passing null or an empty string replaces it.
     */
    public void setReplay_switch(String replay_switch) {
        this.replay_switch = replay_switch;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public List<LivePlayGift> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<LivePlayGift> gift_list) {
        this.gift_list = gift_list;
    }

    public String getVisitor_num() {
        return visitor_num;
    }

    public void setVisitor_num(String visitor_num) {
        this.visitor_num = visitor_num;
    }

    public String getDown_video_btn() {
        return down_video_btn;
    }

    public void setDown_video_btn(String down_video_btn) {
        this.down_video_btn = down_video_btn;
    }

    public String getLive_video_resolution() {
        return live_video_resolution;
    }

    public void setLive_video_resolution(String live_video_resolution) {
        this.live_video_resolution = live_video_resolution;
    }

    public String getOnline_num() {
        return online_num;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getAnchor_user_id() {
        return anchor_user_id;
    }

    public void setAnchor_user_id(String anchor_user_id) {
        this.anchor_user_id = anchor_user_id;
    }

    public String getIm_switch() {
        return im_switch;
    }

    public void setIm_switch(String im_switch) {
        this.im_switch = im_switch;
    }

    public IMinfo getIm() {
        return im;
    }

    public void setIm(IMinfo im) {
        this.im = im;
    }

    public String getMember_head() {
        return member_head;
    }

    public void setMember_head(String member_head) {
        this.member_head = member_head;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_btn() {
        return start_btn;
    }

    public void setStart_btn(String start_btn) {
        this.start_btn = start_btn;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

}
