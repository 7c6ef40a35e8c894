package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of a banner string and a list of Good items, readable through getters only.
 */
public class ActivityList implements Serializable {
    private String banner;
    private List<Good> list;

    public String getBanner() {
        return banner;
    }

    public List<Good> getList() {
        return list;
    }
}
