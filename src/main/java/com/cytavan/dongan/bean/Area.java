package com.cytavan.dongan.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable area with an id and a name, whose equality and hash depend only on area_id.
 */
public class Area implements Serializable {
    private String area_id;
    private String area_name;

    public Area() {
    }

    public Area(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Area)) return false;
        // Only the id is compared: new Area("5") equals a loaded Area with id "5" whatever its
        // name, and two null ids are also equal.
        return TextUtils.equals(area_id, ((Area) o).area_id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps the hash consistent with the null case of equals.
        return area_id != null ? area_id.hashCode() : 0;
    }
}
