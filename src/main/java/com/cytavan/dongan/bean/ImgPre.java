/*
 * Serializable record of an image string, a description and a video URL, read only through
 * getters.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ImgPre implements Serializable {
    private String img;
    private String desc;
    private String videoUrl;

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
