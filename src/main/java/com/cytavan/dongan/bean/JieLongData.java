/*
 * Serializable page of JieLongRecord entries with a count string. count and list are stored
 * independently, so nothing here forces them to agree.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class JieLongData implements Serializable {
    private String count;
    private List<JieLongRecord> list;

    public String getCount() {
        return count;
    }

    public List<JieLongRecord> getList() {
        return list;
    }
}
