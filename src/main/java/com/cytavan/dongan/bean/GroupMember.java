/*
 * Pairs an earn_total amount held as a String with a list of GroupPerson entries. getList returns
 * the stored list, so changes made through it change this object.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class GroupMember {
    private String earn_total;
    private List<GroupPerson> list;

    public String getEarn_total() {
        return earn_total;
    }

    public void setEarn_total(String earn_total) {
        this.earn_total = earn_total;
    }

    public List<GroupPerson> getList() {
        return list;
    }

    public void setList(List<GroupPerson> list) {
        this.list = list;
    }
}
