package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Serializable result of an appointment with a type, a title and a tip, each kept as a string.
 */
public class AppointmentResult implements Serializable {
    private String type;
    private String tip;
    private String title;

    public String getType() {
        return type;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }
}
