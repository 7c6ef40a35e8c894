/*
 * A titled list of HomeSkill entries with an is_default flag string. The list is null, not empty,
 * when absent.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class TomorrowSkill implements Serializable {
    private String title;
    private List<HomeSkill> list;
    private String is_default;

    public String getTitle() {
        return title;
    }

    public List<HomeSkill> getList() {
        return list;
    }

    public String getIs_default() {
        return is_default;
    }
}
