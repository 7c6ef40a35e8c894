/*
 * Pairs a count with a list of HotelSerialCode entries through plain accessors.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class CheckinDetail implements Serializable {
    /**
     * The count is set separately from the detail list, and nothing here keeps it equal to the
     * list's size.
     */
    private String count;
    private List<HotelSerialCode> detail;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<HotelSerialCode> getDetail() {
        return detail;
    }

    public void setDetail(List<HotelSerialCode> detail) {
        this.detail = detail;
    }
}
