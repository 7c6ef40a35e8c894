/*
 * Describes one advertisement slot: identifiers, activity type, a download flag, optional live
 * info, its images, title and content, and a link made of an int url_type plus a url_param string.
 * It is a bean with no logic apart from toString.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class Ads {

    private String activity_type;
    private String if_download;
    /**
     * A nested LiveList that stays null unless set.
     */
    private LiveList live_info;
    private String activity_id;
    private String adv_id;
    private String adv_content;
    /**
     * The link kind is an int code while every other identifier here is a String; an unset value
     * reads 0.
     */
    private int url_type;
    private String url_param;

    /**
     * Stays null, not empty, until set.
     */
    private List<AdvImgs> adv_imgs;
    private String adv_title;

    public List<AdvImgs> getAdv_imgs() {
        return adv_imgs;
    }

    public void setAdv_imgs(List<AdvImgs> adv_imgs) {
        this.adv_imgs = adv_imgs;
    }

    public String getAdv_title() {
        return adv_title;
    }

    public void setAdv_title(String adv_title) {
        this.adv_title = adv_title;
    }

    public LiveList getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveList live_info) {
        this.live_info = live_info;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getIf_download() {
        return if_download;
    }

    public void setIf_download(String if_download) {
        this.if_download = if_download;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAdv_content() {
        return adv_content;
    }

    public void setAdv_content(String adv_content) {
        this.adv_content = adv_content;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public String getUrl_param() {
        return url_param;
    }

    public void setUrl_param(String url_param) {
        this.url_param = url_param;
    }

    /**
     * Returns the content text rather than a field dump, so anything that renders this object
     * through toString shows adv_content, or null if it is unset.
     */
    @Override
    public String toString() {
        return adv_content;
    }
}
