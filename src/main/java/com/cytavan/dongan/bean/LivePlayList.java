/*
 * Describes one live session as shown in a list: title and intro, scheduled and actual times,
 * status with remark, tips and icon, push and play addresses, and a row of button strings. All
 * values are Strings and none is derived from another, so a status change that should also change
 * buttons or tips needs each of those setters called. It is Serializable with only String fields.
 * LiveAnchorLiveList holds a list of these.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LivePlayList implements Serializable{
    private String title;
    private String intro;
    private String cover_image;
    /**
     * start_time, actual_start_time and actual_end_time are three separate strings. This class
     * never fills one from another or checks their order.
     */
    private String start_time;
    private String actual_end_time;
    private String actual_start_time;
    private String status;
    private String remark;
    /**
     * Kept apart from start_time, so changing start_time does not update this text.
     */
    private String start_time_str;
    /**
     * The start, pause, cancel, continue and delete button strings are independent. Nothing here
     * stops two of them being set at the same time.
     */
    private String start_btn;
    private String pause_btn;
    private String cancel_btn;
    private String continue_btn;
    private String del_btn;
    private String tips;
    /**
     * Stored as given with no format check, so whatever text is set reaches every reader
     * unchanged.
     */
    private String tips_color;
    /**
     * A String rather than a boolean, and not derived from status. Callers decide which values
     * mean the footer shows.
     */
    private String show_footer;
    private String status_icon;
    private String title_pre;
    /**
     * Not set from play_url, so the two can disagree if only one of them is updated.
     */
    private String has_playback_url;
    private String live_id;
    /**
     * Defaults to "1" here as well, but this object shares nothing with any LiveAnchorLiveInfo, so
     * a change in one is not seen in the other.
     */
    private String replay_switch = "1";
    /**
     * play_url and push_url repeat field names used in LiveAnchorLiveInfo. The values are still
     * stored separately in each object.
     */
    private String play_url;
    private String push_url;
    private String modifying_products_btn;
    private String closed_replay_btn;

    public String getClosed_replay_btn() {
        return closed_replay_btn;
    }

    public void setClosed_replay_btn(String closed_replay_btn) {
        this.closed_replay_btn = closed_replay_btn;
    }

    public String getModifying_products_btn() {
        return modifying_products_btn;
    }

    public void setModifying_products_btn(String modifying_products_btn) {
        this.modifying_products_btn = modifying_products_btn;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getReplay_switch() {
        return replay_switch;
    }

    public void setReplay_switch(String replay_switch) {
        // Replaces the "1" default unconditionally, even when given null.
        this.replay_switch = replay_switch;
    }

    public String getTitle_pre() {
        return title_pre;
    }

    public void setTitle_pre(String title_pre) {
        this.title_pre = title_pre;
    }

    public String getHas_playback_url() {
        return has_playback_url;
    }

    public void setHas_playback_url(String has_playback_url) {
        this.has_playback_url = has_playback_url;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getActual_end_time() {
        return actual_end_time;
    }

    public void setActual_end_time(String actual_end_time) {
        this.actual_end_time = actual_end_time;
    }

    public String getActual_start_time() {
        return actual_start_time;
    }

    public void setActual_start_time(String actual_start_time) {
        this.actual_start_time = actual_start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStart_time_str() {
        return start_time_str;
    }

    public void setStart_time_str(String start_time_str) {
        this.start_time_str = start_time_str;
    }

    public String getStart_btn() {
        return start_btn;
    }

    public void setStart_btn(String start_btn) {
        this.start_btn = start_btn;
    }

    public String getPause_btn() {
        return pause_btn;
    }

    public void setPause_btn(String pause_btn) {
        this.pause_btn = pause_btn;
    }

    public String getCancel_btn() {
        return cancel_btn;
    }

    public void setCancel_btn(String cancel_btn) {
        this.cancel_btn = cancel_btn;
    }

    public String getContinue_btn() {
        return continue_btn;
    }

    public void setContinue_btn(String continue_btn) {
        this.continue_btn = continue_btn;
    }

    public String getDel_btn() {
        return del_btn;
    }

    public void setDel_btn(String del_btn) {
        this.del_btn = del_btn;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips_color() {
        return tips_color;
    }

    public void setTips_color(String tips_color) {
        this.tips_color = tips_color;
    }

    public String getShow_footer() {
        return show_footer;
    }

    public void setShow_footer(String show_footer) {
        this.show_footer = show_footer;
    }

    public String getStatus_icon() {
        return status_icon;
    }

    public void setStatus_icon(String status_icon) {
        this.status_icon = status_icon;
    }
}
