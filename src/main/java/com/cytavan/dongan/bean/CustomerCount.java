/*
 * Wraps a single customer count, stored as text, behind one getter and setter.
 */
package com.cytavan.dongan.bean;

public class CustomerCount {
    private String customer_count;

    public String getCustomer_count() {
        return customer_count;
    }

    public void setCustomer_count(String customer_count) {
        this.customer_count = customer_count;
    }
}
