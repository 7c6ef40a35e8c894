/*
 * Holds a key, a distribute_result string and two long times, last_time and refresh_time, each
 * with a plain getter and setter. The long fields read 0 until set, and nothing here relates the
 * two times or checks their order.
 */
package com.cytavan.dongan.bean;

public class GrayTest {
    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    private long last_time;
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDistribute_result() {
        return distribute_result;
    }

    public void setDistribute_result(String distribute_result) {
        this.distribute_result = distribute_result;
    }

    private String distribute_result;

    public long getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    private long refresh_time;
}
