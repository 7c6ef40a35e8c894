/*
 * Wraps one doc_content string behind a getter; it is null until assigned.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class Document implements Serializable {
    private String doc_content;

    public String getDoc_content() {
        return doc_content;
    }
}
