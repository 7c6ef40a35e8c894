/*
 * Serializable record of one dynamic entry: name, title, content, head and add time as text, an
 * image list, and two int fields. No setters exist, so values arrive only through field-level
 * population such as deserialization.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class Dynamic implements Serializable {
    private String dynamic_name;
    private String add_time;
    private String dynamic_title;
    private String dynamic_content;
    private String dynamic_head;
    private List<String> image_list;
    private int activity_type;
    private int is_end;

    public String getDynamic_name() {
        return dynamic_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getDynamic_title() {
        return dynamic_title;
    }

    public String getDynamic_content() {
        return dynamic_content;
    }

    public String getDynamic_head() {
        return dynamic_head;
    }

    /**
     * Returns the stored list itself, not a copy, so caller changes alter this record; it may be
     * null.
     */
    public List<String> getImage_list() {
        return image_list;
    }

    /**
     * activity_type and is_end read 0 when never set, so 0 cannot be told apart from an explicit
     * zero.
     */
    public int getActivity_type() {
        return activity_type;
    }

    public int getIs_end() {
        return is_end;
    }
}
