/*
 * Wraps a single list of strings, which is null rather than empty when never filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBg implements Serializable {
    private List<String> lists;

    public List<String> getLists() {
        return lists;
    }
}
