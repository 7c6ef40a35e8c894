/*
 * A title, cnt text and an img_list of image strings. The list is null, not empty, when never
 * filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class TrialInfo implements Serializable {
    private String title;
    private String cnt;
    private List<String> img_list;

    public String getTitle() {
        return title;
    }

    public String getCnt() {
        return cnt;
    }

    public List<String> getImg_list() {
        return img_list;
    }
}
