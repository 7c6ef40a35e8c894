/*
 * Event carrying one classId string, fixed when the event is created.
 */
package com.cytavan.dongan.event;

public class SelectedEvent {
    private String classId;

    public SelectedEvent(String classId) {
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }
}
