/*
 * A mutable holder that pairs an activity id with an activity type, both as strings. It is filled
 * through setters, its fields start as null, and it does no validation.
 */
package com.cytavan.dongan.event;

public class ActivityToolEvent {
    private String activity_id;
    private String activity_type;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }
}
