/*
 * Groups two lists of Good items, hot and new. Either list reads null until set, and each setter
 * keeps the reference it is given, so later changes to that list show through here.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class HomeRecommend {
    private List<Good> hot_goods;
    private List<Good> news_goods;

    public List<Good> getHot_goods() {
        return hot_goods;
    }

    public void setHot_goods(List<Good> hot_goods) {
        this.hot_goods = hot_goods;
    }

    public List<Good> getNews_goods() {
        return news_goods;
    }

    public void setNews_goods(List<Good> news_goods) {
        this.news_goods = news_goods;
    }
}
