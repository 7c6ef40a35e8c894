/*
 * Describes a room type with images and attributes, all kept as Strings or lists of Strings behind
 * plain accessors. Several attributes come in pairs of a raw value and a text form, windows and
 * windows_text, smoke and smoke_text, breakfast and breakfast_text, bed_size and bed_size_text,
 * each set by its own setter, so nothing keeps a pair in step. It is Serializable with no declared
 * serialVersionUID, so Java derives one from these fields.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class RoomTypeInfo implements Serializable {

    private List<String> images;
    private String bed_quantity;
    /**
     * bed_size is a list while bed_size_text is a single String, so the two can differ in count;
     * nothing here builds the text from the list.
     */
    private List<String> bed_size;
    private String bed_size_text;
    /**
     * bed_quantity and people_quantity are text, so any numeric comparison must parse them and
     * handle null.
     */
    private String people_quantity;
    private String windows;
    private String windows_text;
    private String smoke;
    private String smoke_text;
    private String breakfast;
    private String breakfast_text;
    private String facilities;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getBed_quantity() {
        return bed_quantity;
    }

    public void setBed_quantity(String bed_quantity) {
        this.bed_quantity = bed_quantity;
    }

    public List<String> getBed_size() {
        return bed_size;
    }

    public void setBed_size(List<String> bed_size) {
        this.bed_size = bed_size;
    }

    public String getBed_size_text() {
        return bed_size_text;
    }

    public void setBed_size_text(String bed_size_text) {
        this.bed_size_text = bed_size_text;
    }

    public String getPeople_quantity() {
        return people_quantity;
    }

    public void setPeople_quantity(String people_quantity) {
        this.people_quantity = people_quantity;
    }

    public String getWindows() {
        return windows;
    }

    public void setWindows(String windows) {
        this.windows = windows;
    }

    public String getWindows_text() {
        return windows_text;
    }

    public void setWindows_text(String windows_text) {
        this.windows_text = windows_text;
    }

    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getSmoke_text() {
        return smoke_text;
    }

    public void setSmoke_text(String smoke_text) {
        this.smoke_text = smoke_text;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getBreakfast_text() {
        return breakfast_text;
    }

    public void setBreakfast_text(String breakfast_text) {
        this.breakfast_text = breakfast_text;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }
}
