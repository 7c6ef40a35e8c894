/*
 * Holds one reason_content string, null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Reson implements Serializable {
    private String reason_content;

    public String getReason_content() {
        return reason_content;
    }
}
