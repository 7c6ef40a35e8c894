/*
 * Serializable holder of a video URL, a description and two image URLs. bigImageUrl and
 * thumbnailUrl are public and can be read or written directly; bigImageUrl also has a setter,
 * while thumbnailUrl has none.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ImagePreInfo implements Serializable {
    private String videoUrl;
    public String bigImageUrl;
    private String desc;
    public String thumbnailUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
