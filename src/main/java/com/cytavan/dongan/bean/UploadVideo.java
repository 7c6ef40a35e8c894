/*
 * Write-only payload: title, cnt, class_id and a list of AttachmentBean entries. Each entry has
 * img_url, type, cover and video_url. All values are set through setters, with no getters.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class UploadVideo implements Serializable {
    private String title;
    private String cnt;
    private String class_id;
    private List<AttachmentBean> attachment;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * Keeps the given list reference, so entries added to that list later also appear here.
     */
    public void setAttachment(List<AttachmentBean> attachment) {
        this.attachment = attachment;
    }

    public static class AttachmentBean implements Serializable {
        private String img_url;
        /**
         * type is a String here, unlike UploadAuth's int type.
         */
        private String type;
        private String cover;
        private String video_url;

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
