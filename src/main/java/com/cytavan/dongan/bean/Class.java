package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Serializable category or tab entry with ids, names, a style and an unread count.
 */
public class Class implements Serializable {
    private String cid;
    /**
     * This is the only field with a setter, so selection can be toggled in place; as an int it
     * reads as 0 when never set.
     */
    private int isSelect;
    private String class_id;
    private String class_name;
    private String style;
    private String name;
    /**
     * The unread count is kept as a string, not a number.
     */
    private String unread_num;

    public String getCid() {
        return cid;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    public String getUnread_num() {
        return unread_num;
    }
}
