/*
 * Serializable page of addresses. It holds a load_by_page flag as text, the current address and
 * the list of addresses.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class AddressPage implements Serializable {

    /**
     * The paging flag stays a raw String; nothing here interprets it.
     */
    private String load_by_page;
    /**
     * The current address is held separately from data, and nothing here checks that it appears in
     * the list.
     */
    private Address current_address;
    private List<Address> data;

    public String getLoad_by_page() {
        return load_by_page;
    }

    public void setLoad_by_page(String load_by_page) {
        this.load_by_page = load_by_page;
    }

    public Address getCurrent_address() {
        return current_address;
    }

    public void setCurrent_address(Address current_address) {
        this.current_address = current_address;
    }

    public List<Address> getData() {
        return data;
    }

    public void setData(List<Address> data) {
        this.data = data;
    }
}
