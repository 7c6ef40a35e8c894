/*
 * Serializable pair of a date and a price, both strings; parse price before any arithmetic.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class HotelPrice implements Serializable {
    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }
}
