/*
 * Pairs an image URL with an optional video URL; the one-argument constructor leaves video_url
 * null, so getVideo_url returns null for image-only items.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class VideoImage implements Serializable {
    private String video_url;
    private String img_url;

    public VideoImage(String img_url) {
        this.img_url = img_url;
    }

    public VideoImage(String video_url, String img_url) {
        this.video_url = video_url;
        this.img_url = img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImg_url() {
        return img_url;
    }
}
