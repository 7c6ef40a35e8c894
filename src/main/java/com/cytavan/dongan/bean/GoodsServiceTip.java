/*
 * Serializable record for a tip: content, a list of GoodsTip items, confirm and cancel button
 * text, and an is_show value. is_show is a String, so any visibility check compares text rather
 * than a boolean.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsServiceTip implements Serializable {
    private String content;
    private List<GoodsTip> goods_list;
    private String confirm_button;
    private String cancel_button;
    private String is_show;

    public String getContent() {
        return content;
    }

    public List<GoodsTip> getGoods_list() {
        return goods_list;
    }

    public String getConfirm_button() {
        return confirm_button;
    }

    public String getCancel_button() {
        return cancel_button;
    }

    public String getIs_show() {
        return is_show;
    }
}
