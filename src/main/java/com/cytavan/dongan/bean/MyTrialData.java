/*
 * Pairs a top text with a list of MyTrialGoods. The list reference is kept as set, so a null list
 * and an empty list both pass through unchanged.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class MyTrialData {
    private String top_text; //顶部文字
    private List<MyTrialGoods> list ;

    public String getTop_text() {
        return top_text;
    }

    public void setTop_text(String top_text) {
        this.top_text = top_text;
    }

    public List<MyTrialGoods> getList() {
        return list;
    }

    public void setList(List<MyTrialGoods> list) {
        this.list = list;
    }
}
