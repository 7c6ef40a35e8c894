package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable spec attribute with a key, a name and a nested spec_value list of the same type.
 * All fields have setters, so the tree can be built or edited in code.
 */
public class AttrValue implements Serializable {
    private String key;
    private String name;
    /**
     * The list holds AttrValue again, so a spec can hold its values, and those values could hold
     * further levels.
     */
    private List<AttrValue> spec_value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AttrValue> getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(List<AttrValue> spec_value) {
        this.spec_value = spec_value;
    }
}
