/*
 * Holds four display texts for one entry: a label, a handle text, a surplus text and a creation
 * time. Each is set and read through a plain accessor pair.
 */
package com.cytavan.dongan.bean;

public class Diamond {
    private String label_text;
    private String handle_text;
    private String surplus_text;
    /**
     * The creation time is kept as raw text. No date parsing or time-zone handling happens here.
     */
    private String created_at;

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public String getHandle_text() {
        return handle_text;
    }

    public void setHandle_text(String handle_text) {
        this.handle_text = handle_text;
    }

    public String getSurplus_text() {
        return surplus_text;
    }

    public void setSurplus_text(String surplus_text) {
        this.surplus_text = surplus_text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
