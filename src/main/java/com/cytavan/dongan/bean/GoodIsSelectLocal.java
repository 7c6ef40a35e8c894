/*
 * Holds two sets of String ids, an is_auto_up int, and the lastTime and ttl longs. Being
 * Serializable, all of these are written together when the object is serialized.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.HashSet;

public class GoodIsSelectLocal implements Serializable {
    /**
     * A HashSet keeps each id once and in no set order; nothing stops an id from being in both
     * sets at once.
     */
    private HashSet<String> on_sale_ids;
    private HashSet<String> off_sale_ids;
    private int is_auto_up;
    private long lastTime;// 操作时间
    private long ttl;// 保存时间，时长

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public HashSet<String> getOn_sale_ids() {
        return on_sale_ids;
    }

    public void setOn_sale_ids(HashSet<String> on_sale_ids) {
        this.on_sale_ids = on_sale_ids;
    }

    public HashSet<String> getOff_sale_ids() {
        return off_sale_ids;
    }

    public void setOff_sale_ids(HashSet<String> off_sale_ids) {
        this.off_sale_ids = off_sale_ids;
    }

    public int getIs_auto_up() {
        return is_auto_up;
    }

    public void setIs_auto_up(int is_auto_up) {
        this.is_auto_up = is_auto_up;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }
}
