/*
 * Decodes a preview request from JSON with Gson into a list of ImgPre entries, an index and two
 * string flags; parse turns unreadable, empty or img_arr-less input into null rather than an
 * exception, so callers only need to test for null.
 */
package com.cytavan.dongan.bean;

import com.google.gson.Gson;

import java.util.List;

public class ImgVideoPre {
    private String show_save_btn="1";//是否显示下载按钮，默认显示
    private String show_pagination="1";//是否显示顶部页码，默认显示

    private List<ImgPre> img_arr;
    /**
     * Left at 0 when the JSON has no index key.
     */
    private int index;

    /**
     * Gson builds instances through this constructor, so the "1" flag defaults survive when the
     * JSON omits those keys.
     */
    public ImgVideoPre() {
    }

    /**
     * The page's JSON as a preview, or null when it can't be read or holds no img_arr.
     */
    public static ImgVideoPre parse(String json) {
        try {
            ImgVideoPre pre = new Gson().fromJson(json, ImgVideoPre.class);
            return pre == null || pre.getImg_arr() == null ? null : pre;
        } catch (Exception e) {
            return null;
        }
    }

    public String getShow_save_btn() {
        return show_save_btn;
    }

    public void setShow_save_btn(String show_save_btn) {
        this.show_save_btn = show_save_btn;
    }

    public String getShow_pagination() {
        return show_pagination;
    }

    public void setShow_pagination(String show_pagination) {
        this.show_pagination = show_pagination;
    }

    public List<ImgPre> getImg_arr() {
        return img_arr;
    }

    public void setImg_arr(List<ImgPre> img_arr) {
        this.img_arr = img_arr;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
