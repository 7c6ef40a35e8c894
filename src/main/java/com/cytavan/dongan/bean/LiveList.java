/*
 * Serializable record of one live or replay item: status, ids, stream and video URLs, theme,
 * cover, time text and counters. laud_num and is_laud are ints with setters, so they are the only
 * fields a caller can change after the object is filled. commont_num, by contrast, is a read-only
 * String. is_download reads 0 when unset.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LiveList implements Serializable {
    private String live_status;
    private String live_id;
    private String live_url_flv;
    private String video_url;
    private String theme;
    private String cover_url;
    private String add_time_txt;
    private int is_download;
    private String commont_num;
    private int laud_num;
    private int is_laud;
    private String log_id;

    public String getLive_status() {
        return live_status;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getLive_url_flv() {
        return live_url_flv;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTheme() {
        return theme;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getAdd_time_txt() {
        return add_time_txt;
    }

    public int getIs_download() {
        return is_download;
    }

    public String getCommont_num() {
        return commont_num;
    }

    public int getLaud_num() {
        return laud_num;
    }

    /**
     * There is no bounds check, so a negative value is stored as given.
     */
    public void setLaud_num(int laud_num) {
        this.laud_num = laud_num;
    }

    public int getIs_laud() {
        return is_laud;
    }

    /**
     * Nothing here keeps is_laud consistent with laud_num; callers update each separately.
     */
    public void setIs_laud(int is_laud) {
        this.is_laud = is_laud;
    }

    public String getLog_id() {
        return log_id;
    }
}
